/*
 * Searches the server for contacts matching the typed text and sends invitations to the ones
 * checked in the result list. Each change to the search field with three or more characters either
 * starts a request or, while one is running, queues the newest text in panddingSearch and
 * isPanding. The progress bar's visibility is the busy flag: getSearchDriverList shows it, and the
 * response or failure callback hides it. After a response, checkPandingSearch runs any queued
 * text, so requests never overlap. The add button reads the checked entries from the adapter,
 * posts them, and closes the screen on success.
 */
package com.dravovo.Spynnrider.ui.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dravovo.BaseActivity;
import com.dravovo.DravovoApplication;
import com.dravovo.Spynnrider.Adapter.SearchTrustedAdapter;
import com.dravovo.Spynnrider.R;
import com.dravovo.responsebean.BaseBean;
import com.dravovo.responsebean.SearchContactsListBean;
import com.dravovo.retrofit.MyCallback;
import com.dravovo.retrofit.RequestListener;
import com.dravovo.uc.SlcButton;
import com.dravovo.uc.SlcEditText;
import com.dravovo.uc.SlcTextView;
import com.dravovo.util.Pref;

import retrofit2.Call;
import retrofit2.Response;

public class SearchContactsActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Set in onCreate before initViews, which uses it for the layout manager.
     */
    private Context mContext;
    private SlcEditText searchEt;
    private ImageView imgClear;
    private ImageView imgBack;
    private RecyclerView listSearch;
    private ProgressBar pbSearch;
    private LinearLayoutManager llm;
    /**
     * Holds the search results and which of them are checked; onClick reads the checked entries
     * from it for the invitation.
     */
    private SearchTrustedAdapter searchTrustedAdapter = null;
    private SlcButton btnAddTrusted;
    private SlcTextView noDataTv;
    /**
     * Newest text typed while a search was running; it is only read when isPanding is true.
     */
    private String panddingSearch;
    /**
     * Set when text changes during a running search. Cleared when the queued search starts, when
     * the text drops below three characters, or when a request fails.
     */
    private boolean isPanding = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_contacts);
        mContext = this;
        initViews();
    }

    private void initViews() {
        searchEt = findViewById(R.id.search_et);
        imgBack = findViewById(R.id.imgBack);
        imgClear = findViewById(R.id.clear);
        listSearch = findViewById(R.id.list_search);
        pbSearch = findViewById(R.id.pbSearch);
        btnAddTrusted = findViewById(R.id.btnAddTrusted);
        noDataTv = findViewById(R.id.noDataTv);

        btnAddTrusted.setOnClickListener(this);
        imgBack.setOnClickListener(this);
        imgClear.setOnClickListener(this);

        llm = new LinearLayoutManager(mContext);
        listSearch.setHasFixedSize(true);
        listSearch.setLayoutManager(llm);
        searchTrustedAdapter = new SearchTrustedAdapter(this, new SearchTrustedAdapter.RecyclerUnFavoriteClickListener() {
            @Override
            public void onUnMarkClick(int position, int checkId) {

            }
        });
        listSearch.setAdapter(searchTrustedAdapter);

        // Only onTextChanged acts; the other two callbacks are empty.
        searchEt.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Texts shorter than three characters never start a search, and the clear button
                // is not shown for them; queued text and earlier results are dropped.
                if (s.length() >= 3) {
                    imgClear.setVisibility(View.VISIBLE);
                    // Only one search runs at a time; the latest text is queued until it finishes
                    if (pbSearch.getVisibility() == View.GONE) {
                        // Example: typing "abc" starts a search for "abc". Typing "abcd" and then
                        // "abcde" while it runs queues only "abcde", which is searched once the
                        // "abc" response is handled.
                        getSearchDriverList(s.toString());
                    } else {
                        isPanding = true;
                        panddingSearch = s.toString();
                    }
                } else {
                    imgClear.setVisibility(View.GONE);
                    isPanding = false;
                    searchTrustedAdapter.clearData();
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // The clear button is matched by id, while the other views are matched by reference.
        // setText("") also fires the watcher's short-text branch, which drops any queued search.
        if (v.getId() == R.id.clear) {
            imgClear.setVisibility(View.GONE);
            searchEt.setText("");
            searchTrustedAdapter.clearData();
            noDataTv.setVisibility(View.VISIBLE);
        } else if (v == imgBack) {
            onBackPressed();
        } else if (v == btnAddTrusted) {
            // An invitation is sent only when there are results and getCheckDriverString returns a
            // non-empty string; otherwise the tap does nothing.
            if (searchTrustedAdapter.getItemCount() > 0) {
                String drivers = searchTrustedAdapter.getCheckDriverString();
                if (!drivers.isEmpty()) {
                    sendInvitation(drivers);
                }
            }
        }
    }

    private void sendInvitation(String drivers) {
        if (!isOnline()) return;
        // The user id comes from preferences and defaults to 0 when none is stored.
        DravovoApplication.getRestClient().getApiService().inviteTRustedContacts(Pref.getValue(this, "PREF_USER_ID", 0), drivers).enqueue(new MyCallback<>(this, new RequestListener<BaseBean>() {
            @Override
            public void onResponse(Call<BaseBean> call, Response<BaseBean> response) {
                // On a successful reply the screen finishes; a reply marked unsuccessful shows the
                // server's message and keeps the screen open.
                if (response.isSuccessful()) {
                    if (response.body().isSuccess()) {
                        finish();
                    } else {
                        response.body().showMessage(SearchContactsActivity.this);
                    }
                }
            }

            @Override
            public void onFailure(Call<BaseBean> call, Throwable t) {
            }
        }));
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void getSearchDriverList(String searchStr) {
        // Returning here leaves the progress bar hidden, so the next keystroke can try again; any
        // queued text stays queued until then.
        if (!isOnline(false)) return;
        // Marks a search as running; the text watcher queues input while this bar is visible.
        pbSearch.setVisibility(View.VISIBLE);
        DravovoApplication.getRestClient().getApiService().searchTrustedContactList(Pref.getValue(this, "PREF_USER_ID", 0), searchStr).enqueue(new MyCallback<>(this, new RequestListener<SearchContactsListBean>() {
            @Override
            public void onResponse(Call<SearchContactsListBean> call, Response<SearchContactsListBean> response) {
                // Hidden first so that a pending search started below is not treated as busy and
                // re-queued. An answer that arrives after the text was cleared or cut below three
                // characters is not shown.
                pbSearch.setVisibility(View.GONE);
                if (response.isSuccessful() && searchEt.length() >= 3) {
                    if (response.body().isSuccess()) {
                        // A non-empty list goes to addSearchData and hides the no-data text. A
                        // null or empty list clears the adapter and shows that text.
                        if (response.body().getCustomers() != null && response.body().getCustomers().size() > 0) {
                            searchTrustedAdapter.addSearchData(response.body().getCustomers());
                            noDataTv.setVisibility(View.GONE);
                        } else {
                            searchTrustedAdapter.clearData();
                            noDataTv.setVisibility(View.VISIBLE);
                        }
                    } else {
                        // The server reported failure; its message is shown and the current
                        // results stay as they are.
                        response.body().showMessage(SearchContactsActivity.this);
                    }
                }
                // Runs only after a response; a failed request drops the queued text instead.
                checkPandingSearch();
            }

            @Override
            public void onFailure(Call<SearchContactsListBean> call, Throwable t) {
                // A pending search is not run here but dropped, so a later response does not
                // search that older text; the next keystroke searches the newest.
                pbSearch.setVisibility(View.GONE);
                isPanding = false;
            }
        }));
    }

    /**
     * The flag is cleared before the search starts, so text typed during that search queues again
     * instead of being lost. If the device is offline, getSearchDriverList returns early and the
     * queued text is dropped.
     */
    private void checkPandingSearch() {
        if (isPanding) {
            isPanding = false;
            getSearchDriverList(panddingSearch);
        }
    }
}
