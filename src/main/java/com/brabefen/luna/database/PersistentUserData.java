/*
 * Stores the per-user auto-unlock preference in a row looked up by userID. getPersistentUserData
 * returns null when no row matches the id, and setUseAutoUnlock changes memory only until save is
 * called.
 */
package com.brabefen.luna.database;

import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.structure.BaseModel;

public class PersistentUserData extends BaseModel {

    public String userID;


    public boolean useAutoUnlock;

    public PersistentUserData() {}

    public PersistentUserData(String userID) { this.userID = userID; }

    public static PersistentUserData getPersistentUserData(String userID) {
        return SQLite
                .select()
                .from(PersistentUserData.class)
                .where(PersistentUserData_Table.userID.eq(userID))
                .querySingle();
    }

    public boolean isUsingAutoUnlock() {
        return this.useAutoUnlock;
    }

    public void setUseAutoUnlock(boolean useAutoUnlock) { this.useAutoUnlock = useAutoUnlock; }
}
