/*
 * Compound view that shows either a purchase button or a status icon, depending on a Status value.
 * The constructor inflates the layout and forwards button clicks to the control itself. It then
 * takes the status from the XML status attribute, or DOWNLOAD when none is given. Each setStatus
 * call that changes the value reruns updateVisibility, which picks the button or icon and makes
 * the control clickable only while one of them is visible.
 */
package de.syritia.blaetterkatalog.android.shelf.ui.indicator;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;

import de.syritia.blaetterkatalog.android.codebase.module.shelf.R;

public class EditionDownloadControl extends FrameLayout {
    public enum Status {
        DOWNLOAD(0),
        PURCHASE(1),
        DELETE(2),

        PROGRESS(3),
        EXTRACTING(4),
        NONE(5),
        UPDATE_AVAILABLE(6);

        /**
         * Integer that matches the XML status attribute; fromCode relies on each constant having a
         * distinct code.
         */
        int code;

        Status(int code) {
			this.code = code;
		}

        /**
         * Maps an attribute integer back to a constant by linear search; an unknown code such as 7
         * throws IllegalArgumentException out of the constructor.
         */
        static Status fromCode(int code) {
            for (Status status : values()) {
                if (status.code == code) {
                    return status;
                }
            }
            throw new IllegalArgumentException();
        }
    }

    private ImageView iconView;
    private Button purchaseButton;
    private Status status;

    public EditionDownloadControl(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(attrs);
    }

    private void initView(AttributeSet attrs) {
        inflate(getContext(), R.layout.element_download_control, this);
        iconView = findViewById(R.id.element_download_control_icon);
        purchaseButton = findViewById(R.id.element_download_control_purchase);
        purchaseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Sends clicks on the inner button to this view's own click listener, so callers
                // register one listener on the control.
                performClick();
            }
        });

        if (attrs != null) {
            TypedArray styledAttributes = getContext().getTheme()
                    .obtainStyledAttributes(attrs, R.styleable.EditionDownloadControl, 0, 0);

            try {
                if (styledAttributes.hasValue(R.styleable.EditionDownloadControl_status)) {
                    int attrStatus = styledAttributes.getInt(R.styleable.EditionDownloadControl_status, 0);
                    setStatus(Status.fromCode(attrStatus));
                }
            } finally {
                // Recycled in finally, so the TypedArray is released even when fromCode throws.
                styledAttributes.recycle();
            }
        }

        // Guarantees a non-null status after construction, because the switch in updateVisibility
        // would throw on null.
        if (status == null) {
            setStatus(Status.DOWNLOAD);
        }
    }

    private void updateVisibility() {
        // The micro padding dimension is truncated to whole pixels and applied to the icon in the
        // DELETE and default branches.
        int padding = Float.valueOf(getResources().getDimension(R.dimen.padding_micro)).intValue();
        if (Status.PURCHASE.equals(status)) {
            purchaseButton.setVisibility(View.VISIBLE);
            iconView.setVisibility(View.GONE);
        } else {
            purchaseButton.setVisibility(View.GONE);

            switch (status) {
                case NONE:
                case EXTRACTING:
                case PROGRESS:
                    iconView.setVisibility(View.GONE);
                    break;
                case DELETE:
                    iconView.setImageDrawable(androidx.appcompat.content.res.AppCompatResources.getDrawable(getContext(), R.drawable.trashcan));
                    iconView.setVisibility(View.VISIBLE);
				    iconView.setContentDescription("trashcan");
                    iconView.setPadding(padding, padding, padding, padding);
                    break;
                // Reached by DOWNLOAD and UPDATE_AVAILABLE, which share the filing icon.
                default:
                    iconView.setImageDrawable(androidx.appcompat.content.res.AppCompatResources.getDrawable(getContext(), R.drawable.filing));
                    iconView.setVisibility(View.VISIBLE);
				    iconView.setContentDescription("filing");
                    iconView.setPadding(padding, padding, padding, padding);
                    break;
            }
        }

        // PURCHASE and the icon states are clickable. NONE, EXTRACTING and PROGRESS are not,
        // because both children are gone.
        setClickable(iconView.getVisibility() == View.VISIBLE || purchaseButton.getVisibility() == View.VISIBLE);
    }

    public void showBuyLabel() {
        if (purchaseButton != null) {
            purchaseButton.setText(R.string.common_kiosk_button_buy);
        }
    }

    /**
     * Null or empty text falls back to the standard buy label instead of leaving the button blank.
     */
    public void setButtonText(String buttonText) {
        if (purchaseButton != null) {
            if (buttonText != null && !buttonText.isEmpty()) {
                purchaseButton.setText(buttonText);
            } else {
                showBuyLabel();
            }
        }
    }

    public Status getStatus() {
        return status;
    }

    public void setStatus(Status status) {
        // The identity check skips relayout when the value is unchanged. Passing null still
        // reaches updateVisibility, whose switch throws.
        if (status != this.status) {
            this.status = status;
            updateVisibility();
        }
    }
}
