/*
 * Models a JSON-RPC reply: jsonrpc and id come back with the reply, result carries an access flag
 * and a token, and error carries a code and a message. Callers test result and error for null to
 * tell the outcomes apart.
 */
package com.drabelix.sinclairapi.data.response.firebase;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CleengServiceResponse {

    @Expose
    @SerializedName("error")
    public Error error;

    @Expose
    @SerializedName("id")
    public String id;

    @Expose
    @SerializedName("jsonrpc")
    public String jsonrpc;

    @Expose
    @SerializedName("result")
    public Result result;

    /**
     * Data declares no fields, so Gson drops any content under the error's data key.
     */
    public class Data {
        public Data() {
        }
    }

    public class Error {

        @Expose
        @SerializedName("code")
        public int code;

        @Expose
        @SerializedName("data")
        public Data data;

        @Expose
        @SerializedName("message")
        public String mesage;

        public Error() {
        }
    }

    public class Result {

        /**
         * accessGranted defaults to false when its key is missing.
         */
        @Expose
        @SerializedName("accessGranted")
        public boolean accessGranted;

        @Expose
        @SerializedName("token")
        public String token;

        public Result() {
        }
    }
}
