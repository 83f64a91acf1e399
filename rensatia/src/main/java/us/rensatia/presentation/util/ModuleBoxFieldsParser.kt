/*
 * Resolves each of a module box's six slots to text from one content item. get looks up the value
 * name that boxFields sets for the slot, value maps that name onto a content property, and
 * formatDate renders the time names. Nothing is cached, so each get reads the content again.
 */
package us.rensatia.presentation.util

import java.util.Locale

import org.joda.time.DateTime
import org.joda.time.DateTimeZone

import ott.api.entities.content.OTTContent
import ott.api.entities.module.OTTModuleBoxFields
import ott.api.utils.get

/**
 * Reads the text a module box shows in each of its fields. The module's box fields name, per field,
 * the content value to show there ("title", "description", "startTime", "endTime", "event",
 * "category1", "category2", "category3"); an unset or unknown name, or a missing value, gives "".
 */
class ModuleBoxFieldsParser(
    private val content: OTTContent,
    private val boxFields: OTTModuleBoxFields
) {

    enum class Field {
        Field1, Field2, Field3, Field4, Field5, Field6
    }

    fun get(field: Field): String {
        val name = when (field) {
            Field.Field1 -> boxFields.field1
            Field.Field2 -> boxFields.field2
            Field.Field3 -> boxFields.field3
            Field.Field4 -> boxFields.field4
            Field.Field5 -> boxFields.field5
            Field.Field6 -> boxFields.field6
        }
        // A null name and a null value both end as "", so callers never get null.
        return name?.let { value(it) } ?: ""
    }

    private fun value(name: String): String? {
        // For "title", the editorial translation's title wins and the event title is used only
        // when that is null; the start time is always formatted, the end time only when present.
        return when (name) {
            "title" -> content.editorial?.translations?.get()?.title ?: content.event?.title
            "description" -> content.editorial?.translations?.get()?.description
            "startTime" -> formatDate(content.startTime)
            "endTime" -> content.endTime?.let { formatDate(it) }
            "event" -> content.event?.title
            "category1" -> content.event?.category1?.name
            "category2" -> content.event?.category2?.name
            "category3" -> content.event?.category3?.name
            else -> null
        }
    }

    /**
     * An ISO-8601 time in the device zone, e.g. "MAR 5, 2:05 PM"; an unparsable time gives null.
     */
    private fun formatDate(time: String): String? {
        // Month names come from Locale.US and are uppercased with Locale.ROOT, so the output does
        // not depend on the device language, only on its time zone.
        return try {
            DateTime.parse(time)
                .withZone(DateTimeZone.getDefault())
                .toString("MMM d, h:mm a", Locale.US)
                .uppercase(Locale.ROOT)
        } catch (e: IllegalArgumentException) {
            null
        }
    }
}
