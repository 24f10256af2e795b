package com.beldenor.numbertracking.exit.services;

/**
 * One promoted app from the admin server. icon and promoBanner are file names under
 * Common.PreviewURL.
 */
public class CommonAllApp {
    private String appName;
    private String icon;
    private String packageName;
    private String promoBanner;

    /**
     * Fields are set only here and have no setters, so an entry never changes after it is built.
     */
    public CommonAllApp(String appName, String icon, String packageName, String promoBanner) {
        this.appName = appName;
        this.icon = icon;
        this.packageName = packageName;
        this.promoBanner = promoBanner;
    }

    public String getAppName() {
        return appName;
    }

    /**
     * Returns a file name that is appended to Common.PreviewURL, not a full address.
     */
    public String getIcon() {
        return icon;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getPromoBanner() {
        return promoBanner;
    }
}
