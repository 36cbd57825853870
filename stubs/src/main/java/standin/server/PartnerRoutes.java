package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the app's API server: the works-with partners (partners, partners/tags) and the
 * partner apps a user has linked (apps/mine, DELETE apps/{appID}). Partners and their tags are
 * what the server offers ({@link #addPartner}, with a settings page {@link #setManageSettings});
 * a link is made when the partner's own sign-in completes, outside the app ({@link #linkApp});
 * the user unlinks it from the app (DELETE
 * apps/{appID} with the partner's ID or the link's own). One partner may be the voice assistant
 * whose account link the server makes itself (alexa routes, {@link #setAlexaSkill}): its link is
 * the user's linked app of that partner, made from the assistant's sign-in code and removed by
 * DELETE alexa. A user's tokens for partners (users/tokens/{name}) are made once and kept; the
 * OAuth address of a partner's sign-in (partners/oauthurl) carries a state kept for the user.
 */
public final class PartnerRoutes {

    private final StandInServer server;
    /** Partners by ID, in the order added. */
    private final Map<String, JsonObject> partners = new LinkedHashMap<>();
    /** Partner IDs under each tag, tags in the order first used. */
    private final Map<String, List<String>> tags = new LinkedHashMap<>();
    /** Each user's linked apps by app ID: the partner ID. */
    private final Map<String, Map<String, String>> apps = new LinkedHashMap<>();
    /** The partner that is the voice assistant's skill, or null. */
    private String alexaPartnerId;
    /** Sign-in codes the assistant's account linking has issued and not yet redeemed. */
    private final java.util.Set<String> alexaCodes = new java.util.HashSet<>();

    /** Each user's partner tokens, by "userID tokenName". */
    private final Map<String, String> partnerTokens = new java.util.HashMap<>();
    /** The OAuth sign-ins handed out: "userID partnerID" by state. */
    private final Map<String, String> oauthStates = new java.util.HashMap<>();

    private static final Map<Store, PartnerRoutes> BY_STORE =
            java.util.Collections.synchronizedMap(new java.util.WeakHashMap<>());

    private PartnerRoutes(StandInServer server) {
        this.server = server;
    }

    static void register(StandInServer server) {
        PartnerRoutes routes = new PartnerRoutes(server);
        BY_STORE.put(server.store, routes);
        Router router = server.router();
        router.add("GET", "/partners", routes::list);
        router.add("GET", "/partners/tags", routes::tagList);
        router.add("GET", "/apps/mine", routes::mine);
        router.add("DELETE", "/apps/{appID}", routes::unlink);
        router.add("GET", "/alexa/link-status", routes::alexaStatus);
        router.add("POST", "/alexa/app-to-app-link", routes::alexaLink);
        router.add("DELETE", "/alexa", routes::alexaUnlink);
        router.add("GET", "/users/tokens/{partnerTokenName}", routes::partnerToken);
        router.add("GET", "/partners/oauthurl", routes::oauthUrl);
    }

    /** GET users/tokens/{partnerTokenName}: {token}, the user's token for that partner, made once and kept. */
    private Reply partnerToken(Call call) {
        Store.User me = server.user(call);
        JsonObject body = new JsonObject();
        body.addProperty("token", partnerTokens.computeIfAbsent(me.id + " " + call.param("partnerTokenName"),
                key -> server.store.newHex(40).toLowerCase(java.util.Locale.ROOT)));
        return Reply.ok(body);
    }

    /**
     * GET partners/oauthurl?partnerID&platform: {url}, where the user signs in with a partner of
     * the catalogue: the partner's sign-in address on this server, with a state kept for the user
     * (the sign-in itself completes on the partner's side, {@link #linkApp}).
     */
    private Reply oauthUrl(Call call) {
        Store.User me = server.user(call);
        String partnerId = call.query("partnerID");
        if (partnerId == null || !partners.containsKey(partnerId)) {
            throw ApiException.notFound("no partner " + partnerId);
        }
        String state = server.store.newHex(32).toLowerCase(java.util.Locale.ROOT);
        oauthStates.put(state, me.id + " " + partnerId);
        JsonObject body = new JsonObject();
        body.addProperty("url", server.url() + "partners/" + partnerId + "/oauth?state=" + state);
        return Reply.ok(body);
    }

    /**
     * Adds a partner to the server's catalogue under the given tags, as the server's operators
     * would, with its set-up enabled.
     */
    public static void addPartner(StandInServer server, String partnerId, String name, String description, String... tags) {
        synchronized (server.store) {
            PartnerRoutes routes = BY_STORE.get(server.store);
            JsonObject partner = new JsonObject();
            partner.addProperty("_id", partnerId);
            partner.addProperty("name", name);
            partner.addProperty("partnerDescription", description);
            JsonObject setup = new JsonObject();
            setup.addProperty("canSetup", true);
            partner.add("setup", setup);
            routes.partners.put(partnerId, partner);
            routes.tags.values().forEach(ids -> ids.remove(partnerId));
            for (String tag : tags) {
                routes.tags.computeIfAbsent(tag, t -> new ArrayList<>()).add(partnerId);
            }
        }
    }

    /**
     * Gives a catalogue partner its account-settings page, opened with the user's token of that
     * name (users/tokens/{name}).
     */
    public static void setManageSettings(StandInServer server, String partnerId, String url, String tokenName) {
        synchronized (server.store) {
            JsonObject partner = BY_STORE.get(server.store).partners.get(partnerId);
            partner.addProperty("manageSettingsURL", url);
            partner.addProperty("appIDTokenName", tokenName);
        }
    }

    /**
     * The partner's sign-in completed for the user (on the partner's side): the user has the
     * partner's app linked.
     *
     * @return the app ID
     */
    public static String linkApp(StandInServer server, String userId, String partnerId) {
        synchronized (server.store) {
            PartnerRoutes routes = BY_STORE.get(server.store);
            if (!routes.partners.containsKey(partnerId)) {
                throw new IllegalArgumentException("no partner " + partnerId);
            }
            String appId = server.store.newId();
            routes.apps.computeIfAbsent(userId, u -> new LinkedHashMap<>()).put(appId, partnerId);
            return appId;
        }
    }

    /**
     * Makes a catalogue partner the voice assistant's skill, linked from the app through the
     * assistant's own app or web page at these addresses.
     */
    public static void setAlexaSkill(StandInServer server, String partnerId, String main, String fallback) {
        synchronized (server.store) {
            PartnerRoutes routes = BY_STORE.get(server.store);
            JsonObject urls = new JsonObject();
            urls.addProperty("main", main);
            urls.addProperty("fallback", fallback);
            routes.partners.get(partnerId).add("appToAppLinkingURLs", urls);
            routes.alexaPartnerId = partnerId;
        }
    }

    /** A sign-in code of the assistant's account linking, as it hands one back to the app. */
    public static String issueAlexaCode(StandInServer server) {
        synchronized (server.store) {
            String code = server.store.newId();
            BY_STORE.get(server.store).alexaCodes.add(code);
            return code;
        }
    }

    /** The partner IDs of the user's linked apps. */
    public static List<String> linkedPartners(StandInServer server, String userId) {
        synchronized (server.store) {
            return new ArrayList<>(BY_STORE.get(server.store).apps.getOrDefault(userId, Map.of()).values());
        }
    }

    private Reply list(Call call) {
        server.user(call);
        JsonArray list = new JsonArray();
        for (JsonObject partner : partners.values()) {
            list.add(partner.deepCopy());
        }
        return Reply.ok(list);
    }

    /** GET partners/tags: [{tag, appItems: [partner IDs]}]. */
    private Reply tagList(Call call) {
        server.user(call);
        JsonArray list = new JsonArray();
        for (Map.Entry<String, List<String>> tag : tags.entrySet()) {
            JsonObject entry = new JsonObject();
            entry.addProperty("tag", tag.getKey());
            JsonArray items = new JsonArray();
            tag.getValue().forEach(items::add);
            entry.add("appItems", items);
            list.add(entry);
        }
        return Reply.ok(list);
    }

    /** GET apps/mine: [{id, partnerID, name}] of the caller's linked apps. */
    private Reply mine(Call call) {
        Store.User me = server.user(call);
        JsonArray list = new JsonArray();
        for (Map.Entry<String, String> app : apps.getOrDefault(me.id, Map.of()).entrySet()) {
            JsonObject entry = new JsonObject();
            entry.addProperty("id", app.getKey());
            entry.addProperty("partnerID", app.getValue());
            entry.addProperty("name", partners.get(app.getValue()).get("name").getAsString());
            list.add(entry);
        }
        return Reply.ok(list);
    }

    private Reply unlink(Call call) {
        Store.User me = server.user(call);
        Map<String, String> mine = apps.get(me.id);
        // The app names the app to unlink by its partner's ID (WorksWithIntegrationFragment), or
        // by the link's own ID.
        if (mine == null || (mine.remove(call.param("appID")) == null
                && !mine.values().removeIf(call.param("appID")::equals))) {
            throw ApiException.notFound("no such linked app");
        }
        return Reply.success();
    }

    /** GET alexa/link-status: message "success" while the caller has the skill linked. */
    private Reply alexaStatus(Call call) {
        Store.User me = server.user(call);
        if (alexaPartnerId != null && apps.getOrDefault(me.id, Map.of()).containsValue(alexaPartnerId)) {
            return Reply.success();
        }
        JsonObject body = new JsonObject();
        body.addProperty("message", "not linked");
        return Reply.ok(body);
    }

    /** POST alexa/app-to-app-link?amazonAuthCode=: links the skill with a code the assistant issued. */
    private Reply alexaLink(Call call) {
        Store.User me = server.user(call);
        if (alexaPartnerId == null || !alexaCodes.remove(call.query("amazonAuthCode"))) {
            throw ApiException.badRequest("invalid auth code");
        }
        Map<String, String> mine = apps.computeIfAbsent(me.id, u -> new LinkedHashMap<>());
        if (!mine.containsValue(alexaPartnerId)) {
            mine.put(server.store.newId(), alexaPartnerId);
        }
        return Reply.success();
    }

    /** DELETE alexa: removes the caller's link of the skill. */
    private Reply alexaUnlink(Call call) {
        Store.User me = server.user(call);
        Map<String, String> mine = apps.get(me.id);
        if (alexaPartnerId == null || mine == null || !mine.values().removeIf(alexaPartnerId::equals)) {
            throw ApiException.notFound("skill not linked");
        }
        return Reply.success();
    }
}
