/*
 * Carries an API error answer as its message text, its numeric code and the request field, each
 * stored and returned unchanged.
 */
package com.zenlador.ui.network.model.entities;

/**
 * An error answer of the API.
 */
public class ErrorModel {
    private String error;
    /**
     * Reads 0 when the answer held no code.
     */
    private int error_code;
    private String request;

    public String getError() {
        return error;
    }

    public void setError(String error) {
        this.error = error;
    }

    public int getError_code() {
        return error_code;
    }

    public void setError_code(int error_code) {
        this.error_code = error_code;
    }

    public String getRequest() {
        return request;
    }

    public void setRequest(String request) {
        this.request = request;
    }
}
