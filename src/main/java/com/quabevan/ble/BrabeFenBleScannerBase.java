/*
 * Shared base for the two scanner implementations. It holds a process-wide singleton chosen on
 * first request, readable names for scan error codes, and one ten-second scan timeout.
 * scheduleScanTimeout posts a main-thread runnable that calls invokeTimeout, which hands off to
 * the subclass's handleScanTimeout. cancelScanTimeout removes the runnable stored last.
 */
package com.quabevan.ble;

import android.content.Context;
import android.os.ParcelUuid;

import com.brabefen.util.ThreadUtil;

import java.util.Locale;
import java.util.UUID;

public abstract class BrabeFenBleScannerBase implements BrabeFenBleScanner {

    public static BrabeFenBleScannerBase instance;
    public Runnable timeoutRunnable;

    
    /**
     * The first call fixes the implementation; later calls return that same instance whatever
     * newBleApi and context they pass.
     */
    public static BrabeFenBleScanner getInstance(Context context, boolean newBleApi) {
        if (BrabeFenBleScannerBase.instance == null) {
            if (newBleApi) 
                BrabeFenBleScannerBase.instance = new BrabeFenBleScannerV2();
            else 
                BrabeFenBleScannerBase.instance = new BrabeFenBleScannerLegacy(context);

            
        }
        return BrabeFenBleScannerBase.instance;
    }

    
    public abstract void handleScanTimeout(OnScanResult callback);

    
    /**
     * Codes 1 to 4 get names; any other code, such as 7, becomes "Error-7".
     */
    public static String getStringScanErrorCode(int errorCode) {
        String err;

        switch (errorCode) {
            case 1:
                err = "SCAN_FAILED_ALREADY_STARTED";
                break;
            case 2:
                err = "SCAN_FAILED_APPLICATION_REGISTRATION_FAILED";
                break;
            case 3:
                err = "SCAN_FAILED_INTERNAL_ERROR";
                break;
            case 4:
                err = "SCAN_FAILED_FEATURE_UNSUPPORTED";
                break;
            default:
                err = String.format(Locale.getDefault(), "Error-%d", errorCode);
        }

        return err;
    }

    
    public final void invokeTimeout(OnScanResult callback) {
        handleScanTimeout(callback);
    }

    public void cancelScanTimeout() {
        ThreadUtil.cancel(timeoutRunnable);
    }

    /**
     * Convenience helper method for converting UUID to ParcelUUID
     *
     * @param uuid - UUID to convert
     * @return - ParcelUuid object
     */
    public ParcelUuid toParcelUuid(UUID uuid) {
        return new ParcelUuid(uuid);
    }

    /**
     * timeoutRunnable holds only the most recently scheduled runnable, and that is the one
     * cancelScanTimeout removes. With the 10000 ms delay, the listener gets onScanTimeout ten
     * seconds after scheduling unless the runnable is cancelled first.
     */
    public void scheduleScanTimeout(final OnScanResult callback) {
        BrabeFenBleScannerBase self = this; 
        final Runnable timeoutRunnable = () -> self.invokeTimeout(callback);
        self.timeoutRunnable = timeoutRunnable;
        ThreadUtil.runLaterOnMainThread(timeoutRunnable, 10000L);
    }
}
