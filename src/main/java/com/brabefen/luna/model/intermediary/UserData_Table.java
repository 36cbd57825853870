/*
 * Maps UserData objects to and from the backtick-quoted UserData table through the DBFlow
 * ModelAdapter contract. Saves go through the insert, update and delete SQL strings, whose ? slots
 * are filled by position from the model's fields. Loads read a FlowCursor back into a fresh or
 * given UserData by column name. Plain string fields are stored as TEXT and booleans as INTEGER 1
 * or 0. phoneV2 and emailV2 pass through StringEncryptionConverter into columns r1 and r2, and
 * lockRules and tokens pass through MappingStringToStringList. The static Property objects
 * describe the columns for query building, and the type-converted ones fetch their converter from
 * the adapter instance registered with FlowManager.
 */
package com.brabefen.luna.model.intermediary;

import android.content.ContentValues;

import com.brabefen.luna.database.MappingStringToStringList;
import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.converter.TypeConverter;
import com.raizlabs.android.dbflow.sql.QueryBuilder;
import com.raizlabs.android.dbflow.sql.language.OperatorGroup;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.sql.language.property.Property;
import com.raizlabs.android.dbflow.sql.language.property.TypeConvertedProperty;
import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseStatement;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;
import com.raizlabs.android.dbflow.structure.database.FlowCursor;

import java.util.Map;

/**
 * Each instance owns one converter of each kind; the static properties reach those instances
 * through getMappingConverter and getStringEncryptionConverter, so queries and saves use the same
 * converter objects.
 */
public final class UserData_Table extends ModelAdapter<UserData> {

    /**
     * Converter for the map columns (lockRules, tokens).
     */
    private final MappingStringToStringList typeConverterMappingStringToStringList = new MappingStringToStringList();

    /**
     * Converter for the encrypted columns (r1, r2).
     */
    private final UserData.StringEncryptionConverter typeConverterStringEncryptionConverter = new UserData.StringEncryptionConverter();

    /**
     * Primary Model Adapter Constructor
     *
     * @param databaseDefinition The container database adapter
     */
    public UserData_Table(DatabaseDefinition databaseDefinition) {
        // The DatabaseDefinition is handed to ModelAdapter unchanged; this class keeps no
        // reference of its own beyond its converters.
        super(databaseDefinition);
    }

    /**
     * Retrieve the entire list of columns for insert
     */
    @Override
    public final IProperty[] getAllColumnProperties() {
        // Returns the shared static array, so callers must not modify it; its order matches the
        // column order of the INSERT query and bindToInsertStatement.
        return ALL_COLUMN_PROPERTIES;
    }

    @Override
    public final Class<UserData> getModelClass() {
        return UserData.class;
    }

    /**
     * Retrieves the quoted Model Table name.
     */
    @Override
    public final String getTableName() {
        // The name is returned already wrapped in backticks, the same form used inside every SQL
        // string below.
        return "`UserData`";
    }

    /**
     * Retrieves an {@link IProperty} by the column name.
     *
     * @param columnName The column name in this table.
     * @return The property for the column.
     */
    @Override
    public final Property getProperty(String columnName) {
        // Callers may pass a name with or without backticks: "userID" becomes "`userID`" before
        // the switch, and "`userID`" is used as given, so both reach the same case.
        columnName = QueryBuilder.quoteIfNeeded(columnName);
        switch (columnName) {
            case "`userID`": {
                return userID;
            }
            case "`firstName`": {
                return firstName;
            }
            case "`lastName`": {
                return lastName;
            }
            case "`phone`": {
                return phone;
            }
            case "`r1`": {
                return r1;
            }
            case "`email`": {
                return email;
            }
            case "`emailVerified`": {
                return emailVerified;
            }
            case "`unverifiedEmail`": {
                return unverifiedEmail;
            }
            case "`hasPassword`": {
                return hasPassword;
            }
            case "`r2`": {
                return r2;
            }
            case "`pictureUrl`": {
                return pictureUrl;
            }
            case "`lockRules`": {
                return lockRules;
            }
            case "`tokens`": {
                return tokens;
            }
            case "`usedAutoUnlock`": {
                return usedAutoUnlock;
            }
            case "`isEnrolledInOrchestraServices`": {
                return isEnrolledInOrchestraServices;
            }
            case "`region`": {
                return region;
            }
            case "`defaultRegion`": {
                return defaultRegion;
            }
            default: {
                // Any name not in the seventeen cases, including a column of another table, ends
                // here with an exception rather than a null property.
                throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
            }
        }
    }

