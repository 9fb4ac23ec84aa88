/*
 * The app's text view: each constructor passes straight to AppCompatTextView, so it builds from
 * code or XML.
 */
package com.dravovo.uc;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * The app's TextView.
 */
public class SlcTextView extends AppCompatTextView {
    public SlcTextView(Context context) {
        super(context);
    }

    /**
     * The constructor the layout inflater calls for XML.
     */
    public SlcTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SlcTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
