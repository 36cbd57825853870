/*
 * Bus event whose int type is limited by the IntDef to INVALIDATED (0) or SYNC_COMPLETED (1). The
 * check is lint-only, so other ints still compile.
 */
package com.brabefen.luna.utils.busEvents;

import androidx.annotation.IntDef;

public class DatabaseEvent {

    @IntDef({Type.INVALIDATED, Type.SYNC_COMPLETED})
    public @interface Type {
        int INVALIDATED = 0;
        int SYNC_COMPLETED = 1;
    }

    @Type
    public final int type;

    public DatabaseEvent(@Type int type)  {
        this.type = type;
    }

    @Type
    public int getType() {
        return type;
    }
}
