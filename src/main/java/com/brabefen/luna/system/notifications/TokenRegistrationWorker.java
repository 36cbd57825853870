/*
 * Defines a WorkManager job around a token string. createRequest packs the token and a DEBUG_FCM
 * text into the input data and requires a connected network. When the job runs, createWork first
 * brings the app to init level 1, then hands both strings to the injected delegate, whose Single
 * yields the work result. Hilt builds the worker, injecting the delegate and passing the context
 * and parameters as assisted arguments.
 */
package com.brabefen.luna.system.notifications;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.hilt.work.HiltWorker;
import androidx.work.Constraints;
import androidx.work.Data;
import androidx.work.ListenableWorker;
import androidx.work.NetworkType;
import androidx.work.OneTimeWorkRequest;
import androidx.work.RxWorker;
import androidx.work.WorkRequest;
import androidx.work.WorkerParameters;

import com.brabefen.luna.Luna;
import com.brabefen.luna.model.FcmTokenInfo;

import dagger.assisted.Assisted;
import dagger.assisted.AssistedInject;

import io.reactivex.Single;

@HiltWorker
public class TokenRegistrationWorker extends RxWorker {

    public final TokenRegistrationWorkerDelegate delegate;

    /**
     * Debug labels whose text travels in the "debug" input value. NONE carries null text, so
     * createWork then reads null for "debug".
     */
    public enum DEBUG_FCM {
        NONE(null),
        START("start"),
        SIGN_IN("signin"),
        ON_NEW_TOKEN("newtoken"),
        SIGN_UP("signup"),
        VALIDATE_CREDS("validatecreds");

        public final String text;

        private DEBUG_FCM(final String text) {
            this.text = text;
        }
    }

    /**
     * @param appContext   The application {@link Context}
     * @param workerParams Parameters to setup the internal state of this worker
     */
    @AssistedInject
    public TokenRegistrationWorker(@Assisted @NonNull Context appContext, @Assisted @NonNull WorkerParameters workerParams, @NonNull TokenRegistrationWorkerDelegate delegate) {
        super(appContext, workerParams);
        this.delegate = delegate;
    }

    /**
     * The "token" and "debug" keys written here must match the keys createWork reads. The tag lets
     * queued work be queried or cancelled by tag.
     */
    public static WorkRequest createRequest(FcmTokenInfo info) {

        // one-time request that runs only while the network is connected
        OneTimeWorkRequest.Builder builder = new OneTimeWorkRequest.Builder(TokenRegistrationWorker.class)
                .setInputData(new Data.Builder().putString("token", info.getToken())
                        .putString("debug", info.getDebug().text)
                        .build())
                .setConstraints(new Constraints.Builder().setRequiredNetworkType(NetworkType.CONNECTED).build())
                .addTag("TokenRegistrationWorker");

        return builder.build();
    }

    @NonNull
    @Override
    public Single<ListenableWorker.Result> createWork() {
        // init luna app
        while (Luna.getApp().getCurrentInitLevel() < 1) {
            Luna.getApp().initToLevel(1);
        }
        Luna.getApp().initToLevel(1);

        String token = getInputData().getString("token");
        String debug = getInputData().getString("debug");

        // The Single returned by the delegate decides the worker's Result. The token is null if
        // the input data lacked it.
        return delegate.createWork(token, debug);
    }
}
