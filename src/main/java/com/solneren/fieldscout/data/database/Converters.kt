package com.solneren.fieldscout.data.database

import androidx.room.TypeConverter
import org.threeten.bp.LocalDate

/**
 * Stores a LocalDate as its ISO text (yyyy-MM-dd), which sorts in date order.
 */
class Converters {
    @TypeConverter
    fun fromLocalDate(date: LocalDate?): String? = date?.toString()

    /**
     * A null value stays null. Text that is not an ISO date makes parse throw.
     */
    @TypeConverter
    fun toLocalDate(text: String?): LocalDate? = text?.let(LocalDate::parse)
}
