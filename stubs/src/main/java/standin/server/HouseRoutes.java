package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the app's API server: the house endpoints. Create, list, get, rename and delete a
 * house, change or remove its members (owners and guests), its guest list, its photo (kept as
 * uploaded, named in the house's imageInfo) and its activity feed.
 * The feed answers in two forms: the v4 one the SDK asks for with accept-version 4.0.0
 * ({"events": [...], "nextPage": "…?end=<cursor>"}, newest first, 20 a page) and, for older
 * accept-versions, a bare array limited by ?limit and ?endDate.
 */
final class HouseRoutes {

    static final int PAGE_SIZE = 20;

    private final StandInServer server;
    private final Store store;
    /** Each house's own photo as uploaded, by house ID; a house without one has the default. */
    private final Map<String, byte[]> images = new java.util.HashMap<>();

    private HouseRoutes(StandInServer server) {
        this.server = server;
        this.store = server.store;
    }

    static void register(StandInServer server) {
        HouseRoutes routes = new HouseRoutes(server);
        Router router = server.router();
        router.add("POST", "/houses", routes::create);
        router.add("GET", "/users/houses/mine", routes::mine);
        router.add("GET", "/houses/{houseID}", routes::get);
        router.add("PUT", "/houses/{houseID}", routes::rename);
        router.add("DELETE", "/houses/{houseID}", routes::delete);
        router.add("PUT", "/houses/{houseID}/users/{userID}/setusertype/{userType}", routes::setUserType);
        router.add("DELETE", "/houses/{houseID}/{userID}", routes::removeUser);
        router.add("GET", "/houses/{houseID}/guestlist", routes::guestList);
        router.add("GET", "/houses/{houseID}/activities", routes::activities);
        router.add("PUT", "/houses/{houseID}/image", routes::putImage);
        router.add("DELETE", "/houses/{houseID}/image", routes::deleteImage);
        router.addWithoutApiKey("GET", "/houses/{houseID}/image", routes::image);
    }

    /** POST houses {HouseName}: the caller becomes its owner. */
    private Reply create(Call call) {
        Store.User me = server.user(call);
        String name = call.requireStr("HouseName");
        Store.House house = new Store.House(store.newId(), name);
        house.users.put(me.id, Store.OWNER);
        store.houses.put(house.id, house);
        JsonObject body = new JsonObject();
        body.addProperty("HouseID", house.id);
        body.addProperty("HouseName", house.name);
        JsonObject users = new JsonObject();
        users.addProperty(me.id, Store.OWNER);
        body.add("users", users);
        return Reply.ok(body);
    }

    /** GET users/houses/mine: [{HouseID, HouseName, type, imageInfo}]. */
    private Reply mine(Call call) {
        Store.User me = server.user(call);
        JsonArray houses = new JsonArray();
        for (Store.House house : store.houses.values()) {
            if (house.users.containsKey(me.id)) {
                JsonObject entry = Views.myHouse(house, me);
                entry.add("imageInfo", imageInfo(house));
                houses.add(entry);
            }
        }
        return Reply.ok(houses);
    }

    private Reply get(Call call) {
        Store.User me = server.user(call);
        Store.House house = Access.house(store, call.param("houseID"), me);
        JsonObject body = Views.house(store, house, me);
        body.add("imageInfo", imageInfo(house));
        body.addProperty("isDefaultHousePhoto", !images.containsKey(house.id));
        return Reply.ok(body);
    }

    /** PUT houses/{houseID}/image (the image as the body): an owner sets the house's photo. */
    private Reply putImage(Call call) {
        Store.House house = Access.ownedHouse(store, call.param("houseID"), server.user(call));
        if (call.bytes.length == 0) {
            throw ApiException.badRequest("no image");
        }
        images.put(house.id, call.bytes.clone());
        JsonObject body = Reply.successBody();
        body.add("imageInfo", imageInfo(house));
        return Reply.ok(body);
    }

    /** DELETE houses/{houseID}/image: an owner drops the photo; {defaultImage} is the house's default. */
    private Reply deleteImage(Call call) {
        Store.House house = Access.ownedHouse(store, call.param("houseID"), server.user(call));
        images.remove(house.id);
        JsonObject body = Reply.successBody();
        body.addProperty("code", "200");
        body.add("defaultImage", imageInfo(house));
        return Reply.ok(body);
    }

    /** GET houses/{houseID}/image: the house's photo as uploaded; 404 for the default. */
    private Reply image(Call call) {
        byte[] image = images.get(call.param("houseID"));
        if (image == null) {
            throw ApiException.notFound("the house has the default image");
        }
        return Reply.bytes(image).header("content-type", "image/jpeg");
    }

    /**
     * The house photo as the app loads it for the house card (imageInfo.url): the uploaded one,
     * named by its content's hash, or the default.
     */
    private JsonObject imageInfo(Store.House house) {
        byte[] image = images.get(house.id);
        String etag = image == null ? "default-" + house.id : Integer.toHexString(java.util.Arrays.hashCode(image));
        String url = server.url() + "houses/" + house.id + "/image" + (image == null ? "" : "?etag=" + etag);
        JsonObject imageInfo = new JsonObject();
        imageInfo.addProperty("url", url);
        imageInfo.addProperty("etag", etag);
        imageInfo.addProperty("secure_url", url);
        if (image != null) {
            imageInfo.addProperty("bytes", image.length);
        }
        imageInfo.addProperty("format", "jpg");
        imageInfo.addProperty("created_at", java.time.Instant.ofEpochMilli(house.created).toString());
        return imageInfo;
    }

    /** PUT houses/{houseID} {HouseName}. */
    private Reply rename(Call call) {
        Store.User me = server.user(call);
        Store.House house = Access.ownedHouse(store, call.param("houseID"), me);
        house.name = call.requireStr("HouseName");
        return Reply.success();
    }

    /** DELETE houses/{houseID}: only a house with no locks left. */
    private Reply delete(Call call) {
        Store.User me = server.user(call);
        Store.House house = Access.ownedHouse(store, call.param("houseID"), me);
        for (Store.Lock lock : store.locks.values()) {
            if (house.id.equals(lock.houseId)) {
                throw ApiException.conflict("the house still has locks");
            }
        }
        store.houses.remove(house.id);
        return Reply.success();
    }

    /**
     * PUT houses/{houseID}/users/{userID}/setusertype/{superuser|user}: an owner makes a member an
     * owner (of every lock of the house) or a guest (on the locks they have).
     */
    private Reply setUserType(Call call) {
        Store.User me = server.user(call);
        Store.House house = Access.ownedHouse(store, call.param("houseID"), me);
        Store.User target = member(house, call.param("userID"));
        String type = call.param("userType");
        if (!Store.OWNER.equals(type) && !Store.GUEST.equals(type)) {
            throw ApiException.badRequest("userType must be superuser or user");
        }
        if (Store.GUEST.equals(type) && Store.OWNER.equals(house.users.get(target.id))
                && Access.owners(house.users) == 1) {
            throw ApiException.conflict("a house keeps at least one owner");
        }
        house.users.put(target.id, type);
        for (Store.Lock lock : store.locks.values()) {
            if (house.id.equals(lock.houseId) && (lock.users.containsKey(target.id) || Store.OWNER.equals(type))) {
                lock.users.put(target.id, type);
            }
        }
        return Reply.success();
    }

    /** DELETE houses/{houseID}/{userID}: an owner removes a member, or a member leaves. */
    private Reply removeUser(Call call) {
        Store.User me = server.user(call);
        Store.House house = Access.house(store, call.param("houseID"), me);
        Store.User target = member(house, call.param("userID"));
        if (target != me && !Store.OWNER.equals(house.users.get(me.id))) {
            throw ApiException.forbidden("only an owner of the house may do this");
        }
        if (Store.OWNER.equals(house.users.get(target.id)) && Access.owners(house.users) == 1) {
            throw ApiException.conflict("a house keeps at least one owner");
        }
        house.users.remove(target.id);
        for (Store.Lock lock : store.locks.values()) {
            if (house.id.equals(lock.houseId)) {
                lock.users.remove(target.id);
            }
        }
        return Reply.success();
    }

    /** GET houses/{houseID}/guestlist: {"owners": [...], "guests": [...]}. */
    private Reply guestList(Call call) {
        Store.User me = server.user(call);
        Store.House house = Access.house(store, call.param("houseID"), me);
        JsonArray owners = new JsonArray();
        JsonArray guests = new JsonArray();
        for (Map.Entry<String, String> entry : house.users.entrySet()) {
            Store.User user = store.users.get(entry.getKey());
            if (user != null) {
                (Store.OWNER.equals(entry.getValue()) ? owners : guests).add(Views.guest(store, house, user));
            }
        }
        JsonObject body = new JsonObject();
        body.add("owners", owners);
        body.add("guests", guests);
        return Reply.ok(body);
    }

    /** GET houses/{houseID}/activities. */
    private Reply activities(Call call) {
        Store.User me = server.user(call);
        Store.House house = Access.house(store, call.param("houseID"), me);
        List<Store.Activity> newestFirst = new ArrayList<>(house.activities);
        newestFirst.sort(Comparator.comparingLong((Store.Activity a) -> a.timestamp)
                .thenComparingLong(a -> a.sequence).reversed());
        if (majorVersion(call.header("accept-version")) < 4) {
            int limit = parseInt(call.query("limit"), 50);
            long endDate = parseLong(call.query("endDate"), Long.MAX_VALUE);
            JsonArray array = new JsonArray();
            for (Store.Activity activity : newestFirst) {
                if (array.size() >= limit) {
                    break;
                }
                if (activity.timestamp < endDate) {
                    array.add(Views.activity(store, activity));
                }
            }
            return Reply.ok(array);
        }
        int start = 0;
        String end = call.query("end");
        if (end != null) {
            while (start < newestFirst.size() && !cursor(newestFirst.get(start)).equals(end)) {
                start++;
            }
            start = start < newestFirst.size() ? start + 1 : newestFirst.size();
        }
        JsonArray events = new JsonArray();
        int stop = Math.min(newestFirst.size(), start + PAGE_SIZE);
        for (int i = start; i < stop; i++) {
            events.add(Views.activity(store, newestFirst.get(i)));
        }
        JsonObject body = new JsonObject();
        body.add("events", events);
        if (stop < newestFirst.size()) {
            body.addProperty("nextPage", server.url() + "houses/" + house.id + "/activities?end="
                    + cursor(newestFirst.get(stop - 1)));
        }
        return Reply.ok(body);
    }

    private Store.User member(Store.House house, String reference) {
        Store.User target = store.userByReference(reference);
        if (target == null || !house.users.containsKey(target.id)) {
            throw ApiException.notFound("no such member of this house");
        }
        return target;
    }

    private static String cursor(Store.Activity activity) {
        return activity.timestamp + "-" + activity.sequence;
    }

    static int majorVersion(String version) {
        if (version == null) {
            return 0;
        }
        try {
            return Integer.parseInt(version.trim().split("\\.")[0]);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static int parseInt(String value, int fallback) {
        try {
            return value == null ? fallback : Integer.parseInt(value);
        } catch (NumberFormatException e) {
            throw ApiException.badRequest("not a number: " + value);
        }
    }

    private static long parseLong(String value, long fallback) {
        try {
            return value == null ? fallback : Long.parseLong(value);
        } catch (NumberFormatException e) {
            throw ApiException.badRequest("not a number: " + value);
        }
    }
}
