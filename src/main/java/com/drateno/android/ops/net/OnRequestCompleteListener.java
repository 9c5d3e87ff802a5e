/*
 * Callback taking the ApiResponse of a completed request.
 */
package com.drateno.android.ops.net;

public interface OnRequestCompleteListener {
    void onRequestComplete(ApiResponse apiResponse);
}
