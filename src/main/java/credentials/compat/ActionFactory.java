/*
 * Wraps a Slice in a new credentials Action via its constructor.
 */
package credentials.compat;

import android.app.slice.Slice;

public final class ActionFactory {

    public static android.service.credentials.Action newAction(Slice slice) {
        return new android.service.credentials.Action(slice);
    }
}
