/*
 * Receives a request's outcome from LamdaDispatcher on the main thread: onError on failure,
 * onProgress during downloads, and onComplete with the result.
 */
package com.pelveno.lamda;

public interface LamdaCallback<T> {
    public void onError(String errMsg);
    public void onProgress(int progress, int total);
    public void onComplete(boolean ok, T data);
}
