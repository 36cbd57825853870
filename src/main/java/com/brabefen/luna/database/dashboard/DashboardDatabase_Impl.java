/*
 * Builds, migrates and checks the on-disk schema of the dashboard database for Room, and hands out
 * its DAO. createOpenHelper wraps a RoomOpenHelper delegate whose callbacks create, drop, migrate
 * and validate the FavoritesEntity table. Room calls createAllTables on a fresh file and
 * onValidateSchema after creation or migration. It then calls onOpen, which records the handle and
 * starts change tracking. The identity hash written into room_master_table ties the file to this
 * schema, dashboardDao builds one DAO lazily per database instance, and clearAllTables empties the
 * table off the main thread.
 */
package com.brabefen.luna.database.dashboard;

import androidx.annotation.NonNull;
import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Room's implementation of DashboardDatabase: schema version 3 with the one FavoritesEntity
 * table. Versions 1 to 2 go through DashboardDatabase.migration, 2 to 3 through the auto
 * migration.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class DashboardDatabase_Impl extends DashboardDatabase {
  // Cached DAO. It is volatile so that a DAO built under the lock in dashboardDao is seen fully
  // constructed by threads that read the field without the lock.
  public volatile DashboardDao _dashboardDao;

  @Override
  @NonNull
  public SupportSQLiteOpenHelper createOpenHelper(@NonNull final DatabaseConfiguration config) {
    // Delegate(3) gives the schema version that files are migrated up to. The two identical
    // strings after the delegate are the identity and legacy hashes that RoomOpenHelper compares
    // with the value stored in room_master_table on open.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(3) {
      @Override
      public void createAllTables(@NonNull final SupportSQLiteDatabase db) {
        // house_id has DEFAULT '' so an insert that leaves it out stores an empty string instead
        // of failing NOT NULL; onValidateSchema expects the same default.
        db.execSQL("CREATE TABLE IF NOT EXISTS `FavoritesEntity` (`id` TEXT NOT NULL, `position` INTEGER NOT NULL, `house_id` TEXT NOT NULL DEFAULT '', PRIMARY KEY(`id`))");
        db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // This hash must equal the one passed to the open helper below.
        db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '437abd58a35f5208b49759579765f29e')");
      }

      @Override
      public void dropAllTables(@NonNull final SupportSQLiteDatabase db) {
        // Room runs this for a destructive migration; the callbacks hear onDestructiveMigration
        // only after the table is gone.
        db.execSQL("DROP TABLE IF EXISTS `FavoritesEntity`");
        // mCallbacks is read once into a local, so the null check and the loop see the same list.
        final List<? extends RoomDatabase.Callback> _callbacks = mCallbacks;
        if (_callbacks != null) {
          for (RoomDatabase.Callback _callback : _callbacks) {
            _callback.onDestructiveMigration(db);
          }
        }
      }

      @Override
      public void onCreate(@NonNull final SupportSQLiteDatabase db) {
        final List<? extends RoomDatabase.Callback> _callbacks = mCallbacks;
        if (_callbacks != null) {
          for (RoomDatabase.Callback _callback : _callbacks) {
            _callback.onCreate(db);
          }
        }
      }

      @Override
      public void onOpen(@NonNull final SupportSQLiteDatabase db) {
        // Stores the open handle for RoomDatabase and sets up change tracking on it before any
        // user callback runs, so callbacks already see a working, tracked database.
        mDatabase = db;
        internalInitInvalidationTracker(db);
        final List<? extends RoomDatabase.Callback> _callbacks = mCallbacks;
        if (_callbacks != null) {
          for (RoomDatabase.Callback _callback : _callbacks) {
            _callback.onOpen(db);
          }
        }
      }

      @Override
      public void onPreMigrate(@NonNull final SupportSQLiteDatabase db) {
        // Runs before any migration step, so Room's FTS sync triggers are out of the way while
        // tables change.
        DBUtil.dropFtsSyncTriggers(db);
      }

      @Override
      public void onPostMigrate(@NonNull final SupportSQLiteDatabase db) {
      }

      @Override
      @NonNull
      public RoomOpenHelper.ValidationResult onValidateSchema(
          @NonNull final SupportSQLiteDatabase db) {
        // Expected layout. The Column arguments are name, type affinity, NOT NULL, primary-key
        // position (1 for id, 0 for the others) and default text; the "''" for house_id mirrors
        // the DDL default.
        final HashMap<String, TableInfo.Column> _columnsFavoritesEntity = new HashMap<String, TableInfo.Column>(3);
        _columnsFavoritesEntity.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFavoritesEntity.put("position", new TableInfo.Column("position", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFavoritesEntity.put("house_id", new TableInfo.Column("house_id", "TEXT", true, 0, "''", TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysFavoritesEntity = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesFavoritesEntity = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoFavoritesEntity = new TableInfo("FavoritesEntity", _columnsFavoritesEntity, _foreignKeysFavoritesEntity, _indicesFavoritesEntity);
        // Reads what SQLite actually holds for the table. Any difference in columns, foreign keys
        // or indices from the expected layout fails validation.
        final TableInfo _existingFavoritesEntity = TableInfo.read(db, "FavoritesEntity");
        if (!_infoFavoritesEntity.equals(_existingFavoritesEntity)) {
          // The message prints both layouts so a failed migration shows which column differs; Room
          // turns an invalid result into an error when opening.
          return new RoomOpenHelper.ValidationResult(false, "FavoritesEntity(com.brabefen.luna.database.dashboard.FavoritesEntity).\n"
                  + " Expected:\n" + _infoFavoritesEntity + "\n"
                  + " Found:\n" + _existingFavoritesEntity);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "437abd58a35f5208b49759579765f29e", "437abd58a35f5208b49759579765f29e");
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(config.context)
        .name(config.name)
        .callback(_openCallback)
        .build();
    // The factory from the configuration decides the concrete SQLite helper; Room's callback
    // reaches it through _sqliteConfig.
    final SupportSQLiteOpenHelper _helper = config.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  @NonNull
  public InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // FavoritesEntity is the only tracked table, so observers are notified only for writes to it;
    // there are no FTS shadow tables or views to map.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "FavoritesEntity");
  }

  @Override
  public void clearAllTables() {
    // Throws on the main thread, because the delete, checkpoint and VACUUM all block on disk.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `FavoritesEntity`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // After the delete commits, the WAL checkpoint writes it into the main file. VACUUM then
      // shrinks the file, but only when no outer transaction is still open, because SQLite refuses
      // VACUUM inside a transaction.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  @NonNull
  public Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    // Keyed by DAO class so Room can check that every converter a DAO needs was supplied to the
    // builder.
    _typeConvertersMap.put(DashboardDao.class, DashboardDao_Impl.getRequiredConverters());
    return _typeConvertersMap;
  }

  @Override
  @NonNull
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    final HashSet<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
    // Empty, so the builder need not supply any spec instance for the auto migration.
    return _autoMigrationSpecsSet;
  }

  @Override
  @NonNull
  public List<Migration> getAutoMigrations(
      @NonNull final Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
    final List<Migration> _autoMigrations = new ArrayList<Migration>();
    // Adds the single 2 to 3 step; the specs map passed in is not consulted.
    _autoMigrations.add(new DashboardDatabase_AutoMigration_2_3_Impl());
    return _autoMigrations;
  }

  @Override
  public DashboardDao dashboardDao() {
    // Double-checked locking: the unlocked read serves the common case, and the second check under
    // the lock stops two threads from each building a DAO.
    if (_dashboardDao != null) {
      return _dashboardDao;
    } else {
      synchronized(this) {
        if(_dashboardDao == null) {
          _dashboardDao = new DashboardDao_Impl(this);
        }
        return _dashboardDao;
      }
    }
  }
}
