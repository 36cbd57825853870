/*
 * Holds a validity window of two optional Joda DateTimes. Gson fills them from startValidity and
 * endValidity, and they cross Parcels as ISO-8601 strings. Writing and reading use the same
 * formatter and the same order, start then end.
 */
package com.brabefen.luna.orchestra.util.model.impl

import android.os.Parcel
import android.os.Parcelable
import com.brabefen.luna.orchestra.util.model.intf.TimeWindow
import com.google.gson.annotations.SerializedName
import org.joda.time.DateTime
import org.joda.time.format.DateTimeFormatter
import org.joda.time.format.ISODateTimeFormat

class TimeWindowImpl() : TimeWindow, Parcelable {

    @SerializedName("startValidity")
    var mStart: DateTime? = null

    @SerializedName("endValidity")
    var mEnd: DateTime? = null

    /**
     * Reads the fields in the same order writeToParcel wrote them. Swapping these lines would swap
     * start and end.
     */
    constructor(parcel: Parcel) : this() {

        val formatter = dateTime

        mStart = parcel.readDateTime(formatter)

        mEnd = parcel.readDateTime(formatter)
    }

    // Dates are written to the parcel as ISO-8601 strings
    private val dateTime : DateTimeFormatter
    get() =ISODateTimeFormat.dateTime()

    /**
     * Android looks up this object by the name CREATOR to rebuild instances from a Parcel.
     */
    companion object CREATOR : Parcelable.Creator<TimeWindowImpl> {

        override fun createFromParcel(parcel: Parcel): TimeWindowImpl {

            return TimeWindowImpl(parcel)
        }

        override fun newArray(size: Int): Array<TimeWindowImpl?> {

            return arrayOfNulls(size)
        }
    }

    override val start: DateTime?
        get() = mStart

    override val end: DateTime?
        get() = mEnd

    override fun describeContents(): Int {

        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {

        val formatter = dateTime

        dest.writeDateTime(mStart, formatter)

        dest.writeDateTime(mEnd, formatter)
    }
}

/**
 * A null date is written as a null string, which readDateTime turns back into null.
 */
fun Parcel.writeDateTime(value: DateTime?, formatter: DateTimeFormatter) {

    writeString(value?.toString(formatter))
}

fun Parcel.readDateTime(formatter: DateTimeFormatter): DateTime? {

    return readString()?.let { formatter.parseDateTime(it) }
}
