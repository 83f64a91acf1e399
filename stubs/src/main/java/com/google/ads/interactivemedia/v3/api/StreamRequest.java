// Stand-in for the IMA SDK's StreamRequest (com.google.ads.interactivemedia.v3), which is not served.
package com.google.ads.interactivemedia.v3.api;

import java.util.Map;

public interface StreamRequest {
    void setAdTagParameters(Map<String, String> parameters);
}
