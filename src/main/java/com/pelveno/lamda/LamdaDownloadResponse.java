/*
 * Streams a successful download body into the file at output, replacing any existing file, and
 * reports progress while copying. Progress results go straight to LamdaDispatcher from the OkHttp
 * callback thread. The final Result, carrying the output path, is returned to
 * LamdaResponse.onResponse for delivery.
 */
package com.pelveno.lamda;

import okhttp3.Response;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class LamdaDownloadResponse extends LamdaResponse<String> {
    /**
     * Destination path. It must be set, by the two-argument constructor or setOutput, before a
     * response arrives, because handleResponse opens it.
     */
    private String output;

    public LamdaDownloadResponse(LamdaCallback<String> callback) {
        super(callback);
    }

    public LamdaDownloadResponse(LamdaCallback<String> callback, String output) {
        super(callback);
        this.output = output;
    }

    @Override
    void handleFailure(IOException e) {
    }

    @Override
    Result handleResponse(final Response response) {
        Result result = null;
        InputStream is = null;
        FileOutputStream fos = null;
        File file = new File(this.output);
        // Deleting first makes the new file start empty, so it holds only this download's bytes.
        if (file.exists()) {
            file.delete();
        }
        try {
            file.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
            result = new Result(false, null, e.toString());
        }

        try {
            is = response.body().byteStream();

            byte[] buf = new byte[1024];
            int len = 0;
            int curLen = 0;
            // OkHttp returns -1 when the length is unknown, and that value is then passed on
            // unchanged as the total.
            final long fileSize = response.body().contentLength();

            fos = new FileOutputStream(file);

            publishProgress(0L, fileSize);

            // read() returns -1 at the end of the stream. With full 1024-byte reads, a 2500-byte
            // body reports 0, 1024, 2048 and 2500 against a total of 2500.
            while ((len = is.read(buf)) > 0) {
                fos.write(buf, 0, len);
                curLen += len;
                publishProgress(curLen, fileSize);
            }

            fos.close();
            result = new Result(true, output, null);
        } catch (IOException e) {
            e.printStackTrace();
            result = new Result(false, null, e.toString());
        } finally {
            // A failed copy still releases the file; closing it twice is harmless.
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return result;
    }

    private void publishProgress(long val, long total) {
        // Uses the (boolean, int, int) Result constructor, so ongoing is true and success false,
        // which makes the dispatcher call onProgress. Both values are narrowed to int.
        LamdaDispatcher.Instance().deliveryResponse(this.callback, new Result(true, (int)val, (int)total));
    }

    public void setOutput(String output) {
        this.output = output;
    }
}
