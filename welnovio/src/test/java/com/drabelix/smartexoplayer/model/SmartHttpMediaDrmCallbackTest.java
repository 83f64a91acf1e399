/*
 * Tests that the DRM callback sends each key request as an HTTP POST with the challenge as its
 * body and returns the response body as the licence. Every data source the factory makes is a
 * RecordingDataSource, which appends its merged request to the shared requests list and answers
 * with LICENCE. The tests then read that list in order to check the URL chosen, the method, the
 * body and the headers. They cover the default URL against the content's own licence URL, and key
 * headers being set and then cleared.
 */
package com.drabelix.smartexoplayer.model;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.net.Uri;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.drm.ExoMediaDrm;
import com.google.android.exoplayer2.upstream.DataSpec;
import com.google.android.exoplayer2.upstream.HttpDataSource;
import com.google.android.exoplayer2.upstream.TransferListener;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * How the player asks the licence server for keys: which URL a key request goes to, with which
 * headers and body, and what comes back.
 */
@RunWith(RobolectricTestRunner.class)
public class SmartHttpMediaDrmCallbackTest {
    /**
     * The URL the callback falls back to; the second test shows it is also used whenever the
     * callback is built to force it.
     */
    private static final String DEFAULT_URL = "https://drm.example.test/widevine";
    /**
     * Every request is answered with these bytes, so the callback's result must equal them
     * exactly.
     */
    private static final byte[] LICENCE = "licence".getBytes(StandardCharsets.UTF_8);
    /**
     * Sent as the key request's data; it must come back unchanged as the POST body.
     */
    private static final byte[] CHALLENGE = "challenge".getBytes(StandardCharsets.UTF_8);

    /**
     * Shared by all data sources the factory creates, in the order they are opened; index 0 is the
     * first request made in a test.
     */
    private final List<DataSpec> requests = new ArrayList<>();
    /**
     * Each call to the factory gives a new RecordingDataSource; the default request properties
     * passed in are not copied into it.
     */
    private final HttpDataSource.Factory factory = new HttpDataSource.BaseFactory() {
        @Override
        protected HttpDataSource createDataSourceInternal(HttpDataSource.RequestProperties defaultRequestProperties) {
            return new RecordingDataSource();
        }
    };

    @Test
    public void aKeyRequestWithoutItsOwnUrlGoesToTheDefaultUrlWithTheKeyHeaders() throws Exception {
        // The second argument false lets a key request's own URL take precedence (see the next
        // test); here that URL is empty, so the default must be used.
        SmartHttpMediaDrmCallback callback = new SmartHttpMediaDrmCallback(DEFAULT_URL, false, factory);
        callback.setKeyRequestProperty("X-Session", "abc");

        byte[] response = callback.executeKeyRequest(C.WIDEVINE_UUID, new ExoMediaDrm.KeyRequest(CHALLENGE, ""));

        assertArrayEquals(LICENCE, response);
        DataSpec request = requests.get(0);
        assertEquals(Uri.parse(DEFAULT_URL), request.uri);
        assertEquals(DataSpec.HTTP_METHOD_POST, request.httpMethod);
        assertArrayEquals(CHALLENGE, request.httpBody);
        // The header can reach the recorded request either in the DataSpec or through
        // setRequestProperty; open merges both, so this passes either way.
        assertEquals("abc", request.httpRequestHeaders.get("X-Session"));
    }

    @Test
    public void theContentsOwnLicenceUrlIsUsedUnlessTheDefaultIsForced() throws Exception {
        // One key request with its own URL, sent through two callbacks that differ only in whether
        // the default is forced.
        ExoMediaDrm.KeyRequest keyRequest = new ExoMediaDrm.KeyRequest(CHALLENGE, "https://content.example.test/licence");

        new SmartHttpMediaDrmCallback(DEFAULT_URL, false, factory).executeKeyRequest(C.WIDEVINE_UUID, keyRequest);
        new SmartHttpMediaDrmCallback(DEFAULT_URL, true, factory).executeKeyRequest(C.WIDEVINE_UUID, keyRequest);

        assertEquals("https://content.example.test/licence", requests.get(0).uri.toString());
        // requests.get(1) is the second, forced callback's request, because open appends in call
        // order.
        assertEquals(DEFAULT_URL, requests.get(1).uri.toString());
    }

    @Test
    public void aClearedKeyHeaderIsNoLongerSent() throws Exception {
        SmartHttpMediaDrmCallback callback = new SmartHttpMediaDrmCallback(DEFAULT_URL, true, factory);
        callback.setKeyRequestProperty("X-Session", "abc");
        // Set then cleared on the same callback, so a header that was set once must not linger
        // into later requests.
        callback.clearKeyRequestProperty("X-Session");

        callback.executeKeyRequest(C.WIDEVINE_UUID, new ExoMediaDrm.KeyRequest(CHALLENGE, ""));

        assertFalse(requests.get(0).httpRequestHeaders.containsKey("X-Session"));
    }

    /** Records each request and answers it with the licence. */
    private final class RecordingDataSource implements HttpDataSource {
        /**
         * Headers given through setRequestProperty; open copies them over the DataSpec's own
         * headers, so on a shared name these win.
         */
        private final Map<String, String> properties = new HashMap<>();
        private DataSpec dataSpec;
        private int position;

        @Override
        public long open(DataSpec dataSpec) {
            Map<String, String> headers = new HashMap<>(dataSpec.httpRequestHeaders);
            headers.putAll(properties);
            // The recorded spec carries the merged headers, which lets the tests see headers from
            // either route in one map.
            this.dataSpec = dataSpec.withRequestHeaders(headers);
            requests.add(this.dataSpec);
            // Reset on every open, so each request is served the whole licence from its first
            // byte.
            position = 0;
            return LICENCE.length;
        }

        @Override
        public int read(byte[] buffer, int offset, int length) {
            // Once all bytes have been served, the standard end-of-input result ends the read
            // loop.
            if (position == LICENCE.length) {
                return C.RESULT_END_OF_INPUT;
            }
            // With the 7-byte licence and reads of 4 bytes: the first read copies 4, the second 3,
            // and the third returns end of input.
            int count = Math.min(length, LICENCE.length - position);
            System.arraycopy(LICENCE, position, buffer, offset, count);
            position += count;
            return count;
        }

        @Override
        public Uri getUri() {
            // Null until the first open, because no request has been made.
            return dataSpec == null ? null : dataSpec.uri;
        }

        @Override
        public void close() {
        }

        @Override
        public void addTransferListener(TransferListener transferListener) {
        }

        @Override
        public void setRequestProperty(String name, String value) {
            properties.put(name, value);
        }

        @Override
        public void clearRequestProperty(String name) {
            properties.remove(name);
        }

        @Override
        public void clearAllRequestProperties() {
            properties.clear();
        }

        @Override
        public int getResponseCode() {
            // Every request reports HTTP 200 (OK).
            return 200;
        }

        @Override
        public Map<String, List<String>> getResponseHeaders() {
            return Collections.emptyMap();
        }
    }
}
