/*
 * Reports whether the running Android release is at or above certain API levels, and runs one of
 * two callbacks based on that check. It also reads this app's version name and code from the
 * package manager. Each check reads Build.VERSION.SDK_INT on every access. The version lookups
 * return null when the package lookup throws.
 */
package com.drabelix.androidcore.utils

import android.content.Context
import android.os.Build

object BuildVersionUtils {
    val isAtLeastOreo: Boolean
        get() = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O

    val isAtLeastMarshmallow: Boolean
        get() = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M

    /**
     * Returns true without reading the SDK level, so ifAtLeastIsLollipop always runs action.
     */
    val isAtLeastLollipop: Boolean
        get() = true

    val isAtLeastNougat: Boolean
        get() = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N

    val isAtLeastPie: Boolean
        get() = Build.VERSION.SDK_INT >= Build.VERSION_CODES.P

    /**
     * Exactly one of the two lambdas runs, synchronously on the calling thread.
     */
    fun ifAtLeastIsOreo(action: () -> Unit, fallbackAction: () -> Unit) {
        if (isAtLeastOreo) {
            action()
        } else {
            fallbackAction()
        }
    }

    fun ifAtLeastIsMarshmallow(action: () -> Unit, fallbackAction: () -> Unit) {
        if (isAtLeastMarshmallow) {
            action()
        } else {
            fallbackAction()
        }
    }

    fun ifAtLeastIsPie(action: () -> Unit, fallbackAction: () -> Unit) {
        if (isAtLeastPie) {
            action()
        } else {
            fallbackAction()
        }
    }

    fun ifAtLeastIsLollipop(action: () -> Unit, fallbackAction: () -> Unit) {
        if (isAtLeastLollipop) {
            action()
        } else {
            fallbackAction()
        }
    }


    fun ifAtLeastIsNougat(action: () -> Unit, fallbackAction: () -> Unit) {
        if (isAtLeastNougat) {
            action()
        } else {
            fallbackAction()
        }
    }

    fun getVersionName(context: Context): String? {
        var versionName: String? = null
        try {
            val pInfo = context.packageManager.getPackageInfo(context.packageName, 0)
            // The result can be null even when the lookup succeeds, if the package declares no
            // version name.
            versionName = pInfo.versionName
        } catch (e: Exception) {
            versionName = null
        }

        return versionName
    }

    fun getVersionCode(context: Context): Long? {
        var versionCode: Long? = null
        try {
            // longVersionCode exists only from API 28, so older releases widen the int versionCode
            // to Long.
            versionCode = if (isAtLeastPie) {
                context.packageManager.getPackageInfo(context.packageName, 0).longVersionCode
            } else {
                context.packageManager.getPackageInfo(context.packageName, 0).versionCode.toLong()
            }
        } catch (e: Exception) {
            versionCode = null
        }

        return versionCode
    }
}
