/*
 * Passes each LE scan result into an RxJava FlowableEmitter, letting startLeScan in
 * RepairConnectionActivity turn platform scan callbacks into a Flowable; batch results and scan
 * failures are not passed on.
 */
package com.brabefen.luna.ui.settings.lock;

import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;

import io.reactivex.FlowableEmitter;

public class ScanEmitterCallback extends ScanCallback {

    public final RepairConnectionActivity activity;
    public final FlowableEmitter emitter;

    public ScanEmitterCallback(RepairConnectionActivity activity, @SuppressWarnings("rawtypes") FlowableEmitter e) {
        super();
        this.activity = activity;
        this.emitter = e;
    }

    @Override
    public void onScanResult(int callbackType, ScanResult result) {
        emitter.onNext(result);
    }

}
