/*
 * Keeps one process-wide Room database for the schedule table, built on the first getInstance call
 * under a lock and reused after that. Callers reach the schedule queries through scheduleDao(),
 * and main-thread queries are allowed, so DAO calls can run on the UI thread.
 */
package com.zalnora.xiaoketang.database;

import android.arch.persistence.room.Room;
import android.arch.persistence.room.RoomDatabase;
import android.content.Context;

public abstract class AppDatabase extends RoomDatabase {

    private static final String DATABASE_NAME = "hxxkt.db";

    private static final Object lock = new Object();
    private static AppDatabase instance;

    public AppDatabase() {}

    public static AppDatabase getInstance(Context context) {
        // Only allow one thread to construct
        // our database at a time.
        synchronized (lock) {
            if (instance == null) {
                // The application context is used so the cached instance does not keep a
                // short-lived context alive.
                RoomDatabase.Builder builder = Room.databaseBuilder(context.getApplicationContext(),
                        AppDatabase.class, DATABASE_NAME);
                builder.allowMainThreadQueries();
                instance = (AppDatabase) builder.build();
            }
            return instance;
        }
    }

    public abstract ScheduleDao scheduleDao();

}
