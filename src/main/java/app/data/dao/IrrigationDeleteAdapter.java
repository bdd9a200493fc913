/*
 * Deletes one irrigation row by matching its id, binding only the id at position 1. The DAO's
 * delete() runs it inside a transaction.
 */
package app.data.dao;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import app.api.model.Irrigation;

public final class IrrigationDeleteAdapter extends EntityDeletionOrUpdateAdapter<Irrigation> {
    public IrrigationDeleteAdapter(RoomDatabase database) {
        super(database);
    }

    @Override
    public final void bind(SupportSQLiteStatement statement, Irrigation entity) {
        // A null id binds NULL, and id = NULL matches no row, so nothing is deleted.
        if (entity.getId() == null) {
            statement.bindNull(1);
        } else {
            statement.bindString(1, entity.getId());
        }
    }

    @Override
    public final String createQuery() {
        return "DELETE FROM `irrigation_table` WHERE `id` = ?";
    }
}
