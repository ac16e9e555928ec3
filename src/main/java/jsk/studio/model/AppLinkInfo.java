/*
 * Mutable holder for a name, link and icon URL; name and link have getters and setters, the icon
 * URL only a setter.
 */
package jsk.studio.model;

public class AppLinkInfo {

    private String name;
    private String link;
    private String iconUrl;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }
}
