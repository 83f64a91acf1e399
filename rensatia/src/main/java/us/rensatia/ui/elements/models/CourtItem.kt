/*
 * Holds one match entry (numeric id, title, status, start time, and optional image link and round)
 * so it can be passed between Android components as a Parcelable. A companion Parceler replaces
 * the generated code, writing and reading the fields in one fixed order.
 */
package us.rensatia.ui.elements.models

import android.os.Parcel
import android.os.Parcelable
import kotlinx.parcelize.Parceler
import kotlinx.parcelize.Parcelize

@Parcelize
data class CourtItem(
    val contentId: Int,
    val matchTitle: String,
    val status: String,
    val startTime: String,
    val imageUrl: String?,
    val round: String?
) : Parcelable {

    companion object : Parceler<CourtItem> {

        override fun CourtItem.write(parcel: Parcel, flags: Int) {
            // Parcel values are positional, so this write order (the Int id, then five strings)
            // must match the read order in create exactly.
            parcel.writeInt(contentId)
            parcel.writeString(matchTitle)
            parcel.writeString(status)
            parcel.writeString(startTime)
            parcel.writeString(imageUrl)
            parcel.writeString(round)
        }

        // Missing strings, including the optional ones, are read back as empty strings
        override fun create(parcel: Parcel): CourtItem {
            return CourtItem(
                parcel.readInt(),
                parcel.readString() ?: "",
                parcel.readString() ?: "",
                parcel.readString() ?: "",
                parcel.readString() ?: "",
                parcel.readString() ?: ""
            )
        }
    }
}
