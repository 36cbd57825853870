package com.brabefen.luna.database;

import androidx.annotation.NonNull;

import com.raizlabs.android.dbflow.sql.migration.BaseMigration;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;

/**
 * Database information for Luna's remote log queue.
 *
 */
public class RemoteLogDatabase {

    public static final String NAME = "RemoteLogQueue";
    public static final int VERSION = 2;

    public static class PrimaryKeyMigration extends BaseMigration {

        /**
         * Rebuilds the RemoteLogModel table with an auto-incrementing rowID
         * primary key, copying over the existing timestamps and logs.
         */
        @Override
        public void migrate(@NonNull DatabaseWrapper database) {
            // Rebuilding through a second table gives every copied row a fresh rowID from
            // AUTOINCREMENT.
            database.execSQL("CREATE TABLE `RemoteLogModel_new`(`rowID` INTEGER PRIMARY KEY AUTOINCREMENT, `timestamp` INTEGER, `log` TEXT);");
            database.execSQL("INSERT INTO `RemoteLogModel_new`(`timestamp`,`log`) SELECT `timestamp`, `log` FROM `RemoteLogModel`");
            // The drop must come before the rename, because the new table takes over the old name.
            database.execSQL("DROP TABLE `RemoteLogModel`");
            database.execSQL("ALTER TABLE `RemoteLogModel_new` RENAME TO `RemoteLogModel`");
        }
    }
}
