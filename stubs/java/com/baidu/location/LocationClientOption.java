package com.baidu.location;

/** Stand-in for the Baidu location SDK's options: it keeps what is set. */
public class LocationClientOption {
    String coorType;
    int priority;
    String addrType;
    String prodName;

    public void setCoorType(String coorType) {
        this.coorType = coorType;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public void setAddrType(String addrType) {
        this.addrType = addrType;
    }

    public void setProdName(String prodName) {
        this.prodName = prodName;
    }
}
