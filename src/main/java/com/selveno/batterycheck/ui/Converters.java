/*
 * Room type converters that store a Date as epoch milliseconds and rebuild it, keeping null as
 * null in both directions.
 */
package com.selveno.batterycheck.ui;

import androidx.room.TypeConverter;

import java.util.Date;

public class Converters {
    @TypeConverter
    public static Date fromTimestamp(Long value) {
        return value == null ? null : new Date(value);
    }

    @TypeConverter
    public static Long dateToTimestamp(Date date) {
        return date == null ? null : date.getTime();
    }
}
