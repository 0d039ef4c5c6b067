package learning.enlargeandcorrectimage.imagecompressor.apps.SplashExit.modal;

/**
 * One app of an app list: its name, the URL of its icon and the URL that opens it.
 */
public class S_AppList {
    private String appName;
    private String appImage;
    private String appUrl;

    public S_AppList(String appName, String appImage, String appUrl) {
        this.appName = appName;
        this.appImage = appImage;
        this.appUrl = appUrl;
    }

    public String getAppName() {
        return appName;
    }

    public String getAppImage() {
        return appImage;
    }

    public String getAppUrl() {
        return appUrl;
    }
}
