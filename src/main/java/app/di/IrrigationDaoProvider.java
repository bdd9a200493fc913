package app.di;

import android.content.Context;

import com.solneren.fieldscout.data.database.IrrigationRoomDatabase;

import app.data.dao.IrrigationDao;

/**
 * Provider for the irrigation DAO, backed by one lazily created irrigation database.
 */
public final class IrrigationDaoProvider implements ea.c_2 {

    public final ob.a_2<Context> contextProvider;

    public IrrigationDaoProvider(ob.a_2<Context> contextProvider) {
        this.contextProvider = contextProvider;
    }

    @Override
    public final Object get() {
        Context context = contextProvider.get();
        bc.i_2.f(context, "context");
        IrrigationRoomDatabase.Companion companion = IrrigationRoomDatabase.Companion;
        // The instance is read without the lock and is not re-read inside it, so two threads
        // racing here may each build a database; the last one built is stored.
        IrrigationRoomDatabase database = IrrigationRoomDatabase.INSTANCE;
        if (database == null) {
            synchronized (companion) {
                i1.w_2.a_2 databaseBuilder = i1.t_2.a(context.getApplicationContext(), IrrigationRoomDatabase.class,
                        "irrigation_database");
                // Two builder flags are set before building, unlike the notes database, which is
                // built with the builder defaults.
                databaseBuilder.i = false;
                databaseBuilder.j = true;
                database = (IrrigationRoomDatabase) databaseBuilder.b();
                IrrigationRoomDatabase.INSTANCE = database;
            }
        }
        IrrigationDao irrigationDao;
        irrigationDao = database.irrigationDao();
        // A null DAO from the database is turned into an error here rather than returned.
        if (irrigationDao == null) {
            throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
        }
        return irrigationDao;
    }
}
