/*
 * Declares fetching the content at a URL as a raw string.
 */
package com.drabelix.sinclairapi.plaintext;

import retrofit2.Call;

public interface Plaintext {

    Call<String> getPlainText(String url);
}
