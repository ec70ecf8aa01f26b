/*
 * Builds a multipart form POST for an upload. String fields are collected through
 * addFormDataPart(s), and an optional file is described by filePath, fileName and filePartName.
 * build() assembles them into the request, and start() hands the request to the Lamda instance's
 * uploader. The setters only record values and return this so calls can chain, so every one of
 * them must run before build() reads the fields.
 */
package com.pelveno.lamda;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import okhttp3.CacheControl;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;

public class LamdaUploadRequest extends LamdaRequest{

    /**
     * Form fields keyed by name; putting the same key again replaces its value, so each name
     * appears once in the body.
     */
    private HashMap<String, String> params = new HashMap<>();
    private String filePath;
    private String filePartName;
    private String fileName;

    LamdaUploadRequest(Lamda lamda, String url, LamdaResponse<?> response){
        super(lamda, Method.GET, url, response);
    }

    /**
     * 根据文件后缀名获得对应的MIME类型。
     */
    private static MediaType getMediaTypeFromFileExt(String fileName) {
        // Fallback when the name has no dot or an unlisted extension, e.g. "notes.pdf" or
        // "README".
        MediaType type = MediaType.parse("application/octet-stream");

        // Takes the text after the last dot, so "photo.backup.PNG" yields "PNG", which matches
        // image/png ignoring case; a trailing dot yields an empty extension and keeps the
        // fallback.
        int dotIndex = fileName.lastIndexOf(".");
        if (dotIndex != -1) {
            String end = fileName.substring(dotIndex + 1);
            if (end != null) {
                if (end.equalsIgnoreCase("jpg")) {
                    type = MediaType.parse("image/jpeg");
                } else if(end.equalsIgnoreCase("jpeg")){
                    type = MediaType.parse("image/jpeg");
                } else if (end.equalsIgnoreCase("png")) {
                    type = MediaType.parse("image/png");
                } else if (end.equalsIgnoreCase("txt")) {
                    type = MediaType.parse("text/plain");
                } else if (end.equalsIgnoreCase("amr")) {
                    type = MediaType.parse("audio/amr");
                } else if(end.equalsIgnoreCase("m4a")){
                    type = MediaType.parse("audio/mp4");
                }
            }
        }
        return type;
    }

    public LamdaUploadRequest addFormDataPart(String key, String value){
        params.put(key, value);
        return this;
    }

    /**
     * Routes each entry through addFormDataPart, so keys that were already set are overwritten by
     * this map's values.
     */
    public LamdaUploadRequest addFormDataParts(HashMap<String, String> params){
        for(Map.Entry<String, String> entry : params.entrySet()){
            addFormDataPart(entry.getKey(), entry.getValue());
        }
        return this;
    }

    @Override
    public Request build(){
        // FORM type makes the body multipart/form-data.
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);

        // Map it into the form data
        for(Map.Entry<String, String> entry : params.entrySet()){
            builder.addFormDataPart(entry.getKey(), entry.getValue());
        }

        // Attach the file part, named "file" unless a part name was given
        if(this.filePath != null && !this.filePath.isEmpty()) {
            // Skipped when filePath is null or empty. The media type is picked from fileName, or
            // from the file's own name on disk when no fileName was given.
            String name = fileName != null ? fileName : new File(this.filePath).getName();
            // The file is passed as a File, so OkHttp reads it when the body is written, not here;
            // a missing file only shows up at send time.
            builder.addFormDataPart((filePartName != null ? filePartName : "file"), name,
                    RequestBody.create(getMediaTypeFromFileExt(name), new File(this.filePath)));
        }

        MultipartBody postBody = builder.build();

        //使用CacheControl 指定Cache策略
        CacheControl cacheControl = new CacheControl.Builder()
                .noCache()
                .noStore()
                .build();
        
        // no-cache and no-store keep any cache from answering or storing this request; the body is
        // always sent with POST.
        return new Request.Builder()
                .url(url)
                .post(postBody)
                .cacheControl(cacheControl)
                .build();
    }

    public LamdaUploadRequest fileName(String fileName){
        this.fileName = fileName;
        return this;
    }

    public LamdaUploadRequest filePartName(String filePartName){
        this.filePartName = filePartName;
        return this;
    }

    public LamdaUploadRequest filePath(String filePath){
        this.filePath = filePath;
        return this;
    }

    @Override
    public void start(){
        // The uploader enqueues the request on OkHttp, so this returns before the upload
        // completes.
        lamda.getUploader().load(this);
    }
}
