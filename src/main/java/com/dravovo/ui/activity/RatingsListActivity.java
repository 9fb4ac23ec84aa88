/*
 * Shows the signed-in user's ratings in a list. onCreate sets the layout and calls initView, which
 * wires the back button, attaches an adapter over an empty list and then runs getRatings; that
 * reads the user id from preferences as either the customer or the driver id, depending on which
 * app this is, and myRatingCall fetches the ratings. A non-empty response fills the shared list
 * and shows the RecyclerView, while an empty one shows the no-data panel instead.
 */
package com.dravovo.ui.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dravovo.BaseActivity;
import com.dravovo.R;
import com.dravovo.DravovoApplication;
import com.dravovo.adapter.RatingsAdapter;
import com.dravovo.responsebean.RatingBean;
import com.dravovo.retrofit.MyCallback;
import com.dravovo.retrofit.RequestListener;
import com.dravovo.util.Pref;
import com.dravovo.util.Utils;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Response;

public class RatingsListActivity extends BaseActivity implements View.OnClickListener {
    public TextView txtTitle;
    public ArrayList<RatingBean.Rating> ratingsList;
    public ImageView imgBack;
    private RecyclerView ratingRecyView;
    private RatingsAdapter ratingsAdapter;
    /**
     * Sent to the ratings request along with cust_id; getRatings sets one of the two to the stored
     * user id and the other to 0.
     */
    int driver_id;
    int cust_id;
    private Context context;
    private RelativeLayout llNodata;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_ratings);
        context = this;
        initView();
    }


    private void initView() {
        txtTitle = findViewById(R.id.txtTitle);
        llNodata = findViewById(R.id.llNodata);
        imgBack = findViewById(R.id.imgBack);
        txtTitle.setText(getResources().getString(R.string.my_rating_title));
        ratingRecyView = findViewById(R.id.ratingRecyView);
        LinearLayoutManager linearLayout = new LinearLayoutManager(getApplicationContext());
        ratingRecyView.setLayoutManager(linearLayout);
        imgBack.setOnClickListener(this);
        ratingsList = new ArrayList<>();
        // The adapter holds this same list object, so appending to it and notifying is enough to
        // refresh the rows.
        ratingsAdapter = new RatingsAdapter(ratingsList, this);
        ratingRecyView.setAdapter(ratingsAdapter);
        getRatings();
    }


    private void getRatings() {
        // In the customer app the stored id is the customer's, otherwise it is treated as the
        // driver's; a missing preference gives 0.
        if (Utils.isCustomerApp()) {
            driver_id = 0;
            cust_id = Pref.getValue(context, "PREF_USER_ID", 0);
        } else {
            driver_id = Pref.getValue(context, "PREF_USER_ID", 0);
            cust_id = 0;
        }
        myRatingCall();
    }

    /***
     * Rating api
     */

    private void myRatingCall() {
        // Without a connection the request is skipped, and neither the list nor the no-data panel
        // is toggled.
        if (!isOnline()) {
            return;
        }

        DravovoApplication.getRestClient().getApiService().getMyRatings(cust_id, driver_id).enqueue(new MyCallback<>(this, new RequestListener<RatingBean>() {
            @Override
            public void onResponse(Call<RatingBean> call, Response<RatingBean> response) {
                if (response.isSuccessful()) {
                    if (response.body().isSuccess()) {
                        if (response.body().getRatings() != null && response.body().getRatings().size() > 0) {
                            // Appends to the list, which is empty here because the request runs
                            // once from initView.
                            ratingsList.addAll(response.body().getRatings());
                            ratingsAdapter.notifyDataSetChanged();
                            ratingRecyView.setVisibility(View.VISIBLE);
                            llNodata.setVisibility(View.GONE);
                        } else {
                            ratingRecyView.setVisibility(View.GONE);
                            llNodata.setVisibility(View.VISIBLE);
                        }
                    } else {
                        // When the server reports failure, the response's own message is shown.
                        response.body().showMessage(context);
                    }
                }
            }

            // Network failures get no reaction in this method.
            @Override
            public void onFailure(Call<RatingBean> call, Throwable t) {
            }
        }));
    }

    @Override
    public void onClick(View view) {
        // Only the back image is registered with this listener, and it closes the screen.
        if (view.getId() == R.id.imgBack) {
            finish();
        }
    }
}
