package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.time.Instant;
import java.time.temporal.ChronoUnit;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for the app's API server: service providers' requests for access to a customer's lock
 * (orchestra-accesses). A user opts in (POST/DELETE users/{userId}/orchestra-accesses, shown as
 * the user's optedInToOrchestra); a provider's request is put there by {@link #addAccessRequest}
 * as a provider would; the customer lists the requests made to them, grants one for a lock they
 * own (which gives the provider a credential for that lock) or denies it, and revokes a granted
 * one. A lock's description for providers (where the door is) is kept per lock.
 */
public final class OrchestraRoutes {

    private final StandInServer server;
    private final Store store;
    /** Access requests by access ID, in the order made. */
    private final Map<String, JsonObject> requests = new LinkedHashMap<>();
    /** Each lock's description for providers ({"lockLocation": ...}), by lock ID. */
    private final Map<String, JsonObject> descriptions = new LinkedHashMap<>();

    private OrchestraRoutes(StandInServer server) {
        this.server = server;
        this.store = server.store;
    }

    static void register(StandInServer server) {
        OrchestraRoutes routes = new OrchestraRoutes(server);
        server.orchestra = routes;
        Router router = server.router();
        router.add("POST", "/users/{userId}/orchestra-accesses", call -> routes.optIn(call, true));
        router.add("DELETE", "/users/{userId}/orchestra-accesses", call -> routes.optIn(call, false));
        router.add("GET", "/orchestra-accesses", routes::list);
        router.add("GET", "/orchestra-accesses/{accessRequestId}", routes::get);
        router.add("PUT", "/orchestra-accesses/{accessRequestId}", routes::answer);
        router.add("DELETE", "/orchestra-accesses/{accessRequestId}", routes::revoke);
        router.add("DELETE", "/orchestra-accesses/{accessRequestId}/credentials/{credentialId}", routes::revokeCredential);
        router.add("PUT", "/locks/{lockID}/orchestra-description", routes::putDescription);
        router.add("GET", "/locks/{lockID}/orchestra-description", routes::getDescription);
        router.add("DELETE", "/locks/{lockID}/orchestra-description", routes::deleteDescription);
    }

    /**
     * A provider's pending request for access to a customer's lock, for the coming hours.
     *
     * @return the request's access ID
     */
    public static String addAccessRequest(StandInServer server, String customerId, String providerLabel,
                                          String description, int hoursFromNow, int hours) {
        synchronized (server.store) {
            if (!server.store.users.containsKey(customerId)) {
                throw new IllegalArgumentException("no user " + customerId);
            }
            String accessId = server.store.newId();
            Instant now = Instant.now();
            JsonObject request = new JsonObject();
            request.addProperty("_id", server.store.newId());
            request.addProperty("accessID", accessId);
            request.addProperty("status", "pending");
            request.addProperty("customerID", customerId);
            JsonObject window = new JsonObject();
            window.addProperty("startValidity", now.plus(hoursFromNow, ChronoUnit.HOURS).toString());
            window.addProperty("endValidity", now.plus(hoursFromNow + hours, ChronoUnit.HOURS).toString());
            request.add("accessTimeWindow", window);
            JsonObject service = new JsonObject();
            service.addProperty("providerLabel", providerLabel);
            service.addProperty("description", description);
            service.addProperty("providerID", providerLabel.toLowerCase().replaceAll("[^a-z0-9]", ""));
            request.add("service", service);
            request.addProperty("createdAt", now.toString());
            request.addProperty("updatedAt", now.toString());
            request.add("credentials", new JsonArray());
            server.orchestra.requests.put(accessId, request);
            return accessId;
        }
    }

    /** The request as the server holds it, for a test to read; null when unknown. */
    public static JsonObject accessRequest(StandInServer server, String accessId) {
        synchronized (server.store) {
            JsonObject request = server.orchestra.requests.get(accessId);
            return request == null ? null : request.deepCopy();
        }
    }

    /** Whether the user has opted in to providers' access requests. */
    public static boolean optedIn(StandInServer server, String userId) {
        synchronized (server.store) {
            return server.store.users.get(userId).optedInToOrchestra;
        }
    }

    private Reply optIn(Call call, boolean in) {
        Store.User me = server.user(call);
        if (!me.id.equals(call.param("userId"))) {
            throw ApiException.forbidden("only for oneself");
        }
        me.optedInToOrchestra = in;
        return Reply.success();
    }

    /** GET orchestra-accesses: the requests made to the caller, oldest first. */
    private Reply list(Call call) {
        Store.User me = server.user(call);
        JsonArray list = new JsonArray();
        for (JsonObject request : requests.values()) {
            if (me.id.equals(request.get("customerID").getAsString())) {
                list.add(request.deepCopy());
            }
        }
        return Reply.ok(list);
    }

    private Reply get(Call call) {
        return Reply.ok(mine(call).deepCopy());
    }

    /**
     * PUT orchestra-accesses/{id} {granted, lockId, lockDescription}: answers a pending request;
     * granting names a lock the caller owns and gives the provider a credential for it.
     */
    private Reply answer(Call call) {
        Store.User me = server.user(call);
        JsonObject request = mine(call);
        if (!"pending".equals(request.get("status").getAsString())) {
            throw ApiException.conflict("request is not pending");
        }
        Boolean granted = call.bool("granted");
        if (granted == null) {
            throw ApiException.badRequest("granted is required");
        }
        String now = Instant.now().toString();
        if (granted) {
            Store.Lock lock = Access.ownedLock(store, call.requireStr("lockId"), me);
            request.addProperty("lockID", lock.id);
            String location = call.str("lockDescription");
            if (location != null) {
                request.addProperty("lockLocation", location);
            }
            JsonObject credential = new JsonObject();
            credential.addProperty("_id", store.newId());
            credential.addProperty("credentialID", store.newId());
            credential.addProperty("accessID", request.get("accessID").getAsString());
            credential.addProperty("status", "active");
            credential.addProperty("serviceProviderID",
                    request.getAsJsonObject("service").get("providerID").getAsString());
            credential.add("accessTimeWindow", request.get("accessTimeWindow").deepCopy());
            credential.addProperty("createdAt", now);
            credential.addProperty("updatedAt", now);
            request.getAsJsonArray("credentials").add(credential);
        }
        request.addProperty("status", granted ? "granted" : "denied");
        request.addProperty("updatedAt", now);
        return Reply.success();
    }

    /** DELETE orchestra-accesses/{id}: revokes a granted request and its credentials. */
    private Reply revoke(Call call) {
        JsonObject request = mine(call);
        if (!"granted".equals(request.get("status").getAsString())) {
            throw ApiException.conflict("request is not granted");
        }
        request.addProperty("status", "revoked");
        request.add("credentials", new JsonArray());
        request.addProperty("updatedAt", Instant.now().toString());
        return Reply.success();
    }

    private Reply revokeCredential(Call call) {
        JsonObject request = mine(call);
        JsonArray credentials = request.getAsJsonArray("credentials");
        for (int i = 0; i < credentials.size(); i++) {
            if (call.param("credentialId").equals(
                    credentials.get(i).getAsJsonObject().get("credentialID").getAsString())) {
                credentials.remove(i);
                return Reply.success();
            }
        }
        throw ApiException.notFound("no such credential");
    }

    private Reply putDescription(Call call) {
        Store.Lock lock = Access.ownedLock(store, call.param("lockID"), server.user(call));
        JsonObject description = new JsonObject();
        description.addProperty("lockLocation", call.requireStr("lockLocation"));
        descriptions.put(lock.id, description);
        return Reply.success();
    }

    private Reply getDescription(Call call) {
        Store.Lock lock = Access.lock(store, call.param("lockID"), server.user(call));
        JsonObject description = descriptions.get(lock.id);
        if (description == null) {
            throw ApiException.notFound("no description for this lock");
        }
        return Reply.ok(description.deepCopy());
    }

    private Reply deleteDescription(Call call) {
        Store.Lock lock = Access.ownedLock(store, call.param("lockID"), server.user(call));
        if (descriptions.remove(lock.id) == null) {
            throw ApiException.notFound("no description for this lock");
        }
        return Reply.success();
    }

    /** The request of the path, which must be one made to the caller. */
    private JsonObject mine(Call call) {
        Store.User me = server.user(call);
        JsonObject request = requests.get(call.param("accessRequestId"));
        if (request == null || !me.id.equals(request.get("customerID").getAsString())) {
            throw ApiException.notFound("no such access request");
        }
        return request;
    }
}
