package com.drabelix.androidcore.utils

import java.io.Serializable

/**
 * A key with the text shown for it, for selectors such as the season tabs.
 */
data class KeyValueModel(val key: String?, val value: String?) : Serializable
