/*
 * Shows the given reasons in a title-less list dialog built from the shared spinner layout, with
 * that layout's search and empty-text views hidden. Tapping a row copies that reason into the
 * supplied text field and closes the dialog.
 */
package com.dravovo.util;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.dravovo.R;
import com.dravovo.uc.SlcEditText;

import java.util.ArrayList;

/**
 * Dialog listing reasons; the one tapped is written into the given field.
 */
public class ReasonSpinner extends Dialog {
    private final ArrayList<String> reasons;
    private final SlcEditText etReason;

    /**
     * The list is kept by reference and read again when a row is tapped.
     */
    public ReasonSpinner(Context context, ArrayList<String> reasons, SlcEditText etReason) {
        super(context);
        this.reasons = reasons;
        this.etReason = etReason;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView; Android throws if a window feature is requested after
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.spinner_layout);
        // The layout's search belongs to the state picker; a short reason list needs none.
        findViewById(R.id.search_view).setVisibility(View.GONE);
        // The "nothing found" text belongs to searching, so it stays hidden too.
        findViewById(R.id.noFoundTv).setVisibility(View.GONE);
        ListView listView = findViewById(R.id.list_view);
        listView.setAdapter(new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1, reasons));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes the same list the adapter shows, so it picks the tapped reason.
                etReason.setText(reasons.get(position));
                // Closes right after the choice.
                dismiss();
            }
        });
    }
}
