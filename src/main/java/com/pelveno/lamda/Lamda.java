/*
 * Single entry point for HTTP work. A process-wide instance owns one OkHttpClient and shares it
 * with the downloader and uploader it creates. Each send, download or upload method pairs a
 * response handler with a request object for a URL. None of these methods touches the network: the
 * caller must call start() on the returned LamdaRequest, which enqueues it on the shared client
 * or, for downloads, hands it to the downloader. Replies go through LamdaResponse subclasses that
 * read or parse the body, then reach the caller's LamdaCallback through LamdaDispatcher on the
 * main thread.
 */
package com.pelveno.lamda;

import android.content.Context;
import android.net.Uri;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;

public class Lamda {
    /**
     * Appended to the User-Agent header of each request by LamdaRequest.getRequest().
     */
    public static final String NET_IDENTITY_STRING = "Android-XT-UZ-BOX";

    /**
     * Volatile so that a thread which sees a non-null value in with() also sees the fields set by
     * the constructor.
     */
    private static volatile Lamda instance = null;

    private OkHttpDownloader downloader = null;

    private OkHttpUploader uploader = null;

    private static final Interceptor REWRITE_CACHE_CONTROL_INTERCEPTOR = new RewriteCacheControlInterceptor();

    /**
     * One client for all calls, so they share its connection pool and timeouts; the downloader and
     * uploader are built around this same instance.
     */
    private OkHttpClient client = null;

    private final Context context;

    /**
     * The client must exist before the downloader and uploader, because both are constructed with
     * it.
     */
    private Lamda(Context context) {
        this.context = context;

        this.client = defaultOkHttpClient();
        this.downloader = new OkHttpDownloader(context, this.client);
        this.uploader = new OkHttpUploader(this.client);
    }

    /**
     * All three timeouts come from Utils constants read as milliseconds; no interceptor or cache
     * is configured here.
     */
    static OkHttpClient defaultOkHttpClient() {
        // connect timeout, read timeout, write timeout
        return new OkHttpClient.Builder()
                .connectTimeout(Utils.DEFAULT_CONNECT_TIMEOUT_MILLIS, TimeUnit.MILLISECONDS)
                .readTimeout(Utils.DEFAULT_READ_TIMEOUT_MILLIS, TimeUnit.MILLISECONDS)
                .writeTimeout(Utils.DEFAULT_WRITE_TIMEOUT_MILLIS, TimeUnit.MILLISECONDS)
                .build();
    }

    /**
     * Lazily creates the singleton with double-checked locking. Only the first call's context is
     * used and later contexts are ignored. A null context on that first call throws
     * IllegalArgumentException from Builder.
     */
    public static Lamda with(Context context) {
        if (instance == null) {
            synchronized (Lamda.class) {
                if (instance == null) {
                    instance = new Builder(context).build();
                }
            }
        }
        return instance;
    }

    /**
     * networkPolicy is a raw mask of Picasso NetworkPolicy bits, interpreted by
     * LamdaDownloadRequest.build(). tempFile is the path the body is written to, and onComplete
     * receives that same path.
     */
    public LamdaRequest download(String url, int networkPolicy, String tempFile, LamdaCallback<String> callback) {
        LamdaDownloadResponse response = new LamdaDownloadResponse(callback, tempFile);

        LamdaDownloadRequest request =
                new LamdaDownloadRequest(this, url, response, networkPolicy);

        return request;
    }

    /**
     * Same as the four-argument form with policy 0, which adds no Cache-Control header to the
     * download.
     */
    public LamdaRequest download(String url, String tempFile, LamdaCallback<String> callback) {
        LamdaDownloadResponse response = new LamdaDownloadResponse(callback, tempFile);

        LamdaDownloadRequest request =
                new LamdaDownloadRequest(this, url, response, 0);

        return request;
    }

