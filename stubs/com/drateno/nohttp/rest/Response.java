/*
 * Stand-in for the NoHttp library, which no registry serves: an HTTP answer and its parsed body.
 */
package com.drateno.nohttp.rest;

public class Response<T> {
    private final int responseCode;
    private final T result;

    Response(int responseCode, T result) {
        this.responseCode = responseCode;
        this.result = result;
    }

    public int responseCode() {
        return responseCode;
    }

    public T get() {
        return result;
    }
}
