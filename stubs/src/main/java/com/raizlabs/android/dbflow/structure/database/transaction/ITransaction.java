// Stand-in for DBFlow's ITransaction: work to run against a database.
package com.raizlabs.android.dbflow.structure.database.transaction;

import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;

public interface ITransaction {
    void execute(DatabaseWrapper databaseWrapper);
}
