/*
 * Holds one promoted app's name, link, account link and icon URL in plain fields; AppGridAdapter
 * shows the name and loads the icon from the URL that getIcon returns.
 */
package unnamed;

/**
 * One promoted app of the app-list server's "data" array.
 */
public class AppEntry {
    private String name;
    private String link;
    private String accountLink;
    private String icon;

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

    public void setAccountLink(String accountLink) {
        this.accountLink = accountLink;
    }

    /** The icon's URL. */
    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }
}
