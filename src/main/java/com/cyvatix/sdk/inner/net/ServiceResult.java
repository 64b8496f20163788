/*
 * Plain holder. RegisterService fills both fields with optJSONObject, so either one is null when
 * the reply lacks that key.
 */
package com.cyvatix.sdk.inner.net;

import org.json.JSONObject;

/**
 * A server reply: state holds code and msg, data the payload. Both stay null when the call failed.
 */
public class ServiceResult {
    public JSONObject state;
    public JSONObject data;

    @Override
    public String toString() {
        return "ServiceResult{state=" + state + ", data=" + data + "}";
    }
}
