/*
 * An image view that sizes itself to the drawable's intrinsic proportions when adjustViewBounds is
 * on and at least one measure spec is not EXACTLY. The result always stays within the sizes the
 * specs give. Each size found this way is reported to an optional listener before it is set.
 * setAdjustViewBounds keeps its own copy of the flag because onMeasure reads that copy.
 */
package de.syritia.blaetterkatalog.android.codebase.app.commonview.views;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

public class AdjustableImageView extends AppCompatImageView {

    boolean adjustViewBounds;

    private OnMeasuredListener measuredListener;

    /**
     * A view that does respect the relative layout bounds AND the adjustViewBounds property
     */

    public AdjustableImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public interface OnMeasuredListener {
        void onMeasured(int width, int height);
    }

    /**
     * Rounds the quotient up, e.g. 7 / 2 gives 4.
     */
    private int divideRoundUp(int nominator, int denominator) {
        return (int) Math.ceil((double) nominator / (double) denominator);
    }

    /**
     * The listener is called only from the proportional path in onMeasure, not when the superclass
     * measures.
     */
    private void applyMeasuredSize(int width, int height) {
        if (measuredListener != null) {
            measuredListener.onMeasured(width, height);
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        boolean heightFullyDefined = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY;
        boolean widthFullyDefined = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.EXACTLY;

        if (getDrawable() != null && adjustViewBounds && !(heightFullyDefined && widthFullyDefined)) {
            int imageWidth = getDrawable().getIntrinsicWidth();
            int imageHeight = getDrawable().getIntrinsicHeight();

            int heightSize = MeasureSpec.getSize(heightMeasureSpec);
            int widthSize = MeasureSpec.getSize(widthMeasureSpec);

            // Example: specs of 300x300 and a 200x100 drawable give scaleWidth = ceil(300*200/100)
            // = 600 and scaleHeight = ceil(300*100/200) = 150. The minimums then give 300x150.
            int scaleWidth = divideRoundUp(heightSize * imageWidth, imageHeight);
            int scaleHeight = divideRoundUp(widthSize * imageHeight, imageWidth);

            applyMeasuredSize(Math.min(scaleWidth, widthSize), Math.min(scaleHeight, heightSize));
        } else {
            // With both sides exact, no drawable, or the flag off, normal ImageView measuring
            // applies.
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    @Override
    public void setAdjustViewBounds(boolean adjustViewBounds) {
        this.adjustViewBounds = adjustViewBounds;
        super.setAdjustViewBounds(adjustViewBounds);
    }

    public void setMeasuredListener(OnMeasuredListener listener) {
        this.measuredListener = listener;
    }

}
