// Stand-in for SingleDateAndTimePicker's wheel view; the stand-in dialog uses the platform pickers instead.
package com.github.florent37.singledateandtimepicker;

import android.content.Context;
import android.widget.LinearLayout;

public class SingleDateAndTimePicker extends LinearLayout {

    public SingleDateAndTimePicker(Context context) {
        super(context);
    }
}
