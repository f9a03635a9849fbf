/*
 * Circular progress view drawn in one colour: a thin outer circle, a thicker arc that sweeps
 * clockwise from the top in proportion to progress, and a small filled square in the centre.
 * onMeasure sizes the view, 100 px when unconstrained, and computes the three rectangles onDraw
 * uses, so drawing depends on a measure pass. setProgress animates from the current value to the
 * new one over one second. Each frame stores the progress, converts it to a sweep angle and
 * invalidates the view.
 */
package de.syritia.blaetterkatalog.android.shelf.ui.indicator;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import de.syritia.blaetterkatalog.android.codebase.app.util.DisplayUtils;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.R;
import timber.log.Timber;
import androidx.core.content.ContextCompat;

public class ProgressWedgeIndicator extends View {
    private Paint arcPaint;
    private Paint circlePaint;
    private Paint fillPaint;
    private RectF arcBounds;
    private RectF maxBounds;
    private RectF fillBounds;
    private float progressStrokeWidth;
    private float circleStrokeWidth;
    /**
     * Treated as a fraction of a full turn: applyProgress sets sweepAngle to progress * 360, so
     * 0.25 draws a 90 degree arc. No clamping is applied.
     */
    private float progress = 0F;
    private float sweepAngle = 0F;
    /**
     * Running animation or null, kept so that a new setProgress or a detach can cancel it.
     */
    private ValueAnimator animator;

    public ProgressWedgeIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaints();
    }

    private void initPaints() {
        // Converted from dp once. onMeasure insets the bounds by half of each width, because
        // Canvas centres strokes on their path.
        progressStrokeWidth = DisplayUtils.dpToPx(4, getResources().getDisplayMetrics());
        circleStrokeWidth = DisplayUtils.dpToPx(1, getResources().getDisplayMetrics());

        arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        arcPaint.setColor(ContextCompat.getColor(getContext(), R.color.colorPrimaryDark));
        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setStrokeWidth(progressStrokeWidth);

        circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        circlePaint.setColor(ContextCompat.getColor(getContext(), R.color.colorPrimaryDark));
        circlePaint.setStyle(Paint.Style.STROKE);
        circlePaint.setStrokeWidth(circleStrokeWidth);

        fillPaint = new Paint();
        fillPaint.setColor(ContextCompat.getColor(getContext(), R.color.colorPrimaryDark));
        fillPaint.setStyle(Paint.Style.FILL);

        arcBounds = new RectF();
        maxBounds = new RectF();
        fillBounds = new RectF();
    }

    private void applyProgress(float incomingProgress) {
        this.progress = incomingProgress;
        this.sweepAngle = incomingProgress * 360f;
        invalidate();
    }

    private void cancelAnimation() {
        // Cancelling before dropping the reference stops the old animator from still feeding
        // values into applyProgress.
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
    }

    private void animateProgress(float from, float target) {
        animator = new ValueAnimator()
                .setDuration(1000);
        animator.setFloatValues(from, target);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                applyProgress((float) animation.getAnimatedValue());
            }
        });
        animator.setInterpolator(new DecelerateInterpolator());
        animator.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the animator on detach, so it no longer invalidates a view that has left the
        // window.
        cancelAnimation();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawCircle(maxBounds.centerX(), maxBounds.centerY(), maxBounds.width() / 2, circlePaint);
        // -90 degrees is the top of the oval, and a positive sweep runs clockwise.
        canvas.drawArc(arcBounds, -90, sweepAngle, false, arcPaint);
        canvas.drawRect(fillBounds, fillPaint);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Pixel size used unless the parent demands an exact one. UNSPECIFIED gets 100, and
        // AT_MOST gets the smaller of 100 and the limit, so AT_MOST 80 gives 80.
        int minDiameter = 100;

        int widthMode = View.MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = View.MeasureSpec.getSize(widthMeasureSpec);

        int heightMode = View.MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = View.MeasureSpec.getSize(heightMeasureSpec);

        if (widthMode != View.MeasureSpec.EXACTLY) {
            if (widthMode == View.MeasureSpec.AT_MOST) {
                widthSize = Math.min(minDiameter, widthSize);
            } else {
                widthSize = minDiameter;
            }
        }

        if (heightMode != View.MeasureSpec.EXACTLY) {
            if (heightMode == View.MeasureSpec.AT_MOST) {
                heightSize = Math.min(minDiameter, heightSize);
            } else {
                heightSize = minDiameter;
            }
        }

        float halfCircleStrokeWidth = circleStrokeWidth / 2;
        float halfArcStrokeWidth = progressStrokeWidth / 2;

        int maxWidthBoundRight = widthSize - getPaddingRight() - (int) halfCircleStrokeWidth;
        // The bottom inset is half of the truncated half arc stroke. For example, an 8 px arc
        // stroke gives halfArcStrokeWidth 4 and a bottom inset of 2 px.
        int maxWidthBoundBottom = heightSize - getPaddingBottom() - (int) halfArcStrokeWidth / 2;

        maxBounds.set(halfCircleStrokeWidth + getPaddingLeft(),
                halfCircleStrokeWidth + getPaddingTop(),
                maxWidthBoundRight,
                maxWidthBoundBottom);
        // The arc rectangle sits half an arc stroke inside maxBounds, so the thick stroke lies
        // within the outer circle.
        arcBounds.set(maxBounds.left + halfArcStrokeWidth,
                maxBounds.top + halfArcStrokeWidth,
                maxBounds.right - halfArcStrokeWidth,
                maxBounds.bottom - halfArcStrokeWidth);

        Timber.v("maxBounds %s", maxBounds);
        Timber.v("arcBounds %s", arcBounds);
        Timber.v("strokeWidthCircle %s - strokeWidthProgress %s", circleStrokeWidth, progressStrokeWidth);

        // The square's half side is an eighth of the arc width minus one stroke. For example,
        // width 92 and stroke 8 give 84 / 8 = 10.5, a 21 px square.
        float fillWidthHalf = (arcBounds.width() - progressStrokeWidth) / 8;
        fillBounds.set(arcBounds.centerX() - fillWidthHalf,
                arcBounds.centerY() - fillWidthHalf,
                arcBounds.centerX() + fillWidthHalf,
                arcBounds.centerY() + fillWidthHalf);

        setMeasuredDimension(widthSize, heightSize);
    }

    public void setColor(int color) {
        this.arcPaint.setColor(color);
        this.circlePaint.setColor(color);
        this.fillPaint.setColor(color);
        requestLayout();
    }

    public void setProgress(float incomingProgress) {
        // The new animation starts from the currently displayed progress, so rapid calls continue
        // smoothly from wherever the arc stands.
        cancelAnimation();
        // animate to at least 0.1 progress
        animateProgress(progress, Math.max(incomingProgress, 0.1f));
    }
}
