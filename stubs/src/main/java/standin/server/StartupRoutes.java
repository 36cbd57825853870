package standin.server;

import com.google.gson.JsonObject;

/**
 * Stand-in for the app's API server: the credentials a signed-in user's app takes for the
 * real-time device state channels (GET credentials, asked by the MQTT data stream as the app
 * starts). Each user has MQTT credentials of their own: the user id as the user name and a secret
 * made at the first ask and kept, so every ask of that user answers the same pair; the device
 * channels' broker (DeviceChannels) takes that pair.
 */
final class StartupRoutes {

    private final StandInServer server;
    private final Store store;

    private StartupRoutes(StandInServer server) {
        this.server = server;
        this.store = server.store;
    }

    static void register(StandInServer server) {
        StartupRoutes routes = new StartupRoutes(server);
        server.router().add("GET", "/credentials", routes::credentials);
    }

    /** GET credentials: {mqtt: {username, password}} of the caller. */
    private Reply credentials(Call call) {
        Store.User me = server.user(call);
        JsonObject mqtt = new JsonObject();
        mqtt.addProperty("username", me.id);
        mqtt.addProperty("password", server.channels.secret(me.id));
        JsonObject body = new JsonObject();
        body.add("mqtt", mqtt);
        return Reply.ok(body);
    }
}
