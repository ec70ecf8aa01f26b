package com.pelveno.biz.model.dto;

/**
 * Envelope of the REST replies: {success, message, data}. fastjson puts the JSON text of data,
 * object or array, into the String, and each callback parses it again into its own type.
 */
public class ResponseDto {

    private Boolean success;

    private String message;

    private String data;

    public Boolean getSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }

    public String getData() {
        return data;
    }

    public void setSuccess(Boolean success) {
        this.success = success;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setData(String data) {
        this.data = data;
    }
}
