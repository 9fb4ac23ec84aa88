/*
 * The app's text field: each constructor passes straight to AppCompatEditText, so it builds from
 * code or XML.
 */
package com.dravovo.uc;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * The app's EditText.
 */
public class SlcEditText extends AppCompatEditText {
    public SlcEditText(Context context) {
        super(context);
    }

    /**
     * The constructor the layout inflater calls for XML.
     */
    public SlcEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SlcEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