    /**
     * Parameters are appended in the map's iteration order, each value percent-encoded: {a=1,
     * b=2} on "/x" gives "/x?a=1&b=2". A null or empty map leaves the url unchanged.
     */
    public LamdaRequest sendDeleteRequestJson(String url, Map<String, String> params, LamdaCallback<JSONObject> callback) {

        if (params != null && params.size() > 0) {
            int idx = 0;
            for (Map.Entry<String, String> entry : params.entrySet()) {
                if (idx == 0) {
                    url += "?";
                }
                // Only the value is percent-encoded; the key is inserted exactly as given.
                url += entry.getKey() + "=" + Uri.encode(entry.getValue());
                if (idx < params.size() - 1) {
                    url += "&";
                }
                idx++;
            }
        }

        LamdaStringRequest request = new LamdaStringRequest(this,
                LamdaRequest.Method.DELETE, url, null,
                new LamdaJSONObjectResponse(callback));

        return request;

    }

    /**
     * Builds the query string exactly as sendDeleteRequestJson does and issues a GET with no body;
     * the reply is parsed as a JSON object.
     */
    public LamdaRequest sendGetRequestJson(String url, Map<String, String> params, LamdaCallback<JSONObject> callback) {

        if (params != null && params.size() > 0) {
            int idx = 0;
            for (Map.Entry<String, String> entry : params.entrySet()) {
                if (idx == 0) {
                    url += "?";
                }
                url += entry.getKey() + "=" + Uri.encode(entry.getValue());
                if (idx < params.size() - 1) {
                    url += "&";
                }
                idx++;
            }
        }

        LamdaStringRequest request = new LamdaStringRequest(this,
                                                            LamdaRequest.Method.GET, url, null,
                                                            new LamdaJSONObjectResponse(callback));

        return request;

    }

    /**
     * params go into a form-encoded POST body; only the reply is parsed as JSON.
     */
    public LamdaRequest sendPostRequestJson(String url, Map<String, String> params, LamdaCallback<JSONObject> callback) {

        LamdaFormRequest request = new LamdaFormRequest(this, params, url, new LamdaJSONObjectResponse(callback));

        return request;
    }

    public LamdaRequest sendPostRequestWithJson(String url, JSONObject json, LamdaCallback<JSONObject> callback) {

        // The object is serialized here, so changes made to json after this call do not reach the
        // request.
        String body = JSON.toJSONString(json);

        // Sent through LamdaStringRequest, so the body carries a text/x-markdown content type
        // rather than application/json.
        LamdaStringRequest request = new LamdaStringRequest(this, LamdaRequest.Method.POST, url, body, new LamdaJSONObjectResponse(callback));

        return request;

    }

    public LamdaRequest sendPostRequestWithJson(String url, Map<String, String> params, JSONObject json, LamdaCallback<JSONObject> callback) {

        if (params != null) {
            int idx = 0;
            for (Map.Entry<String, String> entry : params.entrySet()) {
                // The separator is chosen by position: '?' before the first pair and '&' before
                // each later one. So {a=1, b=2} gives ?a=1&b=2, the same as the index test in the
                // other methods, and an empty map adds nothing.
                url += idx == 0 ? "?" : "&";
                url += entry.getKey() + "=" + Uri.encode(entry.getValue());
                idx++;
            }
        }

        String body = JSON.toJSONString(json);

        // LamdaJsonRequest labels this body application/json, unlike the single-object overload
        // above.
        LamdaJsonRequest request = new LamdaJsonRequest(this,
                LamdaRequest.Method.POST, url, body,
                new LamdaJSONObjectResponse(callback));

        return request;
    }


    public LamdaRequest sendPostRequestWithJsonArray(String url, Map<String, String> params, JSONArray jsonArray, LamdaCallback<JSONObject> callback) {

        if (params != null) {
            int idx = 0;
            for (Map.Entry<String, String> entry : params.entrySet()) {
                if (idx == 0) {
                    url += "?";
                }
                url += entry.getKey() + "=" + Uri.encode(entry.getValue());
                if (idx < params.size() - 1) {
                    url += "&";
                }
                idx++;
            }
        }

        String body = JSON.toJSONString(jsonArray);

        LamdaJsonRequest request = new LamdaJsonRequest(this, LamdaRequest.Method.POST, url, body, new LamdaJSONObjectResponse(callback));

        return request;
    }

    public LamdaRequest sendPostRequestWithParams(String url, Map<String, String> params, LamdaCallback<String> callback) {

        // The reply body reaches the callback as a raw string, without JSON parsing.
        LamdaFormRequest request = new LamdaFormRequest(this, params, url, new LamdaStringResponse(callback));

        return request;
    }

