/*
 * Turns plain Kotlin values into kotlinx.serialization JSON trees, with toJsonElement choosing by
 * runtime type and recursing through the array, list and map helpers.
 */
package ott.api

import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive

/**
 * Null and unmatched types such as Char or Set become JsonNull; a JsonArray or JsonObject hits the
 * List or Map branch first and is rebuilt into an equal tree.
 */
fun Any?.toJsonElement(): JsonElement {
    return when (this) {
        is Number -> JsonPrimitive(this)
        is Boolean -> JsonPrimitive(this)
        is String -> JsonPrimitive(this)
        is Array<*> -> this.toJsonArray()
        is List<*> -> this.toJsonArray()
        is Map<*, *> -> this.toJsonObject()
        is JsonElement -> this
        else -> JsonNull
    }
}

fun Array<*>.toJsonArray(): JsonArray {
    return JsonArray(this.map { it.toJsonElement() })
}

fun List<*>.toJsonArray(): JsonArray {
    return JsonArray(this.map { it.toJsonElement() })
}

fun Map<*, *>.toJsonObject(): JsonObject {
    val map = mutableMapOf<String, JsonElement>()
    for ((key, value) in this) {
        // Entries whose key is not a String are skipped
        if (key is String) {
            map[key] = value.toJsonElement()
        }
    }
    return JsonObject(map)
}
