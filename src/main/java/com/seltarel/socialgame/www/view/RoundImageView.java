package com.seltarel.socialgame.www.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Round image: the picture is clipped to the largest circle that fits the view, with an optional
 * coloured ring drawn on its edge.
 */
public class RoundImageView extends ImageView {

    private Path path = new Path();
    private Paint borderPaint;
    // 0 means no ring
    private int borderWidth = 0;

    public RoundImageView(Context context) {
        super(context);
        init();
    }

    public RoundImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public RoundImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        borderPaint.setStyle(Paint.Style.STROKE);
    }

    /**
     * 添加边框
     *
     * @param width 边框宽度 px
     * @param color 边框颜色
     */
    public void addBorder(int width, int color) {
        borderWidth = width;
        borderPaint.setColor(color);
        borderPaint.setStrokeWidth(width);
        invalidate();
    }

    /**
     * 去掉边框
     */
    public void RemoveBorder() {
        borderWidth = 0;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float radius = Math.min(cx, cy);

        path.reset();
        path.addCircle(cx, cy, radius, Path.Direction.CW);
        canvas.save();
        canvas.clipPath(path);
        super.onDraw(canvas);
        canvas.restore();

        // The ring lies inside the circle, so it is not cut off by the view bounds.
        if (borderWidth > 0) {
            canvas.drawCircle(cx, cy, radius - borderWidth / 2f, borderPaint);
        }
    }
}