    /**
     * Binds the model's insert fields.
     *
     * @param statement The statement.
     * @param model     The model.
     * @param start     The start.
     */
    @Override
    public final void bindToInsertStatement(DatabaseStatement statement, UserData model, int start) {

        // Slots are numbered from 1 and shifted by start, so with start 0 userID takes slot 1 and
        // defaultRegion slot 17; the order must stay in step with getCompiledStatementQuery.
        statement.bindStringOrNull(1 + start, model.userID);

        statement.bindStringOrNull(2 + start, model.firstName);

        statement.bindStringOrNull(3 + start, model.lastName);

        statement.bindStringOrNull(4 + start, model.phone);

        // The model field phoneV2 is written to column r1; a null field binds SQL NULL directly,
        // and the converter is only called for a non-null value.
        UserData.StringData r1Data = model.phoneV2;
        statement.bindStringOrNull(5 + start, r1Data != null ? typeConverterStringEncryptionConverter.getDBValue(r1Data) : null);

        statement.bindStringOrNull(6 + start, model.email);

        // Booleans are bound as 1 or 0, matching the INTEGER type in the creation query and the
        // getBoolean reads in loadFromCursor.
        statement.bindLong(7 + start, model.emailVerified ? 1L : 0L);
        statement.bindStringOrNull(8 + start, model.unverifiedEmail);

        statement.bindLong(9 + start, model.hasPassword ? 1L : 0L);
        // emailV2 goes to column r2 through the same converter instance used for r1, with the same
        // null rule.
        UserData.StringData r2Data = model.emailV2;
        statement.bindStringOrNull(10 + start, r2Data != null ? typeConverterStringEncryptionConverter.getDBValue(r2Data) : null);

        statement.bindStringOrNull(11 + start, model.pictureUrl);

        // lockRules and tokens are raw Maps; the converter turns each into one TEXT value, and a
        // null map is stored as NULL.
        Map lockRulesData = model.lockRules;
        statement.bindStringOrNull(12 + start, lockRulesData != null ? typeConverterMappingStringToStringList.getDBValue(lockRulesData) : null);

        Map tokensData = model.tokens;
        statement.bindStringOrNull(13 + start, tokensData != null ? typeConverterMappingStringToStringList.getDBValue(tokensData) : null);

        // Both remaining flags use the same 1 or 0 encoding as emailVerified and hasPassword.
        statement.bindLong(14 + start, model.usedAutoUnlock ? 1L : 0L);
        statement.bindLong(15 + start, model.isEnrolledInOrchestraServices ? 1L : 0L);
        statement.bindStringOrNull(16 + start, model.region);

        statement.bindStringOrNull(17 + start, model.defaultRegion);

    }

