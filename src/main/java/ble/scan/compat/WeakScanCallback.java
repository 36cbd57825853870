/*
 * Forwards scanner events to a delegate that is held only weakly, so registering this wrapper with
 * a scanner does not by itself keep the delegate alive. Once the delegate has been collected,
 * every event is dropped without notice and isCallbackCleared reports true.
 */
package ble.scan.compat;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.lang.ref.WeakReference;
import java.util.List;

import no.nordicsemi.android.support.v18.scanner.ScanCallback;
import no.nordicsemi.android.support.v18.scanner.ScanResult;

/**
 * A {@link ScanCallback} that holds its delegate through a weak reference and forwards
 * events only while the delegate is still reachable.
 */
public class WeakScanCallback extends ScanCallback {

    public final WeakReference<ScanCallback> callbackRef;

    public WeakScanCallback(@NonNull ScanCallback callback) {
        callbackRef = new WeakReference<>(callback);
    }

    @Override
    public void onScanResult(int callbackType, @NonNull ScanResult result) {
        // The reference is read once into a local, so the null check and the call use the same
        // object even if collection happens between them.
        ScanCallback callback = callbackRef.get();
        if(callback != null) {
            callback.onScanResult(callbackType, result);
        }
    }

    @Override
    public void onBatchScanResults(@NonNull List<ScanResult> results) {
        ScanCallback callback = callbackRef.get();
        if(callback != null) {
            callback.onBatchScanResults(results);
        }
    }

    @Override
    public void onScanFailed(int errorCode) {
        ScanCallback callback = callbackRef.get();
        if(callback != null) {
            callback.onScanFailed(errorCode);
        }
    }

    @Nullable
    public ScanCallback getCallback() {
        return callbackRef.get();
    }

    /**
     * True once the delegate has been garbage collected; from then on no further events are
     * forwarded.
     */
    public boolean isCallbackCleared() {
        return callbackRef.get() == null;
    }
}
