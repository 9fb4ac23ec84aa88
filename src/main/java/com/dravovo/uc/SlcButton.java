/*
 * The app's button type: each constructor passes straight to AppCompatButton, so it builds from
 * code or layout XML.
 */
package com.dravovo.uc;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

/**
 * The app's Button.
 */
public class SlcButton extends AppCompatButton {
    public SlcButton(Context context) {
        super(context);
    }

    /**
     * The constructor the layout inflater uses for XML.
     */
    public SlcButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SlcButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
