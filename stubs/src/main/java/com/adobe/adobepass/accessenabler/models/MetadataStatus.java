/*
 * Stand-in for the Adobe Pass AccessEnabler SDK's MetadataStatus (the answer to getMetadata), which
 * is not served.
 */
package com.adobe.adobepass.accessenabler.models;

public class MetadataStatus {

    private final String simpleResult;

    public MetadataStatus(String simpleResult) {
        this.simpleResult = simpleResult;
    }

    /** The value asked for, as text; null when there is none. */
    public String getSimpleResult() {
        return simpleResult;
    }
}
