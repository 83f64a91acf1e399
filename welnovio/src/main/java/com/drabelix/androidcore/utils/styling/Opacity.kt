/*
 * Three alpha levels that TemplateColors applies through setAlphaComponent.
 */
package com.drabelix.androidcore.utils.styling

class Opacity(
        val low: Int = 0x40, // 0..255
        val medium: Int = 0x80, // 0..255
        val high: Int = 0xBF) // 0..255
