package com.drateno.android.ops.net;

import android.os.Handler;

import com.drateno.nohttp.rest.Request;
import com.drateno.nohttp.rest.Response;

import java.io.IOException;

/**
 * Sends requests off the calling thread and answers on the calling thread's Looper.
 */
public class HttpManager {
    private static final HttpManager INSTANCE = new HttpManager();

    private HttpManager() {
    }

    public static HttpManager getInstance() {
        return INSTANCE;
    }

    /**
     * onSucceed for an HTTP 2xx answer, onFailed otherwise, with a null response when nothing came
     * back. The calling thread must have a Looper.
     */
    public <T> void request(final int what, final Request<T> request, final HttpListener<T> listener, boolean canCancel) {
        // new Handler() binds to the calling thread's Looper and throws on a thread without one.
        final Handler handler = new Handler();
        // Each request gets a new thread; there is no pool.
        new Thread(new Runnable() {
            @Override
            public void run() {
                Response<T> response = null;
                try {
                    response = request.execute();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                final Response<T> answer = response;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // The 2xx test uses integer division: 204 / 100 = 2 succeeds, while 304 /
                        // 100 = 3 fails.
                        if (answer != null && answer.responseCode() / 100 == 2) {
                            listener.onSucceed(what, answer);
                        } else {
                            listener.onFailed(what, answer);
                        }
                    }
                });
            }
        }).start();
    }

    public ApiResponse parseResponse(int type, Response<String> response) {
        // A null response or body gives "", so getMessage is never null.
        return new ApiResponse(response == null || response.get() == null ? "" : response.get());
    }
}
