package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for the app's API server: what it keeps of a user's linked third-party accounts, the
 * home-automation service (nest/..., a house's structure, away status and temperature, its
 * cameras) and the holiday-rental service (airbnb/...). The accounts' own data (structures with
 * their thermostats and away status, cameras, listings) are what those services would report for
 * the linked account; a test makes them known with the static methods, as the services would.
 * A structure associated with a house is named in the house's JSON ("nestEnabled"); cameras the
 * user adds to a house are kept with the locks and doorbells they are paired with; a listing keeps
 * the locks its guests get and their access.
 */
public final class ThirdPartyRoutes {

    private final StandInServer server;
    private final Store store;
    /** Each user's home-automation account: {structures: {id: {...}}, cameras: {deviceId: {...}}}, by user ID. */
    private final Map<String, JsonObject> nestAccounts = new LinkedHashMap<>();
    /** The structure associated with each house: {StructureID, StructureName, owner}, by house ID. */
    private final Map<String, JsonObject> houseStructures = new LinkedHashMap<>();
    /** Cameras added to houses, by camera ID (CameraID). */
    private final Map<String, JsonObject> houseCameras = new LinkedHashMap<>();
    /** Each user's rental listings by listing ID, by user ID. */
    private final Map<String, Map<String, JsonObject>> listings = new LinkedHashMap<>();

    private static final Map<Store, ThirdPartyRoutes> BY_STORE =
            java.util.Collections.synchronizedMap(new java.util.WeakHashMap<>());

    private ThirdPartyRoutes(StandInServer server) {
        this.server = server;
        this.store = server.store;
    }

    static void register(StandInServer server) {
        ThirdPartyRoutes routes = new ThirdPartyRoutes(server);
        BY_STORE.put(server.store, routes);
        Router router = server.router();
        router.add("GET", "/nest/structures", routes::structures);
        router.add("PUT", "/houses/{houseID}/neststructure/{structureID}", routes::associate);
        router.add("DELETE", "/houses/{houseID}/neststructure/{structureID}", routes::dissociate);
        router.add("GET", "/houses/{houseID}/nestawaystatus", routes::awayStatus);
        router.add("PUT", "/houses/{houseID}/nestawaystatus/{status}", routes::setAwayStatus);
        router.add("GET", "/houses/{houseID}/temperature", routes::temperature);
        router.add("GET", "/nest/cameras", routes::nestCameras);
        router.add("POST", "/nest/camera", routes::addCamera);
        router.add("GET", "/users/cameras/mine", routes::myCameras);
        router.add("DELETE", "/cameras/{cameraID}", routes::removeCamera);
        router.add("POST", "/locks/cameras/{lockID}/{cameraID}", call -> routes.pair(call, "locks", true));
        router.add("DELETE", "/locks/cameras/{lockID}/{cameraID}", call -> routes.pair(call, "locks", false));
        router.add("PUT", "/doorbells/{doorbellID}/cameras/{cameraID}", call -> routes.pair(call, "doorbells", true));
        router.add("DELETE", "/doorbells/{doorbellID}/cameras/{cameraID}", call -> routes.pair(call, "doorbells", false));
        router.add("PUT", "/nest/authtoken/deleted", routes::unlinkNest);
        router.add("GET", "/airbnb/listings", routes::listings);
        router.add("PUT", "/airbnb/listings/{listingID}/locks/{lockID}", routes::pairListing);
        router.add("DELETE", "/airbnb", routes::unlinkAirbnb);
    }

    // ---- what the services report for a linked account -------------------------------------------

    /**
     * The user's home-automation account reports a structure: its name, away status ("home" or
     * "away") and its thermostats' temperatures in degrees Celsius (shown in the scale given, "C" or "F").
     */
    public static void addNestStructure(StandInServer server, String userId, String structureId, String name,
                                        String away, String scale, double... celsius) {
        synchronized (server.store) {
            JsonObject structure = new JsonObject();
            structure.addProperty("structure_id", structureId);
            structure.addProperty("name", name);
            structure.addProperty("country_code", "US");
            structure.addProperty("time_zone", "UTC");
            structure.addProperty("away", away);
            structure.addProperty("scale", scale);
            JsonArray thermostats = new JsonArray();
            for (double value : celsius) {
                thermostats.add(value);
            }
            structure.add("thermostats", thermostats);
            BY_STORE.get(server.store).nestAccount(userId).getAsJsonObject("structures").add(structureId, structure);
        }
    }

