package com.mivivik.vbghn;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

/**
 * 원형 색상 점 뷰
 */

public class DotView extends View {

    public Paint paint;
    public int color = Color.parseColor("#B6C6FE"); // 기본 점 색상

    public DotView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        paint = new Paint();
        paint.setColor(color); // 원 색상 설정
        paint.setStyle(Paint.Style.FILL); // 채우기 스타일 설정
        canvas.drawCircle(getWidth()/2, getHeight() / 2, getWidth() / 2, paint); // 원 그리기
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
        invalidate(); // 색상이 변경될 때마다 뷰를 다시 그리기
    }
}
