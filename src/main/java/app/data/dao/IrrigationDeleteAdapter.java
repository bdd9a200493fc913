package app.data.dao;

import i1.l_2;
import i1.w_2;

import app.api.model.Irrigation;

/**
 * Deletes an irrigation row by id; a missing id deletes nothing.
 */
public final class IrrigationDeleteAdapter extends l_2 {
    public IrrigationDeleteAdapter(w_2 database) {
        super(database);
    }

    @Override
    public final void d(m1.e_2 statement, Object value) {
        // Only the id is bound, matching the single placeholder.
        Irrigation entity = (Irrigation) value;
        if (entity.getId() == null) {
            statement.bindNull(1);
        } else {
            statement.bindString(1, entity.getId());
        }
    }

    @Override
    public final String b() {
        return "DELETE FROM `irrigation_table` WHERE `id` = ?";
    }
}
