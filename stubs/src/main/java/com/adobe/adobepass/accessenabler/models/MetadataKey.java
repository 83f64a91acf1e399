/*
 * Stand-in for the Adobe Pass AccessEnabler SDK's MetadataKey (which metadata getMetadata asks
 * for), which is not served.
 */
package com.adobe.adobepass.accessenabler.models;

public class MetadataKey {

    public static final int METADATA_KEY_TTL_AUTHN = 0;
    public static final int METADATA_KEY_TTL_AUTHZ = 1;
    public static final int METADATA_KEY_DEVICE_ID = 2;
    public static final int METADATA_KEY_USER_META = 3;

    private final int key;

    public MetadataKey(int key) {
        this.key = key;
    }

    public int getKey() {
        return key;
    }
}