    /**
     * Binds the model to the update statement
     */
    @Override
    public final void bindToUpdateStatement(DatabaseStatement statement, UserData model) {

        // Slots 1 to 17 fill the SET list of getUpdateStatementQuery in the same order as the
        // insert binding, but without any start offset.
        statement.bindStringOrNull(1, model.userID);

        statement.bindStringOrNull(2, model.firstName);

        statement.bindStringOrNull(3, model.lastName);

        statement.bindStringOrNull(4, model.phone);

        // Null handling mirrors the insert path, so an update with a null phoneV2 clears column r1
        // to NULL.
        UserData.StringData r1Data = model.phoneV2;
        statement.bindStringOrNull(5, r1Data != null ? typeConverterStringEncryptionConverter.getDBValue(r1Data) : null);

        statement.bindStringOrNull(6, model.email);

        statement.bindLong(7, model.emailVerified ? 1L : 0L);
        statement.bindStringOrNull(8, model.unverifiedEmail);

        statement.bindLong(9, model.hasPassword ? 1L : 0L);
        UserData.StringData r2Data = model.emailV2;
        statement.bindStringOrNull(10, r2Data != null ? typeConverterStringEncryptionConverter.getDBValue(r2Data) : null);

        statement.bindStringOrNull(11, model.pictureUrl);

        Map lockRulesData = model.lockRules;
        statement.bindStringOrNull(12, lockRulesData != null ? typeConverterMappingStringToStringList.getDBValue(lockRulesData) : null);

        Map tokensData = model.tokens;
        statement.bindStringOrNull(13, tokensData != null ? typeConverterMappingStringToStringList.getDBValue(tokensData) : null);

        statement.bindLong(14, model.usedAutoUnlock ? 1L : 0L);
        statement.bindLong(15, model.isEnrolledInOrchestraServices ? 1L : 0L);
        statement.bindStringOrNull(16, model.region);

        statement.bindStringOrNull(17, model.defaultRegion);

        // Slot 18 is the WHERE key, taken from the same userID field as slot 1, so the update
        // targets the row whose key equals the model's current userID.
        statement.bindStringOrNull(18, model.userID);
    }

    /**
     * Binds to the deletion statement.
     */
    @Override
    public final void bindToDeleteStatement(DatabaseStatement statement, UserData model) {

        // Only the key is bound, matching the single placeholder in getDeleteStatementQuery.
        statement.bindStringOrNull(1, model.userID);
    }

    @Override
    public final String getCompiledStatementQuery() {
        // Seventeen placeholders, one per column in ALL_COLUMN_PROPERTIES order; adding or moving
        // a column requires changing this string, both bind methods and bindToInsertValues
        // together.
        return "INSERT INTO `UserData`(`userID`,`firstName`,`lastName`,`phone`,`r1`,`email`,`emailVerified`,`unverifiedEmail`,`hasPassword`,`r2`,`pictureUrl`,`lockRules`,`tokens`,`usedAutoUnlock`,`isEnrolledInOrchestraServices`,`region`,`defaultRegion`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
    }

    /**
     * The SQL statement that creates the table.
     *
     * @return The creation query.
     */
    @Override
    public final String getCreationQuery() {
        // userID is the primary key, so inserting a second row with an existing userID conflicts;
        // converted columns are TEXT and the four flags are INTEGER.
        return "CREATE TABLE IF NOT EXISTS `UserData`(`userID` TEXT, `firstName` TEXT, `lastName` TEXT, `phone` TEXT, `r1` TEXT, `email` TEXT, `emailVerified` INTEGER, `unverifiedEmail` TEXT, `hasPassword` INTEGER, `r2` TEXT, `pictureUrl` TEXT, `lockRules` TEXT, `tokens` TEXT, `usedAutoUnlock` INTEGER, `isEnrolledInOrchestraServices` INTEGER, `region` TEXT, `defaultRegion` TEXT, PRIMARY KEY(`userID`))";
    }

    /**
     * Puts every column of the model into the {@link ContentValues}.
     *
     * @param values The values to update.
     */
    @Override
    public final void bindToInsertValues(ContentValues values, UserData model) {

        // Keys carry backticks like the SQL strings; each of the seventeen columns is put on every
        // call, including nulls.
        values.put("`userID`", model.userID);

        values.put("`firstName`", model.firstName);

        values.put("`lastName`", model.lastName);

        values.put("`phone`", model.phone);
        // Same column mapping and null rule as bindToInsertStatement: phoneV2 into r1, converted
        // only when non-null.
        UserData.StringData r1Data = model.phoneV2;
        values.put("`r1`", r1Data != null ? typeConverterStringEncryptionConverter.getDBValue(r1Data) : null);

        values.put("`email`", model.email);

        // Flags are stored as Integer 1 or 0 rather than Boolean, keeping the INTEGER encoding
        // used by the statement binders.
        values.put("`emailVerified`", Integer.valueOf(model.emailVerified ? 1 : 0));
        values.put("`unverifiedEmail`", model.unverifiedEmail);

        values.put("`hasPassword`", Integer.valueOf(model.hasPassword ? 1 : 0));
        // emailV2 is stored under r2, converted only when it is non-null.
        UserData.StringData r2Data = model.emailV2;
        values.put("`r2`", r2Data != null ? typeConverterStringEncryptionConverter.getDBValue(r2Data) : null);

        values.put("`pictureUrl`", model.pictureUrl);

        // Each map is reduced to a single TEXT value by the converter before it is put.
        Map lockRulesData = model.lockRules;
        values.put("`lockRules`", lockRulesData != null ? typeConverterMappingStringToStringList.getDBValue(lockRulesData) : null);

        Map tokensData = model.tokens;
        values.put("`tokens`", tokensData != null ? typeConverterMappingStringToStringList.getDBValue(tokensData) : null);

        values.put("`usedAutoUnlock`", Integer.valueOf(model.usedAutoUnlock ? 1 : 0));
        values.put("`isEnrolledInOrchestraServices`", Integer.valueOf(model.isEnrolledInOrchestraServices ? 1 : 0));
        values.put("`region`", model.region);

        values.put("`defaultRegion`", model.defaultRegion);
    }