    /**
     * POST with an empty body and no query parameters; the reply is delivered as a raw string.
     */
    public LamdaRequest sendPostSimpleRequest(String url, LamdaCallback<String> callback) {
        LamdaStringRequest request = new LamdaStringRequest(this,
                LamdaRequest.Method.POST, url, null,
                new LamdaStringResponse(callback));

        return request;
    }

    public LamdaRequest sendPutRequestWithJson(String url, Map<String, String> params, JSONObject json, LamdaCallback<JSONObject> callback) {

        if (params != null) {
            int idx = 0;
            for (Map.Entry<String, String> entry : params.entrySet()) {
                if (idx == 0) {
                    url += "?";
                }
                url += entry.getKey() + "=" + Uri.encode(entry.getValue());
                if (idx < params.size() - 1) {
                    url += "&";
                }
                idx++;
            }
        }

        // A null json is sent as an empty PUT body instead of being serialized.
        String body = json == null ? "" : JSON.toJSONString(json);

        LamdaJsonRequest request = new LamdaJsonRequest(this,
                                                        LamdaRequest.Method.PUT, url, body,
                                                        new LamdaJSONObjectResponse(callback));

        return request;
    }

    public LamdaRequest sendPutRequestWithJsonArray(String url, Map<String, String> params, JSONArray jsonArray, LamdaCallback<JSONObject> callback) {

        if (params != null) {
            int idx = 0;
            for (Map.Entry<String, String> entry : params.entrySet()) {
                // Same position-based separator as in sendPostRequestWithJson, so {a=1, b=2}
                // appends ?a=1&b=2.
                url += idx == 0 ? "?" : "&";
                url += entry.getKey() + "=" + Uri.encode(entry.getValue());
                idx++;
            }
        }

        String body = JSON.toJSONString(jsonArray);

        LamdaJsonRequest request = new LamdaJsonRequest(this,
                LamdaRequest.Method.PUT, url, body,
                new LamdaJSONObjectResponse(callback));

        return request;

    }

    public OkHttpClient getClient() {
        return client;
    }

    public OkHttpDownloader getDownloader() {
        return downloader;
    }

    public OkHttpUploader getUploader() {
        return this.uploader;
    }

    /**
     * Reached only from with(), which makes it the sole construction path for Lamda.
     */
    private static class Builder {

        private final Context context;

        public Builder(Context context) {
            if (context == null) {
                throw new IllegalArgumentException("Context must not be null.");
            }
            // Keeps the application context, which lives as long as the process, so the singleton
            // holds no shorter-lived context such as an Activity.
            this.context = context.getApplicationContext();
        }

        public Lamda build() {
            return new Lamda(this.context);
        }
    }

    /**
     * The upload reply is parsed into a JSONObject by LamdaUploadResponse. Unlike the six-argument
     * form, no file part name and no extra form fields are set.
     */
    public LamdaRequest upload(String url, String fileName, String filePath, LamdaCallback<JSONObject> callback) {
        LamdaUploadResponse response = new LamdaUploadResponse(callback);

        LamdaRequest request = new LamdaUploadRequest(this, url, response).fileName(fileName).filePath(filePath);

        return request;
    }

    public LamdaRequest upload(String url, String fieldName, String fileName, String filePath, HashMap<String, String> formValuesMap, LamdaCallback<JSONObject> callback) {
        LamdaUploadResponse response = new LamdaUploadResponse(callback);

        // fieldName goes to filePartName and formValuesMap to addFormDataParts, all chained on the
        // same LamdaUploadRequest before it is returned unstarted.
        LamdaRequest request = new LamdaUploadRequest(this, url, response).filePartName(fieldName).fileName(fileName).filePath(filePath).addFormDataParts(formValuesMap);

        return request;
    }

    public LamdaRequest upload(String url, String fileName, String filePath, HashMap<String, String> formValuesMap, LamdaCallback<JSONObject> callback) {
        LamdaUploadResponse response = new LamdaUploadResponse(callback);

        LamdaRequest request = new LamdaUploadRequest(this, url, response).fileName(fileName).filePath(filePath).addFormDataParts(formValuesMap);

        return request;
    }
}
