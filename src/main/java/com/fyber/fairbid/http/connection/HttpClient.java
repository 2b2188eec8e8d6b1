/*
 * Builds and sends HTTP requests over HttpURLConnection. A caller chains
 * createHttpConnectionBuilder, the optional with* setters, build and then trigger. build folds the
 * request parameters into the URL. trigger hands send to the executor, so the network I/O runs
 * there. send posts the JSON body when a provider is set, reads the response or error stream into
 * a string, and forwards it to the handler, which parses only successful bodies.
 */
package com.fyber.fairbid.http.connection;

import com.fyber.fairbid.http.requests.JsonPostBodyProvider;
import com.fyber.fairbid.http.responses.JsonObjectResponseHandler;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executor;

import org.json.JSONException;

/**
 * Makes HTTP requests: a GET with the request parameters as its query, or a JSON POST when a body
 * provider is given. trigger sends it on the executor and answers the response handler, if any:
 * onSuccess for a 2xx answer, onError for any other status or a failed connection.
 */
public final class HttpClient {

    private HttpClient() {
    }

    public static HttpConnection createHttpConnectionBuilder(String url) {
        return new HttpConnection(url);
    }

    /** One request: the with* calls and build() make it, trigger sends it. */
    public static final class HttpConnection {
        private String url;
        /**
         * Defaults to an empty map so build has nothing to add when withRequestParams is never
         * called.
         */
        private Map<String, String> requestParams = Collections.emptyMap();
        private JsonObjectResponseHandler responseHandler;
        private JsonPostBodyProvider postBodyProvider;

        HttpConnection(String url) {
            this.url = url;
        }

        public HttpConnection withRequestParams(Map<String, String> requestParams) {
            this.requestParams = requestParams;
            return this;
        }

        public HttpConnection withResponseHandler(JsonObjectResponseHandler responseHandler) {
            this.responseHandler = responseHandler;
            return this;
        }

        public HttpConnection withPostBodyProvider(JsonPostBodyProvider postBodyProvider) {
            this.postBodyProvider = postBodyProvider;
            return this;
        }

        /** Adds the request parameters to the URL's query. */
        public HttpConnection build() {
            for (Map.Entry<String, String> param : requestParams.entrySet()) {
                // The first parameter gets "?" unless the URL already has one, and the rest get
                // "&". Keys and values are URL-encoded, so a base of /p with a set to "x y" and b
                // to "1" becomes /p?a=x+y&b=1. A null value becomes the text "null".
                url += (url.contains("?") ? "&" : "?") + URLEncoder.encode(param.getKey(), StandardCharsets.UTF_8)
                        + "=" + URLEncoder.encode(String.valueOf(param.getValue()), StandardCharsets.UTF_8);
            }
            return this;
        }

        public void trigger(Executor executor) {
            executor.execute(this::send);
        }

        private void send() {
            // These defaults are what onError receives when the connection fails before a status
            // or headers were read.
            int statusCode = 0;
            Map<String, List<String>> headers = Collections.emptyMap();
            try {
                HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                // Without a body provider, the request keeps HttpURLConnection's default method,
                // GET.
                if (postBodyProvider != null) {
                    connection.setRequestMethod("POST");
                    connection.setDoOutput(true);
                    connection.setRequestProperty("Content-Type", "application/json");
                    try (OutputStream out = connection.getOutputStream()) {
                        out.write(postBodyProvider.getBody().getBytes(StandardCharsets.UTF_8));
                    }
                }
                // getResponseCode sends the request if it has not gone out yet and waits for the
                // status line.
                statusCode = connection.getResponseCode();
                headers = connection.getHeaderFields();
                boolean successful = statusCode >= 200 && statusCode < 300;
                String body = "";
                // Non-2xx answers are read from the error stream. It may be null when the server
                // sent no body, which leaves body empty.
                try (InputStream in = successful ? connection.getInputStream() : connection.getErrorStream()) {
                    if (in != null) {
                        body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
                    }
                }
                if (responseHandler != null) {
                    if (successful) {
                        // parse may throw JSONException on a malformed body. That lands in the
                        // catch below and is reported through onError instead.
                        responseHandler.onSuccess(statusCode, headers, responseHandler.parse(body));
                    } else {
                        responseHandler.onError(statusCode, headers, body, null);
                    }
                }
            } catch (IOException | JSONException e) {
                if (responseHandler != null) {
                    responseHandler.onError(statusCode, headers, e.getMessage(), e);
                }
            }
        }
    }
}
