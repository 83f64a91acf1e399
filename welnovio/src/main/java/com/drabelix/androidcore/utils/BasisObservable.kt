/*
 * Adds a helper that notifies data-binding listeners of several property ids in one call, in
 * argument order.
 */
package com.drabelix.androidcore.utils

import androidx.databinding.BaseObservable

open class BasisObservable : BaseObservable() {
    protected fun notifyPropertiesChanged(vararg properties: Int) {
        properties.forEach { field -> notifyPropertyChanged(field) }
    }
}
