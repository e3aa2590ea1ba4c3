/*
 * Room type converters that store an Int as decimal text; reading non-numeric text throws
 * NumberFormatException.
 */
package com.ixronor.videoplayer.core.database

import androidx.room.TypeConverter

object Converters {
    @TypeConverter
    fun toString(value: Int): String {
        return value.toString()
    }

    @TypeConverter
    fun fromString(string: String): Int {
        return string.toInt()
    }
}
