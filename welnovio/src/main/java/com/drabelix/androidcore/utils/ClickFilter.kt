package com.drabelix.androidcore.utils

/**
 * Filters repeated clicks: [verifyClick] yields true only when at least [ignoreInterval]
 * milliseconds have passed since the previous verified click.
 * @property ignoreInterval The number of milliseconds that must pass since the previous verified click
 * in order for the next click to be verified.
 * @constructor Constructs a ClickFilter instance with a given [ignoreInterval], if not specified then
 * [defaultIgnoreInterval] will be used instead.
 */
class ClickFilter(private val ignoreInterval: Long = defaultIgnoreInterval) {
	/**
	 * Companion object to store a default setable timeout value between clicks.
	 */
	companion object {
		/**
		 * By default the allowed amount of interval between clicks is 750ms.
		 */
		@JvmStatic
		var defaultIgnoreInterval: Long = 750
	}

	/**
	 * Time in milliseconds before which further clicks are not verified.
	 */
	private var nextClickLimit = 0L

	/**
	 * Returns true and starts a new interval when at least [ignoreInterval] milliseconds have
	 * passed since the last verified click, false otherwise.
	 */
	fun verifyClick(): Boolean {
		// Wall-clock time is used, so changing the system clock can shift or skip the interval.
		val now = System.currentTimeMillis()
		// A click exactly at the limit is accepted; rejected clicks do not extend the interval.
		return if (now >= nextClickLimit) {
			nextClickLimit = now + ignoreInterval
			true
		} else {
			false
		}
	}
}
