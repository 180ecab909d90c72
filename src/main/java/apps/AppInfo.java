/*
 * Holds the name, app link and icon link of one app entry, set through setters. Only the name has
 * a getter, and MainActivity reads it to build its list.
 */
package apps;

/**
 * One app of the list SplashLoader fetches.
 */
public class AppInfo {
    private String applicationName;
    private String applicationLink;
    private String iconLink;

    public String getApplicationName() {
        return applicationName;
    }

    public void setApplicationName(String applicationName) {
        this.applicationName = applicationName;
    }

    public void setApplicationLink(String applicationLink) {
        this.applicationLink = applicationLink;
    }

    public void setIconLink(String iconLink) {
        this.iconLink = iconLink;
    }
}
