/*
 * Abstract base whose subclasses paint a View onto a Canvas as separate background, border,
 * foreground and overlay steps.
 */
package app.touch.draw;

import android.graphics.Canvas;
import android.view.View;

public abstract class ItemDrawer {

    public abstract void drawBackground(View view, Canvas canvas);

    public abstract void drawBorder(View view, Canvas canvas);

    public abstract void drawForeground(View view, Canvas canvas);

    public abstract void drawOverlay(View view, Canvas canvas);
}
