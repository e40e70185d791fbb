// Stand-in for the toast library (not served by a registry): one message to show.
package app.message;

import app.style.StyleConfig;

public final class MessageParams {
    public String text;
    public StyleConfig style;
    public int type;
}
