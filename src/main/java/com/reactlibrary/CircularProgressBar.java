package com.reactlibrary;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

/**
 * Circular progress arc: progress 0 to 100 is drawn as that share of a full turn from the top,
 * animated to each newly set progress over the duration, again and again while shouldRepeat is on.
 */
public class CircularProgressBar extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private final ValueAnimator animator = ValueAnimator.ofFloat(0f, 0f);
    private float sweepAngle;

    public CircularProgressBar(Context context) {
        super(context);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(8 * getResources().getDisplayMetrics().density);
        animator.addUpdateListener(animation -> {
            sweepAngle = (float) animation.getAnimatedValue();
            invalidate();
        });
    }

    public void setProgress(int progress) {
        animator.setFloatValues(sweepAngle, progress * 360f / 100);
        animator.start();
    }

    /** Alpha of the arc, 0 to 255. */
    public void setOpacity(int opacity) {
        paint.setAlpha(opacity);
        invalidate();
    }

    public void setDuration(int duration) {
        animator.setDuration(duration);
    }

    public void setShouldRepeat(boolean shouldRepeat) {
        animator.setRepeatCount(shouldRepeat ? ValueAnimator.INFINITE : 0);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float inset = paint.getStrokeWidth() / 2;
        oval.set(inset, inset, getWidth() - inset, getHeight() - inset);
        canvas.drawArc(oval, -90, sweepAngle, false, paint);
    }
}
