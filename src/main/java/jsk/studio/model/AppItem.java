/*
 * Plain mutable holder for one listed app, filled by AppListLoader from the service's
 * "application_name", "application_link" and "icon_link" JSON fields, one AppItem per array entry.
 */
package jsk.studio.model;

public class AppItem
{
    private String applicationName;
    private String applicationLink;
    private String iconLink;

    public String getApplicationName() {
        return applicationName;
    }

    public void setApplicationName(String applicationName) {
        this.applicationName = applicationName;
    }

    public String getApplicationLink() {
        return applicationLink;
    }

    public void setApplicationLink(String applicationLink) {
        this.applicationLink = applicationLink;
    }

    public String getIconLink() {
        return iconLink;
    }

    public void setIconLink(String iconLink) {
        this.iconLink = iconLink;
    }

}
