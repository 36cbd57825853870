/*
 * Forwards every received intent, whatever its action, together with the stored emitter to
 * IncomingSMSRetriever.handleSmsIntent, which checks the action and parses the message.
 */
package com.brabefen.luna.system;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import io.reactivex.SingleEmitter;

public class IncomingSMSRetrieverReceiver extends BroadcastReceiver {

    public final IncomingSMSRetriever retriever;
    public final SingleEmitter emitter;

    public IncomingSMSRetrieverReceiver(IncomingSMSRetriever retriever, SingleEmitter emitter) {
        this.retriever = retriever;
        this.emitter = emitter;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        retriever.handleSmsIntent(intent, emitter);
    }

}
