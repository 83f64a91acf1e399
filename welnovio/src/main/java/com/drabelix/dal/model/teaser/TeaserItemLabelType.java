/*
 * String constants for teaser label types; the private constructor keeps the class from being
 * instantiated.
 */
package com.drabelix.dal.model.teaser;

public class TeaserItemLabelType {
    public static final String LIVE = "OTTLive";
    public static final String PLUS = "OTTPlus";


    private TeaserItemLabelType() {
    }
}
