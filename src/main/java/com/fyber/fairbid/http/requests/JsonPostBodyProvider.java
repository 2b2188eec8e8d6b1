/*
 * Holds a JSONObject and serialises it on each getBody call, so changes made to it before sending
 * appear in the body.
 */
package com.fyber.fairbid.http.requests;

import org.json.JSONObject;

/**
 * The body of a JSON POST.
 */
public class JsonPostBodyProvider {
    public final JSONObject json;

    public JsonPostBodyProvider(JSONObject json) {
        this.json = json;
    }

    public String getBody() {
        return json.toString();
    }
}
