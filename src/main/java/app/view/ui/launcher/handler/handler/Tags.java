/*
 * Declares an empty interface, so implementing it requires no methods.
 */
package app.view.ui.launcher.handler.handler;

public interface Tags {
}
