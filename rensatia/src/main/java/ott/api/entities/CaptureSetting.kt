/*
 * Serializable model of one keyed capture setting.
 */
package ott.api.entities

import kotlinx.serialization.Serializable

/**
 * Value, question and answer may each be null.
 */
@Serializable
data class CaptureSetting(
    val key: String,
    val enabled: Boolean,
    val required: Boolean,
    val value: String?,
    val question: String?,
    val answer: Answer?
)
