/*
 * Runs the schedule queries against the shared RoomDatabase. Inserts go through a prepared
 * insertion adapter, and month deletes reuse one shared statement. Reads take a pooled query, walk
 * a cursor, and map each row to a ScheduleEntity or a date. Writes run in a transaction that
 * commits only when every step succeeds. Reads close their cursor and return the query to the pool
 * in finally, so a failure leaks neither.
 */
package com.zalnora.xiaoketang.database;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.arch.persistence.room.SharedSQLiteStatement;
import android.database.Cursor;

import com.zalnora.xiaoketang.entity.ScheduleEntity;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("unchecked")
public class ScheduleDaoImpl implements ScheduleDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<ScheduleEntity> __insertionAdapterOfScheduleEntity;

  private final SharedSQLiteStatement __deletionAdapterOfScheduleEntity;

  public ScheduleDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfScheduleEntity = new EntityInsertionAdapter<ScheduleEntity>(__db) {
      @Override
      public String createQuery() {
        // INSERT OR REPLACE overwrites a row with the same id, and nullif(?, 0) turns id 0 into
        // NULL so the database assigns a key: an entity with id 0 adds a new row, while id 5
        // replaces row 5.
        return "INSERT OR REPLACE INTO `ScheduleEntity`(`id`,`date`,`month`,`time`,`course_tile`,`type`) VALUES (nullif(?, 0),?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ScheduleEntity value) {
        // Bind positions 1 to 6 follow the column order in the query; a null time or course_tile
        // becomes SQL NULL, matching those nullable columns.
        stmt.bindLong(1, value.getId());
        stmt.bindLong(2, value.getDate());
        stmt.bindLong(3, value.getMonth());
        if (value.getTime() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getTime());
        }
        if (value.getCourse_tile() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getCourse_tile());
        }
        stmt.bindLong(6, value.getType());
      }
    };
    this.__deletionAdapterOfScheduleEntity = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // SQLite table names ignore case, so this lower-case name hits ScheduleEntity; every row
        // whose month equals the bound value is removed.
        return "DELETE  FROM scheduleentity where month=?";
      }
    };
  }

  @Override
  public void insert(ScheduleEntity... scheduleEntities) {
    __db.beginTransaction();
    try {
      // All entities go in within this one transaction, so a failure partway leaves none of them
      // inserted.
      __insertionAdapterOfScheduleEntity.insert(scheduleEntities);
      __db.setTransactionSuccessful();
    } finally {
      // Always ends the transaction; it is only committed if setTransactionSuccessful() was reached.
      __db.endTransaction();
    }
  }

  @Override
  public void deleteByMonth(long month) {
    // The shared compiled statement is bound afresh on each call and is released in finally so the
    // next call can reuse it.
    final SupportSQLiteStatement stmt = __deletionAdapterOfScheduleEntity.acquire();
    __db.beginTransaction();
    try {
      stmt.bindLong(1, month);
      // The count of deleted rows is ignored; a month with no rows is not an error.
      stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __deletionAdapterOfScheduleEntity.release(stmt);
    }
  }

  @Override
  public List<ScheduleEntity> getSchedulesByDate(long date) {
    final String _sql = "select * from scheduleentity where date=?";
    // A pooled query with room for one argument; it is released only after the cursor is closed.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, date);
    // No ORDER BY is applied, so rows come back in whatever order SQLite returns them.
    final Cursor _cursor = __db.query(_statement);
    try {
      // Column indexes are looked up once by name before the loop; a missing column throws
      // IllegalArgumentException.
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfDate = _cursor.getColumnIndexOrThrow("date");
      final int _cursorIndexOfMonth = _cursor.getColumnIndexOrThrow("month");
      final int _cursorIndexOfTime = _cursor.getColumnIndexOrThrow("time");
      final int _cursorIndexOfCourseTile = _cursor.getColumnIndexOrThrow("course_tile");
      final int _cursorIndexOfType = _cursor.getColumnIndexOrThrow("type");
      final List<ScheduleEntity> _result = new ArrayList<ScheduleEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final ScheduleEntity _item;
        _item = new ScheduleEntity();
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item.setId(_tmpId);
        final long _tmpDate;
        _tmpDate = _cursor.getLong(_cursorIndexOfDate);
        _item.setDate(_tmpDate);
        final long _tmpMonth;
        _tmpMonth = _cursor.getLong(_cursorIndexOfMonth);
        _item.setMonth(_tmpMonth);
        final String _tmpTime;
        // getString gives null for a NULL cell, so time and course_tile may be null on the
        // returned entities.
        _tmpTime = _cursor.getString(_cursorIndexOfTime);
        _item.setTime(_tmpTime);
        final String _tmpCourse_tile;
        _tmpCourse_tile = _cursor.getString(_cursorIndexOfCourseTile);
        _item.setCourse_tile(_tmpCourse_tile);
        final int _tmpType;
        _tmpType = _cursor.getInt(_cursorIndexOfType);
        _item.setType(_tmpType);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<Long> getDatesByMonth(long month) {
    // One value is returned per row, not per distinct day: two schedules on the same day give that
    // date twice.
    final String _sql = "select date from scheduleentity where month=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, month);
    final Cursor _cursor = __db.query(_statement);
    try {
      final List<Long> _result = new ArrayList<Long>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Long _item;
        // A NULL cell becomes a null Long, although the schema declares date NOT NULL.
        if (_cursor.isNull(0)) {
          _item = null;
        } else {
          _item = _cursor.getLong(0);
        }
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
