package com.brabefen.luna.network.http;

import android.net.Network;

import com.brabefen.luna.commons.model.AAEDeviceType;
import com.brabefen.luna.constants.GsonSingleton;
import com.brabefen.luna.model.Bridge;
import com.brabefen.luna.utils.DebugOptionKt;
import com.google.gson.JsonObject;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import java.net.Proxy;

import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;
import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * A Wi-Fi device reached over its own access point during setup. The home network's credentials
 * and the device's auth token are posted to it in one plain JSON request.
 */
public class BrabeFenWiFiDevice {

    private static final Logger LOG = LoggerFactory.getLogger(BrabeFenWiFiDevice.class.getSimpleName());

    /** Where the device's local service is reached: its fixed address on its own access point. */
    private static final String DEVICE_ROOT = "http://192.168.10.1/";

    private final BrabeFenBridgeAPI api;
    private final AAEDeviceType deviceType;
    private final String authToken;

    public BrabeFenWiFiDevice(BrabeFenBridgeAPI api, AAEDeviceType deviceType, String authToken) {
        this.api = api;
        this.deviceType = deviceType;
        this.authToken = authToken;
    }

    /**
     * Sends the network the device should join. The password is the second value the password
     * dialog gives (empty for an open network).
     */
    public Single<JsonObject> postWifiInfo(String ssid, String password) {
        JsonObject body = new JsonObject();
        body.addProperty("ssid", ssid);
        body.addProperty("password", password);
        body.addProperty(Bridge.AUTH_TOKEN, authToken);
        LOG.debug("Posting Wi-Fi details for {} to the {} device", ssid, deviceType);
        return api.postWifiInfo(body);
    }

    public interface BrabeFenBridgeAPI {

        @POST("/network")
        Single<JsonObject> postWifiInfo(@Body JsonObject body);

        /**
         * Each call builds a new client whose sockets open through network, so requests reach the
         * device on its access point even when that network isn't the default.
         */
        static BrabeFenBridgeAPI createBridgeAPI(Network network) {
            return new Retrofit.Builder()
                    .baseUrl(DEVICE_ROOT)
                    .validateEagerly(true)
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.createWithScheduler(Schedulers.io()))
                    .addConverterFactory(GsonConverterFactory.create(GsonSingleton.get()))
                    .client(new OkHttpClient.Builder()
                            .proxy(Proxy.NO_PROXY)
                            .addInterceptor(new HttpLoggingInterceptor()
                                    .setLevel(DebugOptionKt.withDebugOption(
                                            HttpLoggingInterceptor.Level.BASIC,
                                            HttpLoggingInterceptor.Level.BODY)))
                            .socketFactory(network.getSocketFactory())
                            .build())
                    .build()
                    .create(BrabeFenBridgeAPI.class);
        }
    }
}
