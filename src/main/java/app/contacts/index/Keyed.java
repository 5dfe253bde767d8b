/*
 * Declares a one-method contract for objects that supply a string key.
 */
package app.contacts.index;

public interface Keyed {
    String getSortKey();
}
