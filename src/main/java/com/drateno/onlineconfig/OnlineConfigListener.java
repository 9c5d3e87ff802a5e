package com.drateno.onlineconfig;

/**
 * Callback for the online config result; onResult explains the codes.
 */
public interface OnlineConfigListener {
    /**
     * On the main thread: code 0 and the params text on success, a nonzero code and "" otherwise.
     */
    void onResult(int code, String params);
}
