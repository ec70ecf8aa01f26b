/*
 * Bridges OkHttp's asynchronous Callback to a LamdaCallback. OkHttp calls onFailure or onResponse
 * on its own thread, and subclasses turn a successful response into a Result through
 * handleResponse. Each outcome is then posted through LamdaDispatcher to the main thread. A Result
 * carries a final value, an error message, or a progress pair.
 */
package com.pelveno.lamda;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import java.io.IOException;

public abstract class LamdaResponse<T> implements Callback {
    protected LamdaCallback<T> callback;

    protected LamdaResponse(LamdaCallback<T> callback) {
        this.callback = callback;
    }

    @Override
    public void onFailure(Call call, IOException e) {
        handleFailure(e);
        LamdaDispatcher.Instance().deliveryResponse(this.callback, new Result(false, null, e.toString()));
    }

    @Override
    public void onResponse(Call call, Response response) {
        // isSuccessful covers codes 200 to 299. Any other code, such as 404, becomes an error
        // carrying that code, and handleResponse never sees the body.
        if (!response.isSuccessful()) {
            LamdaDispatcher.Instance().deliveryResponse(this.callback, new Result(false, null, "responce code: " + response.code()));
            return;
        }

        boolean fromCache = response.cacheResponse() != null;

        System.out.println("from cache: " + fromCache);
        // Runs on OkHttp's thread, so the body reading and file writing in subclasses happen off
        // the main thread.
        Result result = handleResponse(response);
        // A null result is how subclasses signal a read or parse failure.
        if (result != null) {
            LamdaDispatcher.Instance().deliveryResponse(this.callback, result);
        } else {
            LamdaDispatcher.Instance().deliveryResponse(this.callback, new Result(false, null, "parse response error"));
        }
    }

    abstract void handleFailure(IOException e);
    abstract Result handleResponse(final Response response);

    /**
     * An inner class, so each Result is tied to the T of its enclosing response.
     */
    public class Result {
        public boolean success;
        public boolean ongoing;
        // progress
        public int progress;
        public int maxProgress;

        public T response;
        public String errorMsg;

        public Result() {
        }

        public Result(final boolean success, T response, final String errMsg) {
            this.success = success;
            this.response = response;
            this.errorMsg = errMsg;
        }

        /**
         * Progress shape: success stays false and response stays null, which routes it to
         * onProgress.
         */
        public Result(final boolean ongoing, final int progress, final int maxProgress) {
            this.ongoing = ongoing;
            this.progress = progress;
            this.maxProgress = maxProgress;
        }
    }
}
