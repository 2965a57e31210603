/*
 * Draws eight dots evenly spaced on a ring and pulses each one's size and opacity in a staggered
 * wave. The animators built by createAnimators write into the shared dotScales and dotAlphas
 * arrays and call invalidateSelf. The redraw then reads those arrays in draw, so the two methods
 * meet only through the arrays, indexed by dot position.
 */
package spinner;

import app.callbacks.StringUtils;

import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.Paint;

import java.util.ArrayList;

import indicator.SpinnerBase;

public final class RingDotsDrawable extends SpinnerBase {
    public final float[] dotScales = new float[]{1.0f, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f};
    public final int[] dotAlphas = new int[]{255, 255, 255, 255, 255, 255, 255, 255};

    @Override
    public final void draw(Canvas c, Paint paint) {
        // Integer division happens before the cast, so a width of 105 gives a radius of 10, not
        // 10.5.
        float dotRadius = (float) (this.bounds.width() / 10);
        for (int i = 0; i < 8; i++) {
            c.save();
            // Eight dots spaced evenly (45 degrees apart) around a circle.
            double t = ((double) i) * 0.7853981633974483d;
            // The ring radius is half the width minus one dot radius, so dots stay inside the
            // bounds. For a width of 100 the dot radius is 10 and the ring radius 40, so dot 0
            // sits at x = 90 and dot 2 (angle pi/2) at x = 50.
            float dotX = (float) ((this.bounds.width() / 2) + (Math.cos(t) * ((double) (((float) (this.bounds.width() / 2)) - dotRadius))));
            // StringUtils.calculateY derives the y position from the angle, the same ring radius
            // and half the height.
            float dotY = (float) StringUtils.calculateY(t, (double) (((float) (this.bounds.width() / 2)) - dotRadius), this.bounds.height() / 2);
            c.translate(dotX, dotY);
            // The scale is applied after the translate, so each dot shrinks about its own center;
            // save and restore keep one dot's transform from carrying into the next.
            c.scale(this.dotScales[i], this.dotScales[i]);
            paint.setAlpha(this.dotAlphas[i]);
            c.drawCircle(0.0f, 0.0f, dotRadius, paint);
            c.restore();
        }
    }

    @Override
    public final ArrayList<ValueAnimator> createAnimators() {
        ArrayList<ValueAnimator> animators = new ArrayList();
        // Only the first eight delays are read, one per dot.
        int[] delays = new int[]{0, 120, 240, 360, 480, 600, 720, 780, 840};
        for (int i = 0; i < 8; i++) {
            // The loop counter is copied into a final local so the anonymous listeners can capture
            // it.
            final int index = i;
            ValueAnimator animator = ValueAnimator.ofFloat(new float[]{1.0f, 0.4f, 1.0f});
            animator.setDuration(1000);
            animator.setRepeatCount(ValueAnimator.INFINITE);
            animator.setStartDelay((long) delays[i]);
            // Listeners go into animatorListeners keyed by their animator rather than being added
            // here.
            this.animatorListeners.put(animator, new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public final void onAnimationUpdate(ValueAnimator animation) {
                    RingDotsDrawable.this.dotScales[index] = ((Float) animation.getAnimatedValue()).floatValue();
                    RingDotsDrawable.this.invalidateSelf();
                }
            });
            // A second animator per dot fades the alpha from 255 down to 77 and back, on the same
            // delay and 1000 ms period as the scale.
            ValueAnimator alphaAnimator = ValueAnimator.ofInt(new int[]{255, 77, 255});
            alphaAnimator.setDuration(1000);
            alphaAnimator.setRepeatCount(ValueAnimator.INFINITE);
            alphaAnimator.setStartDelay((long) delays[i]);
            this.animatorListeners.put(alphaAnimator, new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public final void onAnimationUpdate(ValueAnimator animation) {
                    RingDotsDrawable.this.dotAlphas[index] = ((Integer) animation.getAnimatedValue()).intValue();
                    RingDotsDrawable.this.invalidateSelf();
                }
            });
            animators.add(animator);
            animators.add(alphaAnimator);
        }
        // The list holds sixteen animators, scale then alpha for each dot in turn.
        return animators;
    }
}
