// Stand-in for the toast library (not served by a registry): a toast style, an icon or background
// resource with the colours and corner of another style (the default style's when none is given).
package app.style;

import app.config.ConfigProvider;
import app.defaults.DefaultConfig;

public final class StyleConfig implements ConfigProvider {
    public final int resId;
    public final int backgroundColor;
    public final int textColor;
    public final int iconColor;
    public final int borderColor;
    public final float cornerRadius;

    public StyleConfig(int resId) {
        this(resId, new DefaultConfig());
    }

    private StyleConfig(int resId, ConfigProvider base) {
        this(resId, base.getBackgroundColor(), base.getTextColor(), base.getIconColor(), base.getBorderColor(),
                base.getCornerRadius());
    }

    public StyleConfig(int resId, int backgroundColor, int textColor, int iconColor, int borderColor, float cornerRadius) {
        this.resId = resId;
        this.backgroundColor = backgroundColor;
        this.textColor = textColor;
        this.iconColor = iconColor;
        this.borderColor = borderColor;
        this.cornerRadius = cornerRadius;
    }

    @Override
    public int getBackgroundColor() {
        return backgroundColor;
    }

    @Override
    public int getTextColor() {
        return textColor;
    }

    @Override
    public int getIconColor() {
        return iconColor;
    }

    @Override
    public int getBorderColor() {
        return borderColor;
    }

    @Override
    public float getCornerRadius() {
        return cornerRadius;
    }
}
