package ott.api.entities

import kotlinx.serialization.json.JsonElement

/**
 * The answer of a capture setting. Its JSON shape is not fixed (an object of values or a single
 * string), so it stays raw JSON.
 */
typealias Answer = JsonElement
