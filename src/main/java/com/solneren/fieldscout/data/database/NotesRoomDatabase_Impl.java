/*
 * Gives Room the open helper, invalidation tracker and DAO for the notes database, whose only
 * table is notes_table at schema version 1. The RoomOpenHelper delegate creates that table on a
 * fresh file and drops it when asked. On each open, the delegate stores the database in mDatabase
 * and sets up change tracking. clearAllTables deletes every row inside a transaction, then
 * checkpoints and compacts the file. notesDao hands out a single lazily made NoteDaoImpl.
 */
package com.solneren.fieldscout.data.database;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.HashMap;

import app.data.dao.NoteDao;
import app.data.dao.NoteDaoImpl;

/**
 * The notes database as Room builds it: Room.databaseBuilder loads this class by name.
 */
public final class NotesRoomDatabase_Impl extends NotesRoomDatabase {
    /**
     * Room records this string as the schema identity when the table is created and checks it
     * against the stored value when an existing file is opened.
     */
    private static final String IDENTITY_HASH = "notes_table-1";
    private volatile NoteDao notesDao;

    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
        SupportSQLiteOpenHelper.Callback callback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
            @Override
            public void createAllTables(SupportSQLiteDatabase db) {
                // image and synced_at are the only nullable columns. lat and lng are stored as
                // REAL, and the two timestamps and synced_at are stored as INTEGER.
                db.execSQL("CREATE TABLE IF NOT EXISTS `notes_table` (`id` TEXT NOT NULL, `field_id` TEXT NOT NULL, `title` TEXT NOT NULL, `description` TEXT NOT NULL, `lat` REAL NOT NULL, `lng` REAL NOT NULL, `image` TEXT, `created_at` INTEGER NOT NULL, `updated_at` INTEGER NOT NULL, `synced_at` INTEGER, PRIMARY KEY(`id`))");
            }

            @Override
            public void dropAllTables(SupportSQLiteDatabase db) {
                db.execSQL("DROP TABLE IF EXISTS `notes_table`");
            }

            @Override
            public void onCreate(SupportSQLiteDatabase db) {
            }

            @Override
            public void onOpen(SupportSQLiteDatabase db) {
                mDatabase = db;
                // Keeps the opened database for the base class and lets the invalidation tracker
                // set up its change tracking on it, so that observers of notes_table hear of
                // writes.
                internalInitInvalidationTracker(db);
            }

            @Override
            public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase db) {
                return new RoomOpenHelper.ValidationResult(true, null);
            }
        }, IDENTITY_HASH, IDENTITY_HASH);
        return configuration.sqliteOpenHelperFactory.create(SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
                .name(configuration.name).callback(callback).build());
    }

    @Override
    protected InvalidationTracker createInvalidationTracker() {
        // No shadow tables and no views are registered; notes_table is the one table the tracker
        // watches.
        return new InvalidationTracker(this, new HashMap<>(0), new HashMap<>(0), "notes_table");
    }

    @Override
    public void clearAllTables() {
        // Throws if called on the main thread, because the delete, checkpoint and VACUUM below
        // block on disk work.
        assertNotMainThread();
        SupportSQLiteDatabase db = getOpenHelper().getWritableDatabase();
        try {
            beginTransaction();
            db.execSQL("DELETE FROM `notes_table`");
            setTransactionSuccessful();
        } finally {
            endTransaction();
            db.query("PRAGMA wal_checkpoint(FULL)").close();
            if (!db.inTransaction()) {
                db.execSQL("VACUUM");
            }
        }
    }

    @Override
    public NoteDao notesDao() {
        if (notesDao == null) {
            // The first null check skips the lock once the DAO exists. The second check, inside
            // the lock, stops two racing threads from each building a NoteDaoImpl.
            synchronized (this) {
                if (notesDao == null) {
                    notesDao = new NoteDaoImpl(this);
                }
            }
        }
        return notesDao;
    }
}
