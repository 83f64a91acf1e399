/*
 * Turns one OTTContent into display text for a horizontal box card. On construction, the module's
 * box-field settings choose the three text fields, and an image URL is taken from the content's
 * editorial images. A live-badge label is also read from the translations. formatTime is separate
 * from that setup and formats a start time for display.
 */
package us.rensatia.presentation.viewmodels.module.horizontalbox

import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import kotlinx.coroutines.flow.MutableStateFlow
import org.joda.time.DateTime
import org.joda.time.DateTimeZone
import ott.api.entities.OTTTranslation
import ott.api.entities.content.OTTContent
import ott.api.entities.module.OTTModuleBoxFields
import ott.api.utils.get
import ott.api.utils.url
import us.rensatia.presentation.util.ModuleBoxFieldsParser
import us.rensatia.presentation.util.ModuleBoxFieldsParser.Field
import java.util.Locale

class ModuleHorizontalBoxItemViewModel(
    val boxFields: OTTModuleBoxFields? = null,
    val content: OTTContent? = null,
    val isPlusUser: MutableStateFlow<Boolean> = MutableStateFlow(false),
    val isTCUser: MutableStateFlow<Boolean> = MutableStateFlow(false),
    private val translations: List<OTTTranslation> = emptyList()
) : ViewModel() {

    var imageUrl
        get() = imageUrlState.value
        set(value) { imageUrlState.value = value }
    private val imageUrlState = mutableStateOf("")

    var field1
        get() = field1State.value
        set(value) { field1State.value = value }
    private val field1State = mutableStateOf("")

    var field2
        get() = field2State.value
        set(value) { field2State.value = value }
    private val field2State = mutableStateOf("")

    var field3
        get() = field3State.value
        set(value) { field3State.value = value }
    private val field3State = mutableStateOf("")

    var liveBadgeTitle
        get() = liveBadgeTitleState.value
        set(value) { liveBadgeTitleState.value = value }
    private val liveBadgeTitleState = mutableStateOf("")

    init {
        // When content is null, every field and the image URL keep their empty defaults.
        content?.let {
            val fieldsParser = boxFields?.let { fields ->
                ModuleBoxFieldsParser(it, fields)
            }
            // The fields stay empty unless both content and boxFields are present, because the
            // parser is only built when both are set.
            field1 = fieldsParser?.get(Field.Field1) ?: ""
            field2 = fieldsParser?.get(Field.Field2) ?: ""
            field3 = fieldsParser?.get(Field.Field3) ?: ""
            imageUrl = it.editorial?.images?.url("400x225") ?: ""
        }

        liveBadgeTitle = translations["app_filter_date_live"]
    }

    fun formatTime(startTime: String): String {
        // DateTime.parse reads an ISO-style string and throws on input it cannot parse.
        var date = DateTime.parse(startTime)
        val timeZone = DateTimeZone.getDefault()
        date = date.withZone(timeZone)
        // The zone key is taken for the current instant, not for the parsed date.
        val timeZoneName = timeZone.getNameKey(System.currentTimeMillis())

        // For example, 19:05 in the device zone becomes "7:05 PM" followed by the zone key, all in
        // upper case.
        return "${date.toString("h:mm a")} $timeZoneName".uppercase(Locale.ROOT)
    }
}
