/*
 * Draws a semicircular protractor dial and lets the user aim its needle by touch. onDraw centers a
 * white half-disk in the view and tints everything outside it. It then moves the origin to the
 * center of the half-disk's flat edge and draws ticks, labels, outline and needle there, with 0°
 * at the left, 90° at the top and 180° at the right. Press and drag events go through
 * moveNeedleTo, which stores the needle tip and rounded angle and calls invalidate so the next
 * onDraw shows them. radius and arcOffset are only set in onDraw, so moveNeedleTo needs a prior
 * draw to use real sizes.
 */
package com.cydevex.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

public class CompassView extends View {
    public float tickLength;
    public float labelTextSize;
    public float angleTextSize;
    public float radius;
    public float arcOffset;
    public int viewWidth;
    public int viewHeight;
    /**
     * Needle direction in whole degrees on the dial's scale, 0 to 180, because moveNeedleTo keeps
     * touches from falling below the center.
     */
    public int angle;

    /**
     * Needle tip relative to the dial center; null until the first touch, so no needle is drawn
     * before then.
     */
    public Point needle;

    public CompassView(Context context) {
        this(context, null);
    }

    public CompassView(Context context, AttributeSet attrs){
        this(context, attrs, 0);
    }

    public CompassView(Context context, AttributeSet attrs, int defStyle){
        super(context, attrs, defStyle);
        initDimens(context);
    }

