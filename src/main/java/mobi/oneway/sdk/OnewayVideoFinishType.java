package mobi.oneway.sdk;

/** How a video ad ended; COMPLETED is the one that earns the reward. */
public enum OnewayVideoFinishType {
    /**
     * Only COMPLETED earns the reward. ERROR and SKIPPED both end the ad without it.
     */
    ERROR,
    SKIPPED,
    COMPLETED
}
