package app.di;

import android.content.Context;

import com.solneren.fieldscout.data.database.NotesRoomDatabase;

import app.data.dao.NoteDao;

/**
 * Provider for the note DAO, backed by one lazily created notes database.
 */
public final class NotesDaoProvider implements ea.c_2 {
    public final ob.a_2<Context> contextProvider;

    public NotesDaoProvider(ob.a_2<Context> contextProvider) {
        this.contextProvider = contextProvider;
    }

    @Override
    public final Object get() {
        Context context = contextProvider.get();
        bc.i_2.f(context, "context");
        NotesRoomDatabase.Companion companion = NotesRoomDatabase.Companion;
        // The instance is read without the lock, and inside the lock it is built again without
        // re-reading; two threads may therefore each build a database, with the last one stored.
        NotesRoomDatabase database = NotesRoomDatabase.INSTANCE;
        if (database == null) {
            synchronized (companion) {
                // The application context is used so the database does not hold onto a
                // shorter-lived context.
                database = (NotesRoomDatabase) i1.t_2.a(context.getApplicationContext(), NotesRoomDatabase.class,
                        "notes_database").b();
                NotesRoomDatabase.INSTANCE = database;
            }
        }
        NoteDao notesDao;
        notesDao = database.notesDao();
        // A null DAO from the database is turned into an error here rather than handed to callers.
        if (notesDao == null) {
            throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
        }
        return notesDao;
    }
}
