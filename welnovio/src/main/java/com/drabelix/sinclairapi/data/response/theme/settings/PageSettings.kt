/*
 * Gson-mapped page settings that nest spoiler-prevention options two levels deep; Options and
 * SpoilerPrevention are both nullable, so callers must null-check each level before reading the
 * labels.
 */
package com.drabelix.sinclairapi.data.response.theme.settings

import com.google.gson.annotations.SerializedName

data class PageSettings(
    val options: Options?
) {
    data class Options(
        @SerializedName("spoiler_prevention")
        val spoilerPrevention: SpoilerPrevention?
    ) {
        /**
         * These fields are non-null Kotlin types, but Gson fills them by reflection, so a missing
         * JSON key can still leave them null at runtime.
         */
        data class SpoilerPrevention(
            @SerializedName("button_off")
            val buttonOff: String,
            @SerializedName("button_on")
            val buttonOn: String,
            val description: String,
            @SerializedName("show_duration_by_default")
            val showDurationByDefault: Boolean,
            val title: String
        )
    }
}
