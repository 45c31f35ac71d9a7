package com.welretia.ad;

/**
 * Receives the result of a rewarded video: result is true when the video was watched to the end.
 */
public interface SuperADPayListener {
    /**
     * failReason says why result is false.
     */
    void payResult(boolean result, String failReason);
}