    /** The user's home-automation account reports a camera in one of its structures. */
    public static void addNestCamera(StandInServer server, String userId, String deviceId, String name, String structureId) {
        synchronized (server.store) {
            JsonObject camera = new JsonObject();
            camera.addProperty("device_id", deviceId);
            camera.addProperty("name", name);
            camera.addProperty("name_long", name);
            camera.addProperty("software_version", "1.0");
            camera.addProperty("structure_id", structureId);
            camera.addProperty("is_audio_input_enabled", "true");
            BY_STORE.get(server.store).nestAccount(userId).getAsJsonObject("cameras").add(deviceId, camera);
        }
    }

    /** The user's rental account reports a listing (no locks yet). */
    public static void addAirbnbListing(StandInServer server, String userId, String listingId, String name) {
        synchronized (server.store) {
            JsonObject listing = new JsonObject();
            listing.addProperty("id_str", listingId);
            listing.addProperty("name", name);
            listing.add("locks", new JsonArray());
            listing.add("access", new JsonArray());
            BY_STORE.get(server.store).listings.computeIfAbsent(userId, id -> new LinkedHashMap<>()).put(listingId, listing);
        }
    }

    /** The structure associated with the house, as the house JSON's "nestEnabled" carries it, or null. */
    static JsonObject nestEnabled(Store store, String houseId) {
        ThirdPartyRoutes routes = BY_STORE.get(store);
        JsonObject structure = routes == null ? null : routes.houseStructures.get(houseId);
        if (structure == null) {
            return null;
        }
        JsonObject enabled = new JsonObject();
        enabled.add("StructureID", structure.get("StructureID"));
        enabled.add("StructureName", structure.get("StructureName"));
        return enabled;
    }

    // ---- structures ------------------------------------------------------------------------------

    /** GET nest/structures: {structureID: {structure_id, name, country_code, time_zone, away}} of the caller's account. */
    private Reply structures(Call call) {
        JsonObject body = new JsonObject();
        for (Map.Entry<String, JsonElement> entry : linkedNest(server.user(call)).getAsJsonObject("structures").entrySet()) {
            JsonObject structure = entry.getValue().getAsJsonObject().deepCopy();
            structure.remove("thermostats");
            structure.remove("scale");
            body.add(entry.getKey(), structure);
        }
        return Reply.ok(body);
    }

    /** PUT houses/{houseID}/neststructure/{structureID}: an owner associates a structure of their account with the house. */
    private Reply associate(Call call) {
        Store.User me = server.user(call);
        Store.House house = Access.ownedHouse(store, call.param("houseID"), me);
        JsonObject structure = linkedNest(me).getAsJsonObject("structures").getAsJsonObject(call.param("structureID"));
        if (structure == null) {
            throw ApiException.notFound("no structure " + call.param("structureID") + " in the linked account");
        }
        JsonObject association = new JsonObject();
        association.addProperty("StructureID", call.param("structureID"));
        association.add("StructureName", structure.get("name"));
        association.addProperty("owner", me.id);
        houseStructures.put(house.id, association);
        return Reply.success();
    }

    /** DELETE houses/{houseID}/neststructure/{structureID}. */
    private Reply dissociate(Call call) {
        Store.House house = Access.ownedHouse(store, call.param("houseID"), server.user(call));
        JsonObject association = houseStructures.get(house.id);
        if (association == null || !association.get("StructureID").getAsString().equals(call.param("structureID"))) {
            throw ApiException.notFound("the house has no structure " + call.param("structureID"));
        }
        houseStructures.remove(house.id);
        return Reply.success();
    }

    /** GET houses/{houseID}/nestawaystatus: {away}, the house's structure's status. */
    private Reply awayStatus(Call call) {
        JsonObject body = new JsonObject();
        body.add("away", houseStructure(call).get("away"));
        return Reply.ok(body);
    }

    /** PUT houses/{houseID}/nestawaystatus/{home|away} (in any case): the structure's status is set. */
    private Reply setAwayStatus(Call call) {
        String status = call.param("status").toLowerCase(java.util.Locale.ROOT);
        if (!"home".equals(status) && !"away".equals(status)) {
            throw ApiException.badRequest("status is home or away");
        }
        houseStructure(call).addProperty("away", status);
        return Reply.success();
    }

