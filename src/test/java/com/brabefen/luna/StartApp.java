package com.brabefen.luna;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;

import androidx.lifecycle.LifecycleDispatcher;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.brabefen.luna.system.LunaConfig;
import com.google.firebase.FirebaseApp;
import com.brabefen.luna.onboard.ComposeScreen;
import com.brabefen.luna.ui.main.house.SignedInHouse;
import com.brabefen.luna.ui.startup.LandingPage;

import java.util.concurrent.ScheduledExecutorService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import com.pubnub.api.PNConfiguration;

import okhttp3.HttpUrl;
import org.eclipse.paho.client.mqttv3.MqttAsyncClient;
import org.eclipse.paho.client.mqttv3.MqttClientPersistence;
import org.eclipse.paho.client.mqttv3.MqttPingSender;
import org.eclipse.paho.client.mqttv3.internal.HighResolutionTimer;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import retrofit2.Retrofit;

import standin.server.StandInServer;

/**
 * The start command: starts the app under Robolectric from its launcher (LandingPage), with the
 * API root pointed at the stand-in server, follows the activities it starts and prints the screen
 * it reaches, its activity and visible texts.
 *
 * <pre>
 * MAVEN_OPTS="-Xss8m -Xmx4g" mvn -B -o -q -pl app -am verify -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false
 * </pre>
 *
 * With -Dstartapp.signedIn=true it starts with a session of a stand-in account instead (the
 * screen after sign-in: the first-time sync, then the EULA that a new account is asked to accept).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = StartApp.StandInLuna.class, shadows = StartApp.FixedHostsHere.class)
public class StartApp {

    private static StandInServer server;

    public static synchronized StandInServer server() throws Exception {
        if (server == null) {
            server = new StandInServer(API_KEY).start();
        }
        return server;
    }

    /** The x-api-key that the stand-in server takes and that the app's settings hand it. */
    public static final String API_KEY = "stand-in-api-key";

    /**
     * The app as it is, with its settings written before it starts: the API root ("debug.apiRoot"
     * in its preferences) points it at the stand-in server, and the API key setting that
     * GetEncryptDataUtil reads holds the key that server takes; the PubNub key settings it reads
     * for the house data stream (RxDataStreamModule) hold stand-in keys, so that a signed-in
     * start (User.writeToDB injects the data streams) does not fail on missing keys. Robolectric runs no content
     * providers, so the default FirebaseApp that FirebaseInitProvider starts on a device is
     * started here, from the app's resources, and so is the process lifecycle that androidx.startup's
     * provider starts (the database sync waits for it to reach STARTED). The app's process name is
     * its package's, as a device gives an app without android:process, and the host's network is a
     * validated Wi-Fi one (WorkManager runs work only in that process, and work that needs a
     * network only on a validated one). A thread's uncaught exception ends the process as the
     * device's runtime does, after printing it (with no default handler, the crash reporter the
     * app starts ends it silently).
     */
    public static class StandInLuna extends Luna {
        @Override
        public void onCreate() {
            try {
                getSharedPreferences("com.bradalia.luna", Context.MODE_PRIVATE).edit()
                        .putString("debug.apiRoot", server().url())
                        .putString(GetEncryptDataUtil.PREFERENCE_PREFIX + EncryptedDataType.YALE_PROD_API_KEY.getValue(), API_KEY)
                        .putString(GetEncryptDataUtil.PREFERENCE_PREFIX + EncryptedDataType.PUBNUB_PUBLISH_KEY.getValue(), "stand-in-publish-key")
                        .putString(GetEncryptDataUtil.PREFERENCE_PREFIX + EncryptedDataType.PUBNUB_SUBSCRIBE_KEY.getValue(), "stand-in-subscribe-key")
                        .commit();
            } catch (Exception e) {
                throw new IllegalStateException("stand-in server did not start", e);
            }
            getApplicationInfo().processName = getPackageName();
            ConnectivityManager connectivity = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkCapabilities capabilities = ShadowNetworkCapabilities.newInstance();
            shadowOf(capabilities).addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
            shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
            shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
            shadowOf(connectivity).setNetworkCapabilities(connectivity.getActiveNetwork(), capabilities);
            Thread.setDefaultUncaughtExceptionHandler((thread, error) -> {
                System.err.println("FATAL EXCEPTION: " + thread.getName());
                error.printStackTrace();
                System.exit(10);
            });
            FirebaseApp.initializeApp(this);
            // What ProcessLifecycleInitializer.create does (it refuses to run outside the provider).
            LifecycleDispatcher.init(this);
            ProcessLifecycleOwner.Companion.init$lifecycle_process_release(this);
            super.onCreate();
            if (Boolean.getBoolean("startapp.signedIn")) {
                try {
                    String userId = server().addUser("+15550100", "start@example.com", "Start-Passw0rd", "Start", "User");
                    LunaConfig config = LunaConfig.getConfig();
                    config.setCurrentUserID(userId);
                    config.setAccessToken(server().accessToken(userId, null));
                } catch (Exception e) {
                    throw new IllegalStateException("could not sign in to the stand-in server", e);
                }
            }
        }
    }

    /**
     * Points the hosts that the app names at fixed addresses (the global-config and remote-logging
     * hosts, and the brand's content host that serves the country list, which the app's API client
     * asks by full URL) at the stand-in server, as a host's name resolution would; a test that
     * reaches them lists this shadow in its {@code @Config}.
     */
    @Implements(value = Retrofit.Builder.class, isInAndroidSdk = false)
    public static class FixedHostsHere {
        @RealObject private Retrofit.Builder builder;

        @Implementation
        protected Retrofit.Builder baseUrl(String url) throws Exception {
            boolean fixed = url.equals("https://global-config.example/") || url.equals("https://logger.service.example/");
            return builder.baseUrl(HttpUrl.get(fixed ? server().url() : url));
        }

        @Implementation
        protected Retrofit.Builder client(OkHttpClient client) {
            return builder.callFactory(client.newBuilder().addInterceptor(chain -> {
                Request request = chain.request();
                if (!request.url().host().equals("brandflow.lockvendor.example")) {
                    return chain.proceed(request);
                }
                HttpUrl here;
                try {
                    here = HttpUrl.get(server().url());
                } catch (Exception e) {
                    throw new IllegalStateException("stand-in server did not start", e);
                }
                return chain.proceed(request.newBuilder().url(request.url().newBuilder()
                        .scheme(here.scheme()).host(here.host()).port(here.port()).build()).build());
            }).build());
        }
    }

    /**
     * Points the MQTT broker that the app names (the data stream's default, taken while none of the
     * user's devices in the app's database names its channel's broker yet) at the stand-in
     * server's broker, as a host's name resolution would. Every test takes it
     * (robolectric.properties).
     */
    @Implements(value = MqttAsyncClient.class, isInAndroidSdk = false)
    public static class FixedBrokerHere {
        @RealObject private MqttAsyncClient client;

        @Implementation
        protected void __constructor__(String serverURI, String clientId, MqttClientPersistence persistence,
                MqttPingSender pingSender, ScheduledExecutorService executorService, HighResolutionTimer timer) throws Exception {
            String uri = serverURI.equals("tcp://stage-mqtt.broker.example:1883")
                    ? server().messagingUrl().replace("mqtt://", "tcp://") : serverURI;
            Shadow.invokeConstructor(MqttAsyncClient.class, client,
                    ClassParameter.from(String.class, uri),
                    ClassParameter.from(String.class, clientId),
                    ClassParameter.from(MqttClientPersistence.class, persistence),
                    ClassParameter.from(MqttPingSender.class, pingSender),
                    ClassParameter.from(ScheduledExecutorService.class, executorService),
                    ClassParameter.from(HighResolutionTimer.class, timer));
        }
    }

    /**
     * Points the publish/subscribe service that the app's PubNub client names (the library's
     * default host, over TLS) at the stand-in server's relay, as a host's name resolution would.
     * Every test takes it (robolectric.properties).
     */
    @Implements(value = PNConfiguration.class, isInAndroidSdk = false)
    public static class FixedPubSubHere {
        @Implementation
        protected String getOrigin() throws Exception {
            return server().pubSubOrigin();
        }

        @Implementation
        protected boolean isSecure() {
            return false;
        }
    }

    @Test
    public void start() throws Exception {
        // Follows each started activity and runs each started service (the first-time sync after
        // sign-in); LiveData and Rx answers arrive from background threads meanwhile.
        Activity current = SignedInHouse.follow(Robolectric.buildActivity(LandingPage.class).setup().get(), screen -> false);
        System.out.println("SCREEN " + current.getClass().getName());
        for (String text : ComposeScreen.visibleTexts(current.getWindow().getDecorView())) {
            System.out.println("TEXT " + text);
        }
    }
}
