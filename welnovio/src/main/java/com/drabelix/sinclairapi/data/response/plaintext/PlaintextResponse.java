/*
 * Wraps one body text string, read through bodyText() with no get prefix.
 */
package com.drabelix.sinclairapi.data.response.plaintext;

public class PlaintextResponse {
    private String bodyText;

    public String bodyText() {
        return this.bodyText;
    }
}
