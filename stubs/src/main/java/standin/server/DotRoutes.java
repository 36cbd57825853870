package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Stand-in for the app's API server: the NFC tags ("dots") that operate a lock. An owner of the
 * lock pairs a tag with it (as the app's dot set-up does), the lock's users list its tags, and its
 * owners rename and remove them. A tag ID is paired with one lock at a time; the lock's JSON names
 * the tags paired with it ("dots").
 */
public final class DotRoutes {

    private static final Map<Store, DotRoutes> BY_STORE = Collections.synchronizedMap(new WeakHashMap<>());

    private final StandInServer server;
    private final Store store;
    /** Paired tags by their record ID. */
    private final Map<String, Dot> dots = new LinkedHashMap<>();

    private static final class Dot {
        final String id;
        final String dotId;
        final String serialNumber;
        final String deviceType;
        final String deviceId;
        String name;

        Dot(String id, String dotId, String serialNumber, String deviceType, String deviceId) {
            this.id = id;
            this.dotId = dotId;
            this.serialNumber = serialNumber;
            this.deviceType = deviceType;
            this.deviceId = deviceId;
        }
    }

    private DotRoutes(StandInServer server) {
        this.server = server;
        this.store = server.store;
    }

    static void register(StandInServer server) {
        DotRoutes routes = new DotRoutes(server);
        BY_STORE.put(server.store, routes);
        Router router = server.router();
        router.add("POST", "/dots", routes::pair);
        router.add("GET", "/locks/{lockID}/dots", routes::lockDots);
        router.add("GET", "/dots/{dotID}", routes::dot);
        router.add("PUT", "/dots/{dotID}", routes::rename);
        router.add("DELETE", "/dots/{dotID}", routes::remove);
    }

    /**
     * POST dots {DotID, serialNumber, dotName, associatedDeviceType, associatedDeviceID}: an owner
     * of the lock pairs the tag with it.
     */
    private Reply pair(Call call) {
        Store.User me = server.user(call);
        String type = call.requireStr("associatedDeviceType");
        if (!"lock".equals(type)) {
            throw ApiException.badRequest("a dot is paired with a lock");
        }
        Store.Lock lock = Access.ownedLock(store, call.requireStr("associatedDeviceID"), me);
        String dotId = call.requireStr("DotID");
        for (Dot dot : dots.values()) {
            if (dot.dotId.equals(dotId)) {
                throw ApiException.conflict("the dot is paired with a lock already");
            }
        }
        Dot dot = new Dot(store.newId(), dotId, call.requireStr("serialNumber"), type, lock.id);
        dot.name = call.requireStr("dotName");
        dots.put(dot.dotId, dot);
        return Reply.success();
    }

    /** GET locks/{lockID}/dots: the tags paired with the lock, for its users. */
    private Reply lockDots(Call call) {
        Store.Lock lock = Access.lock(store, call.param("lockID"), server.user(call));
        JsonArray list = new JsonArray();
        for (Dot dot : dots.values()) {
            if (dot.deviceId.equals(lock.id)) {
                list.add(view(dot));
            }
        }
        return Reply.ok(list);
    }

    /** GET dots/{dotID}: the tag, for the users of its lock. */
    private Reply dot(Call call) {
        Dot dot = dot(call.param("dotID"));
        Access.lock(store, dot.deviceId, server.user(call));
        return Reply.ok(view(dot));
    }

    /** PUT dots/{dotID} {dotName}: an owner of its lock renames the tag. */
    private Reply rename(Call call) {
        Dot dot = dot(call.param("dotID"));
        Access.ownedLock(store, dot.deviceId, server.user(call));
        dot.name = call.requireStr("dotName");
        return Reply.success();
    }

    /** DELETE dots/{dotID}: an owner of its lock unpairs the tag. */
    private Reply remove(Call call) {
        Dot dot = dot(call.param("dotID"));
        Access.ownedLock(store, dot.deviceId, server.user(call));
        dots.remove(dot.dotId);
        return Reply.success();
    }

    /** The IDs of the tags paired with the lock, as the lock's JSON lists them. */
    static JsonArray dotIds(Store store, String lockId) {
        JsonArray ids = new JsonArray();
        for (Dot dot : BY_STORE.get(store).dots.values()) {
            if (dot.deviceId.equals(lockId)) {
                ids.add(dot.dotId);
            }
        }
        return ids;
    }

    private Dot dot(String dotId) {
        Dot dot = dots.get(dotId);
        if (dot == null) {
            throw ApiException.notFound("no dot " + dotId);
        }
        return dot;
    }

    private static JsonObject view(Dot dot) {
        JsonObject json = new JsonObject();
        json.addProperty("_id", dot.id);
        json.addProperty("DotID", dot.dotId);
        json.addProperty("serialNumber", dot.serialNumber);
        json.addProperty("dotName", dot.name);
        json.addProperty("associatedDeviceType", dot.deviceType);
        json.addProperty("associatedDeviceID", dot.deviceId);
        return json;
    }
}
