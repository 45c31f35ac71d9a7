package yw.mz.game.b.net.jsons.bean;

import java.io.Serializable;

/**
 * One ad of the SDK's own: the shared instance holds the ad last received, DBTool makes one per row.
 */
public class MZBeanData implements Serializable {
    private static MZBeanData beanData;
    private String id;
    private String appName;
    private String appPackageName;
    private String style;
    private String vdUrl;
    private String vdPauseStatus;
    private String vdPich5Url;
    /**
     * NetMethead writes this value to the database as the downloaded video's file path.
     */
    private String movie_files;
    private String statess;

    /**
     * This shared instance is made lazily and is separate from the per-row objects that DBTool
     * creates.
     */
    public static MZBeanData getInstance() {
        if (beanData == null) {
            beanData = new MZBeanData();
        }
        return beanData;
    }

    /**
     * Plain field accessors with no checks. Any field may be null until it is set.
     */
    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public String getAppName() { return appName; }
    public void setAppName(String appName) { this.appName = appName; }
    public String getAppPackageName() { return appPackageName; }
    public void setAppPackageName(String appPackageName) { this.appPackageName = appPackageName; }
    public String getStyle() { return style; }
    public void setStyle(String style) { this.style = style; }
    public String getVdUrl() { return vdUrl; }
    public void setVdUrl(String vdUrl) { this.vdUrl = vdUrl; }
    public String getVdPauseStatus() { return vdPauseStatus; }
    public void setVdPauseStatus(String vdPauseStatus) { this.vdPauseStatus = vdPauseStatus; }
    public String getVdPich5Url() { return vdPich5Url; }
    public void setVdPich5Url(String vdPich5Url) { this.vdPich5Url = vdPich5Url; }
    public String getMovie_files() { return movie_files; }
    public void setMovie_files(String movie_files) { this.movie_files = movie_files; }
    public String getStatess() { return statess; }
    public void setStatess(String statess) { this.statess = statess; }
}
