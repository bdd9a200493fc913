package app.layers

import app.api.model.Irrigation
import app.data.dao.IrrigationDao

class IrrigationRepository(val dao: IrrigationDao) {

    /**
     * One read of the field's irrigations, newest first; it does not follow later changes.
     */
    suspend fun getByField(fieldId: String): List<Irrigation> = dao.getByField(fieldId)
}
