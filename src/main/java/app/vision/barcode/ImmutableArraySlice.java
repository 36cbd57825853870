/*
 * Read-only list view over an array of interleaved slots, exposing length elements taken from
 * every other slot.
 */
package app.vision.barcode;

import com.google.android.gms.internal.mlkit_vision_barcode.zzbc;
import com.google.android.gms.internal.mlkit_vision_barcode.zzcv;

public final class ImmutableArraySlice extends zzcv {
    public final transient Object[] elements;
    public final transient int offset;
    public final transient int length;

    public ImmutableArraySlice(Object[] elements, int offset, int length) {
        this.elements = elements;
        this.offset = offset;
        this.length = length;
    }

    @Override
    public final Object get(int i) {
        zzbc.zza(i, this.length, "index");
        // Elements sit at every second slot, starting at offset.
        Object element = this.elements[i + i + this.offset];
        // getClass() throws NullPointerException on an empty slot, so get never returns null.
        element.getClass();
        return element;
    }

    @Override
    public final int size() {
        return this.length;
    }
}