    /**
     * Returns the specific SQLite query statement used to save data with this model to a SQLite Database.
     *
     * @return The update query.
     */
    @Override
    public final String getUpdateStatementQuery() {
        // Eighteen placeholders: seventeen SET values followed by the WHERE userID value bound at
        // slot 18.
        return "UPDATE `UserData` SET `userID`=?,`firstName`=?,`lastName`=?,`phone`=?,`r1`=?,`email`=?,`emailVerified`=?,`unverifiedEmail`=?,`hasPassword`=?,`r2`=?,`pictureUrl`=?,`lockRules`=?,`tokens`=?,`usedAutoUnlock`=?,`isEnrolledInOrchestraServices`=?,`region`=?,`defaultRegion`=? WHERE `userID`=?";
    }

    @Override
    public final String getDeleteStatementQuery() {
        // Deletes by key only; if userID is null, the comparison with NULL matches no row.
        return "DELETE FROM `UserData` WHERE `userID`=?";
    }

    /**
     * Generates the condition that matches only this model from the DB.
     *
     * @return The primary condition.
     */
    @Override
    public final OperatorGroup getPrimaryConditionClause(UserData model) {
        // The condition uses only userID, the declared primary key; exists and other key-based
        // lookups depend on it.
        OperatorGroup clause = OperatorGroup.clause();
        clause.and(userID.eq(model.userID));
        return clause;
    }

    /**
     * Determines if this model exists already in the database or not.
     *
     * @return True if it exists already in the database.
     */
    @Override
    public final boolean exists(UserData model, DatabaseWrapper wrapper) {
        // Builds a SELECT COUNT over UserData limited by the key condition and asks hasData on the
        // given wrapper, so the answer reflects that connection.
        return SQLite.selectCountOf().from(UserData.class).where(getPrimaryConditionClause(model)).hasData(wrapper);
    }

