/*
 * Hands out the NoteDao of a single NotesRoomDatabase kept in its static INSTANCE, building that
 * database on first use and reusing it on later calls.
 */
package app.di;

import android.content.Context;

import androidx.room.Room;

import com.solneren.fieldscout.data.database.NotesRoomDatabase;

import app.data.dao.NoteDao;
import dagger.internal.Factory;
import javax.inject.Provider;
import kotlin.jvm.internal.Intrinsics;

public final class NotesDaoProvider implements Factory {
    public final Provider<Context> contextProvider;

    public NotesDaoProvider(Provider<Context> contextProvider) {
        this.contextProvider = contextProvider;
    }

    @Override
    public final Object get() {
        Context context = contextProvider.get();
        Intrinsics.checkNotNullParameter(context, "context");
        // The instance is read without the lock, and re-read inside it before building; two
        // threads therefore build one database between them.
        NotesRoomDatabase database = NotesRoomDatabase.INSTANCE;
        if (database == null) {
            // The lock is the Companion object, so this build excludes any other code that
            // synchronizes on it.
            synchronized (NotesRoomDatabase.Companion) {
                database = NotesRoomDatabase.INSTANCE;
                if (database == null) {
                    // The application context keeps the stored database from holding the caller's
                    // context; Room defaults apply, so a schema change without a migration fails
                    // rather than wiping the data.
                    database = Room.databaseBuilder(context.getApplicationContext(), NotesRoomDatabase.class,
                            "notes_database").build();
                    // Storing the instance is what makes later calls skip the lock and reuse this
                    // database.
                    NotesRoomDatabase.INSTANCE = database;
                }
            }
        }
        NoteDao notesDao = database.notesDao();
        // A null DAO is rejected here so callers never receive null.
        if (notesDao == null) {
            throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
        }
        return notesDao;
    }
}