    /** GET houses/{houseID}/temperature: [{farenheit, celsius, scale}], one per thermostat of the house's structure. */
    private Reply temperature(Call call) {
        JsonObject structure = houseStructure(call);
        JsonArray list = new JsonArray();
        for (JsonElement celsius : structure.getAsJsonArray("thermostats")) {
            JsonObject reading = new JsonObject();
            reading.addProperty("celsius", celsius.getAsDouble());
            reading.addProperty("farenheit", celsius.getAsDouble() * 9 / 5 + 32);
            reading.add("scale", structure.get("scale"));
            list.add(reading);
        }
        return Reply.ok(list);
    }

    /** The structure associated with the path's house, to a member of the house, from its associating owner's account. */
    private JsonObject houseStructure(Call call) {
        Store.House house = Access.house(store, call.param("houseID"), server.user(call));
        JsonObject association = houseStructures.get(house.id);
        JsonObject account = association == null ? null : nestAccounts.get(association.get("owner").getAsString());
        JsonObject structure = account == null ? null
                : account.getAsJsonObject("structures").getAsJsonObject(association.get("StructureID").getAsString());
        if (structure == null) {
            throw ApiException.notFound("the house has no structure");
        }
        return structure;
    }

    /** PUT nest/authtoken/deleted: the caller unlinks the account; its structures leave their houses and its cameras go. */
    private Reply unlinkNest(Call call) {
        Store.User me = server.user(call);
        if (nestAccounts.remove(me.id) == null) {
            throw ApiException.notFound("no linked account");
        }
        houseStructures.values().removeIf(association -> association.get("owner").getAsString().equals(me.id));
        houseCameras.values().removeIf(camera -> camera.get("owner").getAsString().equals(me.id));
        return Reply.success();
    }

    // ---- cameras ---------------------------------------------------------------------------------

    /** GET nest/cameras: the cameras of the caller's account. */
    private Reply nestCameras(Call call) {
        JsonArray list = new JsonArray();
        linkedNest(server.user(call)).getAsJsonObject("cameras").entrySet().forEach(e -> list.add(e.getValue().deepCopy()));
        return Reply.ok(list);
    }

    /**
     * POST nest/camera {device_id, ...}: a camera of the caller's account is added to the house its
     * structure is associated with; answered with its CameraID.
     */
    private Reply addCamera(Call call) {
        Store.User me = server.user(call);
        String deviceId = call.requireStr("device_id");
        JsonObject reported = linkedNest(me).getAsJsonObject("cameras").getAsJsonObject(deviceId);
        if (reported == null) {
            throw ApiException.notFound("no camera " + deviceId + " in the linked account");
        }
        String houseId = null;
        for (Map.Entry<String, JsonObject> entry : houseStructures.entrySet()) {
            if (entry.getValue().get("StructureID").getAsString().equals(reported.get("structure_id").getAsString())) {
                houseId = entry.getKey();
            }
        }
        if (houseId == null) {
            throw ApiException.badRequest("the camera's structure is in no house");
        }
        Access.ownedHouse(store, houseId, me);
        JsonObject camera = reported.deepCopy();
        camera.addProperty("CameraID", store.newId());
        camera.addProperty("ManufacturerCameraID", deviceId);
        camera.add("CameraName", reported.get("name"));
        camera.addProperty("manufacturer", "nest");
        camera.addProperty("HouseID", houseId);
        camera.add("manufacturerData", reported.deepCopy());
        camera.add("locks", new JsonArray());
        camera.add("doorbells", new JsonArray());
        camera.addProperty("owner", me.id);
        houseCameras.put(camera.get("CameraID").getAsString(), camera);
        return Reply.ok(view(camera));
    }

    /** GET users/cameras/mine: the cameras added to the caller's houses, with their locks and doorbells. */
    private Reply myCameras(Call call) {
        Store.User me = server.user(call);
        JsonArray list = new JsonArray();
        for (JsonObject camera : houseCameras.values()) {
            Store.House house = store.houses.get(camera.get("HouseID").getAsString());
            if (house != null && house.users.containsKey(me.id)) {
                list.add(view(camera));
            }
        }
        return Reply.ok(list);
    }

    /** DELETE cameras/{cameraID}: an owner removes the camera from its house with all its pairings. */
    private Reply removeCamera(Call call) {
        JsonObject camera = houseCamera(call);
        houseCameras.remove(camera.get("CameraID").getAsString());
        return Reply.success();
    }

