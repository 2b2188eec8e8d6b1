/*
 * Lets an HTTP caller turn a response body into a JSONObject through parse, then hand the parsed
 * result to onSuccess or the failure to onError, both of which subclasses supply.
 */
package com.fyber.fairbid.http.responses;

import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Answers an HTTP request whose body is a JSON object: onSuccess gets the parsed object, onError
 * the status (0 when no answer came), the headers, and the body or the exception's message.
 */
public abstract class JsonObjectResponseHandler {

    /**
     * Throws JSONException when the body is not a JSON object, for example a JSON array, and
     * leaves it to the caller to route that to onError.
     */
    public JSONObject parse(String body) throws JSONException {
        return new JSONObject(body);
    }

    public abstract void onSuccess(int statusCode, Map<String, List<String>> headers, Object result);

    public abstract void onError(int statusCode, Map<String, List<String>> headers, String message, Exception exception);
}