    /**
     * Loads the entire model from the {@link FlowCursor}.
     *
     * @param cursor The cursor
     * @param model  The model to fill.
     */
    @Override
    public final void loadFromCursor(FlowCursor cursor, UserData model) {
        // String columns are read by name; a column missing from the cursor or holding NULL yields
        // the cursor's default instead of an exception.
        model.userID = cursor.getStringOrDefault("userID");
        model.firstName = cursor.getStringOrDefault("firstName");
        model.lastName = cursor.getStringOrDefault("lastName");
        model.phone = cursor.getStringOrDefault("phone");
        // getColumnIndex returns -1 for a column the cursor lacks; together with the NULL check
        // this decides whether the stored text is converted.
        int r1ColumnIndex = cursor.getColumnIndex("r1");
        if (r1ColumnIndex != -1 && !cursor.isNull(r1ColumnIndex)) {
            model.phoneV2 = typeConverterStringEncryptionConverter.getModelValue(cursor.getString(r1ColumnIndex));
        } else {
            // On a missing or NULL r1, the converter still runs with null, so the converter
            // decides the loaded phoneV2 value, unlike the save path, which skips it.
            model.phoneV2 = typeConverterStringEncryptionConverter.getModelValue(null);
        }
        model.email = cursor.getStringOrDefault("email");
        int emailVerifiedColumnIndex = cursor.getColumnIndex("emailVerified");
        // The flag is read only when the column exists and is non-NULL; otherwise it falls back to
        // false.
        if (emailVerifiedColumnIndex != -1 && !cursor.isNull(emailVerifiedColumnIndex)) {
            model.emailVerified = cursor.getBoolean(emailVerifiedColumnIndex);
        } else {
            model.emailVerified = false;
        }
        model.unverifiedEmail = cursor.getStringOrDefault("unverifiedEmail");
        int hasPasswordColumnIndex = cursor.getColumnIndex("hasPassword");
        if (hasPasswordColumnIndex != -1 && !cursor.isNull(hasPasswordColumnIndex)) {
            model.hasPassword = cursor.getBoolean(hasPasswordColumnIndex);
        } else {
            model.hasPassword = false;
        }
        // r2 feeds emailV2 under the same rules as r1, including the converter call with null.
        int r2ColumnIndex = cursor.getColumnIndex("r2");
        if (r2ColumnIndex != -1 && !cursor.isNull(r2ColumnIndex)) {
            model.emailV2 = typeConverterStringEncryptionConverter.getModelValue(cursor.getString(r2ColumnIndex));
        } else {
            model.emailV2 = typeConverterStringEncryptionConverter.getModelValue(null);
        }
        model.pictureUrl = cursor.getStringOrDefault("pictureUrl");
        int lockRulesColumnIndex = cursor.getColumnIndex("lockRules");
        // Both maps are rebuilt by MappingStringToStringList; a missing or NULL column still
        // passes null to the converter.
        if (lockRulesColumnIndex != -1 && !cursor.isNull(lockRulesColumnIndex)) {
            model.lockRules = typeConverterMappingStringToStringList.getModelValue(cursor.getString(lockRulesColumnIndex));
        } else {
            model.lockRules = typeConverterMappingStringToStringList.getModelValue(null);
        }
        int tokensColumnIndex = cursor.getColumnIndex("tokens");
        if (tokensColumnIndex != -1 && !cursor.isNull(tokensColumnIndex)) {
            model.tokens = typeConverterMappingStringToStringList.getModelValue(cursor.getString(tokensColumnIndex));
        } else {
            model.tokens = typeConverterMappingStringToStringList.getModelValue(null);
        }
        // The last two flags follow the same rule: false unless a non-NULL column is present.
        int usedAutoUnlockColumnIndex = cursor.getColumnIndex("usedAutoUnlock");
        if (usedAutoUnlockColumnIndex != -1 && !cursor.isNull(usedAutoUnlockColumnIndex)) {
            model.usedAutoUnlock = cursor.getBoolean(usedAutoUnlockColumnIndex);
        } else {
            model.usedAutoUnlock = false;
        }
        int isEnrolledInOrchestraServicesColumnIndex = cursor.getColumnIndex("isEnrolledInOrchestraServices");
        if (isEnrolledInOrchestraServicesColumnIndex != -1 && !cursor.isNull(isEnrolledInOrchestraServicesColumnIndex)) {
            model.isEnrolledInOrchestraServices = cursor.getBoolean(isEnrolledInOrchestraServicesColumnIndex);
        } else {
            model.isEnrolledInOrchestraServices = false;
        }
        // The region fields are read last, but reads are by name, so their order here is not tied
        // to column order.
        model.region = cursor.getStringOrDefault("region");
        model.defaultRegion = cursor.getStringOrDefault("defaultRegion");
    }

    /**
     * Creates a new instance of the model we use to load data into
     *
     * @return A new instance of the model.
     */
    @Override
    public final UserData newInstance() {
        // Supplies the empty object that loadFromCursor fills.
        return new UserData();
    }

    /**
     * Static column handles for building queries; each names the unquoted column in UserData.
     */
    public final static Property<String> userID = new Property<String>(UserData.class, "userID");

    public final static Property<String> firstName = new Property<String>(UserData.class, "firstName");

    public final static Property<String> lastName = new Property<String>(UserData.class, "lastName");

