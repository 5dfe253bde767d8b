/*
 * Exposes one public string constant, set by a static initializer when the class loads.
 */
package app.data.permission;

public class Constants {


    public static final String source;

    static {
        source = "\ubbf8\ubbf8\uac00\ubbf8\uae38\uc2dc\uae38\uac00\uae38";
    }
}
