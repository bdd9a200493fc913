package com.solneren.fieldscout.data.database

import app.data.dao.IrrigationDao
import storage.BaseDatabase

abstract class IrrigationRoomDatabase : BaseDatabase() {
    abstract fun irrigationDao() : IrrigationDao

    companion object {
        /**
         * Volatile makes a published instance visible to other threads.
         */
        @Volatile
        var instance: IrrigationRoomDatabase? = null
    }
}
