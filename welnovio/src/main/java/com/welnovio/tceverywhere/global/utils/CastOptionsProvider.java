/*
 * Supplies the Cast receiver application id. It uses AppConfigHelper's configured value and falls
 * back to a fixed id when that value is empty.
 */
package com.welnovio.tceverywhere.global.utils;

import com.drabelix.androidcore.chromecast.SmartOptionsProvider;

import com.welnovio.tceverywhere.global.utils.AppConfigHelper;

public class CastOptionsProvider extends SmartOptionsProvider {

    @Override
    protected String getApplicationId() {
        if (AppConfigHelper.castApplicationId.isEmpty()) {
            return "CC1AD845";
        }

        return AppConfigHelper.castApplicationId;
    }
}
