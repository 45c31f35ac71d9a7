package com.mobvista.msdk.out;

import com.mobvista.msdk.MobVistaSDK;

/** Stand-in for the Mobvista SDK factory: one SDK per process. */
public class MobVistaSDKFactory {
    private static MobVistaSDK sdk;

    public static MobVistaSDK getMobVistaSDK() {
        if (sdk == null) {
            sdk = new MobVistaSDK();
        }
        return sdk;
    }
}
