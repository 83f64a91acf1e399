/*
 * Yields a plaintext response's body text, or an empty string when the response or body is null.
 */
package com.drabelix.dal.mapper;

import com.drabelix.sinclairapi.data.response.plaintext.PlaintextResponse;

public class ApiPlaintextMapper {
    public static String fromResponse(PlaintextResponse response) {
        return response != null && response.bodyText() != null ? response.bodyText() : "";
    }
}
