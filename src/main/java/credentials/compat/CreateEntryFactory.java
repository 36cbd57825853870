/*
 * Wraps a Slice in a new CreateEntry through its one-argument constructor.
 */
package credentials.compat;

import android.app.slice.Slice;

public final class CreateEntryFactory {

    public static android.service.credentials.CreateEntry newCreateEntry(Slice slice) {
        return new android.service.credentials.CreateEntry(slice);
    }
}
