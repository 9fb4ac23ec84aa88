/*
 * Searchable pick-list dialog: it lists the given strings, narrows them with the text typed into a
 * SearchView through the ArrayAdapter's filter, and on a tap writes the chosen text into the
 * caller's text view, reports its index in the given list through OnItemlClick, then dismisses.
 * Its views exist only after onCreate, which runs when the dialog is first shown.
 */
package com.dravovo.Spynnrider.util;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.ListView;
import android.widget.SearchView;

import androidx.annotation.NonNull;

import com.dravovo.Spynnrider.R;
import com.dravovo.uc.SlcTextView;

import java.util.ArrayList;

public class SpinnerDialog extends Dialog {
    private final Context mcontext;
    private OnItemlClick onItemlClick;
    /**
     * The empty list is replaced by the caller's list in the constructor; the adapter is built on
     * that same list.
     */
    ArrayList<String> mItemList = new ArrayList<>();
    private ArrayAdapter<String> mAdapter;
    private SearchView mSearchView;
    private ListView mListView;
    private Filter filter;
    private SlcTextView etSearchedItem, noFoundTv;
    private int selectId = -1;

    public SpinnerDialog(@NonNull Context context, ArrayList<String> items, SlcTextView etSearchedItem, OnItemlClick onItemlClick) {
        super(context);
        this.mcontext = context;
        this.mItemList = items;
        this.etSearchedItem = etSearchedItem;
        this.onItemlClick = onItemlClick;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, since window features cannot be requested once content
        // is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.spinner_layout);

        mSearchView = findViewById(R.id.search_view);
        noFoundTv = findViewById(R.id.noFoundTv);
        mListView = findViewById(R.id.list_view);

        mAdapter = new ArrayAdapter<>(mcontext, android.R.layout.simple_list_item_1, mItemList);
        mListView.setAdapter(mAdapter);
        mListView.setTextFilterEnabled(true);
        filter = mAdapter.getFilter();

        mListView.setVisibility(View.VISIBLE);
        noFoundTv.setVisibility(View.GONE);

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                etSearchedItem.setText(mAdapter.getItem(position));
                // The click position indexes the filtered rows, so it is mapped back to the given
                // list by text before being reported.
                onItemlClick.onClick(getPosFromPos(mAdapter.getItem(position)));
                dismiss();
            }
        });

        setupSearchView();
    }

    // maps an item picked from the filtered list back to its index in the original list
    private int getPosFromPos(String item) {
        // Returns the first case-insensitive match, so with duplicates the earliest index wins and
        // with no match the result is 0. For ["Ohio", "Texas"] filtered by "tex", the tapped row 0
        // maps to 1.
        int pos = 0;
        for (int i = 0; i < mItemList.size(); i++) {
            if (mItemList.get(i).equalsIgnoreCase(item)) {
                pos = i;
                break;
            }
        }
        return pos;
    }

    private void setupSearchView() {
        // Keeps the search field expanded rather than collapsed to an icon.
        mSearchView.setIconifiedByDefault(false);
        mSearchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextChange(String query) {
                if (TextUtils.isEmpty(query)) {
                    // An empty query passes null to the filter, which brings back the full list.
                    filter.filter(null);
                } else {
                    mListView.setVisibility(View.VISIBLE);
                    noFoundTv.setVisibility(View.GONE);
                    filter.filter(query);
                }
                // Once set, the empty view shows "not found" whenever the filter leaves no rows.
                mListView.setEmptyView(noFoundTv);

                return true;
            }

            @Override
            public boolean onQueryTextSubmit(String query) {
                // Returning false leaves submit to the SearchView's own handling; filtering has
                // already happened as the text changed.
                return false;
            }
        });
        mSearchView.setQueryHint("Search Here");
    }

    public interface OnItemlClick {
        void onClick(int position);
    }
}
