package standin.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Stand-in for the app maker's HTTP API server (the host behind the app's BrabeFenAPI and the
 * SDK's BrabeFenRESTApi, the global-config host and the remote-logging host), which can't be had.
 * It serves the account, house and lock endpoints from its own in-memory state on a loopback port
 * it picks, and is started by the tests that need it or by {@link #main(String[])}.
 *
 * <pre>
 * StandInServer server = new StandInServer("some-api-key").start();
 * Prefs.setApiRoot(server.url());            // or the global config "api" value
 * ... sign-up sends a code: server.lastCode("+15550100") ...
 * server.stop();
 * </pre>
 *
 * The API key it accepts (x-api-key) is the constructor argument, else the system property
 * standin.server.apiKey; with neither, any non-empty key is taken. Areas add their endpoints to
 * {@link #router()} in a register(StandInServer) method, as AccountRoutes, HouseRoutes,
 * LockRoutes and ServiceRoutes do.
 */
public final class StandInServer {

    /** Wrong passwords in a row after which sign-in is refused (403) until the password is reset. */
    static final int PASSWORD_ATTEMPTS = 5;
    static final long STEP_LIFETIME_MILLIS = 30 * 60 * 1000L;

    final Store store = new Store();
    final AccessTokens tokens = new AccessTokens(store.random);
    final ValidationCodes codes;
    final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    /** The devices' real-time channels (an MQTT broker on loopback), running while the server runs. */
    final DeviceChannels channels = new DeviceChannels(store);
    /** The channels the app takes on PubNub (a publish/subscribe relay on loopback), running while the server runs. */
    final PubSubRelay relay = new PubSubRelay();

    private final String apiKey;
    private final Router router = new Router();
    private HttpServer http;
    private volatile String rootUrl;

    long tokenLifetimeSeconds = Long.getLong("standin.server.tokenLifetimeSeconds", 30L * 24 * 3600);
    String minimumAppVersion;
    String recommendedAppVersion;
    /** Access requests of service providers (OrchestraRoutes). */
    OrchestraRoutes orchestra;
    /** Users' linked third-party accounts (LinkedAccountRoutes), by which the V2 sign-in finds a social account's user. */
    LinkedAccountRoutes linkedAccounts;
    final List<String> legalDocuments = new ArrayList<>(List.of("terms", "privacy"));

    /** Takes the API key from the system property standin.server.apiKey, if set. */
    public StandInServer() {
        this(System.getProperty("standin.server.apiKey"));
    }

    /** @param apiKey the x-api-key to accept; null or empty accepts any non-empty key */
    public StandInServer(String apiKey) {
        this(apiKey, System.out);
    }

    /** @param codeLog where "sent" validation codes are printed; null prints nothing */
    public StandInServer(String apiKey, PrintStream codeLog) {
        this.apiKey = apiKey == null || apiKey.isEmpty() ? null : apiKey;
        this.codes = new ValidationCodes(store.random, codeLog);
        AccountRoutes.register(this);
        HouseRoutes.register(this);
        LockRoutes.register(this);
        ServiceRoutes.register(this);
        WindowActuatorRoutes.register(this);
        AlarmRoutes.register(this);
        AccessRoutes.register(this);
        DeviceRoutes.register(this);
        LockSettingsRoutes.register(this);
        KeypadRoutes.register(this);
        SetupRoutes.register(this);
        DotRoutes.register(this);
        BridgeRoutes.register(this);
        CameraRoutes.register(this);
        CloudVideoRoutes.register(this);
        LinkedAccountRoutes.register(this);
        StartupRoutes.register(this);
        SensorRoutes.register(this);
        LockHandshakeRoutes.register(this);
        FirmwareRoutes.register(this);
        OrchestraRoutes.register(this);
        PartnerRoutes.register(this);
        MatterRoutes.register(this);
        DualLockRoutes.register(this);
        AlarmScheduleRoutes.register(this);
        MarketingRoutes.register(this);
        CalibrationRoutes.register(this);
        ThirdPartyRoutes.register(this);
    }

    // ---- running ------------------------------------------------------------------------------

    /** Listens on a free loopback port. */
    public synchronized StandInServer start() throws IOException {
        return start(0);
    }

    /** Listens on the given loopback port (0: a free one). */
    public synchronized StandInServer start(int port) throws IOException {
        if (http != null) {
            throw new IllegalStateException("already started");
        }
        channels.start();
        relay.start();
        http = onLoopback(port, "stand-in-api-server", "/", this::exchange);
        rootUrl = rootOf(http);
        return this;
    }

    /**
     * An HTTP service on a loopback port (0: a free one) whose handler runs on daemon threads of
     * the given name (the stand-in server, and the devices' local services); stop it with
     * {@link #stopService}.
     */
    public static HttpServer onLoopback(int port, String threadName, String path, HttpHandler handler) throws IOException {
        HttpServer service = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        service.setExecutor(Executors.newCachedThreadPool(runnable -> {
            Thread thread = new Thread(runnable, threadName);
            thread.setDaemon(true);
            return thread;
        }));
        service.createContext(path, handler);
        service.start();
        return service;
    }

    /** The service's root URL, e.g. "http://127.0.0.1:40123/". */
    public static String rootOf(HttpServer service) {
        InetSocketAddress address = service.getAddress();
        return "http://" + address.getAddress().getHostAddress() + ":" + address.getPort() + "/";
    }

    public static void stopService(HttpServer service) {
        service.stop(0);
        ((ExecutorService) service.getExecutor()).shutdownNow();
    }

    /** Answers a device service's exchange with the status and a JSON body. */
    public static void replyJson(HttpExchange exchange, int status, JsonObject body) throws IOException {
        byte[] bytes = body.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** The API root the app is pointed at, e.g. "http://127.0.0.1:40123/". */
    public String url() {
        String root = rootUrl;
        if (root == null) {
            throw new IllegalStateException("not started");
        }
        return root;
    }

    /** The address of the devices' real-time channels (an MQTT broker), e.g. "mqtt://127.0.0.1:40124". */
    public String messagingUrl() {
        return channels.url();
    }

    /** The host and port of the channels the app takes on PubNub, e.g. "127.0.0.1:40125". */
    public String pubSubOrigin() {
        return relay.origin();
    }

    public synchronized void stop() {
        if (http != null) {
            stopService(http);
            http = null;
            rootUrl = null;
            channels.stop();
            relay.stop();
        }
    }

    // ---- what a test or the start command reads or sets ---------------------------------------

    /**
     * The validation code most recently "sent" to a phone number or e-mail address (with or
     * without its "phone:"/"email:" prefix), or null.
     */
    public String lastCode(String phoneOrEmail) {
        synchronized (store) {
            return codes.last(phoneOrEmail);
        }
    }

    /**
     * Makes an account whose phone and e-mail are validated. A new app install still goes through
     * a validation code round at sign-in unless {@link #trustInstall} names it.
     *
     * @return the user ID
     */
    public String addUser(String phone, String email, String password, String firstName, String lastName) {
        synchronized (store) {
            if ((phone != null && store.userByPhone(phone) != null)
                    || (email != null && store.userByEmail(email) != null)) {
                throw new IllegalArgumentException("phone or e-mail already has an account");
            }
            Store.User user = store.newUser();
            user.phone = Store.normalizePhone(phone);
            user.phoneVerified = phone != null;
            user.email = Store.normalizeEmail(email);
            user.emailVerified = email != null;
            user.firstName = firstName == null ? "" : firstName;
            user.lastName = lastName == null ? "" : lastName;
            store.setPassword(user, password);
            return user.id;
        }
    }

    /** Marks an app install (the app's install ID) as one the user has validated before. */
    public void trustInstall(String userId, String installId) {
        synchronized (store) {
            requireUser(userId).knownInstalls.add(installId);
        }
    }

    /** An access token of a fresh, fully validated session of the user, as sign-in would give. */
    public String accessToken(String userId, String installId) {
        synchronized (store) {
            Store.User user = requireUser(userId);
            Store.Session session = store.newSession(user, installId, "");
            session.passwordVerified = true;
            session.phoneVerified = user.phoneVerified;
            session.emailVerified = user.emailVerified;
            return tokens.issue(session, user, tokenLifetimeSeconds);
        }
    }

    /** Sets a server-side feature switch answered by appfeatures/android/{version}. */
    public void setAppFeature(String name, Object value) {
        synchronized (store) {
            store.appFeatures.add(name, toJson(value));
        }
    }

    /**
     * Lock capabilities the server knows for a serial number (the "lock" object of
     * devices/capabilities, e.g. {"type": 7, "doorSense": true}); a lock registered with that
     * serial number takes them.
     */
    public void putDeviceCapabilities(String serialNumber, JsonObject lockCapabilities) {
        synchronized (store) {
            store.deviceCatalogue.put(serialNumber, lockCapabilities.deepCopy());
        }
    }

    /**
     * The lock with the serial number reports that a Matter app commissioned it into its fabric
     * (the app's vendor ID and name); returns the fabric's index on the lock (from 1).
     */
    public int addMatterFabric(String serialNumber, int vendorId, String vendorName) {
        synchronized (store) {
            Store.Lock lock = store.lockBySerial(serialNumber);
            if (lock.matterFabrics == null) {
                lock.matterFabrics = new ArrayList<>();
            }
            int index = 1;
            for (JsonObject fabric : lock.matterFabrics) {
                index = Math.max(index, fabric.get("deviceLocalFabricID").getAsInt() + 1);
            }
            JsonObject fabric = new JsonObject();
            fabric.addProperty("deviceLocalFabricID", index);
            fabric.addProperty("vendorID", vendorId);
            fabric.addProperty("vendorName", vendorName);
            lock.matterFabrics.add(fabric);
            lock.updated = System.currentTimeMillis();
            return index;
        }
    }

    /** The lock with the serial number reports that its Matter was reset: it left all its fabrics. */
    public void leaveMatterFabrics(String serialNumber) {
        synchronized (store) {
            Store.Lock lock = store.lockBySerial(serialNumber);
            if (lock.matterFabrics != null) {
                lock.matterFabrics.clear();
                lock.updated = System.currentTimeMillis();
            }
        }
    }

    /**
     * Makes a Bluetooth device (a door-position sensor) known by serial number with the key it was
     * made with, as its factory does; returns the key (16 bytes) for the device to hold in slot 0.
     */
    public byte[] makeBleDevice(String serialNumber) {
        synchronized (store) {
            return store.bleFactoryKeys.computeIfAbsent(serialNumber, s -> {
                byte[] key = new byte[16];
                store.random.nextBytes(key);
                return key;
            }).clone();
        }
    }

    /**
     * A door-position sensor firmware image the server holds for sensors (made as its maker
     * builds one: an 11-byte header naming the version, the patch, a 64-byte signature).
     */
    public void putDoorSensorFirmware(String version) {
        synchronized (store) {
            store.doorSensorFirmware.put(version, FirmwareImages.make(version, store.random));
        }
    }

    /** A lock firmware image the server holds for a chip ("nordic", "ti", ...), as FirmwareImages makes one. */
    public void putLockFirmware(String chip, String version) {
        synchronized (store) {
            store.lockFirmware.computeIfAbsent(chip, c -> new java.util.HashMap<>())
                    .put(version, FirmwareImages.make(version, store.random));
        }
    }

    /**
     * Makes a lock's built-in Wi-Fi module known by the lock's serial number, as its factory does:
     * the module's serial number and the firmware version each chip runs ("LOCK_PRIMARY", "WIFI",
     * ...). The lock's record then names the module as its remote device, and its firmware is
     * offered from the images held for those chip names ({@link #putLockFirmware}).
     */
    public void makeWifiModule(String lockSerial, String moduleSerial, Map<String, String> chipVersions) {
        synchronized (store) {
            JsonObject module = new JsonObject();
            module.addProperty("id", store.newHex(24).toLowerCase(java.util.Locale.ROOT));
            module.addProperty("serialNumber", moduleSerial);
            JsonObject firmware = new JsonObject();
            chipVersions.forEach(firmware::addProperty);
            module.add("firmware", firmware);
            store.wifiModules.put(lockSerial, module);
        }
    }

    /** How long an access token holds; a session's token is renewed with each answer. */
    public void setTokenLifetimeSeconds(long seconds) {
        synchronized (store) {
            tokenLifetimeSeconds = seconds;
        }
    }

    /** The versions appversionok/android/{version} compares with; null for none. */
    public void setAppVersions(String minimum, String recommended) {
        synchronized (store) {
            minimumAppVersion = minimum;
            recommendedAppVersion = recommended;
        }
    }

    /** The log bodies received by the remote-logging endpoint (PUT /), oldest first. */
    public List<JsonObject> remoteLogs() {
        synchronized (store) {
            List<JsonObject> copy = new ArrayList<>();
            for (JsonObject log : store.remoteLogs) {
                copy.add(log.deepCopy());
            }
            return copy;
        }
    }

    /** The log archives a user uploaded to the addresses logs/upload/url gave them, oldest first. */
    public List<byte[]> uploadedLogs(String userId) {
        synchronized (store) {
            List<byte[]> copy = new ArrayList<>();
            for (byte[] archive : store.uploadedLogs.getOrDefault(userId, List.of())) {
                copy.add(archive.clone());
            }
            return copy;
        }
    }

    /** The log records the app posted for a lock (locks/log/{lockID}/lockdata), oldest first. */
    public List<JsonObject> lockLogs(String lockId) {
        synchronized (store) {
            List<JsonObject> copy = new ArrayList<>();
            for (JsonObject log : store.locks.get(lockId).logs) {
                copy.add(log.deepCopy());
            }
            return copy;
        }
    }

    /** The push tokens a user's installs registered (apns/devtoken), by install id. */
    public Map<String, String> pushTokens(String userId) {
        synchronized (store) {
            return new LinkedHashMap<>(store.users.get(userId).pushTokens);
        }
    }

    /** Every endpoint served, as "METHOD /template". */
    public List<String> endpoints() {
        return router.describe();
    }

    /**
     * Start command: {@code java -cp <stubs classes>:<gson jar> standin.server.StandInServer
     * [--api-key KEY] [--port N]}. Prints the root URL, then each validation code it "sends".
     */
    public static void main(String[] args) throws Exception {
        String key = System.getProperty("standin.server.apiKey");
        int port = 0;
        for (int i = 0; i < args.length; i++) {
            if ("--api-key".equals(args[i]) && i + 1 < args.length) {
                key = args[++i];
            } else if ("--port".equals(args[i]) && i + 1 < args.length) {
                port = Integer.parseInt(args[++i]);
            } else {
                System.err.println("usage: StandInServer [--api-key KEY] [--port N]");
                System.exit(2);
            }
        }
        StandInServer server = new StandInServer(key).start(port);
        System.out.println(server.url());
        System.out.println("[stand-in API server] x-api-key: "
                + (server.apiKey == null ? "any non-empty value" : "the one given"));
        Thread.currentThread().join();
    }

    // ---- for the route classes ----------------------------------------------------------------

    Router router() {
        return router;
    }

    /** The session of the request's x-access-token; 401 when missing, wrong, expired or ended. */
    Store.Session session(Call call) {
        if (call.session != null) {
            return call.session;
        }
        JsonObject claims = tokens.verify(call.header("x-access-token"));
        if (claims == null) {
            throw ApiException.unauthorized("missing, invalid or expired access token");
        }
        Store.Session session = store.sessions.get(claims.get("jti").getAsString());
        if (session == null || session.revoked || !store.users.containsKey(session.userId)) {
            throw ApiException.unauthorized("session has ended");
        }
        call.session = session;
        return session;
    }

    /** The signed-in user; 401 unless the session passed two checks (password, code, install). */
    Store.User user(Call call) {
        Store.Session session = session(call);
        if (!session.fullyValidated()) {
            throw ApiException.unauthorized("session is not validated yet");
        }
        return store.users.get(session.userId);
    }

    /** The user of a session whether or not it is validated yet. */
    Store.User sessionUser(Call call) {
        return store.users.get(session(call).userId);
    }

    String issue(Store.Session session) {
        return tokens.issue(session, store.users.get(session.userId), tokenLifetimeSeconds);
    }

    // ---- HTTP ---------------------------------------------------------------------------------

    private void exchange(HttpExchange exchange) throws IOException {
        Reply reply;
        try {
            URI uri = exchange.getRequestURI();
            byte[] sent = exchange.getRequestBody().readAllBytes();
            Call call = new Call(exchange.getRequestMethod().toUpperCase(), uri.getPath(),
                    parseQuery(uri.getRawQuery()), exchange.getRequestHeaders(), new String(sent, StandardCharsets.UTF_8));
            call.bytes = sent;
            reply = dispatch(call);
        } catch (RuntimeException e) {
            reply = Reply.error(500, "stand-in server fault: " + e);
        }
        byte[] bytes = reply.raw != null ? reply.raw : reply.body == null || reply.body.isJsonNull() ? new byte[0]
                : gson.toJson(reply.body).getBytes(StandardCharsets.UTF_8);
        for (Map.Entry<String, String> header : reply.headers.entrySet()) {
            exchange.getResponseHeaders().set(header.getKey(), header.getValue());
        }
        if (bytes.length > 0 && reply.raw == null) {
            exchange.getResponseHeaders().set("content-type", "application/json; charset=utf-8");
        }
        exchange.sendResponseHeaders(reply.status, bytes.length == 0 ? -1 : bytes.length);
        if (bytes.length > 0) {
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        }
        exchange.close();
    }

    Reply dispatch(Call call) {
        Router.Match match = router.find(call.method, call.path);
        if (match == null) {
            return Reply.error(404, "no endpoint " + call.method + " " + call.path);
        }
        if (match.wrongMethod) {
            return Reply.error(405, call.method + " not allowed on " + call.path);
        }
        if (match.route.needsApiKey) {
            String given = call.header("x-api-key");
            if (given == null || given.isEmpty() || (apiKey != null && !apiKey.equals(given))) {
                return Reply.error(403, "missing or wrong x-api-key");
            }
        }
        call.params = match.params;
        synchronized (store) {
            Reply reply;
            try {
                reply = match.route.handler.handle(call);
            } catch (ApiException e) {
                reply = Reply.error(e.status, e.getMessage());
            }
            // Each answer in a live session carries the session's token renewed, which the app
            // reads from the x-access-token header.
            if (call.session != null && !call.session.revoked && !reply.headers.containsKey("x-access-token")) {
                reply.header("x-access-token", issue(call.session));
            }
            return reply;
        }
    }

    static Map<String, List<String>> parseQuery(String rawQuery) {
        Map<String, List<String>> query = new LinkedHashMap<>();
        if (rawQuery == null || rawQuery.isEmpty()) {
            return query;
        }
        for (String pair : rawQuery.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int equals = pair.indexOf('=');
            String name = URLDecoder.decode(equals < 0 ? pair : pair.substring(0, equals), StandardCharsets.UTF_8);
            String value = equals < 0 ? "" : URLDecoder.decode(pair.substring(equals + 1), StandardCharsets.UTF_8);
            query.computeIfAbsent(name, k -> new ArrayList<>()).add(value);
        }
        return query;
    }

    private Store.User requireUser(String userId) {
        Store.User user = store.users.get(userId);
        if (user == null) {
            throw new IllegalArgumentException("no user " + userId);
        }
        return user;
    }

    private static JsonElement toJson(Object value) {
        if (value == null) {
            return JsonNull.INSTANCE;
        }
        if (value instanceof JsonElement) {
            return (JsonElement) value;
        }
        if (value instanceof Boolean) {
            return new JsonPrimitive((Boolean) value);
        }
        if (value instanceof Number) {
            return new JsonPrimitive((Number) value);
        }
        return new JsonPrimitive(value.toString());
    }
}
