/*
 * Wraps a Slice in a new RemoteEntry through its one-argument constructor.
 */
package credentials.compat;

import android.app.slice.Slice;

public final class RemoteEntryFactory {

    public static android.service.credentials.RemoteEntry newRemoteEntry(Slice slice) {
        return new android.service.credentials.RemoteEntry(slice);
    }
}
