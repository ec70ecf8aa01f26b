/*
 * Moves response delivery onto the Android main thread. deliveryResponse wraps a callback and a
 * LamdaResponse.Result in a Runnable and posts it to a Handler bound to the main Looper. There
 * run() decides which callback method to invoke.
 */
package com.pelveno.lamda;

import android.os.Handler;
import android.os.Looper;

public class LamdaDispatcher {
    private static final LamdaDispatcher instance = new LamdaDispatcher();
    private static final Handler HANDLER = new Handler(Looper.getMainLooper());

    private LamdaDispatcher() {
    }

    public static LamdaDispatcher Instance() {
        return instance;
    }

    public <T> void deliveryResponse(final LamdaCallback<T> callback, final LamdaResponse<T>.Result result) {
        HANDLER.post(new ResponseDeliveryRunnable<>(callback, result));
    }

    private static class ResponseDeliveryRunnable<T> implements Runnable {
        private LamdaCallback<T> callback;
        private LamdaResponse<T>.Result result;

        public ResponseDeliveryRunnable(final LamdaCallback<T> callback, final LamdaResponse<T>.Result result) {
            this.callback = callback;
            this.result = result;
        }

        @Override
        public void run() {
            // The checks are ordered: success wins, then ongoing progress, and anything else is an
            // error. A default Result with both flags false therefore reaches onError with a null
            // message, and onComplete is called here only with ok=true.
            if (result.success) {
                callback.onComplete(true, result.response);
            } else if (result.ongoing) {
                callback.onProgress(result.progress, result.maxProgress);
            } else {
                callback.onError(result.errorMsg);
            }
        }
    }
}
