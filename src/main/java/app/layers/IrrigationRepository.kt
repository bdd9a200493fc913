package app.layers

import app.api.model.Irrigation
import app.data.dao.IrrigationDao

/**
 * Holds no cache; every call goes to the DAO.
 */
class IrrigationRepository(val dao: IrrigationDao) {

    /**
     * A one-shot read, newest first; callers read again after a write.
     */
    suspend fun getByField(fieldId: String): List<Irrigation> = dao.getByField(fieldId)
}
