package com.drateno.android.ops.net;

public class ApiResponse {
    /**
     * Never null when built by parseResponse.
     */
    private final String message;

    public ApiResponse(String message) {
        this.message = message;
    }

    /**
     * The body of the answer, "" when none came back.
     */
    public String getMessage() {
        return message;
    }
}
