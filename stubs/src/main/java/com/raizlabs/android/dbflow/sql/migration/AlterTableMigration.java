// Stand-in for DBFlow's AlterTableMigration: renames a model's table and/or adds columns to it.
// addColumn calls (normally made from onPreMigrate) are queued and run by migrate, one
// ALTER TABLE ... ADD COLUMN each. A column the table already has is skipped, so the step can run
// on a table that the upgrade has just created with the current schema.
package com.raizlabs.android.dbflow.sql.migration;

import android.database.Cursor;

import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.sql.QueryBuilder;
import com.raizlabs.android.dbflow.sql.SQLiteType;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

public class AlterTableMigration<T> extends BaseMigration {
    private final Class<T> table;
    private final List<String[]> columns = new ArrayList<>();
    private String oldTableName;

    public AlterTableMigration(Class<T> table) {
        this.table = table;
    }

    public Class<T> getTable() {
        return table;
    }

    /** Queues a column to add: its name and storage type. */
    public AlterTableMigration<T> addColumn(SQLiteType type, String columnName) {
        columns.add(new String[]{columnName, type.name()});
        return this;
    }

    /** Queues a column that references another table: name, type and REFERENCES clause. */
    public AlterTableMigration<T> addForeignKeyColumn(SQLiteType type, String columnName,
            String referenceClause) {
        columns.add(new String[]{columnName, type.name() + " REFERENCES " + referenceClause});
        return this;
    }

    /** Renames the table from the given old name to the model's current table name first. */
    public AlterTableMigration<T> renameFrom(String oldName) {
        this.oldTableName = oldName;
        return this;
    }

    @Override
    public void migrate(DatabaseWrapper database) {
        String tableName = FlowManager.getTableName(table);
        if (oldTableName != null) {
            database.execSQL("ALTER TABLE " + QueryBuilder.quoteIfNeeded(oldTableName)
                    + " RENAME TO " + tableName);
        }
        if (columns.isEmpty()) {
            return;
        }
        Set<String> existing = existingColumns(database, tableName);
        for (String[] column : columns) {
            String name = QueryBuilder.stripQuotes(column[0]);
            if (existing.add(name.toLowerCase(Locale.ROOT))) {
                database.execSQL("ALTER TABLE " + tableName + " ADD COLUMN "
                        + QueryBuilder.quoteIfNeeded(name) + " " + column[1]);
            }
        }
    }

    private static Set<String> existingColumns(DatabaseWrapper database, String tableName) {
        Set<String> names = new HashSet<>();
        try (Cursor cursor = database.rawQuery("PRAGMA table_info(" + tableName + ")", null)) {
            int nameIndex = cursor.getColumnIndex("name");
            while (cursor.moveToNext()) {
                names.add(cursor.getString(nameIndex).toLowerCase(Locale.ROOT));
            }
        }
        return names;
    }

    @Override
    public void onPostMigrate() {
        columns.clear();
        oldTableName = null;
    }
}
