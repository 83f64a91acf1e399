/*
 * Holds one payment record's subscription name, price, transaction id and date as strings, made
 * Parcelable through a companion Parceler whose write and create handle the four strings in the
 * same order.
 */
package us.rensatia.ui.elements.models

import android.os.Parcel
import android.os.Parcelable
import kotlinx.parcelize.Parceler
import kotlinx.parcelize.Parcelize

@Parcelize
data class PaymentHistoryItem(
    var subscriptionName: String = "",
    var subscriptionPrice: String = "",
    var subscriptionTransactionId: String = "",
    var subscriptionTransactionDate: String = ""

) : Parcelable {

    companion object : Parceler<PaymentHistoryItem> {

        override fun PaymentHistoryItem.write(parcel: Parcel, flags: Int) {
            // Create reads these back by position, so swapping two writes here would silently swap
            // those fields, for example price and name.
            parcel.writeString(subscriptionName)
            parcel.writeString(subscriptionPrice)
            parcel.writeString(subscriptionTransactionId)
            parcel.writeString(subscriptionTransactionDate)
        }

        // Missing strings are read back as empty strings
        override fun create(parcel: Parcel): PaymentHistoryItem {
            return PaymentHistoryItem(
                parcel.readString() ?: "",
                parcel.readString() ?: "",
                parcel.readString() ?: "",
                parcel.readString() ?: ""
            )
        }
    }
}
