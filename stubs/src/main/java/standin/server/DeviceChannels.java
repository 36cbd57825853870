// Stand-in for the real-time device channels of the app's API server (the MQTT broker the cloud
// publishes device state on). A real MQTT broker (Moquette, in memory) on a free loopback port,
// started and stopped with the stand-in server; it takes the MQTT credentials the server hands each
// user (GET credentials) and the server publishes on a device's channel what the cloud does there.
package standin.server;

import com.google.gson.JsonObject;

import io.moquette.broker.Server;
import io.moquette.broker.config.MemoryConfig;
import io.netty.buffer.Unpooled;
import io.netty.handler.codec.mqtt.MqttMessageBuilders;
import io.netty.handler.codec.mqtt.MqttQoS;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

final class DeviceChannels {

    /**
     * How long after an asynchronous operation's answer its device reports on its channel (a
     * bridge or hub works the device meanwhile); the app listens on the channel once the answer
     * is in.
     */
    static final long REPORT_DELAY_MILLIS = 2000;

    private final Store store;
    /** The MQTT secret of each user who asked for credentials, by user id. */
    private final Map<String, String> secrets = new ConcurrentHashMap<>();
    private Server broker;
    private ScheduledExecutorService reports;
    private volatile String url;

    DeviceChannels(Store store) {
        this.store = store;
    }

    /** A lock's channel. */
    static String channel(Store.Lock lock) {
        return "lock-" + lock.id;
    }

    /** What a window hub reports on its system's channel when an actuator has moved. */
    static JsonObject actuatorStatusChanged(String actuatorId, Store.WaMember actuator) {
        JsonObject json = new JsonObject();
        json.addProperty("event", "actuatorStatusChanged");
        json.addProperty("actuatorID", actuatorId);
        json.addProperty("currentState", actuator.currentState);
        return json;
    }

    /** The MQTT secret of a user, made at the first ask and kept. */
    String secret(String userId) {
        return secrets.computeIfAbsent(userId, id -> store.newHex(32));
    }

    /** The broker's address as a channel's messagingURL gives it, e.g. "mqtt://127.0.0.1:40123". */
    String url() {
        return url;
    }

    synchronized void start() throws IOException {
        int port;
        try (ServerSocket free = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            port = free.getLocalPort();
        }
        String host = InetAddress.getLoopbackAddress().getHostAddress();
        Properties properties = new Properties();
        properties.setProperty("host", host);
        properties.setProperty("port", Integer.toString(port));
        properties.setProperty("websocket_port", "disabled");
        properties.setProperty("persistence_enabled", "false");
        properties.setProperty("telemetry_enabled", "false");
        properties.setProperty("allow_anonymous", "false");
        broker = new Server();
        broker.startServer(new MemoryConfig(properties), null, null,
                (clientId, username, password) -> username != null && password != null
                        && secrets.containsKey(username)
                        && secrets.get(username).equals(new String(password, StandardCharsets.UTF_8)),
                null);
        reports = Executors.newSingleThreadScheduledExecutor(runnable -> {
            Thread thread = new Thread(runnable, "stand-in-device-channels");
            thread.setDaemon(true);
            return thread;
        });
        url = "mqtt://" + host + ":" + port;
        store.messagingUrl = url;
    }

    synchronized void stop() {
        if (broker != null) {
            reports.shutdownNow();
            broker.stopServer();
            broker = null;
            url = null;
        }
    }

    /** Publishes a message on a channel now. */
    void publish(String channel, JsonObject message) {
        Server running = broker;
        if (running == null || channel == null) {
            return;
        }
        running.internalPublish(MqttMessageBuilders.publish()
                .topicName(channel)
                .retained(false)
                .qos(MqttQoS.AT_MOST_ONCE)
                .payload(Unpooled.copiedBuffer(message.toString(), StandardCharsets.UTF_8))
                .build(), "stand-in-server");
    }

    /** Publishes a message on a channel as its device reports it, a moment after the answer. */
    void report(String channel, JsonObject message) {
        later(() -> publish(channel, message));
    }

    /**
     * Runs a device's report a moment after the answer (also a hub's association, and one on the
     * PubNub relay).
     */
    void later(Runnable report) {
        ScheduledExecutorService scheduler = reports;
        if (scheduler != null && !scheduler.isShutdown()) {
            scheduler.schedule(report, REPORT_DELAY_MILLIS, TimeUnit.MILLISECONDS);
        }
    }
}
