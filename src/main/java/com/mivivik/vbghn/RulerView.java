/*
 * Draws a millimetre ruler along the top and left screen edges on a SurfaceView, with two
 * draggable indicator lines whose positions are shown in centimetres. init converts physical sizes
 * to pixels and builds the paints, and surfaceCreated paints the first frame on a background
 * thread. Touch events then move offsetX/offsetY and repaint through drawRuler. Each drawRuler
 * pass also recomputes maxOffsetX/maxOffsetY, which the move handlers use as their upper clamp, so
 * clamping relies on a frame having been drawn first.
 */
package com.mivivik.vbghn;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.WindowManager;

import app.util.ext.ThemeAttrs;

/**
 * 자(눈금자) VIEW 객체
 */

public class RulerView extends SurfaceView implements SurfaceHolder.Callback {
    /**
     * Both sizes come from the display metrics rather than the view's measured size, so the ruler
     * lengths and indicator placement assume the view spans the whole display.
     */
    public int screenWidth;//屏幕宽度
    public int screenHeight;//屏幕高度

    public SurfaceHolder surfaceHolder;

    //x轴数据
    public float maxOffsetX;//x轴最大偏移量
    public float lastX;
    /**
     * Length of a full centimetre tick; shorter ticks are fractions of it chosen through
     * tickScale.
     */
    public float rulerHeight;//x轴标尺的高
    /**
     * Half the text size; it is the first tick's position, the lower clamp for both indicators and
     * half the grab tolerance on touch-down.
     */
    public float edgeOffset;//x、y轴距屏幕边框的偏移量
    public float tickSpacingX;//x轴标尺间隔（默认1mm）
    public float offsetX;//x轴当前偏移量
    public float touchDeltaX;
    public float tickScale;//刻度线长度缩放比例（x轴与y轴共用）

    //y轴数据
    public float maxOffsetY;//y轴最大偏移量
    public float lastY;
    public float tickSpacingY;//y轴标尺间隔（默认1mm）
    public float offsetY;//y轴当前偏移量
    public float deltaY;//按下点与y轴指示条的距离

    // 刻度值
    public int currentValueX;//x轴当前值
    /**
     * Both values count whole millimetres from the zero tick; drawIndicators splits them into
     * centimetres and tenths.
     */
    public int currentValueY;//y轴当前值

    public float indicatorRadius;//指示条半径

    public Paint tickPaint;
    public Paint textPaint;
    public Paint linePaint;
    public float textSize;

    /**
     * Set on touch-down only when the finger lands near an indicator and cleared on release or
     * cancel; move events are ignored while false.
     */
    public boolean draggingX = false;
    public boolean draggingY = false;

    public Context context;
    public RulerView(Context context) {
        super(context);
        this.context = context;
        init(context);
    }

