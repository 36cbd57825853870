// Stand-in for DBFlow's Migration: one step run when a database is upgraded past its version.
package com.raizlabs.android.dbflow.sql.migration;

import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;

public interface Migration {

    /** Called first, before migrate, e.g. to queue schema changes. */
    void onPreMigrate();

    void migrate(DatabaseWrapper database);

    /** Called last, after migrate, to let go of what the step held. */
    void onPostMigrate();
}
