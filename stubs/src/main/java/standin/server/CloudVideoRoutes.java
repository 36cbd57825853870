package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Stand-in for the app's API server: the cloud videos of a house's video locks and their cloud
 * video subscriptions. The stand-in takes no payment, so a lock has a subscription only when a
 * test gives it one ({@link #subscribe}); a house without a live subscription has no cloud video
 * list (412, as for an unpaid house). Videos are recorded by {@link #addVideo} as a lock's camera
 * would upload them.
 */
public final class CloudVideoRoutes {

    private static final Map<StandInServer, CloudVideoRoutes> ROUTES = new WeakHashMap<>();

    private final StandInServer server;
    private final Store store;
    /** Each house's subscriptions: the lock's ID to {deviceID, expiredTimestamp, productCode}. */
    private final Map<String, Map<String, JsonObject>> subscriptions = new LinkedHashMap<>();
    /** Each house's uploaded videos, in the fields of the app's CloudStorageEvent. */
    private final Map<String, List<JsonObject>> videos = new LinkedHashMap<>();

    private CloudVideoRoutes(StandInServer server) {
        this.server = server;
        this.store = server.store;
    }

    static void register(StandInServer server) {
        CloudVideoRoutes routes = new CloudVideoRoutes(server);
        synchronized (ROUTES) {
            ROUTES.put(server, routes);
        }
        server.router().add("GET", "/houses/{houseID}/cloudstoragelogs", routes::logs);
        server.router().add("GET", "/inventory/api/v1/houses/{houseID}/subscriptions/expiring", routes::expiring);
        server.router().add("GET", "/videos/{houseID}/{index}", routes::link);
    }

    private static CloudVideoRoutes of(StandInServer server) {
        synchronized (ROUTES) {
            return ROUTES.get(server);
        }
    }

    /** Gives a lock of the house a cloud video plan until the given time (as a paid order would). */
    public static void subscribe(StandInServer server, String houseId, String lockId, String productCode, long expiresAt) {
        synchronized (server.store) {
            JsonObject plan = new JsonObject();
            plan.addProperty("deviceID", lockId);
            plan.addProperty("expiredTimestamp", expiresAt);
            plan.addProperty("productCode", productCode);
            of(server).subscriptions.computeIfAbsent(houseId, id -> new LinkedHashMap<>()).put(lockId, plan);
        }
    }

    /** Records a video a lock of the house uploaded at the given time, kept for 30 days. */
    public static void addVideo(StandInServer server, String houseId, long dateTime, String title) {
        synchronized (server.store) {
            List<JsonObject> list = of(server).videos.computeIfAbsent(houseId, id -> new ArrayList<>());
            JsonObject video = new JsonObject();
            video.addProperty("dateTime", dateTime);
            video.addProperty("title", title);
            video.addProperty("thumbPath", "thumbs/" + houseId + "/" + list.size());
            video.addProperty("thumbUrl", server.url() + "thumbs/" + houseId + "/" + list.size());
            video.addProperty("videoExpiredAt", dateTime + 30L * 24 * 3600 * 1000);
            video.addProperty("uri", "videos/" + houseId + "/" + list.size());
            video.addProperty("icon", "video");
            list.add(video);
        }
    }

    /** The house's plans still live at the given time. */
    private List<JsonObject> livePlans(String houseId, long now) {
        List<JsonObject> live = new ArrayList<>();
        for (JsonObject plan : subscriptions.getOrDefault(houseId, Map.of()).values()) {
            if (plan.get("expiredTimestamp").getAsLong() > now) {
                live.add(plan);
            }
        }
        return live;
    }

    /**
     * GET houses/{houseID}/cloudstoragelogs?startDateTime&endDateTime (epoch ms): a member's videos
     * of the house in that range (all when no range), newest first; 412 with no live plan.
     */
    private Reply logs(Call call) {
        Store.House house = Access.house(store, call.param("houseID"), server.user(call));
        long now = System.currentTimeMillis();
        if (livePlans(house.id, now).isEmpty()) {
            return Reply.error(412, "the house has no cloud video subscription");
        }
        String start = call.query("startDateTime");
        String end = call.query("endDateTime");
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject video : videos.getOrDefault(house.id, List.of())) {
            long at = video.get("dateTime").getAsLong();
            if ((start == null || at >= Long.parseLong(start)) && (end == null || at < Long.parseLong(end))) {
                found.add(0, video);
            }
        }
        JsonArray events = new JsonArray();
        found.forEach(events::add);
        JsonObject body = new JsonObject();
        body.addProperty("timestamp", now);
        body.add("events", events);
        return Reply.ok(body);
    }

    /**
     * GET videos/{houseID}/{index} (a video's uri): a member's signed link to the video while the
     * house has a live plan and the video is kept; the link lasts an hour.
     */
    private Reply link(Call call) {
        Store.House house = Access.house(store, call.param("houseID"), server.user(call));
        long now = System.currentTimeMillis();
        if (livePlans(house.id, now).isEmpty()) {
            return Reply.error(412, "the house has no cloud video subscription");
        }
        List<JsonObject> list = videos.getOrDefault(house.id, List.of());
        int index = Integer.parseInt(call.param("index"));
        if (index < 0 || index >= list.size() || list.get(index).get("videoExpiredAt").getAsLong() <= now) {
            throw ApiException.notFound("no such video");
        }
        JsonObject body = new JsonObject();
        body.addProperty("signedUrl", server.url() + "videos/" + house.id + "/" + index + "/file?expires=" + (now + 3_600_000L));
        body.addProperty("expiredAtTimestamp", now + 3_600_000L);
        return Reply.ok(body);
    }

    /** GET inventory/api/v1/houses/{houseID}/subscriptions/expiring?dayToExpire=N: live plans ending within N days. */
    private Reply expiring(Call call) {
        Store.House house = Access.house(store, call.param("houseID"), server.user(call));
        String days = call.query("dayToExpire");
        long now = System.currentTimeMillis();
        long limit = now + (days == null ? 0 : Long.parseLong(days)) * 24 * 3600 * 1000;
        JsonArray list = new JsonArray();
        for (JsonObject plan : livePlans(house.id, now)) {
            if (plan.get("expiredTimestamp").getAsLong() <= limit) {
                list.add(plan);
            }
        }
        JsonObject body = new JsonObject();
        body.add("subscriptions", list);
        return Reply.ok(body);
    }
}
