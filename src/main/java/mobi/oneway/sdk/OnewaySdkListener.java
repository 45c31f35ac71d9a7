package mobi.oneway.sdk;

/**
 * Receives the video ad's events; placementID names the ad placement that the page reports.
 */
public interface OnewaySdkListener {
    void onAdReady(String placementID);

    void onAdStart(String placementID);

    void onAdFinish(String placementID, OnewayVideoFinishType finishType);

    /**
     * The message is free text that goes with the error kind, suitable for logging.
     */
    void onSdkError(OnewaySdkError error, String message);
}