    @Override
    public void onDraw(Canvas canvas){
        viewWidth = getWidth();
        viewHeight = getHeight();
        radius= viewWidth/2f;

        Paint shadePaint = new Paint();
        shadePaint.setColor(Color.WHITE);
        shadePaint.setAntiAlias(true);
        shadePaint.setStyle(Paint.Style.FILL);

        // Vertical margin that centers the half-disk, which is viewWidth/2 tall, in the view; e.g.
        // 400x300 gives (300-200)/2 = 50.
        arcOffset = (viewHeight-viewWidth/2f)/2f;

        canvas.drawArc(new RectF(0, arcOffset, viewWidth, viewWidth + arcOffset), 180, 180, true, shadePaint);

        Paint maskPaint = new Paint();
        maskPaint.setAntiAlias(true);
        // By the Porter-Duff SRC_OUT rule the source survives only where the destination is
        // transparent, so the translucent fill lands outside the half-disk and the half-disk area
        // itself is cleared.
        maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OUT));
        maskPaint.setStyle(Paint.Style.FILL);
        maskPaint.setColor(0x5FFFFFFF);
        canvas.drawRect(new RectF(0, 0, viewWidth, viewHeight), maskPaint);

        canvas.save();
        // Origin moves to the middle of the half-disk's flat edge, the dial center; with 400x300
        // that is (200, 250).
        canvas.translate(viewWidth/2, viewHeight-arcOffset);


        Paint tickPaint = new Paint();
        tickPaint.setAntiAlias(true);
        tickPaint.setColor(0x6FFFFFFF);
        tickPaint.setStrokeWidth(2);


        Paint tickLabelPaint = new Paint();
        tickLabelPaint.setAntiAlias(true);
        tickLabelPaint.setTextSize(labelTextSize);
        tickLabelPaint.setColor(0x6FFFFFFF);

        // draw the tick marks
        for (int deg=1; deg<180; deg++) {
            // Degrees 1 to 179 each get a short tick; multiples of 10 get a full-length tick and a
            // label, other multiples of 5 a three-quarter tick.
            Point tickStart = polarToPoint(radius, (double) deg);
            float tickStartX = tickStart.getX();
            float tickStartY = tickStart.getY();

            float tickEndRadius = this.radius - tickLength /2;
            if (deg%5==0) {
                if ((deg&1)==0) {
                    String degAsString = String.valueOf(deg);
                    // Label baseline sits inside the longest tick, with a further 5/4 of the text
                    // size as room for the glyphs.
                    Path labelBasePath = textPath(degAsString, tickLabelPaint, deg, radius-tickLength-labelTextSize*5/4f);
                    canvas.drawTextOnPath(degAsString, labelBasePath, 0, 0, tickLabelPaint);
                    tickEndRadius = radius-tickLength;
                } else {
                    tickEndRadius = radius-(tickLength *3/4f);
                }
            }
            Point tickEnd = polarToPoint(tickEndRadius, (double) deg);
            // Negating both ends flips polarToPoint's downward y into the upper half, so degree 1
            // lies just above the left end.
            canvas.drawLine(-tickEnd.getX(), -tickEnd.getY(), -tickStartX, -tickStartY, tickPaint);
        }

        Paint borderPaint = new Paint();
        borderPaint.setAntiAlias(true);
        borderPaint.setColor(0x6FFFFFFF);
        borderPaint.setStrokeWidth(2);
        borderPaint.setStyle(Paint.Style.STROKE);
        RectF borderBounds = new RectF();
        borderBounds.left = -viewWidth/2f;
        // These bounds form a square of side viewWidth around the origin, since 2*arcOffset -
        // viewHeight = -viewWidth/2; useCenter adds the two radii that make up the diameter.
        borderBounds.top = 2*arcOffset-viewHeight;
        borderBounds.right = viewWidth/2f;
        borderBounds.bottom = viewHeight-(2*arcOffset);
        canvas.drawArc(borderBounds, 180,180,true, borderPaint);

        //draw needle
        if (needle!=null){
            canvas.drawLine(0,0, needle.getX(), needle.getY(), tickPaint);
        }

        //eliminate transformation made so far
        canvas.restore();
        // Called after restore so the text is placed in untranslated view coordinates.
        drawAngleText(canvas);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        switch (e.getAction()) {
            case MotionEvent.ACTION_DOWN:
                onPress(new Point(e.getX(), e.getY()));
                break;
            case MotionEvent.ACTION_MOVE:
                onDrag(new Point(e.getX(), e.getY()));
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                onRelease(new Point(e.getX(), e.getY()));
                break;
        }
        // Returning true for every action, ACTION_DOWN included, keeps the following move and up
        // events coming to this view.
        return true;
    }

    public final Point polarToPoint(float r, double phiInDegrees){
        // Angle runs from the positive x axis towards positive y, which on a canvas points down.
        return new Point((float)(r*Math.cos(phiInDegrees/180*Math.PI)),(float)(r*Math.sin(phiInDegrees/180*Math.PI)));
    }

    public final void moveNeedleTo(Point p) {
        float offsetX= viewWidth/2f;
        float offsetY= viewHeight-arcOffset;
        // Touches below the center are clamped onto the diameter; this changes the caller's Point.
        if (p.getY()>offsetY) p.setY(offsetY);
        float dX = p.getX()- offsetX;
        float dY = p.getY()- offsetY;
        double length = Math.sqrt(dX*dX+dY*dY);
        // Direction is scaled to unit length and then to radius, so the needle reaches the rim
        // however far the touch is.
        this.needle = new Point((float)(dX/length*radius),(float)(dY/length*radius));
        // atan only covers -90 to 90, so touches right of center add 180: up-left (-1,-1) gives
        // 45, up-right (1,-1) gives -45+180 = 135, straight up gives atan(-Infinity) = -90, plus
        // 180 = 90.
        angle = (int) Math.round(Math.atan(dY/dX)/Math.PI*180);
        if (dX>=0)
            angle+=180;

        invalidate();
    }

    public final void onPress(Point p) {
        moveNeedleTo(p);
    }

    public final void onDrag(Point p) {
        moveNeedleTo(p);
    }

    /**
     * Nothing happens on release; the needle stays where the last press or drag put it.
     */
    public final void onRelease(Point p) {
    }

    public final void drawAngleText(Canvas c) {
        final String angleString = String.valueOf(angle)+"\u00B0";
        final String minorAngleString = String.valueOf(angle%10);
        final int fontHeight;

        Paint angleTextPaint = new Paint();
        angleTextPaint.setAntiAlias(true);
        angleTextPaint.setColor(0xFF333333);
        angleTextPaint.setTextSize(angleTextSize);

        float width = angleTextPaint.measureText(angleString);
        Rect textBounds = new Rect();
        angleTextPaint.getTextBounds(angleString, 0, angleString.length(), textBounds);
        fontHeight = textBounds.height();
        // Centers the text horizontally and puts its baseline half a text height below 3/5 of the
        // view height; integer divisions drop fractions.
        float xOffset = viewWidth/2 -width/2;
        float yOffset = viewHeight*3/5 + fontHeight/2;
        c.drawText(angleString, xOffset, yOffset, angleTextPaint);
    }

    public final void initDimens(Context c) {
        WindowManager wm = (WindowManager) c.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        // Sizes are given in dp and converted to pixels for the display density.
        tickLength = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 15, dm);
        labelTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 15, dm);
        angleTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 28, dm);
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 30, dm);
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, dm);
    }

    public final Path textPath(String text, Paint textPaint, double deg, float radius) {
        // Builds a straight segment as long as the text, centered on the label point and tangent
        // to the arc, for drawTextOnPath; the radius parameter hides the field. The tilt from
        // horizontal is |90 - deg|, e.g. deg 30 gives 60, so the segment spans 0.5 of the width
        // across and about 0.87 up.
        double horizontalityAngleInDegrees = Math.abs(90 - deg);
        double measuredWidth = textPaint.measureText(text);

        float heightOffset = Math.abs((float) (measuredWidth * Math.sin(horizontalityAngleInDegrees / 180 * Math.PI)));
        float widthOffset = Math.abs((float) (measuredWidth * Math.cos(horizontalityAngleInDegrees / 180 * Math.PI)));

        Point center = polarToPoint(radius, deg);
        Point start = new Point();
        Point end = new Point();

        // Left of the top the segment rises to the right, right of it the segment falls, so labels
        // read left to right along the rim.
        if (deg < 90) {
            end.setX(-center.getX() + widthOffset / 2);
            end.setY(-center.getY() - heightOffset / 2);

            start.setX(-center.getX() - widthOffset / 2);
            start.setY(-center.getY() + heightOffset / 2);
        } else {
            end.setX(-center.getX() + widthOffset / 2);
            end.setY(-center.getY() + heightOffset / 2);

            start.setX(-center.getX() - widthOffset / 2);
            start.setY(-center.getY() - heightOffset / 2);
        }

        Path path = new Path();
        path.moveTo(start.getX(), start.getY());
        path.lineTo(end.getX(), end.getY());
        return path;
    }

    /**
     * Mutable pair of float coordinates; as an inner class it can only be created through a
     * CompassView instance.
     */
    public class Point {
        public float x;
        public float y;


        public Point(float x, float y){
            this.x=x;
            this.y=y;
        }
        public Point() {}

        @Override
        public String toString() {
            return "[x:"+x+", y:"+y+"]";
        }

        public void setX(float x) {
            this.x = x;
        }

        public float getX() {
            return x;
        }

        public float getY() {
            return y;
        }

        public void setY(float y) {
            this.y = y;
        }
    }
}
