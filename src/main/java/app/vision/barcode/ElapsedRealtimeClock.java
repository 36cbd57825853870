/*
 * Implements zzbf's zza with the time since boot in nanoseconds, which includes deep sleep and
 * does not change when the wall clock is set.
 */
package app.vision.barcode;

import android.os.SystemClock;

import com.google.android.gms.internal.mlkit_vision_barcode.zzbf;

public final class ElapsedRealtimeClock extends zzbf {
    public ElapsedRealtimeClock() {
    }

    @Override
    public final long zza() {
        return SystemClock.elapsedRealtimeNanos();
    }
}
