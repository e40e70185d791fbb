// Stand-in for the toast library (not served by a registry): a toast style's colours and corner.
package app.config;

public interface ConfigProvider {

    int getBackgroundColor();

    int getTextColor();

    int getIconColor();

    int getBorderColor();

    float getCornerRadius();
}
