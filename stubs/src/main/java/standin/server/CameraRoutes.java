package standin.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for the app's API server: cameras and video doorbells. A camera is registered to a
 * house (POST doorbells/{houseID}, as the app's camera set-up does, or {@link #addCamera} from a
 * test); the house JSON lists it under "doorbells", and doorbells/{id} gives it in the fields of
 * the app's DoorbellDto. Its settings are one JSON object that the owners change with PUT
 * doorbells/{id}/settings/doorbell (merged in) and PUT doorbells/{id} (name); the notification
 * settings each user changes with PUT doorbells/{id}/settings/user are kept per user and shown to
 * that user. Owners add and remove users (adduser / DELETE doorbells/{id}/{userID}) and remove the
 * camera.
 *
 * <p>A camera made known by serial number as the factory would ({@link #addDevice}, with its
 * public key) has its key answered by devices/{serialNumber}/wifikey for its Wi-Fi credentials;
 * adding it needs its signature of its serial number, and it is online once it has joined a Wi-Fi
 * network ({@link #joined}, which the camera's access-point stand-in reports).
 *
 * <p>For a live view each camera has a Kinesis Video signaling channel: doorbells/{id}/kvscredentials
 * gives a user of the camera session credentials for it, and POST getSignalingChannelEndpoint (the
 * signaling service's own call, which a test points here) names the channel on this machine
 * ({@link SignalingChannel}).
 *
 * <p>Users' call records (avsession), an owner's pairing with a lock of the house, firmware
 * releases the server holds ({@link #putFirmware}) offered and installed, restarts, and requests
 * for a clip as MP4 (kept under a transaction ID) are kept on the camera. A camera's real-time
 * channel is on PubNub (the server's {@link PubSubRelay}); when a clip's MP4 is made the server
 * reports it there ("doorbell_video_ready", with the MP4's address, size and transaction ID), and
 * the MP4 is served at that address.
 */
public final class CameraRoutes {

    static final String ONLINE = "doorbell_call_status_online";

    /** One camera or doorbell. */
    static final class Camera {
        final String id;
        final String serialNumber;
        String name;
        String houseId;
        String lockId;
        String firmware = "1.0.0";
        String status = ONLINE;
        /** Users by user ID: "superuser" (owner) or "user". */
        final Map<String, String> users = new LinkedHashMap<>();
        JsonObject settings = defaultSettings();
        /** Recorded clips: the DVR ID of each by its event ID. */
        final Map<String, String> clips = new LinkedHashMap<>();
        /** Each user's notification settings (settings/user), by user ID. */
        final Map<String, JsonObject> userSettings = new LinkedHashMap<>();
        /** The call records users made on the camera (avsession), oldest first. */
        final java.util.List<JsonObject> callRecords = new java.util.ArrayList<>();
        /** Clips asked for as MP4: the event ID by transaction ID. */
        final Map<String, String> mp4Requests = new LinkedHashMap<>();
        /** When an owner last restarted the camera (epoch millis), or 0. */
        long rebootedAt;

        Camera(String id, String serialNumber) {
            this.id = id;
            this.serialNumber = serialNumber;
        }
    }

    /** A camera as the factory made it known: its public key (PEM) and whether it has joined a Wi-Fi network. */
    static final class Catalogued {
        final String publicKeyPem;
        boolean joined;

        Catalogued(String publicKeyPem) {
            this.publicKeyPem = publicKeyPem;
        }
    }

    private final StandInServer server;
    private final Store store;

    private CameraRoutes(StandInServer server) {
        this.server = server;
        this.store = server.store;
    }

    static void register(StandInServer server) {
        CameraRoutes routes = new CameraRoutes(server);
        Router router = server.router();
        router.add("POST", "/doorbells/{houseID}", routes::add);
        router.add("GET", "/users/doorbells/mine", routes::mine);
        router.add("GET", "/doorbells/{doorbellID}", routes::get);
        router.add("PUT", "/doorbells/{doorbellID}", routes::update);
        router.add("DELETE", "/doorbells/{doorbellID}", routes::delete);
        router.add("PUT", "/doorbells/{doorbellID}/settings/doorbell", routes::deviceSettings);
        router.add("PUT", "/doorbells/{doorbellID}/settings/user", routes::userSettings);
        router.add("PUT", "/doorbells/{doorbellID}/adduser/{userID}", routes::addUser);
        router.add("DELETE", "/doorbells/{doorbellID}/{userID}", routes::removeUser);
        router.add("GET", "/doorbells/{doorbellID}/videoevent", routes::clipUrl);
        router.add("PUT", "/doorbells/{doorbellID}/tcpwakeup", routes::wake);
        router.add("GET", "/doorbells/{doorbellID}/kvscredentials", routes::streamCredentials);
        router.addWithoutApiKey("POST", "/getSignalingChannelEndpoint", routes::signalingEndpoint);
        router.add("DELETE", "/doorbells/{doorbellID}/videoevent/{eventId}", routes::deleteClip);
        router.addWithoutApiKey("GET", "/doorbells/{doorbellID}/dvr/{file}", routes::clipVideo);
        router.add("POST", "/doorbells/{doorbellID}/avsession/{action}", routes::callRecord);
        router.add("PUT", "/doorbells/{doorbellID}/lock/{lockID}", routes::pairLock);
        router.add("DELETE", "/doorbells/{doorbellID}/lock/{lockID}", routes::unpairLock);
        router.add("GET", "/doorbells/{doorbellID}/firmware", routes::firmware);
        router.add("POST", "/doorbells/{doorbellID}/firmware", routes::updateFirmware);
        router.add("PUT", "/doorbells/{doorbellID}/reboot", routes::reboot);
        router.add("GET", "/doorbells/{doorbellID}/video/{dvrID}", routes::requestMp4);
    }

    /** A camera firmware release the server holds (offered to cameras on an older version). */
    public static void putFirmware(StandInServer server, String version) {
        synchronized (server.store) {
            server.store.cameraFirmware.add(version);
        }
    }

    /** POST doorbells/{id}/avsession/{respond|hangup|decline} {…}: a user's call record on the camera, kept and answered. */
    private Reply callRecord(Call call) {
        Store.User me = server.user(call);
        Camera camera = camera(call, me, false);
        String action = call.param("action");
        if (!java.util.Set.of("respond", "hangup", "decline").contains(action)) {
            throw ApiException.badRequest("unknown call action " + action);
        }
        JsonObject record = call.body().deepCopy();
        record.addProperty("action", action);
        record.addProperty("userID", me.id);
        record.addProperty("time", Views.time(System.currentTimeMillis()));
        camera.callRecords.add(record);
        return Reply.ok(record.deepCopy());
    }

    /** PUT doorbells/{id}/lock/{lockID}: an owner pairs the camera with a lock of the camera's house. */
    private Reply pairLock(Call call) {
        Store.User me = server.user(call);
        Camera camera = camera(call, me, true);
        Store.Lock lock = Access.lock(store, call.param("lockID"), me);
        if (!lock.houseId.equals(camera.houseId)) {
            throw ApiException.badRequest("the lock is not in the camera's house");
        }
        camera.lockId = lock.id;
        return Reply.success();
    }

    /** DELETE doorbells/{id}/lock/{lockID}: the camera is no longer paired with that lock. */
    private Reply unpairLock(Call call) {
        Camera camera = camera(call, server.user(call), true);
        if (!call.param("lockID").equals(camera.lockId)) {
            throw ApiException.notFound("the camera is not paired with lock " + call.param("lockID"));
        }
        camera.lockId = null;
        return Reply.success();
    }

    /** GET doorbells/{id}/firmware: {updateAvailable, availableFirmwareVersion}, the newest release above the camera's. */
    private Reply firmware(Call call) {
        Camera camera = camera(call, server.user(call), false);
        String newest = newestFirmware(camera);
        JsonObject body = new JsonObject();
        body.addProperty("updateAvailable", newest != null);
        if (newest != null) {
            body.addProperty("availableFirmwareVersion", newest);
        }
        return Reply.ok(body);
    }

    /** POST doorbells/{id}/firmware: an owner has the camera install the newest release; its record then shows it. */
    private Reply updateFirmware(Call call) {
        Camera camera = camera(call, server.user(call), true);
        String newest = newestFirmware(camera);
        if (newest == null) {
            throw ApiException.conflict("the camera runs the newest firmware");
        }
        camera.firmware = newest;
        return Reply.of(200, null);
    }

    private String newestFirmware(Camera camera) {
        String newest = null;
        for (String offered : store.cameraFirmware) {
            if (DeviceRoutes.compareVersions(offered, camera.firmware) > 0
                    && (newest == null || DeviceRoutes.compareVersions(offered, newest) > 0)) {
                newest = offered;
            }
        }
        return newest;
    }

    /** PUT doorbells/{id}/reboot: an owner restarts the camera; its record shows when. */
    private Reply reboot(Call call) {
        Camera camera = camera(call, server.user(call), true);
        camera.rebootedAt = System.currentTimeMillis();
        return Reply.success();
    }

    /**
     * GET doorbells/{id}/video/{eventID}?fields=mp4url: a user asks for a recorded clip as an MP4;
     * the request is kept under a transaction ID, which is the answer, and the MP4's readiness is
     * reported on the camera's channel a moment later.
     */
    private Reply requestMp4(Call call) {
        Camera camera = camera(call, server.user(call), false);
        if (!camera.clips.containsKey(call.param("dvrID"))) {
            throw ApiException.notFound("no such clip");
        }
        String transactionId = store.newId();
        camera.mp4Requests.put(transactionId, call.param("dvrID"));
        JsonObject data = new JsonObject();
        data.addProperty("mp4URL", server.url() + "doorbells/" + camera.id + "/dvr/" + camera.clips.get(call.param("dvrID")) + ".mp4");
        data.addProperty("size", mp4().length);
        data.addProperty("transactionID", transactionId);
        JsonObject ready = new JsonObject();
        ready.addProperty("status", "doorbell_video_ready");
        ready.add("data", data);
        server.channels.later(() -> server.relay.publish(channel(camera), ready, "stand-in-server"));
        JsonObject body = new JsonObject();
        body.addProperty("transactionID", transactionId);
        return Reply.ok(body);
    }

    /**
     * Registers a camera to a house as its owner's set-up would, with the house's owners as its
     * owners; the serial number's second digit gives the kind (4 indoor, 5 outdoor, 6 doorbell).
     *
     * @return the camera's ID
     */
    public static String addCamera(StandInServer server, String houseId, String serialNumber, String name) {
        synchronized (server.store) {
            Store.House house = server.store.houses.get(houseId);
            if (house == null) {
                throw new IllegalArgumentException("no house " + houseId);
            }
            Camera camera = new Camera(server.store.newId(), serialNumber);
            camera.name = name;
            camera.houseId = houseId;
            for (Map.Entry<String, String> member : house.users.entrySet()) {
                if (Store.OWNER.equals(member.getValue())) {
                    camera.users.put(member.getKey(), Store.OWNER);
                }
            }
            server.store.cameras.put(camera.id, camera);
            return camera.id;
        }
    }

    /** Makes a camera known by serial number, as the factory would, with its public key (PEM). */
    public static void addDevice(StandInServer server, String serialNumber, String publicKeyPem) {
        synchronized (server.store) {
            server.store.cameraCatalogue.put(serialNumber, new Catalogued(publicKeyPem));
        }
    }

    /** What a camera reports when it has joined a Wi-Fi network: it is online from then on. */
    public static void joined(StandInServer server, String serialNumber) {
        synchronized (server.store) {
            server.store.cameraCatalogue.get(serialNumber).joined = true;
            for (Camera camera : server.store.cameras.values()) {
                if (camera.serialNumber.equals(serialNumber)) {
                    camera.status = ONLINE;
                }
            }
        }
    }

    /** GET devices/{serialNumber}/wifikey of a catalogued camera: {alg, key} to encrypt its Wi-Fi credentials with. */
    static Reply wifiKey(Store store, String serialNumber) {
        JsonObject body = new JsonObject();
        body.addProperty("alg", "rsa");
        body.addProperty("key", store.cameraCatalogue.get(serialNumber).publicKeyPem);
        return Reply.ok(body);
    }

    /** The camera's state as the server holds it, for a test to read: doorbells/{id} as its first owner sees it. */
    public static JsonObject camera(StandInServer server, String cameraId) {
        synchronized (server.store) {
            Camera camera = server.store.cameras.get(cameraId);
            return camera == null ? null : view(server.store, camera, camera.users.keySet().stream().findFirst().orElse(""));
        }
    }

    /** Records a clip on the camera (as a motion or ring event would), under an event ID and a DVR ID. */
    public static void addClip(StandInServer server, String cameraId, String eventId, String dvrId) {
        synchronized (server.store) {
            server.store.cameras.get(cameraId).clips.put(eventId, dvrId);
        }
    }

    /** Puts the camera in standby (asleep until woken), as a battery camera goes between views. */
    public static void standby(StandInServer server, String cameraId) {
        synchronized (server.store) {
            server.store.cameras.get(cameraId).status = "standby";
        }
    }

    /** The camera's status as the server holds it ("standby" or "doorbell_call_status_online"). */
    public static String status(StandInServer server, String cameraId) {
        synchronized (server.store) {
            return server.store.cameras.get(cameraId).status;
        }
    }

    /** The actions of the call records users made on the camera (avsession), oldest first. */
    public static java.util.List<String> callActions(StandInServer server, String cameraId) {
        synchronized (server.store) {
            java.util.List<String> actions = new java.util.ArrayList<>();
            for (JsonObject record : server.store.cameras.get(cameraId).callRecords) {
                actions.add(record.get("action").getAsString());
            }
            return actions;
        }
    }

    /** The events whose clips users asked for as MP4 (video/{eventID}?fields=mp4url), oldest first. */
    public static java.util.List<String> mp4Requests(StandInServer server, String cameraId) {
        synchronized (server.store) {
            return new java.util.ArrayList<>(server.store.cameras.get(cameraId).mp4Requests.values());
        }
    }

    /** Whether the camera still keeps the clip of that event. */
    public static boolean hasClip(StandInServer server, String cameraId, String eventId) {
        synchronized (server.store) {
            return server.store.cameras.get(cameraId).clips.containsKey(eventId);
        }
    }

    /** The camera's real-time channel. */
    static String channel(Camera camera) {
        return "doorbell-" + camera.id;
    }

    /**
     * A clip's MP4 as the server makes it: the stand-in records no pictures, so it is a file-type
     * box alone, with no tracks.
     */
    static byte[] mp4() {
        return java.nio.ByteBuffer.allocate(20).putInt(20).put("ftypisom".getBytes(StandardCharsets.US_ASCII))
                .putInt(0x200).put("isom".getBytes(StandardCharsets.US_ASCII)).array();
    }

    /** The camera's signaling channel (answered on this machine by SignalingChannel). */
    static String channelArn(Camera camera) {
        return "arn:aws:kinesisvideo:us-east-1:000000000000:channel/" + camera.serialNumber + "/1";
    }

    /** The house JSON's "doorbells": the cameras of the house the viewer has, by ID. */
    static void addToHouse(Store store, Store.House house, Store.User viewer, JsonObject json) {
        JsonObject doorbells = new JsonObject();
        for (Camera camera : store.cameras.values()) {
            if (house.id.equals(camera.houseId) && camera.users.containsKey(viewer.id)) {
                JsonObject entry = new JsonObject();
                entry.addProperty("serialNumber", camera.serialNumber);
                entry.addProperty("name", camera.name);
                entry.addProperty("HouseID", house.id);
                entry.addProperty("kinesisChannelARN", channelArn(camera));
                doorbells.add(camera.id, entry);
            }
        }
        json.add("doorbells", doorbells);
    }

    /** POST doorbells/{houseID} {serialNumber, name}: an owner of the house registers a camera. */
    private Reply add(Call call) {
        Store.User me = server.user(call);
        Store.House house = Access.ownedHouse(store, call.param("houseID"), me);
        String serial = call.requireStr("serialNumber");
        for (Camera camera : store.cameras.values()) {
            if (camera.serialNumber.equals(serial) && camera.houseId != null) {
                throw ApiException.conflict("the camera is registered already");
            }
        }
        Catalogued catalogued = store.cameraCatalogue.get(serial);
        if (catalogued != null && !signedBy(catalogued.publicKeyPem, serial, call.str("signature"))) {
            throw ApiException.forbidden("the camera's signature does not match");
        }
        Camera camera = new Camera(store.newId(), serial);
        camera.name = call.requireStr("name");
        camera.houseId = house.id;
        if (catalogued != null && !catalogued.joined) {
            camera.status = "offline";
        }
        camera.users.put(me.id, Store.OWNER);
        store.cameras.put(camera.id, camera);
        JsonObject body = new JsonObject();
        body.addProperty("doorbellID", camera.id);
        return Reply.ok(body);
    }

    /** GET users/doorbells/mine: the caller's cameras by ID. */
    private Reply mine(Call call) {
        Store.User me = server.user(call);
        JsonObject body = new JsonObject();
        for (Camera camera : store.cameras.values()) {
            if (camera.users.containsKey(me.id)) {
                body.add(camera.id, view(store, camera, me.id));
            }
        }
        return Reply.ok(body);
    }

    private Reply get(Call call) {
        Store.User me = server.user(call);
        return Reply.ok(view(store, camera(call, me, false), me.id));
    }

    /** PUT doorbells/{id} {name?, LockID?}: an owner renames the camera. */
    private Reply update(Call call) {
        Camera camera = camera(call, server.user(call), true);
        String name = call.str("name");
        if (name != null) {
            if (name.trim().isEmpty()) {
                throw ApiException.badRequest("name must not be empty");
            }
            camera.name = name;
        }
        return Reply.success();
    }

    /** PUT doorbells/{id}/tcpwakeup: a user of the camera wakes it from standby to stream. */
    private Reply wake(Call call) {
        Camera camera = camera(call, server.user(call), false);
        camera.status = ONLINE;
        return Reply.success();
    }

    /**
     * GET doorbells/{id}/kvscredentials: a user of the camera gets an hour's session credentials
     * for its signaling channel, the channel's region and a STUN server.
     */
    private Reply streamCredentials(Call call) {
        Camera camera = camera(call, server.user(call), false);
        JsonObject body = new JsonObject();
        body.addProperty("accessKeyId", "ASIA" + camera.serialNumber);
        body.addProperty("secretAccessKey", store.newId());
        body.addProperty("sessionToken", store.newId());
        body.addProperty("expiration", java.time.Instant.now().plusSeconds(3600).toString());
        body.addProperty("region", "us-east-1");
        body.addProperty("stunServer", "stun:127.0.0.1:3478");
        return Reply.ok(body);
    }

    /**
     * POST getSignalingChannelEndpoint {ChannelARN, ...}: the signaling service's answer for a
     * camera's channel: this server for HTTPS calls and the channel on this machine for WSS.
     */
    private Reply signalingEndpoint(Call call) {
        String channel;
        try {
            channel = SignalingChannel.get().url();
        } catch (java.io.IOException e) {
            return Reply.error(500, e.getMessage());
        }
        com.google.gson.JsonArray endpoints = new com.google.gson.JsonArray();
        String[][] both = {{"HTTPS", server.url()}, {"WSS", channel}};
        for (String[] one : both) {
            JsonObject endpoint = new JsonObject();
            endpoint.addProperty("Protocol", one[0]);
            endpoint.addProperty("ResourceEndpoint", one[1]);
            endpoints.add(endpoint);
        }
        JsonObject body = new JsonObject();
        body.add("ResourceEndpointList", endpoints);
        return Reply.ok(body);
    }

    /** DELETE doorbells/{id}: an owner removes the camera from the account. */
    private Reply delete(Call call) {
        Camera camera = camera(call, server.user(call), true);
        store.cameras.remove(camera.id);
        return Reply.success();
    }

    /** PUT doorbells/{id}/settings/doorbell {...}: an owner changes the device settings (merged in). */
    private Reply deviceSettings(Call call) {
        Camera camera = camera(call, server.user(call), true);
        merge(camera.settings, call.body());
        return Reply.success();
    }

    /** PUT doorbells/{id}/settings/user {...}: a user changes their own notification settings. */
    private Reply userSettings(Call call) {
        Store.User me = server.user(call);
        Camera camera = camera(call, me, false);
        JsonObject mine = camera.userSettings.computeIfAbsent(me.id, id -> new JsonObject());
        merge(mine, call.body());
        return Reply.success();
    }

    /** PUT doorbells/{id}/adduser/{userID} {type?}: an owner gives a user access ("user" unless "superuser"). */
    private Reply addUser(Call call) {
        Camera camera = camera(call, server.user(call), true);
        Store.User target = store.userByReference(call.param("userID"));
        if (target == null) {
            throw ApiException.notFound("no such user");
        }
        String type = call.str("type");
        camera.users.put(target.id, Store.OWNER.equals(type) ? Store.OWNER : Store.GUEST);
        JsonObject body = new JsonObject();
        body.addProperty("message", "success");
        body.addProperty("userID", target.id);
        return Reply.ok(body);
    }

    /** DELETE doorbells/{id}/{userID}: an owner removes a user, or a user leaves; one owner stays. */
    private Reply removeUser(Call call) {
        Store.User me = server.user(call);
        Camera camera = camera(call, me, false);
        String target = call.param("userID");
        if (!target.equals(me.id) && !Store.OWNER.equals(camera.users.get(me.id))) {
            throw ApiException.forbidden("only an owner of the camera may do this");
        }
        if (!camera.users.containsKey(target)) {
            throw ApiException.notFound("no such user of this camera");
        }
        if (Store.OWNER.equals(camera.users.get(target)) && Access.owners(camera.users) == 1) {
            throw ApiException.conflict("a camera keeps at least one owner");
        }
        camera.users.remove(target);
        return Reply.success();
    }

    /**
     * GET doorbells/{id}/videoevent?dvrID=: where the clip's video is, for the camera's users (the
     * app names the clip by its event ID here); a clip that was deleted is 404 "deleted".
     */
    private Reply clipUrl(Call call) {
        Camera camera = camera(call, server.user(call), false);
        String dvrId = call.query("dvrID");
        if (dvrId != null && camera.clips.containsKey(dvrId)) {
            dvrId = camera.clips.get(dvrId);
        }
        if (dvrId == null || !camera.clips.containsValue(dvrId)) {
            return Reply.error(404, "deleted");
        }
        JsonObject body = new JsonObject();
        body.addProperty("url", server.url() + "doorbells/" + camera.id + "/dvr/" + dvrId + ".m3u8");
        body.addProperty("videoUploadProgress", "completed");
        body.addProperty("videoExpiresAt", System.currentTimeMillis() + 30L * 24 * 3600 * 1000);
        return Reply.ok(body);
    }

    /**
     * GET doorbells/{id}/dvr/{dvrId}.m3u8: the clip's video as the HLS playlist the app's player
     * reads. The stand-in records no pictures, so a kept clip's playlist lists no segments; a
     * deleted clip is 404. {dvrId}.mp4 is the clip's MP4, once asked for.
     */
    private Reply clipVideo(Call call) {
        Camera camera = store.cameras.get(call.param("doorbellID"));
        String dvrId = call.param("file").replaceFirst("\\.(m3u8|mp4)$", "");
        if (camera == null || !camera.clips.containsValue(dvrId)) {
            throw ApiException.notFound("no such clip");
        }
        if (call.param("file").endsWith(".mp4")) {
            if (camera.mp4Requests.values().stream().noneMatch(eventId -> dvrId.equals(camera.clips.get(eventId)))) {
                throw ApiException.notFound("no MP4 was asked for");
            }
            return Reply.bytes(mp4()).header("content-type", "video/mp4");
        }
        return Reply.bytes("#EXTM3U\n#EXT-X-VERSION:3\n#EXT-X-TARGETDURATION:1\n#EXT-X-PLAYLIST-TYPE:VOD\n#EXT-X-ENDLIST\n"
                .getBytes(StandardCharsets.UTF_8)).header("content-type", "application/vnd.apple.mpegurl");
    }

    /** DELETE doorbells/{id}/videoevent/{eventId}: an owner deletes a recorded clip. */
    private Reply deleteClip(Call call) {
        Camera camera = camera(call, server.user(call), true);
        if (camera.clips.remove(call.param("eventId")) == null) {
            throw ApiException.notFound("no such clip");
        }
        return Reply.success();
    }

    private Camera camera(Call call, Store.User me, boolean owner) {
        Camera camera = store.cameras.get(call.param("doorbellID"));
        if (camera == null) {
            throw ApiException.notFound("no such doorbell");
        }
        if (!camera.users.containsKey(me.id)) {
            throw ApiException.forbidden("no access to this doorbell");
        }
        if (owner && !Store.OWNER.equals(camera.users.get(me.id))) {
            throw ApiException.forbidden("only an owner of the doorbell may do this");
        }
        return camera;
    }

    /** Whether the signature (base64 SHA256withRSA) is the camera's, of the text. */
    private static boolean signedBy(String publicKeyPem, String text, String signature) {
        if (signature == null) {
            return false;
        }
        try {
            String base64 = publicKeyPem.replaceAll("-----[A-Z ]+-----|\\s", "");
            PublicKey key = KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(Base64.getDecoder().decode(base64)));
            Signature verifier = Signature.getInstance("SHA256withRSA");
            verifier.initVerify(key);
            verifier.update(text.getBytes(StandardCharsets.UTF_8));
            return verifier.verify(Base64.getDecoder().decode(signature));
        } catch (GeneralSecurityException | IllegalArgumentException e) {
            return false;
        }
    }

    private static void merge(JsonObject into, JsonObject from) {
        for (Map.Entry<String, JsonElement> entry : from.entrySet()) {
            JsonElement old = into.get(entry.getKey());
            if (old != null && old.isJsonObject() && entry.getValue().isJsonObject()) {
                merge(old.getAsJsonObject(), entry.getValue().getAsJsonObject());
            } else {
                into.add(entry.getKey(), entry.getValue().deepCopy());
            }
        }
    }

    /** A camera in the fields of the app's DoorbellDto, with the viewer's own notification settings. */
    static JsonObject view(Store store, Camera camera, String viewerId) {
        JsonObject json = new JsonObject();
        json.addProperty("doorbellID", camera.id);
        json.addProperty("serialNumber", camera.serialNumber);
        json.addProperty("name", camera.name);
        json.addProperty("firmwareVersion", camera.firmware);
        json.addProperty("status", camera.status);
        if (camera.rebootedAt != 0) {
            json.addProperty("rebootedAt", Views.time(camera.rebootedAt));
        }
        json.addProperty("HouseID", camera.houseId);
        Store.House house = camera.houseId == null ? null : store.houses.get(camera.houseId);
        if (house != null) {
            json.addProperty("HouseName", house.name);
        }
        if (camera.lockId != null) {
            json.addProperty("LockID", camera.lockId);
        }
        json.addProperty("pubsubChannel", channel(camera));
        json.addProperty("kinesisChannelArn", channelArn(camera));
        JsonObject settings = camera.settings.deepCopy();
        JsonObject mine = camera.userSettings.get(viewerId);
        if (mine != null) {
            merge(settings, mine);
        }
        json.add("settings", settings);
        JsonObject users = new JsonObject();
        for (Map.Entry<String, String> entry : camera.users.entrySet()) {
            Store.User user = store.users.get(entry.getKey());
            if (user != null) {
                users.add(user.id, Views.member(user, entry.getValue()));
            }
        }
        json.add("users", users);
        json.add("invitations", new com.google.gson.JsonArray());
        json.add("unsupportedSettings", new com.google.gson.JsonArray());
        return json;
    }

    static JsonObject defaultSettings() {
        return JsonParser.parseString("{"
                + "\"type\":\"eagle\","
                + "\"device\":{\"enabled\":true,\"speakerVolume\":50,\"brightness\":\"medium\","
                + "\"statusLEDEnabled\":\"normal\",\"automaticUpdates\":true,\"solarPanel\":false},"
                + "\"motionDetection\":{\"enabled\":true,\"human\":true,\"pet\":false,\"other\":false,"
                + "\"package\":false,\"vehicle\":false,\"sensitivity\":\"medium\",\"endRecordingOnNoMotion\":true},"
                + "\"video\":{\"rotate180\":false,\"motionRetriggerTime\":30,\"videoStreamingQuality\":\"medium\","
                + "\"clipLength\":30,\"recordSound\":true,\"watermark\":\"time\",\"nightVisionEnabled\":true,"
                + "\"nightVisionInfraredLED\":true,\"nightVisionColored\":false},"
                + "\"motion_notifications\":true,\"notify_when_offline\":true,\"notification_mode\":\"rich\","
                + "\"notify_tamper\":false,\"doorbell_button_notification_mode\":\"video_call\","
                + "\"buttonpush_notifications\":true,"
                + "\"privacyZones\":{\"resolution\":[16,9],\"zones\":[]},"
                + "\"detectionZones\":{\"resolution\":[16,9],\"zones\":[]}"
                + "}").getAsJsonObject();
    }
}
