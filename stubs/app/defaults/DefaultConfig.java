// Stand-in for the toast library (not served by a registry): the default toast style, white text
// on dark grey.
package app.defaults;

import app.config.ConfigProvider;

public final class DefaultConfig implements ConfigProvider {

    @Override
    public int getBackgroundColor() {
        return 0xFF333333;
    }

    @Override
    public int getTextColor() {
        return 0xFFFFFFFF;
    }

    @Override
    public int getIconColor() {
        return 0xFFFFFFFF;
    }

    @Override
    public int getBorderColor() {
        return 0xFF333333;
    }

    @Override
    public float getCornerRadius() {
        return 8f;
    }
}
