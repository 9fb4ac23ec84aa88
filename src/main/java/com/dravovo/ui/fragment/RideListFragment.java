/*
 * Shows the user's rides in a paged list, either current rides or history depending on the
 * ARG_IS_HISTORY argument. initcontrols picks the user id as customer or driver id, sets up the
 * list and adapter, and requests the first page starting from the current date. Scrolling to the
 * end requests the next page from the date of the last record shown, and loading keeps this to one
 * request at a time. A ride opened with request code 1008 that returns RESULT_OK reloads the list
 * from the start.
 */
package com.dravovo.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dravovo.BaseActivity;
import com.dravovo.R;
import com.dravovo.DravovoApplication;
import com.dravovo.adapter.RidesListAdapter;
import com.dravovo.responsebean.RideListBean;
import com.dravovo.retrofit.MyCallback;
import com.dravovo.retrofit.RequestListener;
import com.dravovo.util.Pref;
import com.dravovo.util.Utils;

import retrofit2.Call;
import retrofit2.Response;

public class RideListFragment extends Fragment {
    private View view;

    private RecyclerView rvMyRides;
    private RelativeLayout llNodata;
    private Context mContext;
    private RidesListAdapter mAdapter = null;

    private LinearLayoutManager llm;
    /**
     * Value 1 means history; it is sent to the server as is and passed to the adapter as a
     * boolean.
     */
    private int isHostory;
    private int driverId, customerId;
    /**
     * Guards against repeat page requests: false while a request is in flight, and true again when
     * a page returns rides or does not arrive.
     */
    private boolean loading = true;

    private int visibleItemCount;
    private int totalItemCount;
    private int firstVisibleItem;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_myrides, container, false);
        initcontrols();
        return view;
    }

    private void initcontrols() {
        // The fragment must be created with arguments; getInt gives 0, meaning not history, when
        // the key is missing.
        isHostory = getArguments().getInt("ARG_IS_HISTORY");

        if (Utils.isCustomerApp()) {
            driverId = 0;
            customerId = Pref.getValue(getContext(), "PREF_USER_ID", 0);
        } else {
            driverId = Pref.getValue(getContext(), "PREF_USER_ID", 0);
            customerId = 0;
        }

        rvMyRides = view.findViewById(R.id.rvMyRides);
        llNodata = view.findViewById(R.id.llNodata);

        mContext = getContext();
        llm = new LinearLayoutManager(mContext);
        rvMyRides.setLayoutManager(llm);
        rvMyRides.setItemAnimator(new DefaultItemAnimator());

        mAdapter = new RidesListAdapter(getContext(), Utils.isCustomerApp(), (isHostory == 1), false, new RidesListAdapter.HistoryAdapterListener() {
            @Override
            public void onClick(boolean isRefresh, Intent intent) {
                // The adapter sets isRefresh; only results for 1008 can reload the list in
                // onActivityResult, while results for 1003 are ignored here.
                if (isRefresh)
                    startActivityForResult(intent, 1008);
                else
                    startActivityForResult(intent, 1003);

                ((Activity) mContext).overridePendingTransition(R.anim.enter, R.anim.exit);
            }
        });

        rvMyRides.setAdapter(mAdapter);
        rvMyRides.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                visibleItemCount = llm.getChildCount();
                totalItemCount = llm.getItemCount();
                firstVisibleItem = llm.findFirstVisibleItemPosition();

                if (loading) {
                    // The end is reached when the rows shown plus the first visible position cover
                    // the whole list: with 5 rows visible from position 15 of 20, 5 + 15 >= 20
                    // asks for the next page.
                    if ((visibleItemCount + firstVisibleItem) >= totalItemCount) {
                        loading = false;
                        // The next page starts at the date of the adapter's last record.
                        rideListCall(false, mAdapter.getLastRecordDateTime());
                    }
                }
            }
        });

        // The first page starts at the current date and clears the adapter when it arrives.
        rideListCall(true, Utils.getCurrentDate());
    }

    /* get ride list */
    private void rideListCall(boolean isFirst, String lastdate) {
        // Offline, no request is sent, so paging stays open for the next scroll.
        if (!((BaseActivity) getActivity()).isOnline()) {
            loading = true;
            return;
        }

        DravovoApplication.getRestClient().getApiService().getRideList(customerId, driverId, isHostory, lastdate, Utils.getCurrentDate()).enqueue(new MyCallback<RideListBean>(getActivity(), new RequestListener<RideListBean>() {
            @Override
            public void onResponse(Call<RideListBean> call, Response<RideListBean> response) {
                if (response.isSuccessful()) {
                    if (response.body().isSuccess()) {
                        // loading returns to true only when the page has rides, so an empty page
                        // ends paging; an error response also leaves it false.
                        loading = false;

                        // A first-page reply replaces the list instead of appending to it.
                        if (isFirst)
                            mAdapter.removeAll();

                        if (response.body().getRides() != null && response.body().getRides().size() > 0) {
                            loading = true;
                            mAdapter.addAll(response.body().getRides());
                        } else {
                            // An empty first page hides the list and shows the no-data view; an
                            // empty later page leaves the list as it is.
                            if (isFirst) {
                                llNodata.setVisibility(View.VISIBLE);
                                rvMyRides.setVisibility(View.GONE);
                            }
                        }
                    } else response.body().showMessage(mContext);
                }
            }

            @Override
            public void onFailure(Call<RideListBean> call, Throwable t) {
                // The page did not arrive, so the next scroll to the end asks for it again.
                loading = true;
            }
        }));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Reloads from the current date after a 1008 request ends with RESULT_OK.
        if (requestCode == 1008 && resultCode == Activity.RESULT_OK) {
            rideListCall(true, Utils.getCurrentDate());
        }
    }
}
