/*
 * Shows the driver of one ride and lets the rider send a star rating, a comment, a tip and a
 * favorite flag for that driver. onCreate binds the views, reads the ride id from the launching
 * intent and starts rideDetailCall, whose response fills in the ride number, driver name, avatar
 * and favorite state and decides whether the rating form is shown. The rate button checks the
 * stars and the comment, then ratingCall sends everything for ride_id, and a successful reply
 * closes the screen through onBackPressed. Both requests return without doing anything when
 * isOnline reports no connection.
 */
package com.dravovo.Spynnrider.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RatingBar;

import com.google.android.material.textfield.TextInputLayout;
import com.dravovo.BaseActivity;
import com.dravovo.DravovoApplication;
import com.dravovo.Spynnrider.R;
import com.dravovo.Spynnrider.util.Config;
import com.dravovo.responsebean.BaseBean;
import com.dravovo.responsebean.RideDetailsResponse;
import com.dravovo.retrofit.MyCallback;
import com.dravovo.retrofit.RequestListener;
import com.dravovo.uc.SlcButton;
import com.dravovo.uc.SlcEditText;
import com.dravovo.uc.SlcTextView;
import com.dravovo.util.Pref;
import com.dravovo.util.Utils;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import retrofit2.Call;
import retrofit2.Response;

