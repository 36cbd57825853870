/*
 * Maps KeypadData objects to rows of the KeypadData SQLite table for the DBFlow ORM. Static
 * Property constants name the eight columns for building queries. The adapter supplies the schema
 * and the insert, update and delete SQL, plus binders that copy model fields into statements by
 * position. The positions in each binder must line up with the column order in those SQL strings
 * and in ALL_COLUMN_PROPERTIES, while loadFromCursor reads the same columns back by name.
 */
package com.brabefen.luna.model.intermediary;

import android.content.ContentValues;

import com.raizlabs.android.dbflow.sql.language.OperatorGroup;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.structure.database.DatabaseStatement;

/**
 * DBFlow calls these overrides itself. keypadID is the only primary key, so every per-row
 * operation here (update, delete, exists) matches on it alone.
 */
public final class KeypadData_Table extends com.raizlabs.android.dbflow.structure.ModelAdapter<com.brabefen.luna.model.intermediary.KeypadData> {

    /**
     * Primary Key
     */
    public static final com.raizlabs.android.dbflow.sql.language.property.Property<String> keypadID = new com.raizlabs.android.dbflow.sql.language.property.Property<String>(KeypadData.class, "keypadID");

    public static final com.raizlabs.android.dbflow.sql.language.property.Property<String> lockID = new com.raizlabs.android.dbflow.sql.language.property.Property<String>(KeypadData.class, "lockID");

    public static final com.raizlabs.android.dbflow.sql.language.property.Property<String> firmwareVersion = new com.raizlabs.android.dbflow.sql.language.property.Property<String>(KeypadData.class, "firmwareVersion");

    public static final com.raizlabs.android.dbflow.sql.language.property.Property<String> serialNumber = new com.raizlabs.android.dbflow.sql.language.property.Property<String>(KeypadData.class, "serialNumber");

    public static final com.raizlabs.android.dbflow.sql.language.property.Property<String> macAddress = new com.raizlabs.android.dbflow.sql.language.property.Property<String>(KeypadData.class, "macAddress");

    public static final com.raizlabs.android.dbflow.sql.language.property.Property<String> batteryLevel = new com.raizlabs.android.dbflow.sql.language.property.Property<String>(KeypadData.class, "batteryLevel");

    public static final com.raizlabs.android.dbflow.sql.language.property.Property<String> resetCode = new com.raizlabs.android.dbflow.sql.language.property.Property<String>(KeypadData.class, "resetCode");

    public static final com.raizlabs.android.dbflow.sql.language.property.Property<Long> createdAt = new com.raizlabs.android.dbflow.sql.language.property.Property<Long>(KeypadData.class, "createdAt");

    /**
     * The order here matches the column order of the insert and update SQL. getAllColumnProperties
     * hands out this same shared array, so a write into it would affect every caller.
     */
    public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{keypadID, lockID, firmwareVersion, serialNumber, macAddress, batteryLevel, resetCode, createdAt};

    public KeypadData_Table(com.raizlabs.android.dbflow.config.DatabaseDefinition databaseDefinition) {
        super(databaseDefinition);
    }

    @Override
    public final com.raizlabs.android.dbflow.sql.language.property.IProperty[] getAllColumnProperties() {
        return ALL_COLUMN_PROPERTIES;
    }

    @Override
    public final Class<KeypadData> getModelClass() {
        return KeypadData.class;
    }

    @Override
    public final String getTableName() {
        return "`KeypadData`";
    }

    @Override
    public final com.raizlabs.android.dbflow.sql.language.property.Property getProperty(String columnName) {
        // quoteIfNeeded adds backticks only when they are missing, so both keypadID and `keypadID`
        // reach the first case, because the switch compares against quoted names.
        columnName = com.raizlabs.android.dbflow.sql.QueryBuilder.quoteIfNeeded(columnName);
        switch(columnName) {
        case "`keypadID`":{
            return keypadID;
        }
        case "`lockID`":{
            return lockID;
        }
        case "`firmwareVersion`":{
            return firmwareVersion;
        }
        case "`serialNumber`":{
            return serialNumber;
        }
        case "`macAddress`":{
            return macAddress;
        }
        case "`batteryLevel`":{
            return batteryLevel;
        }
        case "`resetCode`":{
            return resetCode;
        }
        case "`createdAt`":{
            return createdAt;
        }
        // Any name outside the eight columns ends up here, including a column from another table.
        default:
            throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
        }
    }

    @Override
    public final String getCreationQuery() {
        // batteryLevel is stored as TEXT and createdAt as INTEGER. IF NOT EXISTS leaves an
        // existing table and its schema untouched.
        return "CREATE TABLE IF NOT EXISTS `KeypadData`(`keypadID` TEXT, `lockID` TEXT, `firmwareVersion` TEXT, `serialNumber` TEXT, `macAddress` TEXT, `batteryLevel` TEXT, `resetCode` TEXT, `createdAt` INTEGER, PRIMARY KEY(`keypadID`))";
    }

    @Override
    public final String getCompiledStatementQuery() {
        // bindToInsertStatement fills placeholders 1 to 8 in this column order.
        return "INSERT INTO `KeypadData`(`keypadID`,`lockID`,`firmwareVersion`,`serialNumber`,`macAddress`,`batteryLevel`,`resetCode`,`createdAt`) VALUES (?,?,?,?,?,?,?,?)";
    }

