/*
 * Thin wrapper over a JSONObject whose getters use the opt methods, so a missing key yields 0 or
 * an empty string instead of throwing.
 */
package com.sy.sdk.model;

import org.json.JSONObject;

/** One JSON object of an order server reply. */
public class ResultItem {
    private final JSONObject json;

    public ResultItem(JSONObject json) {
        this.json = json;
    }

    public int getIntValue(String key) {
        return json.optInt(key);
    }

    public String getString(String key) {
        return json.optString(key);
    }

    public ResultItem getItem(String key) {
        return new ResultItem(json.optJSONObject(key));
    }
}
