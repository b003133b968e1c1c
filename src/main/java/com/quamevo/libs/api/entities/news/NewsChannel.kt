/*
 * Carries a channel's id and name through a Parcel so a fragment can receive it in its arguments;
 * writeToParcel and CREATOR must keep the same field order.
 */
package com.quamevo.libs.api.entities.news

import android.os.Parcel
import android.os.Parcelable

/**
 * A news channel, handed to its list fragment in the arguments.
 */
class NewsChannel(val id: String, val name: String) : Parcelable {

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(id)
        dest.writeString(name)
    }

    override fun describeContents() = 0

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<NewsChannel> {
            // Reads the two strings back in the order writeToParcel wrote them, id first.
            override fun createFromParcel(source: Parcel) = NewsChannel(source.readString()!!, source.readString()!!)
            override fun newArray(size: Int) = arrayOfNulls<NewsChannel>(size)
        }
    }
}