    /** POST/DELETE locks/cameras/{lockID}/{cameraID}, PUT/DELETE doorbells/{doorbellID}/cameras/{cameraID}. */
    private Reply pair(Call call, String kind, boolean paired) {
        Store.User me = server.user(call);
        JsonObject camera = houseCamera(call);
        String deviceId;
        String houseId;
        if ("locks".equals(kind)) {
            Store.Lock lock = Access.lock(store, call.param("lockID"), me);
            deviceId = lock.id;
            houseId = lock.houseId;
        } else {
            CameraRoutes.Camera doorbell = store.cameras.get(call.param("doorbellID"));
            if (doorbell == null || !doorbell.users.containsKey(me.id)) {
                throw ApiException.notFound("no doorbell " + call.param("doorbellID"));
            }
            deviceId = doorbell.id;
            houseId = doorbell.houseId;
        }
        if (!camera.get("HouseID").getAsString().equals(houseId)) {
            throw ApiException.badRequest("the camera is in another house");
        }
        JsonArray devices = camera.getAsJsonArray(kind);
        devices.remove(new com.google.gson.JsonPrimitive(deviceId));
        if (paired) {
            devices.add(deviceId);
        }
        return Reply.success();
    }

    private JsonObject houseCamera(Call call) {
        Store.User me = server.user(call);
        JsonObject camera = houseCameras.get(call.param("cameraID"));
        if (camera == null) {
            throw ApiException.notFound("no camera " + call.param("cameraID"));
        }
        Access.ownedHouse(store, camera.get("HouseID").getAsString(), me);
        return camera;
    }

    private static JsonObject view(JsonObject camera) {
        JsonObject view = camera.deepCopy();
        view.remove("owner");
        return view;
    }

    // ---- listings --------------------------------------------------------------------------------

    /** GET airbnb/listings: [{id_str, name, locks, access: [{lockID, appAccess, keypadAccess}]}] of the caller's account. */
    private Reply listings(Call call) {
        Store.User me = server.user(call);
        JsonArray list = new JsonArray();
        linkedListings(me).values().forEach(listing -> list.add(listing.deepCopy()));
        return Reply.ok(list);
    }

    /**
     * PUT airbnb/listings/{listingID}/locks/{lockID} {appAccess, keypadAccess}: an owner of the lock
     * gives the listing's guests that access (neither takes the lock off the listing); answers the listing.
     */
    private Reply pairListing(Call call) {
        Store.User me = server.user(call);
        JsonObject listing = linkedListings(me).get(call.param("listingID"));
        if (listing == null) {
            throw ApiException.notFound("no listing " + call.param("listingID"));
        }
        Store.Lock lock = Access.ownedLock(store, call.param("lockID"), me);
        boolean app = Boolean.TRUE.equals(call.bool("appAccess"));
        boolean keypad = Boolean.TRUE.equals(call.bool("keypadAccess"));
        listing.getAsJsonArray("locks").remove(new com.google.gson.JsonPrimitive(lock.id));
        JsonArray access = listing.getAsJsonArray("access");
        for (int i = access.size() - 1; i >= 0; i--) {
            if (access.get(i).getAsJsonObject().get("lockID").getAsString().equals(lock.id)) {
                access.remove(i);
            }
        }
        if (app || keypad) {
            listing.getAsJsonArray("locks").add(lock.id);
            JsonObject entry = new JsonObject();
            entry.addProperty("lockID", lock.id);
            entry.addProperty("appAccess", app);
            entry.addProperty("keypadAccess", keypad);
            access.add(entry);
        }
        return Reply.ok(listing.deepCopy());
    }

    /** DELETE airbnb: the caller unlinks the rental account; its listings are no longer kept. */
    private Reply unlinkAirbnb(Call call) {
        if (listings.remove(server.user(call).id) == null) {
            throw ApiException.notFound("no linked rental account");
        }
        return Reply.success();
    }

    // ---- accounts --------------------------------------------------------------------------------

    private JsonObject nestAccount(String userId) {
        return nestAccounts.computeIfAbsent(userId, id -> {
            JsonObject account = new JsonObject();
            account.add("structures", new JsonObject());
            account.add("cameras", new JsonObject());
            return account;
        });
    }

    private JsonObject linkedNest(Store.User me) {
        JsonObject account = nestAccounts.get(me.id);
        if (account == null) {
            throw ApiException.notFound("no linked account");
        }
        return account;
    }

    private Map<String, JsonObject> linkedListings(Store.User me) {
        Map<String, JsonObject> mine = listings.get(me.id);
        if (mine == null) {
            throw ApiException.notFound("no linked rental account");
        }
        return mine;
    }
}
