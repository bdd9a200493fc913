/*
 * Room reads and writes irrigations. The suspend functions do one-shot work, and the two LiveData
 * queries are re-run by Room whenever irrigation_table changes.
 */
package app.data.dao

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import app.api.model.FieldIrrigationCount
import app.api.model.Irrigation

/**
 * Irrigations stored in irrigation_table; IrrigationDaoImpl is the implementation.
 */
@Dao
interface IrrigationDao {
    /**
     * REPLACE overwrites a row with the same primary key, so inserting a record that already
     * exists updates it instead of failing.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertAll(irrigations: List<Irrigation>)

    @Query("SELECT * FROM irrigation_table WHERE field_id = ?  ORDER BY irrigated_at DESC")
    suspend fun getByField(fieldId: String): List<Irrigation>

    @Update
    suspend fun update(irrigation: Irrigation)

    /**
     * Returns one row per field that has at least one irrigation; fields with none are absent
     * rather than counted as zero.
     */
    @Query("SELECT field_id as fieldId, count(*) as irrigationCount  FROM irrigation_table  GROUP BY field_id")
    fun countByField(): LiveData<List<FieldIrrigationCount>>

    @Delete
    suspend fun delete(irrigation: Irrigation)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insert(irrigation: Irrigation)

    @Query("SELECT * FROM irrigation_table ORDER BY irrigated_at DESC")
    fun getAll(): LiveData<List<Irrigation>>
}
