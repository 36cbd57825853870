/*
 * Waits for an incoming SMS through the SmsRetriever client and extracts the first six-digit code
 * from it. createStartCompletable starts the retriever, and only after it succeeds does the Single
 * register a broadcast receiver. That receiver hands each intent back to handleSmsIntent, which
 * emits the code through the shared emitter. Disposing the Single unregisters the receiver.
 */
package com.brabefen.luna.system;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import androidx.annotation.VisibleForTesting;
import androidx.core.content.ContextCompat;

import com.google.android.gms.auth.api.phone.SmsRetriever;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;

import io.reactivex.Completable;
import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.disposables.Disposables;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.inject.Inject;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Use the SMS retriever api to monitor the receipt of an SMS containing the given pattern.
 */
public class IncomingSMSRetriever {
    public static final Logger logger = LoggerFactory.getLogger(IncomingSMSRetriever.class);
    /**
     * find() accepts any run of six digits inside the text, so "code 1234567" yields "123456"; the
     * digits do not have to stand alone.
     */
    public static final Pattern codePattern = Pattern.compile("\\d{6}");

    @Inject
    public IncomingSMSRetriever() {
    }


    /**
     * Start listening for an SMS containing the auth code.
     * @param context {@link Context}
     * @return {@link Single<String>} emitting the 6-digit auth code found in the SMS. Care has to be taken
     * to stop the SMS retriever process appropriately
     */
    public Single<String> observeSmsReceiver(Context context) {

        // andThen delays receiver registration until the start task succeeds; if startSmsRetriever
        // fails, the error reaches the Single and no receiver is registered.
        return createStartCompletable(context)
                .andThen(Single.create(emitter -> registerSmsReceiver(context, emitter)));
    }

    @VisibleForTesting
    public Completable createStartCompletable(Context context) {
        return Completable.create(emitter -> {
            // Completable.create runs this body once per subscriber, so each subscription calls
            // startSmsRetriever again.
            final Task<Void> task = SmsRetriever.getClient(context).startSmsRetriever();

            task.addOnSuccessListener(aVoid -> {
                emitter.onComplete();
            });

            task.addOnFailureListener(emitter::onError);
        });
    }

    /**
     * Registers, for broadcasted intents, the receiver that looks for an SMS matching the code pattern.
     */
    public final void registerSmsReceiver(Context context, SingleEmitter<String> emitter) throws Exception {
        BroadcastReceiver receiver = new IncomingSMSRetrieverReceiver(this, emitter);
        // Only broadcasts sent with the SmsRetriever send permission reach this receiver; the
        // exported flag lets them arrive from outside the app process.
        ContextCompat.registerReceiver(
                context,
                receiver,
                new IntentFilter(SmsRetriever.SMS_RETRIEVED_ACTION),
                SmsRetriever.SEND_PERMISSION,
                null,
                ContextCompat.RECEIVER_EXPORTED
        );

        // Unregistration is tied to the Single's lifetime: it runs when the subscriber disposes,
        // and after onSuccess.
        emitter.setDisposable(Disposables.fromAction(() -> unregisterReceiver(context, receiver)));
    }

    public static void unregisterReceiver(Context context, BroadcastReceiver receiver) throws Exception {
        context.unregisterReceiver(receiver);
    }

    @VisibleForTesting
    public void handleSmsIntent(Intent intent, SingleEmitter<String> emitter) {
        if (SmsRetriever.SMS_RETRIEVED_ACTION.equals(intent.getAction())) {
            Bundle extras = intent.getExtras();
            Status smsRetrieverStatus = (Status) extras.getParcelable(SmsRetriever.EXTRA_STATUS);

            // Only SUCCESS can emit a value. The three error statuses are logged and any other
            // status is ignored, and in both cases the Single stays pending, so callers need their
            // own timeout or disposal.
            switch (smsRetrieverStatus.getStatusCode()) {
                case CommonStatusCodes.SUCCESS:
                    String message = (String) extras.get(SmsRetriever.EXTRA_SMS_MESSAGE);

                    logger.info("found message");
                    if (message == null) {
                        return;
                    }
                    Matcher patternMatcher = codePattern.matcher(message);
                    // A message without six digits emits nothing, and the receiver keeps
                    // listening.
                    if (patternMatcher.find()) {
                        logger.info("message has a code!");
                        emitter.onSuccess(patternMatcher.group());
                    }

                    break;

                case CommonStatusCodes.DEVELOPER_ERROR:
                case CommonStatusCodes.ERROR:
                case CommonStatusCodes.TIMEOUT:
                    logger.error("Error while waiting for SMS Retreiver API: {}", CommonStatusCodes.getStatusCodeString(smsRetrieverStatus.getStatusCode()));
                    break;
                default:
                    break;
            }
        }
    }

}