    @Override
    public final String getUpdateStatementQuery() {
        // The ninth placeholder is the WHERE key. bindToUpdateStatement fills both it and the
        // first placeholder from the same keypadID field, so an update can change the other
        // columns but never move a row to a new key.
        return "UPDATE `KeypadData` SET `keypadID`=?,`lockID`=?,`firmwareVersion`=?,`serialNumber`=?,`macAddress`=?,`batteryLevel`=?,`resetCode`=?,`createdAt`=? WHERE `keypadID`=?";
    }

    @Override
    public final String getDeleteStatementQuery() {
        // bindToDeleteStatement supplies keypadID for the single placeholder.
        return "DELETE FROM `KeypadData` WHERE `keypadID`=?";
    }

    @Override
    public final void bindToInsertValues(ContentValues __contentValues, KeypadData __model) {
        // The keys carry backticks to match the quoted column names used everywhere else in this
        // adapter.
        __contentValues.put("`keypadID`", __model.keypadID);

        __contentValues.put("`lockID`", __model.lockID);

        __contentValues.put("`firmwareVersion`", __model.firmwareVersion);

        __contentValues.put("`serialNumber`", __model.serialNumber);

        __contentValues.put("`macAddress`", __model.macAddress);

        __contentValues.put("`batteryLevel`", __model.batteryLevel);

        __contentValues.put("`resetCode`", __model.resetCode);

        __contentValues.put("`createdAt`", __model.createdAt);

    }

    @Override
    public final void bindToInsertStatement(DatabaseStatement __statement, KeypadData __model, int __start) {
        // __start shifts every index, so the same binder can fill a statement whose placeholders
        // begin later. With __start 0, keypadID goes to index 1 and createdAt to index 8.
        __statement.bindStringOrNull(1 + __start, __model.keypadID);
        __statement.bindStringOrNull(2 + __start, __model.lockID);
        __statement.bindStringOrNull(3 + __start, __model.firmwareVersion);
        __statement.bindStringOrNull(4 + __start, __model.serialNumber);
        __statement.bindStringOrNull(5 + __start, __model.macAddress);
        __statement.bindStringOrNull(6 + __start, __model.batteryLevel);
        __statement.bindStringOrNull(7 + __start, __model.resetCode);
        // createdAt is bound as a long. The seven string fields use bindStringOrNull, which writes
        // SQL NULL for a null field.
        __statement.bindLong(8 + __start, __model.createdAt);
    }

    @Override
    public final void bindToUpdateStatement(DatabaseStatement __statement, KeypadData __model) {
        __statement.bindStringOrNull(1, __model.keypadID);
        __statement.bindStringOrNull(2, __model.lockID);
        __statement.bindStringOrNull(3, __model.firmwareVersion);
        __statement.bindStringOrNull(4, __model.serialNumber);
        __statement.bindStringOrNull(5, __model.macAddress);
        __statement.bindStringOrNull(6, __model.batteryLevel);
        __statement.bindStringOrNull(7, __model.resetCode);
        __statement.bindLong(8, __model.createdAt);
        // Repeats keypadID for the WHERE clause at index 9.
        __statement.bindStringOrNull(9, __model.keypadID);
    }

    @Override
    public final void bindToDeleteStatement(DatabaseStatement __statement, KeypadData __model) {
        __statement.bindStringOrNull(1, __model.keypadID);
    }

    @Override
    public final KeypadData newInstance() {
        return new KeypadData();
    }

    @Override
    public final boolean exists(com.brabefen.luna.model.intermediary.KeypadData __model, com.raizlabs.android.dbflow.structure.database.DatabaseWrapper __wrapper) {
     // Counts the rows whose key equals this model's keypadID and reports whether there are any.
     return 
    SQLite.selectCountOf().from(KeypadData.class).where(getPrimaryConditionClause(__model)).hasData(__wrapper);

    }

    @Override
    public final OperatorGroup getPrimaryConditionClause(KeypadData __model) {
        // Only keypadID goes into the clause, and exists relies on this to test for the row.
        OperatorGroup clause = OperatorGroup.clause();
    clause.and(keypadID.eq(__model.keypadID));
        return clause;
    }

    @Override
    public final void loadFromCursor(com.raizlabs.android.dbflow.structure.database.FlowCursor cursor, com.brabefen.luna.model.intermediary.KeypadData model) {
        // Columns are looked up by name, so the cursor's column order doesn't matter. A column
        // that is missing from the cursor or holds NULL yields the cursor's default instead of
        // throwing.
        model.keypadID = cursor.getStringOrDefault("keypadID");
        model.lockID = cursor.getStringOrDefault("lockID");
    model.firmwareVersion = cursor.getStringOrDefault("firmwareVersion");
    model.serialNumber = cursor.getStringOrDefault("serialNumber");
    model.macAddress = cursor.getStringOrDefault("macAddress");
    model.batteryLevel = cursor.getStringOrDefault("batteryLevel");
    model.resetCode = cursor.getStringOrDefault("resetCode");
    model.createdAt = cursor.getLongOrDefault("createdAt");
    
    }

}
