package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Stand-in for the app's API server: dual-lock groups (groups/...). The owner of a lock creates a
 * group with it as the primary device (POST groups {primaryDeviceId, primaryDeviceType, type});
 * the group then holds that lock as its primary device. GET groups?deviceId&deviceType&type
 * gives the groups of that type a device belongs to; POST groups/{groupId}/devices {devices:
 * [{deviceId, deviceType}]} sets the group's other devices (locks the caller owns), GET gives all
 * of them with isPrimaryDevice; POST groups/{groupId}/rules {rules: [{producerId, consumerId,
 * producerEventType, consumerEventType, producerType, consumerType}]} adds rules between the
 * group's devices and answers them with their ruleIds, GET groups/{groupId}/rules gives them all;
 * DELETE groups/{groupId}/devices leaves the group its primary device, DELETE
 * groups/{groupId}/rules/{ruleId} removes a rule.
 */
final class DualLockRoutes {

    static final class Group {
        final String id = UUID.randomUUID().toString();
        final String type;
        final String primaryDeviceId;
        final String primaryDeviceType;
        /** Device id to its type, the primary device first. */
        final Map<String, String> devices = new LinkedHashMap<>();
        final List<JsonObject> rules = new ArrayList<>();

        Group(String type, String primaryDeviceId, String primaryDeviceType) {
            this.type = type;
            this.primaryDeviceId = primaryDeviceId;
            this.primaryDeviceType = primaryDeviceType;
            devices.put(primaryDeviceId, primaryDeviceType);
        }
    }

    private final StandInServer server;
    private final Store store;
    private final Map<String, Group> groups = new LinkedHashMap<>();

    private DualLockRoutes(StandInServer server) {
        this.server = server;
        this.store = server.store;
    }

    static void register(StandInServer server) {
        DualLockRoutes routes = new DualLockRoutes(server);
        Router router = server.router();
        router.add("GET", "/groups", routes::groupsOfDevice);
        router.add("POST", "/groups", routes::create);
        router.add("GET", "/groups/{groupId}/devices", routes::devices);
        router.add("POST", "/groups/{groupId}/devices", routes::setDevices);
        router.add("GET", "/groups/{groupId}/rules", routes::rules);
        router.add("POST", "/groups/{groupId}/rules", routes::addRules);
        router.add("DELETE", "/groups/{groupId}/devices", routes::deleteDevices);
        router.add("DELETE", "/groups/{groupId}/rules/{ruleId}", routes::deleteRule);
    }

    /** GET groups?deviceId&deviceType&type: the groups of that type holding a lock the caller may use. */
    private synchronized Reply groupsOfDevice(Call call) {
        String deviceId = call.query("deviceId");
        if (deviceId == null) throw ApiException.badRequest("deviceId is required");
        Access.lock(store, deviceId, server.user(call));
        String type = call.query("type");
        JsonArray list = new JsonArray();
        for (Group group : groups.values()) {
            if (group.devices.containsKey(deviceId) && (type == null || type.equals(group.type))) {
                list.add(view(group));
            }
        }
        JsonObject reply = new JsonObject();
        reply.add("groups", list);
        return Reply.ok(reply);
    }

    /** POST groups {primaryDeviceId, primaryDeviceType, type}: by the owner of the primary lock. */
    private synchronized Reply create(Call call) {
        Store.Lock lock = Access.ownedLock(store, call.requireStr("primaryDeviceId"), server.user(call));
        Group group = new Group(call.requireStr("type"), lock.id, call.requireStr("primaryDeviceType"));
        groups.put(group.id, group);
        JsonObject reply = new JsonObject();
        reply.add("group", view(group));
        return Reply.ok(reply);
    }

    /** GET groups/{groupId}/devices. */
    private synchronized Reply devices(Call call) {
        JsonObject reply = new JsonObject();
        reply.add("devices", devicesOf(group(call)));
        return Reply.ok(reply);
    }

