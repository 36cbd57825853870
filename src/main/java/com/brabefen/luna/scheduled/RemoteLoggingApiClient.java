/*
 * Posts one JSON log to a remote endpoint through a blocking call. Success is reported as a
 * boolean, so callers such as KibanaWorker get a yes-or-no result instead of handling Rx errors.
 */
package com.brabefen.luna.scheduled;

import com.google.gson.JsonObject;

import io.reactivex.Completable;
import io.reactivex.Single;

import javax.inject.Inject;
import javax.inject.Singleton;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import retrofit2.http.Body;
import retrofit2.http.PUT;

@Singleton
public class RemoteLoggingApiClient {

    protected static final Logger LOG = LoggerFactory.getLogger(RemoteLoggingApiClient.class);
    public final RemoteLoggingApi api;

    @Inject
    public RemoteLoggingApiClient(RemoteLoggingApi api) {
        this.api = api;
    }

    public boolean postLogs(JsonObject log) {
        // Successful completion maps to true, while any error is logged and maps to false.
        // blockingGet then waits on the calling thread.
        return api.sendRemoteLogs(log).andThen(Single.just(true)).onErrorReturn(t -> {
            LOG.error("Error posting logs to server: ", t);
            return false;
        }).blockingGet();
    }

    public interface RemoteLoggingApi {

        @PUT("/")
        Completable sendRemoteLogs(@Body JsonObject body);
    }
}
