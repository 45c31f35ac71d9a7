package mobi.oneway.sdk;

/** What went wrong in the SDK, reported through OnewaySdkListener.onSdkError. */
public enum OnewaySdkError {
    /**
     * INITIALIZE_FAILED and SHOW_ERROR are the only two kinds the listener can receive.
     */
    INITIALIZE_FAILED,
    SHOW_ERROR
}
