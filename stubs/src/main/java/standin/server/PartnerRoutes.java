package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Stand-in for the app's API server: the partners the app can link a lock with (the works-with
 * catalogue). GET partners answers the partners the server holds, in the order they were added
 * ({@link #addPartner}), each with its set-up enabled; GET partners/tags answers, for each tag the
 * partners were filed under, the IDs of the partners under it.
 */
public final class PartnerRoutes {

    private static final Map<StandInServer, PartnerRoutes> BY_SERVER = Collections.synchronizedMap(new WeakHashMap<>());

    private final StandInServer server;
    private final List<JsonObject> partners = new ArrayList<>();
    private final Map<String, List<String>> tags = new LinkedHashMap<>();

    private PartnerRoutes(StandInServer server) {
        this.server = server;
    }

    static void register(StandInServer server) {
        PartnerRoutes routes = new PartnerRoutes(server);
        BY_SERVER.put(server, routes);
        server.router().add("GET", "/partners", routes::list);
        server.router().add("GET", "/partners/tags", routes::tags);
    }

    /** Adds a partner to the server's catalogue under the given tags, as the server's operators would. */
    public static void addPartner(StandInServer server, String partnerId, String name, String description, String... tags) {
        PartnerRoutes routes = BY_SERVER.get(server);
        JsonObject partner = new JsonObject();
        partner.addProperty("_id", partnerId);
        partner.addProperty("name", name);
        partner.addProperty("partnerDescription", description);
        JsonObject setup = new JsonObject();
        setup.addProperty("canSetup", true);
        partner.add("setup", setup);
        synchronized (routes.partners) {
            routes.partners.removeIf(p -> p.get("_id").getAsString().equals(partnerId));
            routes.partners.add(partner);
            routes.tags.values().forEach(ids -> ids.remove(partnerId));
            for (String tag : tags) {
                routes.tags.computeIfAbsent(tag, t -> new ArrayList<>()).add(partnerId);
            }
        }
    }

    /** GET partners: the catalogue, as a list. */
    private Reply list(Call call) {
        server.user(call);
        JsonArray body = new JsonArray();
        synchronized (partners) {
            partners.forEach(p -> body.add(p.deepCopy()));
        }
        return Reply.ok(body);
    }

    /** GET partners/tags: [{tag, appItems: [partner IDs]}]. */
    private Reply tags(Call call) {
        server.user(call);
        JsonArray body = new JsonArray();
        synchronized (partners) {
            tags.forEach((tag, ids) -> {
                JsonObject entry = new JsonObject();
                entry.addProperty("tag", tag);
                JsonArray items = new JsonArray();
                ids.forEach(items::add);
                entry.add("appItems", items);
                body.add(entry);
            });
        }
        return Reply.ok(body);
    }
}
