package com.drabelix.dal.model.theme.styling

/**
 * Subscribe screen styling object
 */
data class StylingSubscribe(val selectSubscriptionBg: String?) {

    /**
     * The single builder value is shared process-wide and is reset after each build.
     */
    companion object Builder {

        private var builderSelectSubscriptionBg: String? = null

        fun setSelectSubscriptionBg(selectSubscriptionBg: String?) = apply { builderSelectSubscriptionBg = selectSubscriptionBg }

        fun build() = StylingSubscribe(builderSelectSubscriptionBg).also { builderSelectSubscriptionBg = null }
    }
}