    /** POST groups/{groupId}/devices {devices: [{deviceId, deviceType}]}: the group's other devices. */
    private synchronized Reply setDevices(Call call) {
        Group group = ownedGroup(call);
        Store.User me = server.user(call);
        Map<String, String> others = new LinkedHashMap<>();
        for (JsonElement element : array(call, "devices")) {
            JsonObject device = element.getAsJsonObject();
            Store.Lock lock = Access.ownedLock(store, device.get("deviceId").getAsString(), me);
            others.put(lock.id, device.get("deviceType").getAsString());
        }
        group.devices.keySet().removeIf(id -> !id.equals(group.primaryDeviceId));
        others.forEach(group.devices::putIfAbsent);
        return Reply.success();
    }

    /** GET groups/{groupId}/rules. */
    private synchronized Reply rules(Call call) {
        Group group = group(call);
        JsonArray list = new JsonArray();
        group.rules.forEach(rule -> list.add(rule.deepCopy()));
        JsonObject reply = new JsonObject();
        reply.add("rules", list);
        return Reply.ok(reply);
    }

    /** POST groups/{groupId}/rules {rules: [...]}: rules between devices of the group. */
    private synchronized Reply addRules(Call call) {
        Group group = ownedGroup(call);
        JsonArray added = new JsonArray();
        for (JsonElement element : array(call, "rules")) {
            JsonObject rule = element.getAsJsonObject().deepCopy();
            for (String end : new String[]{"producerId", "consumerId"}) {
                if (!rule.has(end) || !group.devices.containsKey(rule.get(end).getAsString())) {
                    throw ApiException.badRequest(end + " is not a device of group " + group.id);
                }
            }
            rule.addProperty("ruleId", UUID.randomUUID().toString());
            rule.addProperty("groupId", group.id);
            group.rules.add(rule);
            added.add(rule.deepCopy());
        }
        JsonObject reply = new JsonObject();
        reply.add("rules", added);
        return Reply.ok(reply);
    }

    /** DELETE groups/{groupId}/devices: the group keeps only its primary device. */
    private synchronized Reply deleteDevices(Call call) {
        Group group = ownedGroup(call);
        group.devices.keySet().removeIf(id -> !id.equals(group.primaryDeviceId));
        return Reply.success();
    }

    /** DELETE groups/{groupId}/rules/{ruleId}. */
    private synchronized Reply deleteRule(Call call) {
        Group group = ownedGroup(call);
        if (!group.rules.removeIf(rule -> rule.get("ruleId").getAsString().equals(call.param("ruleId")))) {
            throw ApiException.notFound("no rule " + call.param("ruleId"));
        }
        return Reply.success();
    }

    private JsonObject view(Group group) {
        JsonObject view = new JsonObject();
        view.addProperty("groupId", group.id);
        view.addProperty("type", group.type);
        view.addProperty("primaryDeviceId", group.primaryDeviceId);
        view.add("devices", devicesOf(group));
        return view;
    }

    private static JsonArray devicesOf(Group group) {
        JsonArray devices = new JsonArray();
        group.devices.forEach((id, type) -> {
            JsonObject device = new JsonObject();
            device.addProperty("deviceId", id);
            device.addProperty("deviceType", type);
            device.addProperty("isPrimaryDevice", id.equals(group.primaryDeviceId));
            devices.add(device);
        });
        return devices;
    }

    private static JsonArray array(Call call, String key) {
        JsonElement value = call.body().get(key);
        if (value == null || !value.isJsonArray()) throw ApiException.badRequest(key + " is required");
        return value.getAsJsonArray();
    }

    /** The group, to a user of its primary lock. */
    private Group group(Call call) {
        Group group = groups.get(call.param("groupId"));
        if (group == null) throw ApiException.notFound("no group " + call.param("groupId"));
        Access.lock(store, group.primaryDeviceId, server.user(call));
        return group;
    }

    /** The group, to the owner of its primary lock. */
    private Group ownedGroup(Call call) {
        Group group = group(call);
        Access.ownedLock(store, group.primaryDeviceId, server.user(call));
        return group;
    }
}
