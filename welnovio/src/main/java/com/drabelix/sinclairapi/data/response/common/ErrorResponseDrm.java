/*
 * Gson model nested three levels: the errors list, each Error's meta, and Meta's two strings. Any
 * level is null when its key is absent, so readers must null-check errors, each meta and each
 * string in turn.
 */
package com.drabelix.sinclairapi.data.response.common;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Error body of a failed DRM validation: a list of errors, each of which may carry the drmfail
 * values in its meta object.
 */
public class ErrorResponseDrm {

    @SerializedName("errors")
    @Expose
    private List<Error> errors;

    public List<Error> getErrors() {
        return errors;
    }

    public static class Error {

        @SerializedName("meta")
        @Expose
        private Meta meta;

        public Meta getMeta() {
            return meta;
        }

        public static class Meta {

            @SerializedName("drmfail")
            @Expose
            private String drmfail;

            @SerializedName("drmfailMP4")
            @Expose
            private String drmfailMP4;

            public String getDrmfail() {
                return drmfail;
            }

            public String getDrmfailMP4() {
                return drmfailMP4;
            }
        }
    }
}
