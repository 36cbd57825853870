package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.Instant;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Stand-in for the app's API server: a user's announcement (GET users/me/migration-alerts gives
 * the one waiting as {dialog: {title, message, buttons}}, or {} when none; PUT confirms it, so it
 * is not given again) and in-app marketing campaigns (GET campaigns lists the user's campaigns,
 * each with its readAt once read, and the account's marketingAvailability; POST
 * campaigns/mark-as-read {campaignIds} marks the caller's campaigns read). What is announced and
 * which campaigns run is put here by {@link #addAnnouncement} and {@link #addCampaign}, as the
 * maker's back office would.
 */
public final class MarketingRoutes {

    private static final Map<StandInServer, MarketingRoutes> BY_SERVER =
            Collections.synchronizedMap(new WeakHashMap<>());

    private final StandInServer server;
    /** The announcement waiting for each user, by user ID. */
    private final Map<String, JsonObject> announcements = new LinkedHashMap<>();
    /** Each user's campaigns, by user ID, oldest first. */
    private final Map<String, List<JsonObject>> campaigns = new LinkedHashMap<>();

    private MarketingRoutes(StandInServer server) {
        this.server = server;
    }

    static void register(StandInServer server) {
        MarketingRoutes routes = new MarketingRoutes(server);
        BY_SERVER.put(server, routes);
        Router router = server.router();
        router.add("GET", "/users/me/migration-alerts", routes::announcement);
        router.add("PUT", "/users/me/migration-alerts", routes::confirmAnnouncement);
        router.add("GET", "/campaigns", routes::campaigns);
        router.add("POST", "/campaigns/mark-as-read", routes::markAsRead);
    }

    /** Puts an announcement for the user, in place of any not yet confirmed. */
    public static void addAnnouncement(StandInServer server, String userId, String title, String message) {
        synchronized (server.store) {
            requireUser(server, userId);
            JsonObject dialog = new JsonObject();
            dialog.addProperty("title", title);
            dialog.addProperty("message", message);
            dialog.add("buttons", new JsonArray());
            of(server).announcements.put(userId, dialog);
        }
    }

    /** Whether an announcement waits for the user (put and not yet confirmed). */
    public static boolean announcementWaiting(StandInServer server, String userId) {
        synchronized (server.store) {
            return of(server).announcements.containsKey(userId);
        }
    }

    /**
     * Starts a campaign for the user.
     *
     * @param type "marketing", "info" or "tips_and_tricks"
     * @return the campaign's ID
     */
    public static String addCampaign(StandInServer server, String userId, String type, String headline, String body,
                                     String linkUrl) {
        synchronized (server.store) {
            requireUser(server, userId);
            JsonObject campaign = new JsonObject();
            String id = server.store.newId();
            campaign.addProperty("id", id);
            campaign.addProperty("type", type);
            campaign.addProperty("headline", headline);
            campaign.addProperty("body", body);
            campaign.addProperty("thumbnailUrl", "");
            campaign.addProperty("linkUrl", linkUrl);
            campaign.addProperty("createdAt", Instant.now().toString());
            of(server).campaigns.computeIfAbsent(userId, k -> new ArrayList<>()).add(campaign);
            return id;
        }
    }

    /** When the user read the campaign (ISO-8601), or null while unread. */
    public static String readAt(StandInServer server, String userId, String campaignId) {
        synchronized (server.store) {
            for (JsonObject campaign : of(server).campaigns.getOrDefault(userId, List.of())) {
                if (campaign.get("id").getAsString().equals(campaignId)) {
                    JsonElement readAt = campaign.get("readAt");
                    return readAt == null || readAt.isJsonNull() ? null : readAt.getAsString();
                }
            }
            throw new IllegalArgumentException("no campaign " + campaignId);
        }
    }

    /** GET users/me/migration-alerts: {dialog} of the caller's waiting announcement, else {}. */
    private Reply announcement(Call call) {
        Store.User me = server.user(call);
        JsonObject body = new JsonObject();
        JsonObject dialog = announcements.get(me.id);
        if (dialog != null) {
            body.add("dialog", dialog.deepCopy());
        }
        return Reply.ok(body);
    }

    /** PUT users/me/migration-alerts: the caller confirmed the announcement shown. */
    private Reply confirmAnnouncement(Call call) {
        Store.User me = server.user(call);
        announcements.remove(me.id);
        return Reply.success();
    }

    /** GET campaigns: {campaigns, marketingAvailability} of the caller. */
    private Reply campaigns(Call call) {
        Store.User me = server.user(call);
        JsonArray list = new JsonArray();
        for (JsonObject campaign : campaigns.getOrDefault(me.id, List.of())) {
            list.add(campaign.deepCopy());
        }
        JsonObject body = new JsonObject();
        body.add("campaigns", list);
        body.addProperty("marketingAvailability", "all");
        return Reply.ok(body);
    }

    /** POST campaigns/mark-as-read {campaignIds}: those of the caller's campaigns are read now. */
    private Reply markAsRead(Call call) {
        Store.User me = server.user(call);
        JsonElement ids = call.body().get("campaignIds");
        if (ids == null || !ids.isJsonArray()) {
            throw ApiException.badRequest("campaignIds missing");
        }
        String now = Instant.now().toString();
        for (JsonElement id : ids.getAsJsonArray()) {
            for (JsonObject campaign : campaigns.getOrDefault(me.id, List.of())) {
                if (campaign.get("id").getAsString().equals(id.getAsString()) && !campaign.has("readAt")) {
                    campaign.addProperty("readAt", now);
                }
            }
        }
        return Reply.success();
    }

    private static MarketingRoutes of(StandInServer server) {
        MarketingRoutes routes = BY_SERVER.get(server);
        if (routes == null) {
            throw new IllegalStateException("marketing routes not registered");
        }
        return routes;
    }

    private static void requireUser(StandInServer server, String userId) {
        if (!server.store.users.containsKey(userId)) {
            throw new IllegalArgumentException("no user " + userId);
        }
    }
}
