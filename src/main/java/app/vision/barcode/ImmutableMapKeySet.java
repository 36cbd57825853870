/*
 * Set view of a zzcx map's keys. Membership and size come from the map, while iteration and array
 * copying go through the zzcv list supplied with it. Size and iteration therefore agree only while
 * the list holds the same keys as the map.
 */
package app.vision.barcode;

import com.google.android.gms.internal.mlkit_vision_barcode.zzcv;
import com.google.android.gms.internal.mlkit_vision_barcode.zzcx;
import com.google.android.gms.internal.mlkit_vision_barcode.zzcy;
import com.google.android.gms.internal.mlkit_vision_barcode.zzdx;

import java.util.Iterator;

import javax.annotation.CheckForNull;

public final class ImmutableMapKeySet extends zzcy {

    public final transient zzcx map;
    public final transient zzcv list;

    public ImmutableMapKeySet(zzcx map, zzcv list) {
        this.map = map;
        this.list = list;
    }

    @Override
    public final boolean contains(@CheckForNull Object object) {
        // A key counts as present only when map.get returns non-null for it.
        return this.map.get(object) != null;
    }

    @Override
    public final zzdx zzd_3() {
        // Each call starts a new iterator at position 0, so traversal always begins at the list's
        // first key.
        return this.list.listIterator(0);
    }

    @Override
    public final Iterator iterator() {
        return this.list.listIterator(0);
    }

    @Override
    public final int size() {
        return this.map.size();
    }

    @Override
    public final int a(Object[] array, int i) {
        // Delegates to the list's a method with the same arguments.
        return this.list.a(array, i);
    }
}
