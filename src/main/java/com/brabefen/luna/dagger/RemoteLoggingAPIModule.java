/*
 * Wires the HTTP stack for a remote logging service. A named OkHttpClient logs each call and
 * attaches Basic credentials, and a singleton Retrofit-built
 * RemoteLoggingApiClient.RemoteLoggingApi sits on top of that client. Any call made through the
 * API interface passes through both interceptors before reaching the network.
 */
package com.brabefen.luna.dagger;

import com.brabefen.luna.constants.GsonSingleton;
import com.brabefen.luna.scheduled.RemoteLoggingApiClient;
import com.brabefen.luna.utils.BrabeFenUtils;

import dagger.Provides;
import dagger.hilt.InstallIn;
import dagger.hilt.components.SingletonComponent;

import java.io.IOException;

import javax.inject.Named;
import javax.inject.Singleton;

import okhttp3.Credentials;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

@dagger.Module
@InstallIn(SingletonComponent.class)
public class RemoteLoggingAPIModule {

    /**
     * Rebuilds the request with a Basic Authorization header for user remote_logger. header()
     * replaces any Authorization value already present. The password argument passes through
     * BrabeFenUtils.rot13 on every request.
     */
    public static Response addAuthHeader(Interceptor.Chain chain) throws IOException {
        return chain.proceed(chain.request()
                .newBuilder()
                .header("Authorization", Credentials.basic("remote_logger", BrabeFenUtils.rot13("GBdce'wTy;9|MIZ")))
                .build());
    }

    /**
     * Unscoped, so each injection of this named client builds a new OkHttpClient. Within this
     * module its only consumer is the singleton provider below.
     */
    @Provides
    @Named("remoteHttpClient")
    public static OkHttpClient provideRemoteOkHttpClient() {
        // Interceptors run in the order they are added, so the logger sees each request before
        // addAuthHeader sets the Authorization header. BASIC level logs only the request and
        // response lines.
        return new OkHttpClient.Builder()
                .addInterceptor(new HttpLoggingInterceptor().setLevel(HttpLoggingInterceptor.Level.BASIC))
                .addInterceptor(chain -> addAuthHeader(chain))
                .build();
    }

    /**
     * Singleton scope means the Retrofit instance and its interface proxy are built once per
     * component. validateEagerly checks every interface method when create() runs, so a bad method
     * declaration fails at injection rather than on its first call.
     */
    @Provides
    @Singleton
    public static RemoteLoggingApiClient.RemoteLoggingApi provideRemoteLoggingClient(@Named("remoteHttpClient") OkHttpClient okHttpClient) {
        return new Retrofit.Builder()
                .client(okHttpClient)
                .validateEagerly(true)
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create(GsonSingleton.get()))
                .baseUrl("https://logger.service.example/")
                .build()
                .create(RemoteLoggingApiClient.RemoteLoggingApi.class);
    }

}
