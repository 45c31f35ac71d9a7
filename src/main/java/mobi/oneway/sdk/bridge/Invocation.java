package mobi.oneway.sdk.bridge;

/** How one of the page's calls into the SDK ended, as NativeBridge.invokeBatchCallback hands it back. */
public enum Invocation {
  /**
   * OK carries the method's return value. ERROR carries the exception text.
   */
  OK,
  ERROR
}
