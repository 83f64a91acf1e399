/*
 * Reads an error code and message from either a nested error object or top-level fields, and
 * prefers the nested object when it is present.
 */
package com.drabelix.sinclairapi.data.response.common;

public class ErrorResponse {

    private int code;

    private Error error;

    private String message;

    /**
     * Returns 0 when neither source supplied a code.
     */
    public int getErrorCode() {
        return error != null ? error.code : code;
    }

    public String getErrorMessage() {
        return error != null ? error.message : this.message;
    }

    @SuppressWarnings("unused")
    public static class Error {
        private int code;

        private String message;
    }
}
