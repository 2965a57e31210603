/*
 * Draws three dots in a horizontal row and pulses their sizes one after another. createAnimators
 * builds one animator per dot, each writing its scale into dotScales and calling invalidateSelf.
 * draw then reads dotScales to size each dot about its own center.
 */
package spinner;

import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.Paint;

import java.util.ArrayList;

import indicator.SpinnerBase;

public final class ThreeDotsDrawable extends SpinnerBase {
    public final float[] dotScales = new float[]{1.0f, 1.0f, 1.0f};

    @Override
    public final void draw(Canvas c, Paint paint) {
        // Three diameters plus two 4-pixel gaps fill the smaller dimension, since 6r + 8 = min; a
        // 68 by 68 bound gives r = 10.
        float dotRadius = (Math.min(this.bounds.width(), this.bounds.height()) - 8.0f) / 6.0f;
        // The left dot's center sits one diameter plus one gap left of the middle; with r = 10 and
        // width 68 that is 34 - 24 = 10.
        float startX = ((float) (this.bounds.width() / 2)) - (dotRadius * 2.0f + 4.0f);
        float centerY = (float) (this.bounds.height() / 2);
        for (int i = 0; i < 3; i++) {
            c.save();
            // Centers step by one diameter plus a 4-pixel gap, so with r = 10 the dots land at x =
            // 10, 34 and 58.
            c.translate(((float) i) * 4.0f + ((dotRadius * 2.0f) * ((float) i) + startX), centerY);
            c.scale(this.dotScales[i], this.dotScales[i]);
            c.drawCircle(0.0f, 0.0f, dotRadius, paint);
            c.restore();
        }
    }

    @Override
    public final ArrayList<ValueAnimator> createAnimators() {
        ArrayList<ValueAnimator> animators = new ArrayList();
        int[] delays = new int[]{120, 240, 360};
        for (int i = 0; i < 3; i++) {
            // Each dot shrinks to 30% and returns over 750 ms, staggered 120 ms apart.
            ValueAnimator animator = ValueAnimator.ofFloat(new float[]{1.0f, 0.3f, 1.0f});
            animator.setDuration(750);
            animator.setRepeatCount(ValueAnimator.INFINITE);
            animator.setStartDelay((long) delays[i]);
            final int index = i;
            this.animatorListeners.put(animator, new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public final void onAnimationUpdate(ValueAnimator animation) {
                    ThreeDotsDrawable.this.dotScales[index] = ((Float) animation.getAnimatedValue()).floatValue();
                    ThreeDotsDrawable.this.invalidateSelf();
                }
            });
            animators.add(animator);
        }
        return animators;
    }
}
