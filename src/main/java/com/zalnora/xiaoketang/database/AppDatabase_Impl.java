/*
 * Room's concrete database behind AppDatabase. It builds the SQLite open helper, whose delegate
 * creates, drops and checks the ScheduleEntity table. It registers that table for invalidation
 * tracking and hands out one lazily built ScheduleDaoImpl. On open, the delegate stores the live
 * database and starts the invalidation tracker before any registered callbacks run. The identity
 * hash written into room_master_table is the same first hash string given to RoomOpenHelper, so
 * the two must change together.
 */
package com.zalnora.xiaoketang.database;

import android.arch.persistence.db.SupportSQLiteDatabase;
import android.arch.persistence.db.SupportSQLiteOpenHelper;
import android.arch.persistence.room.DatabaseConfiguration;
import android.arch.persistence.room.InvalidationTracker;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomOpenHelper;
import android.arch.persistence.room.util.TableInfo;

import java.util.HashMap;
import java.util.HashSet;

@SuppressWarnings("unchecked")
public class AppDatabase_Impl extends AppDatabase {
  /**
   * Cached DAO, built on the first scheduleDao() call; volatile so the unlocked read in
   * scheduleDao() sees a fully built instance.
   */
  private volatile ScheduleDao _scheduleDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The delegate is given schema version 2; changing the table layout without raising it makes
    // the check in validateMigration() fail on existing installs.
    final RoomOpenHelper _openHelper = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(2) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // The column list here must match the map built in validateMigration(), or opening the database throws
        // IllegalStateException.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `ScheduleEntity` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `date` INTEGER NOT NULL, `month` INTEGER NOT NULL, `time` TEXT, `course_tile` TEXT, `type` INTEGER NOT NULL)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // Row id 42 holds the schema identity hash; this literal must match the first hash passed
        // to RoomOpenHelper after the delegate.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"df3584f55e130bd52fcd5b3d34fa1f68\")");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `ScheduleEntity`");
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        // mCallbacks is null when no callbacks were added to the builder; otherwise each callback
        // is told of the new database in list order.
        if (AppDatabase_Impl.this.mCallbacks != null) {
          for (int _i = 0, _size = AppDatabase_Impl.this.mCallbacks.size(); _i < _size; _i++) {
            ((RoomDatabase.Callback) AppDatabase_Impl.this.mCallbacks.get(_i)).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // The live database is stored and invalidation tracking is set up before the callbacks
        // run, so callbacks already see a ready database.
        AppDatabase_Impl.this.mDatabase = _db;
        AppDatabase_Impl.this.internalInitInvalidationTracker(_db);
        if (AppDatabase_Impl.this.mCallbacks != null) {
          for (int _i = 0, _size = AppDatabase_Impl.this.mCallbacks.size(); _i < _size; _i++) {
            ((RoomDatabase.Callback) AppDatabase_Impl.this.mCallbacks.get(_i)).onOpen(_db);
          }
        }
      }

      @Override
      protected void validateMigration(SupportSQLiteDatabase _db) {
        // Expected layout: each Column gives name, SQL type, not-null flag and primary-key
        // position (1 for id, 0 for the rest), mirroring the CREATE TABLE statement above.
        final HashMap<String, TableInfo.Column> _columnsScheduleEntity = new HashMap<String, TableInfo.Column>(6);
        _columnsScheduleEntity.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsScheduleEntity.put("date", new TableInfo.Column("date", "INTEGER", true, 0));
        _columnsScheduleEntity.put("month", new TableInfo.Column("month", "INTEGER", true, 0));
        _columnsScheduleEntity.put("time", new TableInfo.Column("time", "TEXT", false, 0));
        _columnsScheduleEntity.put("course_tile", new TableInfo.Column("course_tile", "TEXT", false, 0));
        _columnsScheduleEntity.put("type", new TableInfo.Column("type", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysScheduleEntity = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesScheduleEntity = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoScheduleEntity = new TableInfo("ScheduleEntity", _columnsScheduleEntity, _foreignKeysScheduleEntity, _indicesScheduleEntity);
        final TableInfo _existingScheduleEntity = TableInfo.read(_db, "ScheduleEntity");
        // Any difference between expected and on-disk columns, types, nullability or key position
        // ends the open with this exception, which prints both layouts.
        if (! _infoScheduleEntity.equals(_existingScheduleEntity)) {
          throw new IllegalStateException("Migration didn't properly handle ScheduleEntity(com.zalnora.xiaoketang.entity.ScheduleEntity).\n"
                  + " Expected:\n" + _infoScheduleEntity + "\n"
                  + " Found:\n" + _existingScheduleEntity);
        }
      }
    }, "df3584f55e130bd52fcd5b3d34fa1f68", "ca634728a4b06237576d1947e1e42022");
    // The RoomOpenHelper is installed as the SQLite callback, so create, upgrade and open events
    // pass through the delegate above; the file name comes from the configuration, which
    // AppDatabase fills with DATABASE_NAME.
    final SupportSQLiteOpenHelper.Configuration.Builder _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context);
    _sqliteConfig.name(configuration.name);
    _sqliteConfig.callback(_openHelper);
    final SupportSQLiteOpenHelper.Configuration _config = _sqliteConfig.build();
    final SupportSQLiteOpenHelper _sqliteOpenHelper = configuration.sqliteOpenHelperFactory.create(_config);
    return _sqliteOpenHelper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // Only ScheduleEntity is tracked, so invalidation notices come only from writes to that table.
    return new InvalidationTracker(this, "ScheduleEntity");
  }

  @Override
  public void clearAllTables() {
    // This guard allows the main thread when the builder allowed main-thread queries, which
    // AppDatabase does.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      // Removes every row but keeps the table; wrapping it in a transaction means the delete is
      // committed as one step.
      _db.execSQL("DELETE FROM `ScheduleEntity`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
    }
  }

  @Override
  public ScheduleDao scheduleDao() {
    // Double-checked lazy init: the fast path skips locking once the DAO exists, and the recheck
    // under the lock keeps two threads from each building one.
    if (_scheduleDao != null) {
      return _scheduleDao;
    } else {
      synchronized(this) {
        if(_scheduleDao == null) {
          _scheduleDao = new ScheduleDaoImpl(this);
        }
        return _scheduleDao;
      }
    }
  }
}
