/*
 * Exposes read-only LiveData for a restriction screen: title, main and secondary messages, two
 * buttons, background and logo images, and an image alpha. Every text and image field has a
 * matching Boolean visibility field. Setters are private, so only this class can assign them.
 * Because the fields are lateinit, reading any of them before it is assigned throws
 * UninitializedPropertyAccessException.
 */
package com.welnovio.tceverywhere.georestriction

import androidx.lifecycle.ViewModel
import androidx.lifecycle.LiveData
import com.drabelix.androidcore.utils.ImageSpecification

class RestrictionViewModel : ViewModel() {

    lateinit var restrictionTitle: LiveData<String>
        private set

    lateinit var restrictionTitleVisible: LiveData<Boolean>
        private set

    lateinit var restrictionMessage: LiveData<String>
        private set

    lateinit var restrictionMessageVisible: LiveData<Boolean>
        private set

    lateinit var secondaryMessage: LiveData<String>
        private set

    lateinit var secondaryMessageVisible: LiveData<Boolean>
        private set

    lateinit var primaryButtonText: LiveData<String>
        private set

    lateinit var primaryButtonVisible: LiveData<Boolean>
        private set

    lateinit var secondaryButtonText: LiveData<String>
        private set

    lateinit var secondaryButtonVisible: LiveData<Boolean>
        private set

    /**
     * Alpha for the image, the only field here without a paired visibility flag.
     */
    lateinit var imageAlpha: LiveData<Float>
        private set

    lateinit var backgroundImage: LiveData<ImageSpecification>
        private set

    lateinit var backgroundImageVisible: LiveData<Boolean>
        private set

    lateinit var logoImage: LiveData<ImageSpecification>
        private set

    lateinit var logoVisible: LiveData<Boolean>
        private set
}
