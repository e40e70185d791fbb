/*
 * Appends middle and end to the caller's builder in place and returns its full text.
 */
package app.text;

/**
 * String joining helper.
 */
public final class Texts {

    public static String join(StringBuilder builder, String middle, String end) {
        return builder.append(middle).append(end).toString();
    }
}