    public final static Property<String> phone = new Property<String>(UserData.class, "phone");

    /**
     * r1 is typed by its model value, StringData, stored as String; the converter is looked up
     * when needed rather than at class load, when no adapter instance exists yet.
     */
    public final static TypeConvertedProperty<String, UserData.StringData> r1 = new TypeConvertedProperty<>(UserData.class, "r1", true,
            new TypeConvertedProperty.TypeConverterGetter() {
                @Override
                public TypeConverter getTypeConverter(Class<?> modelClass) {
                    // The cast holds only if the adapter FlowManager has registered for UserData
                    // is this class.
                    UserData_Table adapter = (UserData_Table) FlowManager.getInstanceAdapter(modelClass);
                    return getStringEncryptionConverter(adapter);
                }
            });

    public final static Property<String> email = new Property<String>(UserData.class, "email");

    public final static Property<Boolean> emailVerified = new Property<Boolean>(UserData.class, "emailVerified");

    public final static Property<String> unverifiedEmail = new Property<String>(UserData.class, "unverifiedEmail");

    public final static Property<Boolean> hasPassword = new Property<Boolean>(UserData.class, "hasPassword");

    /**
     * r2 resolves the same StringEncryptionConverter instance as r1.
     */
    public final static TypeConvertedProperty<String, UserData.StringData> r2 = new TypeConvertedProperty<>(UserData.class, "r2", true,
            new TypeConvertedProperty.TypeConverterGetter() {
                @Override
                public TypeConverter getTypeConverter(Class<?> modelClass) {
                    UserData_Table adapter = (UserData_Table) FlowManager.getInstanceAdapter(modelClass);
                    return getStringEncryptionConverter(adapter);
                }
            });

    public final static Property<String> pictureUrl = new Property<String>(UserData.class, "pictureUrl");

    /**
     * lockRules and tokens share the one MappingStringToStringList held by the registered adapter.
     */
    public final static TypeConvertedProperty<String, Map> lockRules = new TypeConvertedProperty<>(UserData.class, "lockRules", true,
            new TypeConvertedProperty.TypeConverterGetter() {
                @Override
                public TypeConverter getTypeConverter(Class<?> modelClass) {
                    UserData_Table adapter = (UserData_Table) FlowManager.getInstanceAdapter(modelClass);
                    return getMappingConverter(adapter);
                }
            });

    public final static TypeConvertedProperty<String, Map> tokens = new TypeConvertedProperty<>(UserData.class, "tokens", true,
            new TypeConvertedProperty.TypeConverterGetter() {
                @Override
                public TypeConverter getTypeConverter(Class<?> modelClass) {
                    UserData_Table adapter = (UserData_Table) FlowManager.getInstanceAdapter(modelClass);
                    return getMappingConverter(adapter);
                }
            });

    public final static Property<Boolean> usedAutoUnlock = new Property<Boolean>(UserData.class, "usedAutoUnlock");

    public final static Property<Boolean> isEnrolledInOrchestraServices = new Property<Boolean>(UserData.class, "isEnrolledInOrchestraServices");

    public final static Property<String> region = new Property<String>(UserData.class, "region");

    public final static Property<String> defaultRegion = new Property<String>(UserData.class, "defaultRegion");

    /**
     * The order must match the INSERT column list and the slot numbers in bindToInsertStatement.
     */
    public final static IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{userID, firstName, lastName, phone, r1, email, emailVerified, unverifiedEmail, hasPassword, r2, pictureUrl, lockRules, tokens, usedAutoUnlock, isEnrolledInOrchestraServices, region, defaultRegion};

    /**
     * Static so that the anonymous getters in the static fields can reach the private converter of
     * a given adapter instance.
     */
    public static MappingStringToStringList getMappingConverter(UserData_Table adapter) {
        return adapter.typeConverterMappingStringToStringList;
    }

    /**
     * Returns the adapter's single StringEncryptionConverter, shared by r1, r2 and the bind and
     * load methods.
     */
    public static UserData.StringEncryptionConverter getStringEncryptionConverter(UserData_Table adapter) {
        return adapter.typeConverterStringEncryptionConverter;
    }
}
