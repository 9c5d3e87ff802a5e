package com.drateno.advert.callback;

import com.drateno.advert.entity.AdErrorCode;

/**
 * The app's rewarded video events. Only onVideoShowFailed carries an error code.
 */
public interface VideoCallback {
    void onVideoShow();

    void onVideoShowFailed(AdErrorCode errorCode);

    void onVideoClicked();

    /**
     * @param finished true when the video was watched to the end, false when it was skipped
     */
    void onVideoClosed(boolean finished);
}
