package app.di;

import android.content.Context;

import androidx.room.Room;
import androidx.room.RoomDatabase;

import com.solneren.fieldscout.data.database.IrrigationRoomDatabase;

import app.data.dao.IrrigationDao;
import dagger.internal.Factory;
import javax.inject.Provider;
import kotlin.jvm.internal.Intrinsics;

/**
 * Provider for the irrigation DAO, backed by one lazily created irrigation database.
 */
public final class IrrigationDaoProvider implements Factory {

    public final Provider<Context> contextProvider;

    public IrrigationDaoProvider(Provider<Context> contextProvider) {
        this.contextProvider = contextProvider;
    }

    @Override
    public final Object get() {
        Context context = contextProvider.get();
        Intrinsics.checkNotNullParameter(context, "context");
        // The instance is read without the lock and re-read inside it, so two threads racing
        // here build one database between them.
        IrrigationRoomDatabase database = IrrigationRoomDatabase.INSTANCE;
        if (database == null) {
            synchronized (IrrigationRoomDatabase.Companion) {
                database = IrrigationRoomDatabase.INSTANCE;
                if (database == null) {
                    RoomDatabase.Builder<IrrigationRoomDatabase> databaseBuilder = Room.databaseBuilder(context.getApplicationContext(), IrrigationRoomDatabase.class,
                            "irrigation_database");
                    // Destructive migration is set before building, unlike the notes database, which is
                    // built with the builder defaults.
                    databaseBuilder.fallbackToDestructiveMigration();
                    database = databaseBuilder.build();
                    IrrigationRoomDatabase.INSTANCE = database;
                }
            }
        }
        IrrigationDao irrigationDao = database.irrigationDao();
        // A null DAO from the database is turned into an error here rather than returned.
        if (irrigationDao == null) {
            throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
        }
        return irrigationDao;
    }
}
