/*
 * Bus event carrying an HTTP status code. Its request and response are public and stay null unless
 * a caller sets them.
 */
package com.brabefen.luna.utils.busEvents;

import okhttp3.Request;
import okhttp3.Response;

public class HttpEvent {

    public Request request;
    public Response response;
    public int statusCode;

    public HttpEvent(int statusCode) {
       this.statusCode = statusCode;
    }
}
