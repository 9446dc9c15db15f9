/*
 * Parcelable pair of nullable id and idTag strings, idTag mapped from the JSON key id_tag; the
 * parcel write and read must keep one field order.
 */
package com.elrinix.app.podcast.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class IDTagPair(
        var id: String?,
        @SerializedName("id_tag")
        var idTag: String? = null
): Parcelable {

    /**
     * Reads id then idTag, matching writeToParcel; swapping either order would swap the two
     * values.
     */
    constructor(parcel: Parcel) : this(
            parcel.readString(),
            parcel.readString())

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest?.writeString(id)
        dest?.writeString(idTag)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<IDTagPair> {
        override fun createFromParcel(parcel: Parcel): IDTagPair {
            return IDTagPair(parcel)
        }

        override fun newArray(size: Int): Array<IDTagPair?> {
            return arrayOfNulls(size)
        }
    }
}
