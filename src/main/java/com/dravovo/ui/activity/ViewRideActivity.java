/*
 * Shows the details of one past ride in either the customer or the driver build of the app, and
 * lets the user rate the other party or, in the customer build, ask for a refund. On creation the
 * views are bound and the map is requested. Once the map is ready and fine-location permission is
 * held, the ride details are fetched, and that response fills the screen and then starts the map
 * drawing. The map drawing depends on mMap and rideDetailsResponse both being set, which holds
 * because the fetch starts only from the map callback or from the permission result that follows
 * it. Rating and refund requests start only from button taps and reuse rideId along with the
 * stored user id.
 */
package com.dravovo.ui.activity;

import android.Manifest;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;
import com.google.android.material.textfield.TextInputLayout;
import com.dravovo.BaseActivity;
import com.dravovo.R;
import com.dravovo.DravovoApplication;
import com.dravovo.adapter.InvoiceListAdapter;
import com.dravovo.adapter.RefundAdapter;
import com.dravovo.appinterface.AlertDialogListener;
import com.dravovo.responsebean.BaseBean;
import com.dravovo.responsebean.InvoicesBean;
import com.dravovo.responsebean.RideDetailsResponse;
import com.dravovo.retrofit.MyCallback;
import com.dravovo.retrofit.RequestListener;
import com.dravovo.uc.SlcButton;
import com.dravovo.uc.SlcEditText;
import com.dravovo.uc.SlcTextView;
import com.dravovo.util.Pref;
import com.dravovo.util.Utils;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Acts as its own click listener, so the back image, rate button and refund button all go through
 * the single onClick switch.
 */
public class ViewRideActivity extends BaseActivity implements View.OnClickListener {
    private MapFragment mapFragment; //Fragment container for map view
    /**
     * Set only inside the map-ready callback; every later map call relies on that callback having
     * run first.
     */
    private GoogleMap mMap;
    private ImageView imgBack;
    private SlcTextView tvViewFare, tvViewRideDate, tvViewRideTime, tvViewRideNumber,
            tvRidePick, tvRideDrop, tvViewRideType, btnRideStatus,
            tvViewRideDistance, tvViewRideTotalTime, tvViewRideName;

    /**
     * Drop-off coordinates taken from the details response; null until it arrives and read by
     * setDropOffMarker.
     */
    private LatLng llDropOff = null;
    /**
     * Shows the ride's extra invoice rows through an InvoiceListAdapter built fresh on each
     * response that carries invoices.
     */
    public RecyclerView rv_invoice;
    /**
     * Pick-up coordinates taken from the details response; null until it arrives and read by
     * setPickUpMarker.
     */
    private LatLng llPickUp = null;
    private CircleImageView imgViewRideDriver;
    private Context context;
    /**
     * Created on the first draw; a later draw only moves them to the current coordinates.
     */
    private Marker pickMarker, dropMarker;

