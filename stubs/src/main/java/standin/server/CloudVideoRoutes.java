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
 * video subscriptions, the plans offered ({@link #offerPlan}) and the orders made for them. The
 * stand-in takes no payment: an order stays pending, and a lock has a subscription only when a
 * test gives it one ({@link #subscribe}) or marks its order paid ({@link #markPaid}); a house without a live subscription has no cloud video
 * list (412, as for an unpaid house). Videos are recorded by {@link #addVideo} as a lock's camera
 * would upload them.
 *
 * Premium: GET subscriptions/availability says whether the premium offer is available (only
 * when {@link #offerPremium} made it so) and names its management site on this server; GET
 * users/tokens/subscription-management gives each user their management token, made once and
 * kept; GET subscriptions lists the caller's premium subscriptions, of which none is bought here.
 */
public final class CloudVideoRoutes {

    private static final Map<StandInServer, CloudVideoRoutes> ROUTES = new WeakHashMap<>();

    private final StandInServer server;
    private final Store store;
    /** Each house's subscriptions: the lock's ID to {deviceID, expiredTimestamp, productCode}. */
    private final Map<String, Map<String, JsonObject>> subscriptions = new LinkedHashMap<>();
    /** Each house's uploaded videos, in the fields of the app's CloudStorageEvent. */
    private final Map<String, List<JsonObject>> videos = new LinkedHashMap<>();
    /** The plans the server offers, in the fields of the app's SubscriptionList. */
    private final List<JsonObject> offers = new ArrayList<>();
    /** Each lock's inventory reservations, oldest first: {inventoryCode, productCode, status, tradeNo}. */
    private final Map<String, List<JsonObject>> reservations = new LinkedHashMap<>();
    /**
     * Orders by trade number, in the fields of the app's TradeInfo (purchaseStatus and subscribeStatus:
     * 0 pending, 1 paid / subscribed; lm: the seconds left to pay, counted from payBy when listed).
     */
    private final Map<String, JsonObject> orders = new LinkedHashMap<>();
    /** How long a new order may be paid for. */
    private static final long PAY_WINDOW_MS = 15 * 60 * 1000;
    /** Premium plans users pay for on a device: {subscriptionID, status, deviceID, userID, expiresAt, type}. */
    private final List<JsonObject> premium = new ArrayList<>();
    /** Whether the premium offer is available, and each user's subscription-management token. */
    private boolean premiumOffered;
    private final Map<String, String> managementTokens = new LinkedHashMap<>();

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
        server.router().add("GET", "/inventory/api/v1/houses/{houseID}/locks/{lockID}/subscriptions/products", routes::products);
        server.router().add("GET", "/inventory/api/v1/houses/{houseID}/locks/{lockID}/subscriptions", routes::status);
        server.router().add("GET", "/inventory/api/v1/locks/{lockID}/reservations/latest", routes::latestReservation);
        server.router().add("POST", "/inventory/api/v1/reservations", routes::reserve);
        server.router().add("GET", "/purchase/v1/user/subscription/list", routes::offerList);
        server.router().add("POST", "/purchase/v1/user/create/order", routes::createOrder);
        server.router().add("POST", "/purchase/v1/user/pay/wechat", routes::payWechat);
        server.router().add("POST", "/purchase/v1/user/pay/ali", routes::payAli);
        server.router().add("POST", "/purchase/v1/user/order/list/tradeNo", routes::ordersByTradeNo);
        server.router().add("POST", "/purchase/v1/user/order/list/inventoryCode", routes::ordersByInventoryCode);
        server.router().add("GET", "/purchase/v1/user/cancel/order", routes::cancelOrder);
        server.router().add("GET", "/subscriptions/availability", routes::premiumAvailability);
        server.router().add("GET", "/users/tokens/subscription-management", routes::managementToken);
        server.router().add("GET", "/subscriptions", routes::premiumSubscriptions);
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

    /** A user's paid premium plan of the given type ("doorbellDvr", ...) on a device, as their payment would make it. */
    public static void payPremium(StandInServer server, String userId, String deviceId, String type, String expiresAt) {
        synchronized (server.store) {
            JsonObject plan = new JsonObject();
            plan.addProperty("subscriptionID", "premium-" + (of(server).premium.size() + 1));
            plan.addProperty("status", "paid");
            plan.addProperty("deviceID", deviceId);
            plan.addProperty("userID", userId);
            plan.addProperty("expiresAt", expiresAt);
            plan.addProperty("type", type);
            of(server).premium.add(plan);
        }
    }

    /** Makes the premium offer available (or not) in the menu and at device set-up. */
    public static void offerPremium(StandInServer server, boolean offered) {
        synchronized (server.store) {
            of(server).premiumOffered = offered;
        }
    }

    /** GET subscriptions/availability[?serialNumber]: {url, entryPoints: {onboarding, menu}}. */
    private Reply premiumAvailability(Call call) {
        server.user(call);
        JsonObject entryPoints = new JsonObject();
        entryPoints.addProperty("onboarding", premiumOffered);
        entryPoints.addProperty("menu", premiumOffered);
        JsonObject body = new JsonObject();
        body.addProperty("url", server.url() + "premium/");
        body.add("entryPoints", entryPoints);
        return Reply.ok(body);
    }

    /** GET users/tokens/subscription-management: {token} of the caller, made on first request. */
    private Reply managementToken(Call call) {
        Store.User user = server.user(call);
        JsonObject body = new JsonObject();
        body.addProperty("token", managementTokens.computeIfAbsent(user.id, id -> store.newHex(32)));
        return Reply.ok(body);
    }

    /** Offers a cloud video plan of the given length (days) and price to every video lock. */
    public static void offerPlan(StandInServer server, String id, String title, String productCode, String amount, int days) {
        synchronized (server.store) {
            JsonObject plan = new JsonObject();
            plan.addProperty("id", id);
            plan.addProperty("title", title);
            plan.addProperty("recommend", false);
            plan.addProperty("amount", amount);
            plan.addProperty("amountType", "CNY");
            plan.addProperty("duration", days);
            plan.addProperty("discount", false);
            plan.addProperty("productCode", productCode);
            plan.add("tag", new JsonArray());
            of(server).offers.add(plan);
        }
    }

    /** The orders made for a lock, in the fields of the app's TradeInfo. */
    public static List<JsonObject> orders(StandInServer server, String lockId) {
        synchronized (server.store) {
            List<JsonObject> found = new ArrayList<>();
            for (JsonObject order : of(server).orders.values()) {
                if (lockId.equals(order.get("deviceId").getAsString())) {
                    found.add(order.deepCopy());
                }
            }
            return found;
        }
    }

    /**
     * Marks an order paid, as the payment service would report it: the order's plan starts for its
     * lock and the lock's reservation is used.
     */
    public static void markPaid(StandInServer server, String tradeNo) {
        synchronized (server.store) {
            CloudVideoRoutes routes = of(server);
            JsonObject order = routes.orders.get(tradeNo);
            if (order == null) {
                throw new IllegalArgumentException("no such order " + tradeNo);
            }
            long now = System.currentTimeMillis();
            order.addProperty("purchaseStatus", 1);
            order.addProperty("subscribeStatus", 1);
            order.addProperty("subscribeAt", now);
            String lockId = order.get("deviceId").getAsString();
            Store.Lock lock = server.store.locks.get(lockId);
            subscribe(server, lock.houseId, lockId, order.get("productId").getAsString(),
                    now + order.get("days").getAsLong() * 24 * 3600 * 1000);
            JsonObject plan = routes.subscriptions.get(lock.houseId).get(lockId);
            plan.addProperty("tradeNo", tradeNo);
            plan.addProperty("orderPayer", order.get("userId").getAsString());
            plan.addProperty("inventoryCode", order.get("inventoryCode").getAsString());
            for (JsonObject reservation : routes.reservations.getOrDefault(lockId, List.of())) {
                if (reservation.get("inventoryCode").equals(order.get("inventoryCode"))) {
                    reservation.addProperty("status", "used");
                }
            }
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

    /** The body of a purchase/v1 answer: {success, message, errorMessage, statusCode, data}. */
    private static Reply operation(com.google.gson.JsonElement data) {
        JsonObject body = new JsonObject();
        body.addProperty("success", true);
        body.addProperty("message", "success");
        body.add("errorMessage", com.google.gson.JsonNull.INSTANCE);
        body.addProperty("statusCode", 200);
        body.add("data", data);
        return Reply.ok(body);
    }

    private JsonObject offer(String id) {
        for (JsonObject plan : offers) {
            if (plan.get("id").getAsString().equals(id)) {
                return plan;
            }
        }
        throw ApiException.notFound("no such plan");
    }

    /** The caller's order by trade number. */
    private JsonObject order(Call call, String tradeNo) {
        JsonObject order = tradeNo == null ? null : orders.get(tradeNo);
        if (order == null || !order.get("userId").getAsString().equals(server.user(call).id)) {
            throw ApiException.notFound("no such order");
        }
        return order;
    }

    /** GET .../houses/{houseID}/locks/{lockID}/subscriptions/products: the product codes offered for the lock. */
    private Reply products(Call call) {
        Store.House house = Access.house(store, call.param("houseID"), server.user(call));
        Store.Lock lock = Access.lock(store, call.param("lockID"), server.user(call));
        if (!house.id.equals(lock.houseId)) {
            throw ApiException.notFound("the lock is not in this house");
        }
        JsonArray products = new JsonArray();
        java.util.Set<String> seen = new java.util.LinkedHashSet<>();
        for (JsonObject plan : offers) {
            if (seen.add(plan.get("productCode").getAsString())) {
                JsonObject product = new JsonObject();
                product.add("productCode", plan.get("productCode"));
                products.add(product);
            }
        }
        JsonObject body = new JsonObject();
        body.addProperty("houseID", house.id);
        body.addProperty("serialNumber", lock.serialNumber);
        body.add("products", products);
        return Reply.ok(body);
    }

    /** GET .../houses/{houseID}/locks/{lockID}/subscriptions?status=active: the lock's live plan; 404 without one. */
    private Reply status(Call call) {
        Store.House house = Access.house(store, call.param("houseID"), server.user(call));
        Store.Lock lock = Access.lock(store, call.param("lockID"), server.user(call));
        JsonArray list = new JsonArray();
        for (JsonObject plan : livePlans(house.id, System.currentTimeMillis())) {
            if (plan.get("deviceID").getAsString().equals(lock.id) && plan.has("tradeNo")) {
                list.add(plan);
            }
        }
        if (list.isEmpty()) {
            throw ApiException.notFound("the lock has no subscription");
        }
        JsonObject body = new JsonObject();
        body.add("subscriptions", list);
        return Reply.ok(body);
    }

    /** GET inventory/api/v1/locks/{lockID}/reservations/latest: the lock's latest reservation; 404 without one. */
    private Reply latestReservation(Call call) {
        Store.Lock lock = Access.lock(store, call.param("lockID"), server.user(call));
        List<JsonObject> list = reservations.getOrDefault(lock.id, List.of());
        if (list.isEmpty()) {
            throw ApiException.notFound("the lock has no reservation");
        }
        return Reply.ok(list.get(list.size() - 1));
    }

    /** POST inventory/api/v1/reservations {houseID, serialNumber, productCode}: reserves a plan for the lock. */
    private Reply reserve(Call call) {
        Store.House house = Access.house(store, call.str("houseID"), server.user(call));
        Store.Lock lock = null;
        for (Store.Lock candidate : store.locks.values()) {
            if (house.id.equals(candidate.houseId) && candidate.serialNumber != null
                    && candidate.serialNumber.equals(call.str("serialNumber"))) {
                lock = candidate;
            }
        }
        if (lock == null) {
            throw ApiException.notFound("no such lock in the house");
        }
        String productCode = call.str("productCode");
        if (offers.stream().noneMatch(plan -> plan.get("productCode").getAsString().equals(productCode))) {
            throw ApiException.badRequest("no such product");
        }
        List<JsonObject> list = reservations.computeIfAbsent(lock.id, id -> new ArrayList<>());
        JsonObject reservation = new JsonObject();
        reservation.addProperty("inventoryCode", "INV-" + lock.id + "-" + (list.size() + 1));
        reservation.addProperty("productCode", productCode);
        reservation.addProperty("status", "locked");
        reservation.add("tradeNo", com.google.gson.JsonNull.INSTANCE);
        list.add(reservation);
        JsonObject body = new JsonObject();
        body.add("inventoryCode", reservation.get("inventoryCode"));
        return Reply.ok(body);
    }

    /** GET purchase/v1/user/subscription/list?deviceId&productCode...: the plans offered under those codes. */
    private Reply offerList(Call call) {
        Access.lock(store, call.query("deviceId"), server.user(call));
        List<String> codes = call.query.getOrDefault("productCode", List.of());
        JsonArray list = new JsonArray();
        for (JsonObject plan : offers) {
            if (codes.contains(plan.get("productCode").getAsString())) {
                list.add(plan);
            }
        }
        return operation(list);
    }

    /** POST purchase/v1/user/create/order {userId, deviceId, subscriptionConfigId, inventoryCode}: a pending order. */
    private Reply createOrder(Call call) {
        Store.User user = server.user(call);
        if (!user.id.equals(call.str("userId"))) {
            throw ApiException.forbidden("orders are made for oneself");
        }
        Store.Lock lock = Access.lock(store, call.str("deviceId"), user);
        JsonObject plan = offer(call.str("subscriptionConfigId"));
        JsonObject reservation = null;
        for (JsonObject candidate : reservations.getOrDefault(lock.id, List.of())) {
            if (candidate.get("inventoryCode").getAsString().equals(call.str("inventoryCode"))) {
                reservation = candidate;
            }
        }
        if (reservation == null) {
            throw ApiException.badRequest("no such reservation");
        }
        String tradeNo = "T" + (orders.size() + 1) + "-" + lock.id;
        JsonObject order = new JsonObject();
        order.addProperty("id", "order-" + (orders.size() + 1));
        order.add("title", plan.get("title"));
        order.addProperty("userId", user.id);
        order.addProperty("deviceId", lock.id);
        order.addProperty("tradeNo", tradeNo);
        order.add("productId", plan.get("productCode"));
        order.add("subscriptionConfigId", plan.get("id"));
        order.addProperty("amount", plan.get("amount").getAsFloat());
        order.add("amountType", plan.get("amountType"));
        order.addProperty("purchaseStatus", 0);
        order.addProperty("subscribeStatus", 0);
        order.add("days", plan.get("duration"));
        order.add("inventoryCode", reservation.get("inventoryCode"));
        order.addProperty("payBy", System.currentTimeMillis() + PAY_WINDOW_MS);
        orders.put(tradeNo, order);
        reservation.addProperty("tradeNo", tradeNo);
        JsonObject data = new JsonObject();
        for (String key : new String[] {"id", "title", "tradeNo", "amount", "amountType"}) {
            data.add(key, order.get(key));
        }
        return operation(data);
    }

    /** POST purchase/v1/user/pay/wechat {tradeNo}: the parameters WeChat Pay takes for a pending order. */
    private Reply payWechat(Call call) {
        JsonObject order = order(call, call.str("tradeNo"));
        if (order.get("purchaseStatus").getAsInt() != 0) {
            throw ApiException.badRequest("the order is not pending");
        }
        JsonObject data = new JsonObject();
        data.addProperty("appId", "standin-app");
        data.addProperty("partnerId", "standin-partner");
        data.addProperty("prepayId", "prepay-" + order.get("tradeNo").getAsString());
        data.addProperty("nonceStr", order.get("id").getAsString());
        data.addProperty("timeStamp", Long.toString(System.currentTimeMillis() / 1000));
        data.addProperty("sign", Integer.toHexString(order.get("tradeNo").getAsString().hashCode()));
        data.addProperty("packageValue", "Sign=WXPay");
        return operation(data);
    }

    /** POST purchase/v1/user/pay/ali {tradeNo}: the order string Alipay takes for a pending order. */
    private Reply payAli(Call call) {
        JsonObject order = order(call, call.str("tradeNo"));
        if (order.get("purchaseStatus").getAsInt() != 0) {
            throw ApiException.badRequest("the order is not pending");
        }
        JsonObject data = new JsonObject();
        data.addProperty("orderInfo", "out_trade_no=" + order.get("tradeNo").getAsString()
                + "&total_amount=" + order.get("amount").getAsString());
        return operation(data);
    }

    /** POST purchase/v1/user/order/list/tradeNo {tradeNo: [..], userId}: the user's orders by trade number. */
    private Reply ordersByTradeNo(Call call) {
        Store.User user = server.user(call);
        JsonArray list = new JsonArray();
        com.google.gson.JsonElement numbers = call.body().get("tradeNo");
        if (numbers != null && numbers.isJsonArray()) {
            for (com.google.gson.JsonElement number : numbers.getAsJsonArray()) {
                JsonObject order = orders.get(number.getAsString());
                if (order != null && order.get("userId").getAsString().equals(user.id)) {
                    list.add(withTimeLeft(order));
                }
            }
        }
        return operation(list);
    }

    /**
     * GET purchase/v1/user/cancel/order?orderId&userId: the user cancels their pending order (by
     * its id or trade number); it stays unpaid, now cancelled (purchaseStatus 2).
     */
    private Reply cancelOrder(Call call) {
        Store.User user = server.user(call);
        if (!user.id.equals(call.query("userId"))) {
            throw ApiException.forbidden("orders are cancelled by their maker");
        }
        for (JsonObject order : orders.values()) {
            String orderId = call.query("orderId");
            if ((order.get("id").getAsString().equals(orderId) || order.get("tradeNo").getAsString().equals(orderId))
                    && order.get("userId").getAsString().equals(user.id)) {
                if (order.get("purchaseStatus").getAsInt() != 0) {
                    throw ApiException.badRequest("the order is not pending");
                }
                order.addProperty("purchaseStatus", 2);
                return operation(new JsonObject());
            }
        }
        throw ApiException.notFound("no such order");
    }

    /** POST purchase/v1/user/order/list/inventoryCode {inventoryCode: [..]}: the orders of the caller's locks for those reservations. */
    private Reply ordersByInventoryCode(Call call) {
        Store.User user = server.user(call);
        JsonArray list = new JsonArray();
        com.google.gson.JsonElement codes = call.body().get("inventoryCode");
        if (codes != null && codes.isJsonArray()) {
            for (com.google.gson.JsonElement code : codes.getAsJsonArray()) {
                for (JsonObject order : orders.values()) {
                    Store.Lock lock = store.locks.get(order.get("deviceId").getAsString());
                    if (order.get("inventoryCode").equals(code) && lock != null && lock.users.containsKey(user.id)) {
                        list.add(withTimeLeft(order));
                    }
                }
            }
        }
        return operation(list);
    }

    /** The order with lm set to the seconds left to pay it (0 once it is no longer pending or its time is up). */
    private static JsonObject withTimeLeft(JsonObject order) {
        long left = order.get("payBy").getAsLong() - System.currentTimeMillis();
        order.addProperty("lm", order.get("purchaseStatus").getAsInt() == 0 ? Math.max(0, left / 1000) : 0);
        return order;
    }

    /** GET subscriptions: the premium plans the caller pays for and those on the cameras of the caller's houses. */
    private Reply premiumSubscriptions(Call call) {
        Store.User user = server.user(call);
        JsonArray list = new JsonArray();
        for (JsonObject plan : premium) {
            CameraRoutes.Camera camera = store.cameras.get(plan.get("deviceID").getAsString());
            Store.House house = camera == null ? null : store.houses.get(camera.houseId);
            if (plan.get("userID").getAsString().equals(user.id) || (house != null && house.users.containsKey(user.id))) {
                list.add(plan);
            }
        }
        return Reply.ok(list);
    }
}
