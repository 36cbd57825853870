/*
 * Converts Joda DateTime to epoch milliseconds for a DBFlow column and back. Reads always rebuild
 * the value in UTC, so the instant is kept but the original zone is dropped, and a null column
 * reads as null.
 */
package com.brabefen.luna.database;

import com.raizlabs.android.dbflow.annotation.TypeConverter;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;

@TypeConverter
public class DateTimeLongConverter extends com.raizlabs.android.dbflow.converter.TypeConverter<Long, DateTime> {

    @Override
    public Long getDBValue(DateTime model) {
        return model.withZone(DateTimeZone.UTC).getMillis();
    }

    @Override
    public DateTime getModelValue(Long data) {
        return data == null ? null : new DateTime(data, DateTimeZone.UTC);
    }
}