    private MarkerOptions pickMarkerOptions, dropMarkerOptions;
    /**
     * One of customerId and driverId holds the stored user id and the other is 0, depending on the
     * running build; rideId comes from the launch intent.
     */
    private int driverId, customerId, rideId;
    /**
     * Latest successful details response, read later by the marker and route drawing for titles
     * and the driver track.
     */
    private RideDetailsResponse rideDetailsResponse;
    private SlcButton btnViewRate, btnRefund;
    private RatingBar ratDriver;
    private SlcEditText etComment;
    private CheckBox cbFavorite;
    private TextInputLayout lgCommentWrapper;
    /**
     * Holds the pick-up and drop-off markers used to build the camera bounds; markers are only
     * appended.
     */
    private ArrayList<Marker> markersArray = new ArrayList<>();
    /**
     * Full name of the other party: the driver in the customer build, the customer in the driver
     * build, written to tvViewRideName after the branches run.
     */
    private String name;
    private RelativeLayout rlMap, llYourEarning;
    private LinearLayout dropView, llFareAdditional, llAdditionalCharge, llDiscount;
    /**
     * True when the response's schedule value is anything other than 0.
     */
    private boolean isSchedule;
    private SlcTextView tvCarNo, tvCarColor, tvcard, tvtip, tvYourEarning;
    private CircleImageView driverImg;
    private SlcTextView tvConnectionFee, tvAdditionalCharge, tvAdditionalTotal, tvCredits, tvAmountsPayable, tvTripFare, tvTax, tvTotal, tvDiscount;
    /**
     * Backing list for the invoice adapter; cleared and refilled on each response with invoices so
     * that the total is recomputed from the new rows only.
     */
    private List<InvoicesBean> invoiceList;
    private LinearLayout llFareInfo;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_ride);
        context = ViewRideActivity.this;
        invoiceList = new ArrayList<>();
        // Falls back to ride id 0 when the launching intent carries no ride id.
        rideId = getIntent().getIntExtra("ARG_RIDE_ID", 0);
        // The stored user id goes into the field matching this build's role, and the id for the
        // other role is sent as 0 in the details and rating requests.
        if (Utils.isCustomerApp()) {
            driverId = 0;
            customerId = Pref.getValue(this, "PREF_USER_ID", 0);
        } else {
            customerId = 0;
            driverId = Pref.getValue(this, "PREF_USER_ID", 0);
        }
        mapFragment = (MapFragment) getFragmentManager().findFragmentById(R.id.map);
        // Views are bound before the map is requested so anything started from the map callback
        // finds them set.
        initView();
        mapFragment.getMapAsync(new OnMapReadyCallback() {
            @Override
            public void onMapReady(GoogleMap googleMap) {
                mMap = googleMap;
                // The map works as a static preview: panning, zooming and other gestures are
                // turned off.
                mMap.getUiSettings().setAllGesturesEnabled(false);
                // Details are fetched right away only if location permission is already held;
                // otherwise permission is requested with code 6009 and onRequestPermissionsResult
                // starts the fetch once it is granted.
                if (ContextCompat.checkSelfPermission(ViewRideActivity.this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED)
                    ActivityCompat.requestPermissions(ViewRideActivity.this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 6009);
                else
                    getRideDetailsCall();
            }
        });
    }

    /**
     * Binds every view of the layout and sets the role-dependent visibility; it must run before
     * any response handler touches these fields.
     */
    private void initView() {
        imgBack = findViewById(R.id.imgBack);
        tvViewFare = findViewById(R.id.tvViewFare);
        tvViewRideDate = findViewById(R.id.tvViewRideDate);
        tvViewRideTime = findViewById(R.id.tvViewRideTime);
        tvViewRideNumber = findViewById(R.id.tvViewRideNumber);
        tvRidePick = findViewById(R.id.tvRidePick);
        tvRideDrop = findViewById(R.id.tvRideDrop);
        tvViewRideType = findViewById(R.id.tvViewRideType);
        btnRideStatus = findViewById(R.id.btnRideStatus);
        tvViewRideDistance = findViewById(R.id.tvViewRideDistance);
        tvViewRideTotalTime = findViewById(R.id.tvViewRideTotalTime);
        imgViewRideDriver = findViewById(R.id.imgViewRideDriver);
        tvViewRideName = findViewById(R.id.tvViewRideName);
        etComment = findViewById(R.id.etComment);
        btnViewRate = findViewById(R.id.btnViewRate);
        btnRefund = findViewById(R.id.btnRefund);
        llYourEarning = findViewById(R.id.llYourEarning);
        llFareInfo = findViewById(R.id.llFareInfo);
        tvYourEarning = findViewById(R.id.tvYourEarning);
        lgCommentWrapper = findViewById(R.id.lgCommentWrapper);
        cbFavorite = findViewById(R.id.cbFavorite);
        dropView = findViewById(R.id.dropView);
        llFareAdditional = findViewById(R.id.llFareAdditional);
        tvtip = findViewById(R.id.tvtip);
        llAdditionalCharge = findViewById(R.id.llAdditionalCharge);
        tvConnectionFee = findViewById(R.id.tvConnectionFee);
        tvAdditionalCharge = findViewById(R.id.tvAdditionalCharge);
        tvAdditionalTotal = findViewById(R.id.tvAdditionalTotal);
        rlMap = findViewById(R.id.rlMap);
        tvTripFare = findViewById(R.id.tvTripFare);
        tvTax = findViewById(R.id.tvTax);
        tvCredits = findViewById(R.id.tvCredits);
        tvAmountsPayable = findViewById(R.id.tvAmountsPayable);
        tvTotal = findViewById(R.id.tvTotal);
        tvcard = findViewById(R.id.tvcard);
        tvCarNo = findViewById(R.id.tvCarNo);
        tvCarColor = findViewById(R.id.tvCarColor);
        driverImg = findViewById(R.id.driverImg);
        rv_invoice = findViewById(R.id.rv_invoice);
        ratDriver = findViewById(R.id.ratDriver);
        llDiscount = findViewById(R.id.llDiscount);
        tvDiscount = findViewById(R.id.tvDiscount);
        // The refund button is offered only in the customer build; the driver build hides it and
        // shows the earnings row instead.
        if (Utils.isCustomerApp()) {
            btnRefund.setVisibility(View.VISIBLE);
        } else {
            btnRefund.setVisibility(View.GONE);
            llYourEarning.setVisibility(View.VISIBLE);
        }
        final LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        rv_invoice.setLayoutManager(layoutManager);
        // Nested scrolling is off, so the invoice list moves with the surrounding page instead of
        // scrolling on its own.
        rv_invoice.setNestedScrollingEnabled(false);

        final DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(rv_invoice.getContext(),
                layoutManager.getOrientation());
        rv_invoice.addItemDecoration(dividerItemDecoration);
        imgBack.setOnClickListener(this);
        btnViewRate.setOnClickListener(this);
        btnRefund.setOnClickListener(this);

    }

    /**
     * Fetches the ride for this user and fills every view from it; nothing is requested when
     * isOnline() reports false. Responses without a successful HTTP status are ignored, and a body
     * whose success flag is false shows its own message instead.
     */
    private void getRideDetailsCall() {
        if (!isOnline()) return;
        DravovoApplication.getRestClient().getApiService().getRideDetail(customerId, driverId, rideId)
                .enqueue(new MyCallback<>(this, new RequestListener<RideDetailsResponse>() {
                    @Override
                    public void onResponse(Call<RideDetailsResponse> call,
                                           Response<RideDetailsResponse> response) {
                        if (response.isSuccessful()) {
                            if (response.body().isSuccess()) {
                                rideDetailsResponse = response.body();
                                // Any schedule value other than 0 counts as scheduled.
                                isSchedule = response.body().getIsSchedule() != 0;
                                // The drop-off row is shown only once a successful response has
                                // supplied an address for it.
                                dropView.setVisibility(View.VISIBLE);
                                llDropOff = response.body().getRide().getDropOffLocation();
                                llPickUp = response.body().getRide().getPickUpLocation();
                                tvViewRideTotalTime.setText(response.body().getFare().getAta());
                                // The same ride time string is formatted twice, once as a date and
                                // once as a 12-hour clock time.
                                tvViewRideDate.setText(Utils.convertStringToString(response.body().getRide().getRideTime(), "MM/dd/yyyy"));
                                tvViewRideTime.setText(Utils.convertStringToString(response.body().getRide().getRideTime(), "hh:mm a"));
                                tvViewRideNumber.setText("#" + response.body().getRide().getRideNo());
                                tvRidePick.setText(response.body().getRide().getPickUpAddress());
                                tvRideDrop.setText(response.body().getRide().getDropOffAddress());
                                tvViewRideDistance.setText(response.body().getFare().getActMiles());
                                tvCarNo.setText(response.body().getDriver().getRegNumber());
                                tvCarColor.setText(response.body().getDriver().getCarColor());
                                tvViewRideType.setText(response.body().getRideTypeName());
                                // Cancelled rides get a red badge and all others a green one; the
                                // customer branch below can relabel it.
                                if (response.body().getRide().getIsCancelled() == 1) {
                                    btnRideStatus.setText(getString(R.string.cancelled));
                                    btnRideStatus.setBackground(getResources().getDrawable(R.drawable.ridebadgered_shape));
                                } else {
                                    btnRideStatus.setText(getString(R.string.success));
                                    btnRideStatus.setBackground(getResources().getDrawable(R.drawable.ridebadgegreen_shape));
                                }
                                if (Utils.isCustomerApp()) {
                                    // In the customer build, a ride that is cancelled or has
                                    // status 70 and whose payment value is 0 is relabelled as a
                                    // failed payment on the red badge.
                                    if (response.body().getRide().getIsCancelled() == 1 || response.body().getRide().getStatus() == 70) {
                                        if (response.body().getRide().getPayment() == 0) {
                                            btnRideStatus.setText(getResources().getString(R.string.payment_fail));
                                            btnRideStatus.setBackground(getResources().getDrawable(R.drawable.ridebadgered_shape));
                                        }
                                    }
                                    llFareInfo.setVisibility(View.VISIBLE);
                                    tvViewFare.setVisibility(View.VISIBLE);
                                    // The headline fare and the total row both show the same total
                                    // charge text.
                                    tvViewFare.setText(response.body().getFare().getTotalChargeWithSign());
                                    tvTripFare.setText(response.body().getFare().getActFareWithSign());
                                    tvTax.setText(response.body().getFare().getActTaxWithSign());
                                    tvtip.setText(response.body().getRide().getTipWithSign());
                                    tvConnectionFee.setText(response.body().getFare().getActAdminCharge());
                                    tvTotal.setText(response.body().getFare().getTotalChargeWithSign());
                                    // Credits are written only when their text form does not
                                    // contain n/a; otherwise the view keeps the text the layout
                                    // gave it.
                                    if (!("" + response.body().getPayment().getCredits()).contains("n/a"))
                                        tvCredits.setText(response.body().getPayment().getCreditsWithSign());
                                    tvAmountsPayable.setText(response.body().getPayment().getAmountPayable());
                                    // Card digits are shown after four asterisks, and are skipped
                                    // the same way as credits when their text contains n/a.
                                    if (!(response.body().getPayment().getLast4() + "").contains("n/a"))
                                        tvcard.setText("****" + response.body().getPayment().getLast4());
                                    // Extra invoice rows appear only when the list is non-null and
                                    // non-empty; the adapter is rebuilt each time and
                                    // getInvoiceTotal then writes the summed amount.
                                    if (response.body().getInvoices() != null && response.body().getInvoices().size() > 0) {
                                        invoiceList.clear();
                                        invoiceList.addAll(response.body().getInvoices());
                                        llFareAdditional.setVisibility(View.VISIBLE);
                                        llAdditionalCharge.setVisibility(View.VISIBLE);
                                        InvoiceListAdapter invoiceListAdapter = new InvoiceListAdapter(ViewRideActivity.this, invoiceList);
                                        rv_invoice.setAdapter(invoiceListAdapter);
                                        getInvoiceTotal();
                                    } else {
                                        llFareAdditional.setVisibility(View.GONE);
                                        llAdditionalCharge.setVisibility(View.GONE);
                                    }
                                    Glide.with(ViewRideActivity.this).load("https://admin.mediahost.example/public/media/drivers/" + response.body().getDriver().getAvatar()).apply(new RequestOptions().placeholder(R.drawable.userprofile).error(R.drawable.userprofile).circleCrop()).into(imgViewRideDriver);
                                    name = response.body().getDriver().getFirstname() + " " + response.body().getDriver().getLastname();
                                    // An unrated ride shows the comment field, the favourite box
                                    // pre-checked from the driver's flag and an editable rating
                                    // bar. A rated ride shows the stored driver rating read-only
                                    // and hides the rate button.
                                    if (!response.body().getRide().checkDriverRating()) {
                                        etComment.setVisibility(View.VISIBLE);
                                        btnRideStatus.setVisibility(View.VISIBLE);
                                        cbFavorite.setChecked(response.body().getDriver().getIsFavorite());
                                        cbFavorite.setVisibility(View.VISIBLE);
                                        ratDriver.setFocusable(true);
                                        ratDriver.setIsIndicator(false);
                                    } else {
                                        etComment.setVisibility(View.GONE);
                                        btnViewRate.setVisibility(View.GONE);
                                        ratDriver.setRating(response.body().getRide().getDriverRatings());
                                        ratDriver.setFocusable(false);
                                        ratDriver.setIsIndicator(true);
                                    }
                                    // Rides with status below 60 that are not cancelled show the
                                    // estimated discount; all others show the actual discount. In
                                    // each case the discount row becomes visible only when the
                                    // matching check returns true.
                                    if (response.body().getRide().getStatus() < 60 && response.body().getRide().getIsCancelled() != 1) {
                                        if (response.body().getFare().checkEstDiscount()) {
                                            llDiscount.setVisibility(View.VISIBLE);
                                            tvDiscount.setText(response.body().getFare().getEstDiscountWithSign());
                                        }
                                    } else {
                                        if (response.body().getFare().checkActDiscount()) {
                                            llDiscount.setVisibility(View.VISIBLE);
                                            tvDiscount.setText(response.body().getFare().getActDiscount());
                                        }
                                    }
                                } else {
                                    // In the driver build the whole fare breakdown and the
                                    // headline fare are hidden, and only the earnings row carries
                                    // money.
                                    llFareInfo.setVisibility(View.GONE);
                                    llAdditionalCharge.setVisibility(View.GONE);
                                    tvViewFare.setVisibility(View.GONE);
                                    // The earnings text is built from the actual fare and the tip,
                                    // passed through Utils.getAmountFormat and followed by USD.
                                    tvYourEarning.setText(Utils.getAmountFormat(response.body().getFare().getActFare() + response.body().getRide().getTip()) + " USD ");
                                    Glide.with(ViewRideActivity.this).load("https://admin.mediahost.example/public/media/customers/" + response.body().getCustomer().getAvatar()).apply(new RequestOptions().placeholder(R.drawable.userprofile).error(R.drawable.userprofile).circleCrop()).into(imgViewRideDriver);
                                    name = response.body().getCustomer().getFirstname() + " " + response.body().getCustomer().getLastname();
                                    // Same rating logic as the customer branch but keyed on the
                                    // customer rating and without the favourite box.
                                    if (!response.body().getRide().checkCustomerRating()) {
                                        etComment.setVisibility(View.VISIBLE);
                                        btnRideStatus.setVisibility(View.VISIBLE);
                                        ratDriver.setFocusable(true);
                                        ratDriver.setIsIndicator(false);
                                    } else {
                                        etComment.setVisibility(View.GONE);
                                        btnViewRate.setVisibility(View.GONE);
                                        ratDriver.setRating(response.body().getRide().getCustomerRatings());
                                        ratDriver.setFocusable(false);
                                        ratDriver.setIsIndicator(true);
                                    }
                                }
                                // The car image loads in both builds, circle-cropped, with the car
                                // placeholder shown while loading or on error.
                                Glide.with(ViewRideActivity.this).load("https://admin.mediahost.example/public/media/cars/" + response.body().getDriver().getCarImage()).apply(new RequestOptions().placeholder(R.drawable.car_placeholder).error(R.drawable.car_placeholder).circleCrop()).into(driverImg);
                                tvViewRideName.setText(name);
                                // Map drawing comes last because it reads rideDetailsResponse and
                                // the two coordinates set above.
                                onMapReady();
                            } else {
                                response.body().showMessage(ViewRideActivity.this);
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<RideDetailsResponse> call, Throwable t) {

                    }
                }));
    }

    /**
     * The bar's value is truncated to an int, so 0.5 counts as 0 and asks for a star, while 1 to 3
     * stars (3.5 becomes 3) need a non-blank comment; 4 or more pass without one.
     */
    private boolean isValidate() {
        if ((int) ratDriver.getRating() <= 0) {
            Utils.showDialog(this, getString(R.string.select_star), getString(R.string.app_name), 101);
            return false;
        } else if ((int) ratDriver.getRating() < 4) {
            if (etComment.getText().toString().trim().length() <= 0) {
                Utils.showDialog(this, getString(R.string.give_comment), getString(R.string.app_name), 101);
                return false;
            }
        }
        return true;
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imgBack:
                onBackPressed();
                break;
            case R.id.btnViewRate:
                ratingCall();
                break;
            case R.id.btnRefund:
                showRefundDialog();
                break;
        }
    }

    /**
     * Opens a refund dialog that back presses and outside taps cannot close; its width is the
     * screen width minus 110 pixels, e.g. 970 on a 1080-wide screen. Only Cancel or a valid Done
     * closes it.
     */
    public void showRefundDialog() {
        Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int width = size.x;
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.refund_dialog, null);
        dialog.setContentView(view);
        dialog.setCancelable(false);
        dialog.getWindow().setLayout(width - 110, ViewGroup.LayoutParams.WRAP_CONTENT);
        SlcButton btnCancelRide = view.findViewById(R.id.btnCancelRide);
        SlcButton btnDoneRide = view.findViewById(R.id.btnDoneRide);
        SlcEditText etReason = view.findViewById(R.id.etReason);
        RecyclerView rvRefundReason = view.findViewById(R.id.rvRefundReason);
        final RefundAdapter refundAdapter = new RefundAdapter(context);
        rvRefundReason.setLayoutManager(new LinearLayoutManager(context));
        rvRefundReason.addItemDecoration(new DividerItemDecoration(rvRefundReason.getContext(),
                DividerItemDecoration.VERTICAL));
        rvRefundReason.setItemAnimator(new DefaultItemAnimator());
        rvRefundReason.setAdapter(refundAdapter);
        btnDoneRide.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Done needs a selected reason; if the adapter marks that reason as requiring
                // text, the trimmed note must be non-empty. The dialog is dismissed before the
                // request is sent.
                if (refundAdapter.isSelected()) {
                    if (refundAdapter.IsRequired()) {
                        if (!etReason.getText().toString().trim().equals("")) {
                            dialog.dismiss();
                            refundCall(refundAdapter.getReason(), etReason.getText().toString().trim());
                        } else {
                            Utils.showDialog(context, getString(R.string.enter_refund),
                                    context.getString(R.string.app_name),
                                    101);
                        }
                    } else {
                        // When the note is optional, the trimmed text is sent even if it is empty.
                        dialog.dismiss();
                        refundCall(refundAdapter.getReason(), etReason.getText().toString().trim());
                    }
                } else {
                    Utils.showDialog(context, getString(R.string.select_refund),
                            context.getString(R.string.app_name),
                            101);
                }
            }
        });
        btnCancelRide.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Sends the refund request with the stored user id rather than the role-specific ids, plus the
     * ride id, chosen reason, note and current date; success only shows a confirmation dialog.
     */
    private void refundCall(String refundReason, String message) {
        if (!isOnline()) return;
        DravovoApplication.getRestClient().getApiService()
                .refundRequest(Pref.getValue(context, "PREF_USER_ID", 0), rideId, refundReason, message, Utils.getCurrentDate())
                .enqueue(new MyCallback<>(this, new RequestListener<BaseBean>() {
                    @Override
                    public void onResponse(Call<BaseBean> call, Response<BaseBean> response) {
                        if (response.isSuccessful()) {
                            if (response.body().isSuccess()) {
                                Utils.showDialog(context, getString(R.string.sent_refund),
                                        getString(R.string.app_name_title), 101);
                            } else {
                                response.body().showMessage(ViewRideActivity.this);
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<BaseBean> call, Throwable t) {

                    }
                }));
    }

    /**
     * Validation runs before the online check, so an invalid rating shows its dialog even when
     * offline. The rating goes out as an int with the trimmed comment, a fixed 0 and the favourite
     * flag as 1 or 0.
     */
    private void ratingCall() {
        if (!isValidate()) return;
        if (!isOnline()) return;
        DravovoApplication.getRestClient().getApiService()
                .doRating(rideId, customerId, driverId, (int) ratDriver.getRating(),
                        etComment.getText().toString().trim(), 0, cbFavorite.isChecked() ? 1 : 0)
                .enqueue(new MyCallback<>(this, new RequestListener<BaseBean>() {
                    @Override
                    public void onResponse(Call<BaseBean> call, Response<BaseBean> response) {
                        if (response.isSuccessful()) {
                            if (response.body().isSuccess()) {
                                // After a successful rating the rate button, comment wrapper and
                                // favourite box are hidden and the bar turns read-only, so no
                                // further rating can be entered on this screen.
                                btnViewRate.setVisibility(View.GONE);
                                lgCommentWrapper.setVisibility(View.GONE);
                                cbFavorite.setVisibility(View.GONE);
                                ratDriver.setIsIndicator(true);
                            } else {
                                response.body().showMessage(ViewRideActivity.this);
                            }

                        }
                    }

                    @Override
                    public void onFailure(Call<BaseBean> call, Throwable t) {

                    }
                }));
    }

    /**
     * Sums the invoice amounts by parsing each amount's text form as a double and writes the same
     * total to both the additional charge and the additional total; amounts 2.5 and 1.25 give
     * Utils.getAmountFormat(3.75) in both. An amount whose text is not a number makes
     * Double.parseDouble throw.
     */
    private void getInvoiceTotal() {
        if (invoiceList != null) {
            double amount = 0;
            for (int i = 0; i < invoiceList.size(); i++) {
                amount = amount + Double.parseDouble(invoiceList.get(i).getAmount() + "");
            }
            tvAdditionalCharge.setText(Utils.getAmountFormat(amount));
            tvAdditionalTotal.setText(Utils.getAmountFormat(amount));
        }
    }

    /**
     * Draws the ride on the map: a marker at each end, a camera fitted to both, then the driver
     * track when the response has one.
     */
    private void onMapReady() {
        // The blue my-location layer stays off; the map shows only the ride's own markers and
        // route.
        mMap.setMyLocationEnabled(false);
        dropMarkerOptions = new MarkerOptions();
        pickMarkerOptions = new MarkerOptions();
        setDropOffMarker();
        setPickUpMarker();
        // Pick-up is appended before drop-off; the bounds built from markersArray always cover
        // both current positions.
        markersArray.add(pickMarker);
        markersArray.add(dropMarker);
        final LatLngBounds.Builder builder = new LatLngBounds.Builder();
        for (Marker marker : markersArray) {
            builder.include(marker.getPosition());
        }
        // The camera moves after the map container's next layout pass so its measured size is
        // non-zero, and the listener removes itself so this happens once. Padding is a quarter of
        // the height, e.g. 200 pixels for an 800-pixel-tall container.
        rlMap.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                rlMap.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                mMap.moveCamera(CameraUpdateFactory.newLatLngBounds(builder.build(), rlMap.getMeasuredWidth(), rlMap.getMeasuredHeight(), rlMap.getMeasuredHeight() / 4));
            }
        });
        // The driver track is an encoded polyline string, decoded and drawn only when present.
        if (rideDetailsResponse.getRide().getDriverTrack() != null)
            drawPath(rideDetailsResponse.getRide().getDriverTrack());
    }

    private void setDriverMarker() {
    }

    /**
     * Moves the existing drop-off marker if there is one; otherwise builds it with the drop-off
     * address as title and a scaled red pin.
     */
    private void setDropOffMarker() {
        if (dropMarker != null)
            dropMarker.setPosition(llDropOff);
        else {
            dropMarkerOptions.position(llDropOff);
            dropMarkerOptions.title(rideDetailsResponse.getRide().getDropOffAddress());
            dropMarkerOptions.icon(BitmapDescriptorFactory.fromBitmap(createSmallMarker(R.drawable.pin_red_b)));
            dropMarker = mMap.addMarker(dropMarkerOptions);
        }
    }

    /**
     * Moves the existing pick-up marker if there is one; otherwise builds it with the pick-up
     * address as title and a scaled green pin.
     */
    private void setPickUpMarker() {
        if (pickMarker != null)
            pickMarker.setPosition(llPickUp);
        else {
            pickMarkerOptions.position(llPickUp);
            pickMarkerOptions.title(rideDetailsResponse.getRide().getPickUpAddress());
            pickMarkerOptions.icon(BitmapDescriptorFactory.fromBitmap(createSmallMarker(R.drawable.pin_green_b)));
            pickMarker = mMap.addMarker(pickMarkerOptions);
        }
    }

    /**
     * Scales the drawable to a fixed 100 by 100 pixel bitmap without filtering; the resource has
     * to be a bitmap drawable or the cast throws.
     */
    private Bitmap createSmallMarker(int id) {
        Bitmap bitmap = ((BitmapDrawable) getResources().getDrawable(id)).getBitmap();
        return Bitmap.createScaledBitmap(bitmap, 100, 100, false);
    }

    /**
     * Handles the location request made from the map callback under code 6009; other request codes
     * fall through the switch untouched.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case 6009:
                // An empty permissions array means the request was interrupted, so nothing happens
                // and no fetch starts.
                if (permissions.length == 0) return;
                // Every result must be granted; a single denial turns the flag false and the fetch
                // is skipped.
                boolean permissionGranted = true;
                for (int grantResult : grantResults) {
                    permissionGranted &= grantResult == PackageManager.PERMISSION_GRANTED;
                }
                if (!permissionGranted) {
                    //permission not granted
                    boolean showRationale = false;
                    // Each permission is sorted into denied-with-rationale, already granted, or
                    // denied with no rationale left to show.
                    for (String perm : permissions) {
                        if (ActivityCompat.shouldShowRequestPermissionRationale(this, perm)) {
                            //denied
                            Utils.logPrint("denied" + perm);
                        } else if (ActivityCompat.checkSelfPermission(this, perm) == PackageManager.PERMISSION_GRANTED) {
                            //allowed
                            Utils.logPrint("allowed" + perm);
                        } else {
                            //set to never ask again
                            Utils.logPrint("set to never ask again" + perm);
                            // A permission that is neither granted nor due a rationale is treated
                            // as permanently denied, the only case that offers the settings
                            // dialog.
                            showRationale = true;
                        }
                    }
                    if (showRationale) {
                        Utils.showDialogPermission(this, getString(R.string.location_permission_message),
                                getString(R.string.permission),
                                getString(R.string.go_to_setting), new AlertDialogListener() {
                                    @Override
                                    public void onPositiveButtonPressed(int index) {
                                        // Both buttons clear the inherited showDialog flag; only
                                        // the positive one opens the app settings.
                                        showDialog = false;
                                        redirectSetting(ViewRideActivity.this);
                                    }

                                    @Override
                                    public void onNegativeButtonPressed(int index) {
                                        showDialog = false;
                                    }
                                });
                    }
                } else
                    getRideDetailsCall();
                break;
        }
    }

    /**
     * Decodes the driver track and draws it as an 8-pixel orange polyline, then cancels every
     * notification this app has posted. Any exception inside is caught here, leaving the map
     * without the line.
     */
    private void drawPath(String route) {
        try {
            List<LatLng> points = decodePoly(route);
            PolylineOptions polyOptions = new PolylineOptions().width(8);
            for (int i = 0; i < points.size(); i++)
                polyOptions.add(points.get(i));
            polyOptions.color(getResources().getColor(R.color.colorOrange));
            mMap.addPolyline(polyOptions);

            NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            notificationManager.cancelAll();
        } catch (Exception e) {

        }
    }

    /**
     * Decodes the standard encoded polyline format: each point is two variable-length signed
     * deltas, latitude then longitude, added to running totals kept in units of 1e-5 degrees.
     */
    private List<LatLng> decodePoly(String encoded) {
        List<LatLng> poly = new ArrayList();
        int index = 0;
        int len = encoded.length();
        int lat = 0;
        int lng = 0;

        while (index < len) {
            int b;
            int shift = 0;
            int resultLat = 0;
            do {
                // Each character minus 63 gives a 6-bit chunk; its low 5 bits are data placed at
                // rising 5-bit offsets, and bit 0x20 says another chunk follows. A character '?'
                // (63) gives chunk 0, ending the value at 0.
                b = encoded.charAt(index++) - 63;
                resultLat |= (b & 0x1f) << shift;
                shift += 5;
                //noinspection ConstantConditions
            } while (b >= 0x20);
            // Zigzag sign: an odd value is negative, so 3 becomes ~1 = -2, while an even 4 becomes
            // 2.
            int dLat = ((resultLat & 1) != 0 ? ~(resultLat >> 1) : (resultLat >> 1));
            // Deltas build on the previous point, so each latitude is the sum of all deltas
            // decoded so far.
            lat += dLat;
            shift = 0;
            int resultLng = 0;
            // The longitude delta is read the same way, continuing from the index where the
            // latitude stopped.
            do {
                b = encoded.charAt(index++) - 63;
                resultLng |= (b & 0x1f) << shift;
                shift += 5;
                //noinspection ConstantConditions
            } while (b >= 0x20);
            int dLng = ((resultLng & 1) != 0 ? ~(resultLng >> 1) : (resultLng >> 1));
            lng += dLng;
            // The integer totals are divided by 1e5, so a running latitude of 3812345 becomes
            // 38.12345 degrees.
            LatLng position = new LatLng((double) lat / 1E5, (double) lng / 1E5);
            poly.add(position);
        }
        return poly;
    }

}
