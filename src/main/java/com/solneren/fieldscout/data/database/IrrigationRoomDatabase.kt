/*
 * Room database that exposes the irrigation DAO and has a volatile, shared INSTANCE slot.
 */
package com.solneren.fieldscout.data.database

import app.data.dao.IrrigationDao
import androidx.room.RoomDatabase

abstract class IrrigationRoomDatabase : RoomDatabase() {
    abstract fun irrigationDao() : IrrigationDao

    companion object {
        @Volatile
        @JvmField var INSTANCE: IrrigationRoomDatabase? = null
    }
}
