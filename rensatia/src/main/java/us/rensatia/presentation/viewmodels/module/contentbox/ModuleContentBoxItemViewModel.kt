/*
 * Builds the display state for one content box: at construction it reads the optional content, box
 * field configuration and translations once, and writes derived text, image URL and badge flags
 * into Compose observable properties that the UI reads. The init block is the only code here that
 * sets them. Without content every property keeps its initial value, and without translations the
 * badge labels stay empty.
 */
package us.rensatia.presentation.viewmodels.module.contentbox

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.ViewModel

import java.util.Locale

import org.joda.time.DateTime
import org.joda.time.DateTimeZone

import ott.api.entities.OTTTranslation
import ott.api.entities.content.OTTContent
import ott.api.entities.module.OTTModuleBoxFields
import ott.api.utils.get
import ott.api.utils.url

import us.rensatia.presentation.util.ModuleBoxFieldsParser

class ModuleContentBoxItemViewModel(
    val content: OTTContent? = null,
    val boxFields: OTTModuleBoxFields? = null,
    val translations: List<OTTTranslation>? = null
) : ViewModel() {

    var imageUrl by mutableStateOf("")
    /**
     * The 28-space defaults stand only until init runs; with content present they are replaced,
     * becoming empty strings when boxFields is null.
     */
    var field1 by mutableStateOf(" ".repeat(28))
    var field2 by mutableStateOf(" ".repeat(28))
    var field3 by mutableStateOf(" ".repeat(28))
    var showLiveBadge by mutableStateOf(false)
    var showReplayBadge by mutableStateOf(false)
    var showTimeBadge by mutableStateOf(false)

    var liveBadgeText by mutableStateOf("")
    var replayBadgeText by mutableStateOf("")
    var timeBadgeText by mutableStateOf("")

    var title by mutableStateOf("")
    var description by mutableStateOf("")

    init {
        content?.let {
            val fieldParser = boxFields?.let { fields -> ModuleBoxFieldsParser(it, fields) }
            field1 = fieldParser?.get(ModuleBoxFieldsParser.Field.Field1) ?: ""
            field2 = fieldParser?.get(ModuleBoxFieldsParser.Field.Field2) ?: ""
            field3 = fieldParser?.get(ModuleBoxFieldsParser.Field.Field3) ?: ""

            imageUrl = it.editorial?.images?.url("400x225") ?: ""

            // Live and time badges share distribution type 1 but need different status ids, so at
            // most one of them shows for a given content.
            showLiveBadge =
                it.distributionType?.id == 1 &&
                 it.status?.id == 3

            // Replay needs distribution type 2, so it never shows together with the live or time
            // badge.
            showReplayBadge =
                it.distributionType?.id == 2 &&
                it.status?.id == 3 &&
                it.contentType?.id == 270583

            showTimeBadge =
                it.distributionType?.id == 1 &&
                it.status?.id == 2

            // This runs even when showTimeBadge is false, so an unparsable startTime makes
            // DateTime.parse throw and construction fail.
            timeBadgeText = formatTime(it.startTime)

            title = it.editorial?.translations?.get()?.title ?: ""
            description = it.editorial?.translations?.get()?.description ?: ""
        }

        translations?.let {
            liveBadgeText = it.get("app_video_live_badge_label")
            replayBadgeText = it.get("app_video_replay_badge_label")
        }
    }

    // Local time followed by the default zone's name key, e.g. "7:30 PM EST"
    private fun formatTime(startTime: String): String {
        val time = DateTime.parse(startTime)
        val zone = DateTimeZone.getDefault()
        val localTime = time.withZone(zone)
        // The name key follows the zone's rules at the current instant, not at startTime.
        val nameKey = zone.getNameKey(System.currentTimeMillis())
        // Locale.ROOT keeps the uppercasing free of the default locale's casing rules.
        return (localTime.toString("h:mm a") + " " + nameKey).uppercase(Locale.ROOT)
    }
}