public class RatingActivity extends BaseActivity {
    private TextInputLayout lgTipWrapper, lgCommentWrapper;
    private RatingBar ratDriver;
    private SlcEditText etTip, etComment;
    private CheckBox cbFavorite;
    private SlcTextView tvViewRideNumber, tvViewRideName;
    private CircleImageView imgViewRideDriver;
    private SlcButton btnViewRate;
    private ImageView imgBack;
    /**
     * Id of the ride being rated; it stays 0 when the intent has no "ARG_RIDE_ID" extra and is
     * sent as is in both requests.
     */
    private int ride_id = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_receipt);
        imgBack = findViewById(R.id.imgBack);
        imgViewRideDriver = findViewById(R.id.imgViewRideDriver);
        tvViewRideNumber = findViewById(R.id.tvViewRideNumber);
        tvViewRideName = findViewById(R.id.tvViewRideName);
        lgCommentWrapper = findViewById(R.id.lgCommentWrapper);
        lgTipWrapper = findViewById(R.id.lgTipWrapper);
        etTip = findViewById(R.id.etTip);
        etComment = findViewById(R.id.etComment);
        btnViewRate = findViewById(R.id.btnViewRate);
        ratDriver = findViewById(R.id.ratDriver);
        cbFavorite = findViewById(R.id.cbFavorite);
        // The favorite box is always made visible here; whether it is checked comes later from the
        // ride-detail response.
        cbFavorite.setVisibility(View.VISIBLE);
        getIntent();
        ride_id = getIntent().getIntExtra("ARG_RIDE_ID", 0);
        Config.isFirstCall = true;

        imgBack.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                onBackPressed();
            }
        });
        addListenerOnRatingBar();
        btnViewRate.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // Zero stars blocks sending and only shows a prompt; 101 is passed through
                // unchanged to the dialog helper.
                if (ratDriver.getRating() == 0) {
                    Utils.showDialog(RatingActivity.this, getString(R.string.request_rate), getString(R.string.app_name), 101);
                } else if (ratDriver.getRating() < 4 && ratDriver.getRating() > 0) {
                    // Ratings below four stars require a comment
                    if (etComment.getText().toString().trim().equals(""))
                        Utils.showDialog(RatingActivity.this, getString(R.string.request_comment), getString(R.string.app_name), 101);
                    else if (etTip.getText().toString().trim().isEmpty())
                        ratingCall(0);
                    else
                        ratingCall(Integer.valueOf(etTip.getText().toString().trim()));
                } else {
                    // Four or five stars make the comment optional. An empty tip field sends 0,
                    // otherwise the text is parsed with Integer.valueOf, so "5" sends 5 and text
                    // that is not a whole number, such as "2.5", throws NumberFormatException.
                    if (etTip.getText().toString().trim().isEmpty())
                        ratingCall(0);
                    else
                        ratingCall(Integer.valueOf(etTip.getText().toString().trim()));
                }
            }
        });
        rideDetailCall();
    }

    /**
     * The listener does no work, so the rating is read straight from ratDriver when the button is
     * pressed rather than tracked as it changes.
     */
    public void addListenerOnRatingBar() {
        ratDriver.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {

            }
        });
    }

    /**
     * RESULT_OK is set before finish, so the calling screen gets OK whether the user pressed back
     * or the rating was sent successfully.
     */
    public void onBackPressed() {
        setResult(RESULT_OK);
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
        finish();
    }

    private void rideDetailCall() {

        if (!isOnline()) {
            return;
        }

        // Asks for the ride's details using the stored user id (0 if none is saved), a fixed 0 and
        // ride_id.
        Call<RideDetailsResponse> call = DravovoApplication.getRestClient().getApiService().getRideDetail(Pref.getValue(RatingActivity.this, "PREF_USER_ID", 0)
                , 0, ride_id);
        call.enqueue(new MyCallback<RideDetailsResponse>(RatingActivity.this, new RequestListener<RideDetailsResponse>() {

            @Override
            public void onResponse(Call<RideDetailsResponse> call, Response<RideDetailsResponse> response) {
                if (response.isSuccessful()) {
                    // Only the HTTP status is checked before the body is read; a successful reply
                    // with a false flag shows the server's message instead.
                    if (response.body().isSuccess()) {
                        tvViewRideNumber.setText("#" + response.body().getRide().getRideNo());
                        cbFavorite.setChecked(response.body().getDriver().getIsFavorite());
                        // The avatar address is a fixed media path followed by the driver's avatar
                        // file name; if loading fails, the userprofile drawable is shown.
                        Picasso.get().load("https://admin.rides.example/public/media/drivers/" + response.body().getDriver().getAvatar()).error(R.drawable.userprofile).into(imgViewRideDriver);
                        String driver_name = response.body().getDriver().getFirstname() + " " + response.body().getDriver().getLastname();
                        tvViewRideName.setText(driver_name);
                        // If the ride has no driver rating yet, the comment field and button stay
                        // visible; otherwise both are hidden and the bar shows the rating already
                        // stored.
                        if (!response.body().getRide().checkDriverRating()) {
                            addListenerOnRatingBar();
                            lgCommentWrapper.setVisibility(View.VISIBLE);
                            etComment.setVisibility(View.VISIBLE);
                            btnViewRate.setVisibility(View.VISIBLE);
                        } else {
                            lgCommentWrapper.setVisibility(View.GONE);
                            etComment.setVisibility(View.GONE);
                            btnViewRate.setVisibility(View.GONE);
                            ratDriver.setRating(response.body().getRide().getDriverRatings());
                        }
                    } else
                        response.body().showMessage(RatingActivity.this);
                }
            }

            @Override
            public void onFailure(Call<RideDetailsResponse> call, Throwable t) {
            }
        }));
    }

    /**
     * tip_amount has already been parsed by the button handler, which sends 0 for an empty field.
     */
    private void ratingCall(int tip_amount) {

        if (!isOnline()) {
            return;
        }

        // The float rating is cast to int, so 3.5 stars is sent as 3; the favorite box is sent as
        // 1 when checked and 0 when not.
        Call<BaseBean> call = DravovoApplication.getRestClient().getApiService().doRating(ride_id
                , Pref.getValue(RatingActivity.this, "PREF_USER_ID", 0), 0
                , (int)ratDriver.getRating(), etComment.getText().toString().trim()
                , tip_amount , cbFavorite.isChecked() ? 1 : 0);
        call.enqueue(new MyCallback<BaseBean>(RatingActivity.this, new RequestListener<BaseBean>() {

            @Override
            public void onResponse(Call<BaseBean> call, Response<BaseBean> response) {
                if (response.isSuccessful()) {
                    if (response.body().isSuccess()) {
                        // A successful reply closes the screen with RESULT_OK through
                        // onBackPressed; an unsuccessful one shows the message and leaves the form
                        // open for another try.
                        onBackPressed();
                    } else
                        response.body().showMessage(RatingActivity.this);
                }
            }

            @Override
            public void onFailure(Call<BaseBean> call, Throwable t) {
            }
        }));
    }
}
