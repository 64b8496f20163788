/*
 * Eager singleton facade over HttpUtil.httpPost; callers use getInstance().post and get back the
 * reply body as text.
 */
package com.cyvatix.sdk.inner.net;

import com.syrevo.newad.utils.HttpUtil;

import java.io.IOException;
import java.util.Map;

/**
 * Posts the services' forms and returns the reply body; throws when the post fails.
 */
public class HttpClient {
    private static final HttpClient instance = new HttpClient();

    public static HttpClient getInstance() {
        return instance;
    }

    /**
     * No retry and no status check here; whatever HttpUtil returns or throws reaches the caller
     * unchanged.
     */
    public String post(String url, Map<String, String> params) throws IOException {
        return HttpUtil.httpPost(url, params);
    }
}
