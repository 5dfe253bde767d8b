/*
 * Holds a DragAction and forwards each dispatch call to its perform method.
 */
package app.touch.core;

public class DragWrapper {

    public final DragAction delegate;

    public DragWrapper(DragAction delegate, int n, int n2) {
        this.delegate = delegate;
    }

    public void dispatch() {
        this.delegate.perform();
    }
}
