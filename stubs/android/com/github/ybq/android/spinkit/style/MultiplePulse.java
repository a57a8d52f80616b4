package com.github.ybq.android.spinkit.style;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;

/*
 * Small replacement for SpinKit's MultiplePulse, which no registry here serves: a loading spinner
 * of three circles that grow from the centre and fade, one after another.
 */
public class MultiplePulse extends Drawable implements Animatable {

    private static final long PERIOD = 1200;
    private static final int PULSES = 3;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean running;

    public MultiplePulse() {
        // The colour is fixed at white here, while SpinKit's sprites have setColor to change it.
        paint.setColor(0xFFFFFFFF);
    }

    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        float maxRadius = Math.min(bounds.width(), bounds.height()) / 2f;
        long now = SystemClock.uptimeMillis();
        for (int i = 0; i < PULSES; i++) {
            float phase = ((now + i * PERIOD / PULSES) % PERIOD) / (float) PERIOD;
            paint.setAlpha((int) (255 * (1 - phase)));
            canvas.drawCircle(bounds.exactCenterX(), bounds.exactCenterY(), maxRadius * phase, paint);
        }
        if (running) {
            invalidateSelf();
        }
    }

    @Override
    public void start() {
        running = true;
        invalidateSelf();
    }

    @Override
    public void stop() {
        running = false;
    }

    @Override
    public boolean isRunning() {
        return running;
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
