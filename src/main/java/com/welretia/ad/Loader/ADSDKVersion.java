/*
 * Holds the SDK version as a compile-time constant, which Java inlines into the classes that read
 * it.
 */
package com.welretia.ad.Loader;

public class ADSDKVersion {
    public static final String Version = "1.6";

}
