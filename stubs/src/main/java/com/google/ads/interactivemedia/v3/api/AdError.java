// Stand-in for the IMA SDK's AdError (com.google.ads.interactivemedia.v3), which is not served.
package com.google.ads.interactivemedia.v3.api;

/** Why an ad request or an ad failed. */
public class AdError extends Exception {

    public enum AdErrorType {
        LOAD,
        PLAY
    }

    public enum AdErrorCode {
        INTERNAL_ERROR,
        FAILED_TO_REQUEST_ADS,
        VAST_LOAD_TIMEOUT,
        UNKNOWN_ERROR
    }

    private final AdErrorType errorType;
    private final AdErrorCode errorCode;

    public AdError(AdErrorType errorType, AdErrorCode errorCode, String message) {
        super(message);
        this.errorType = errorType;
        this.errorCode = errorCode;
    }

    public AdErrorType getErrorType() {
        return errorType;
    }

    public AdErrorCode getErrorCode() {
        return errorCode;
    }
}