    public RulerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init(context);
    }

    public RulerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        init(context);
    }

    //初始化数据
    public final void init(Context context){
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);

        // Each applyDimension call turns a dp, or for the tick spacings a physical millimetre,
        // into pixels for this display.
        indicatorRadius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 30, dm);

        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, dm);
        tickSpacingX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_MM, 1, dm);
        tickSpacingY = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_MM, 1, dm);
        rulerHeight = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 30, dm);
        textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 15, dm);
        edgeOffset = textSize / 2;

        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;

        // Registering the callback is what makes surfaceCreated fire and paint the first frame.
        surfaceHolder = this.getHolder();
        surfaceHolder.addCallback(this);

        tickPaint = new Paint();
        tickPaint.setColor(ThemeAttrs.getColor(context));

        linePaint = new Paint();
        linePaint.setColor(ThemeAttrs.getColor(context));
        linePaint.setStrokeWidth(2);

        textPaint = new Paint();
        textPaint.setTextSize(textSize);
        textPaint.setAntiAlias(true);
        textPaint.setColor(ThemeAttrs.getColor(context));

        // Both indicators start on the zero tick, so they read 0.0cm until dragged.
        offsetX = edgeOffset;
        offsetY = edgeOffset;

        currentValueX = 0;
        currentValueY = 0;
    }

    //重绘标尺
    public static void redraw(RulerView view){
        // Static entry point used by the thread started in surfaceCreated.
        view.drawRuler();
    }

    public final void drawRuler(){
        Canvas canvas = null;
        try {
            // The whole surface is cleared to white and repainted on every call, since nothing is
            // kept between frames.
            canvas = surfaceHolder.lockCanvas();
            canvas.drawColor(Color.WHITE);//整个画布填充为白色

            //绘制x轴刻度标尺
            int mark = 0;//刻度序号（1mm为单位）
            float tempX = edgeOffset;//绘制起始位置（与其他边框的距离）
            // One pass per millimetre. mark % 10 == 0 gives a full tick with a centimetre label,
            // an odd multiple of 5 gives a 0.75 tick, and anything else gives 0.5. For example,
            // mark 15 yields 0.75, and mark 20 yields 1.0 with label "2".
            while (screenWidth - edgeOffset - tempX > 0) {
                tickScale = 0.5f;//默认标尺刻度值
                if (mark % 5 == 0) {//0.5cm为单位
                    if (mark % 2 == 0) {//1cm为单位
                        tickScale = 1.0f;

                        String label = String.valueOf(mark / 10);
                        Rect bounds = new Rect();
                        float labelWidth = textPaint.measureText(label);
                        textPaint.getTextBounds(label, 0, label.length(), bounds);
                        if (mark == 0) {
                            canvas.drawText(label, edgeOffset + 15, rulerHeight + textSize / 2 + bounds.height() - 80, textPaint);
                        } else {
                        canvas.drawText(label, tempX - labelWidth / 2, rulerHeight + textSize / 2 + bounds.height(), textPaint);

                        }
                    } else {
                        tickScale = 0.75f;
                    }
                }
                RectF rect = new RectF();
                rect.left = tempX - 1;
                rect.top = 0;
                rect.right = tempX + 1;
                rect.bottom = 0 + rulerHeight * tickScale;

                // Ticks for marks 0 to 4 are not drawn, so the first visible tick is the
                // half-centimetre one at mark 5.
                if (mark >= 5)
                canvas.drawRect(rect, tickPaint);
                tempX += tickSpacingX;
                mark++;
            }
            // The loop overshoots by one spacing, so this backs up to the last tick drawn; onMoveX
            // uses it as the right-hand limit for the indicator.
            maxOffsetX = tempX - tickSpacingX;//x轴最大偏移量

            //y轴刻度标尺
            mark = 0;
            float tempY = edgeOffset;
            // The vertical ruler stops 160 px above the bottom edge, leaving room for the x
            // indicator circle drawn near screenHeight - 170.
            while (screenHeight - edgeOffset - tempY - 160 > 0) {
                tickScale = 0.5f;//默认标尺刻度值
                if (mark % 5 == 0) {//0.5cm为单位
                    if (mark % 2 == 0) {//1cm为单位
                        tickScale = 1.0f;
                        if (mark != 0) {
                            canvas.drawText(String.valueOf(mark / 10), rulerHeight + textSize / 2, textPaint.measureText(String.valueOf(mark / 10)) / 2 + tempY, textPaint);
                        }
                    } else {
                        tickScale = 0.75f;
                    }
                }
                RectF rect = new RectF();
                rect.left = 0;
                rect.top = tempY + 1;
                rect.right = 0 + rulerHeight * tickScale;
                rect.bottom = tempY - 1;

                if (mark >= 5)
                canvas.drawRect(rect, tickPaint);
                tempY += tickSpacingY;
                mark++;
            }
            maxOffsetY = tempY - tickSpacingY;//y轴最大偏移量

            //绘制指示条
            drawIndicators(canvas);

        } catch (Exception e) {
        } finally {
            // The canvas is posted only if lockCanvas returned one.
            if(canvas != null) {
                surfaceHolder.unlockCanvasAndPost(canvas);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Each event goes to both axes, so a touch near where the two lines cross can drag both
        // indicators at once.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                onTouchDownX(event.getX(), event.getY());
                onTouchDownY(event.getX(), event.getY());
                break;
            case MotionEvent.ACTION_MOVE:
                onMoveX(event.getX(), event.getY());
                onMoveY(event.getX(), event.getY());
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                onTouchUpX(event.getX(), event.getY());
                onTouchUpY(event.getX(), event.getY());
                break;
        }
        // Returning true for every event keeps the later moves and the release of the gesture
        // coming to this view.
        return true;
    }

    public final void onTouchDownX(float x, float y){//按键按下事件

        //如果按下的时候指示条的位置很接近按下的坐标，则启动拖动事件
        touchDeltaX = Math.abs(x - offsetX);
        // The finger grabs the line only within twice edgeOffset (one text size) of it
        // horizontally.
        if (touchDeltaX <= edgeOffset * 2){
            lastX = x;
            draggingX = true;
        }
    }
    public final void onTouchDownY(float x, float y){//按键按下事件
        //如果按下的时候指示条的位置很接近按下的坐标，则启动拖动事件
        deltaY = Math.abs(y - offsetY);
        if (deltaY <= edgeOffset * 2){
            lastY = y;
            draggingY = true;
        }
    }
    public final void onMoveX(float x, float y){//按键移动事件
        //如果正在拖动指示条
        if (draggingX) {
            //偏移量增加
            offsetX += x - lastX;

            //防止超出可滚动区域
            if (offsetX < edgeOffset)
                offsetX = edgeOffset;
            else if (offsetX > maxOffsetX)
                offsetX = maxOffsetX;

            // The offset is converted to millimetres and rounded to the nearest tick. For example,
            // with edgeOffset 20, a spacing of 10 px and offsetX 394, the result is round(37.4) =
            // 37, which displays as "3.7cm".
            currentValueX = Math.round((offsetX - edgeOffset) / tickSpacingX);

            //此时手指的坐标会成为下一个点的“历史坐标”。
            lastX = x;

            // The repaint runs synchronously on the touch thread for every move while dragging.
            drawRuler();
        }
    }
    public final void onMoveY(float x, float y){//按键移动事件
        //如果正在拖动指示条
        if (draggingY) {
            //偏移量增加
            offsetY += y - lastY;

            //防止超出可滚动区域
            if (offsetY < edgeOffset)
                offsetY = edgeOffset;
            else if (offsetY > maxOffsetY)
                offsetY = maxOffsetY;

            currentValueY = Math.round((offsetY - edgeOffset) / tickSpacingY);

            //此时手指的坐标会成为下一个点的“历史坐标”。
            lastY = y;

            drawRuler();
        }
    }
    public final void onTouchUpX(float x, float y){//按键松开（或取消）事件
        draggingX = false;
        lastX = -1;
        // Each up handler repaints, so a release draws two frames.
        drawRuler();
    }
    public final void onTouchUpY(float x, float y){//按键松开（或取消）事件
        draggingY = false;
        lastY = -1;
        drawRuler();
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // The first paint runs off the callback thread, so surfaceCreated returns without waiting
        // for drawing.
        new Thread() {
            public void run() {
                redraw(RulerView.this);
            }
        }.start();
    }
    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width,
                               int height) {
    }
    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
    }

    //绘制指示条
    public final void drawIndicators(Canvas canvas) {//绘制指示条
        // Integer division and modulo split millimetres into centimetres and tenths, so 37 becomes
        // "3.7cm".
        String valueX = String.valueOf(currentValueX / 10) + "." + String.valueOf(currentValueX % 10) + "cm";
        String valueY = String.valueOf(currentValueY / 10) + "." + String.valueOf(currentValueY % 10) + "cm";

        Paint backgroundPaint = new Paint();
        backgroundPaint.setAntiAlias(true);
        backgroundPaint.setColor(ThemeAttrs.getColor(context));

        //绘制指示线
        canvas.drawLine(offsetX, 0, offsetX, screenHeight - indicatorRadius * 2 - 170, linePaint);
        // Each guide line stops short of the other indicator's circle area: the vertical line at
        // the bottom margin and the horizontal line before the right-hand circle.
        canvas.drawLine(0, offsetY, screenWidth - indicatorRadius * 2 - 30, offsetY , linePaint);

        //绘制指示圆
        Paint circlePaint = new Paint();
        circlePaint.setColor(ThemeAttrs.getColor(context));
        circlePaint.setAntiAlias(true);
        circlePaint.setStyle(Paint.Style.FILL);//设置填满

        Paint textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setColor(Color.WHITE);//设置指示条文字颜色
        textPaint.setTextSize(textSize);

        // 两个指示条文字都按x轴文字宽度居中
        float textWidthX = textPaint.measureText(valueX);

        Rect rect = new Rect();
        textPaint.getTextBounds(valueX, 0, valueX.length(), rect);
// 绘制x轴数据指示条
        canvas.drawCircle(offsetX, screenHeight - indicatorRadius - 170, indicatorRadius, circlePaint);
        // Adding half the text bounds height to the circle's centre y places the label roughly
        // vertically centred in the circle.
        canvas.drawText(valueX, offsetX - textWidthX / 2, (screenHeight - indicatorRadius - 170) + rect.height() / 2, textPaint);

        // 绘制y轴数据指示条
        canvas.drawCircle(screenWidth - indicatorRadius - 30, offsetY, indicatorRadius,circlePaint);
        canvas.drawText(valueY, (screenWidth - indicatorRadius - 30) - textWidthX / 2, offsetY + rect.height() / 2, textPaint);
    }
}
