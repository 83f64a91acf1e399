/*
 * Loads a typeface from an app asset path and shares it through a process-wide cache keyed by
 * path; equality and hashing also go by path. Two concurrent first loads may both read the asset,
 * but putIfAbsent keeps the first typeface stored and both callers get that one.
 */
package com.drabelix.androidcore.utils

import android.content.Context
import android.graphics.Typeface
import java.util.concurrent.ConcurrentHashMap

class AssetTypefaceSpecification(
		val path: String
) : TypefaceSpecification() {
	/**
	 * This overload reads no asset and returns the system default.
	 */
	override fun getTypeface(): Typeface = Typeface.DEFAULT

	override fun getTypeface(context: Context): Typeface? {
		return cache[path] ?: run {
			retrieveTypeface(context)?.let { typeface -> cache.putIfAbsent(path, typeface) ?: typeface }
		}
	}

	private fun retrieveTypeface(context: Context): Typeface? {
		// A failed load returns null and is not cached, so later calls try again.
		return try {
			Typeface.createFromAsset(context.assets, path)
		}
		catch (e: RuntimeException) {
			null
		}
	}

	override fun equals(other: Any?) = other is AssetTypefaceSpecification && path == other.path
	override fun hashCode() = path.hashCode()
	override fun toString() = "AssetTypefaceSpecification($path)"

	companion object {
		private val cache = ConcurrentHashMap<String, Typeface>()
	}
}
