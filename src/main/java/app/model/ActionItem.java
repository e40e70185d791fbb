package app.model;

/**
 * A menu action: its title and icon.
 */
public final class ActionItem {
    public final String title;
    /**
     * A drawable resource id such as R.drawable.ic_rename.
     */
    public final int iconRes;

    public ActionItem(String title, int iconRes) {
        this.title = title;
        this.iconRes = iconRes;
    }
}
