/*
 * Holds a width and height pair, compared and copied by value.
 */
package com.drabelix.androidcore.utils

data class AspectRatio(val width: Int, val height: Int)
