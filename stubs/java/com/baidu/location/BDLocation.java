package com.baidu.location;

/** Stand-in for the Baidu location SDK's fix: it carries no address. */
public class BDLocation {
    public String getAddrStr() {
        return null;
    }
}
