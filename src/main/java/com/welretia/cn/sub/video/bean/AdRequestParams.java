package com.welretia.cn.sub.video.bean;

/**
 * What a video request sends, as VideoRequestTask fills it: the package name goes out as the
 * bundle id, the time text as the time and the user agent as "ua"; what nothing sets goes out
 * empty (text) or 0.
 */
public class AdRequestParams {
    /**
     * Text fields start as "", so an unset field goes out empty rather than as null; passing null
     * to a setter replaces that.
     */
    private String packageName = "";
    private String appName = "";
    private String versionCode = "";
    private String appVersion = "";
    private String appId = "";
    private String appKey = "";
    /**
     * Unset int fields go out as 0, and density goes out as 0.0.
     */
    private int platform;
    private int osType;
    private int adType;
    private String adSize = "";
    private int systemType;
    private String osVersion = "";
    private String deviceModel = "";
    private int androidIdFlag;
    private String operatorName = "";
    private String operator = "";
    private String mcc = "";
    private String cid = "";
    private String language = "";
    private String timeZone = "";
    private String simOperator = "";
    private String netType = "";
    private String serial = "";
    private String screenSize = "";
    private String imei = "";
    private String imsi = "";
    private String iccid = "";
    private String deviceName = "";
    private String brand = "";
    private String userAgent = "";
    private String timeStr = "";
    private String macAddress = "";
    private float density;
    private String posId = "";
    private String sessionId = "";
    private String uuid = "";
    private String token = "";
    private String referrer = "";
    private int orientation;
    private int deviceType;
    private String latitude = "";
    private String longitude = "";
    private int duration;
    private int gender;
    private String pkgSignature = "";
    private String androidId = "";
    private String deny = "";

    public void setPackageName(String packageName) { this.packageName = packageName; }
    /**
     * The package name is read under the bundle id name. It also enters getSign, so the value sent
     * and the value signed are the same.
     */
    public String getBundleId() { return packageName; }
    public void setAppName(String appName) { this.appName = appName; }
    public String getAppName() { return appName; }
    public void setVersionCode(String versionCode) { this.versionCode = versionCode; }
    public String getVersionCode() { return versionCode; }
    public void setAppVersion(String appVersion) { this.appVersion = appVersion; }
    public String getAppVersion() { return appVersion; }
    /**
     * App id and app key both enter the sign, in the order app id, bundle id, time, app key.
     */
    public void setAppId(String appId) { this.appId = appId; }
    public String getAppId() { return appId; }
    public void setAppKey(String appKey) { this.appKey = appKey; }
    public String getAppKey() { return appKey; }
    public void setPlatform(int platform) { this.platform = platform; }
    public int getPlatform() { return platform; }
    public void setOsType(int osType) { this.osType = osType; }
    public int getOsType() { return osType; }
    public void setAdType(int adType) { this.adType = adType; }
    public int getAdType() { return adType; }
    public void setAdSize(String adSize) { this.adSize = adSize; }
    public String getAdSize() { return adSize; }
    public void setSystemType(int systemType) { this.systemType = systemType; }
    public int getSystemType() { return systemType; }
    public void setOsVersion(String osVersion) { this.osVersion = osVersion; }
    public String getOsVersion() { return osVersion; }
    public void setDeviceModel(String deviceModel) { this.deviceModel = deviceModel; }
    public void setAndroidIdFlag(int androidIdFlag) { this.androidIdFlag = androidIdFlag; }
    public void setOperatorName(String operatorName) { this.operatorName = operatorName; }
    public void setOperator(String operator) { this.operator = operator; }
    public void setMcc(String mcc) { this.mcc = mcc; }
    public void setCid(String cid) { this.cid = cid; }
    public void setLanguage(String language) { this.language = language; }
    public void setTimeZone(String timeZone) { this.timeZone = timeZone; }
    public void setSimOperator(String simOperator) { this.simOperator = simOperator; }
    public void setNetType(String netType) { this.netType = netType; }
    public String getNetType() { return netType; }
    public void setSerial(String serial) { this.serial = serial; }
    public void setScreenSize(String screenSize) { this.screenSize = screenSize; }
    public void setImei(String imei) { this.imei = imei; }
    public void setImsi(String imsi) { this.imsi = imsi; }
    public void setIccid(String iccid) { this.iccid = iccid; }
    public void setDeviceName(String deviceName) { this.deviceName = deviceName; }
    public void setBrand(String brand) { this.brand = brand; }
    public void setUserAgent(String userAgent) { this.userAgent = userAgent; }
    /**
     * The user agent is read under the name "ua"; getUserAgent gives "" when the VM has none.
     */
    public String getUa() { return userAgent; }
    public void setTimeStr(String timeStr) { this.timeStr = timeStr; }
    /**
     * This same text is hashed into the sign. Changing it after getSign makes the sent time and
     * the sign disagree.
     */
    public String getTime() { return timeStr; }
    public void setMacAddress(String macAddress) { this.macAddress = macAddress; }
    public void setDensity(float density) { this.density = density; }
    public void setPosId(String posId) { this.posId = posId; }
    public String getPosId() { return posId; }
    /**
     * These have no setter, so every request carries their defaults.
     */
    public String getSessionId() { return sessionId; }
    public String getUuid() { return uuid; }
    public String getToken() { return token; }
    public String getReferrer() { return referrer; }
    public int getOrientation() { return orientation; }
    public int getDeviceType() { return deviceType; }
    public String getLatitude() { return latitude; }
    public String getLongitude() { return longitude; }
    public int getDuration() { return duration; }
    public int getGender() { return gender; }
    public String getPkgSignature() { return pkgSignature; }
    public String getAndroidId() { return androidId; }
    public String getDeny() { return deny; }
}
