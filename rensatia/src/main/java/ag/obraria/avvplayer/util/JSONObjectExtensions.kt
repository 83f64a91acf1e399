/*
 * JSONObject helpers that read lenient floats and booleans. The getOrSkip helpers call the given
 * setter only when the key is present and not JSON null, so absent fields leave the target
 * untouched.
 */
package ag.obraria.avvplayer.util

import org.json.JSONObject

internal fun JSONObject.optFloat(name: String, fallback: Float): Float {
    // A missing or empty value gives the fallback, but non-numeric text makes toFloat throw
    // NumberFormatException.
    return optString(name).ifNotEmpty()?.toFloat() ?: fallback
}

/**
 * True only for the exact text "true" or "1"; "TRUE" or "yes" gives false.
 */
internal fun JSONObject.optBooleanCompat(name: String) =
    optString(name).equals("true") || optString(name).equals("1")

internal fun JSONObject.getOrSkipString(name: String, method: (String) -> Unit) {
    if (has(name) && !isNull(name)) {
        method(getString(name))
    }
}

internal fun JSONObject.getOrSkipDouble(name: String, method: (Double) -> Unit) {
    if (has(name) && !isNull(name)) {
        method(getDouble(name))
    }
}

internal fun JSONObject.getOrSkipLong(name: String, method: (Long) -> Unit) {
    if (has(name) && !isNull(name)) {
        method(getLong(name))
    }
}

internal fun JSONObject.getOrSkipInt(name: String, method: (Int) -> Unit) {
    if (has(name) && !isNull(name)) {
        method(getInt(name))
    }
}

internal fun JSONObject.getOrSkipBoolean(name: String, method: (Boolean) -> Unit) {
    if (has(name) && !isNull(name)) {
        // Goes through optBooleanCompat, so a present but unrecognised value still calls method
        // with false.
        method(optBooleanCompat(name))
    }
}
