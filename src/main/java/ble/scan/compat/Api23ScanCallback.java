/*
 * Declares an Android M (API 23) targeted subclass that adds no members of its own.
 */
package ble.scan.compat;

import android.annotation.TargetApi;
import android.os.Build;

@TargetApi(Build.VERSION_CODES.M)
public class Api23ScanCallback extends no.nordicsemi.android.support.v18.scanner.a_2 {
}
