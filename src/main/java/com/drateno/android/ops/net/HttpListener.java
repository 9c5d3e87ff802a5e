package com.drateno.android.ops.net;

import com.drateno.nohttp.rest.Response;

/**
 * Answers of HttpManager.request, on the Looper of the thread that sent the request. The response
 * is null when nothing came back.
 */
public interface HttpListener<T> {
    /**
     * In onSucceed the response is never null; in onFailed it can be.
     */
    void onSucceed(int what, Response<T> response);

    void onFailed(int what, Response<T> response);
}
