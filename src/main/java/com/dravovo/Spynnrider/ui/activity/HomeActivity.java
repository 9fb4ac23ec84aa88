/*
 * Runs the rider's main screen: a navigation drawer whose items swap fragments in one container or
 * open other activities, a header built from stored profile preferences, and a toolbar showing
 * either a logo or a title. Each resume runs a sync request whose reply refreshes preferences, the
 * wallet label and the state list, and feeds regions, payment and ride id to the container's
 * fragment when it is a HomeFragment. The fragment field is shared state kept current by
 * setFragment, the drawer handler and a back stack listener, so sync and permission results reach
 * the shown screen. Logout, CMS pages and push-token registration are separate REST calls that
 * return early when offline.
 */
package com.dravovo.Spynnrider.ui.activity;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.core.app.ActivityCompat;
import androidx.core.view.GravityCompat;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.crashlytics.android.Crashlytics;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.navigation.NavigationView;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;
import com.dravovo.BaseActivity;
import com.dravovo.DravovoApplication;
import com.dravovo.Spynnrider.R;
import com.dravovo.Spynnrider.ui.fragment.FavoriteDriverFragment;
import com.dravovo.Spynnrider.ui.fragment.HomeFragment;
import com.dravovo.Spynnrider.ui.fragment.MyWalletFragment;
import com.dravovo.Spynnrider.ui.fragment.TermsConditionNewFragment;
import com.dravovo.Spynnrider.util.Config;
import com.dravovo.Spynnrider.util.Utils;
import com.dravovo.appinterface.AlertDialogListener;
import com.dravovo.databinding.ActivityHomeBinding;
import com.dravovo.responsebean.BaseBean;
import com.dravovo.responsebean.CmsPageResponse;
import com.dravovo.responsebean.Region;
import com.dravovo.responsebean.SyncCustomerBean;
import com.dravovo.retrofit.MyCallback;
import com.dravovo.retrofit.RequestListener;
import com.dravovo.uc.SlcTextView;
import com.dravovo.ui.fragment.HelpFragment;
import com.dravovo.ui.fragment.LanguageFragment;
import com.dravovo.ui.fragment.RideListFragment;
import com.dravovo.util.Pref;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

public class HomeActivity extends BaseActivity
        implements NavigationView.OnNavigationItemSelectedListener, View.OnClickListener {
    /**
     * Bound in onCreate; every view access goes through it, so no method that touches views may
     * run before onCreate.
     */
    private ActivityHomeBinding binding;
    private Intent intent;
    /**
     * The amount label inside the wallet menu item's action view, looked up once in onCreate and
     * refreshed by updateWalletAmount.
     */
    private TextView txtWallet;
    private Bundle bundle;
    /**
     * Static, so shared by every instance; true only during the 2000 ms after a first back press,
     * when a second press is passed to the superclass.
     */
    public static boolean doubleBackToExitPressedOnce;
    private CircleImageView userProfile;
    private SlcTextView userName;

    /**
     * Replaced, not merged, by the region list of each successful sync.
     */
    public List<Region> regionList = new ArrayList<>();
    /**
     * Signed outstanding amount from the latest successful sync; stays empty until one arrives.
     */
    public String outStanding ="";
    /**
     * Refilled only when a sync returns a non-empty state list; handed to the edit-profile screen
     * as an extra.
     */
    private ArrayList<SyncCustomerBean.State> stateList;
    private SlcTextView editProfile;
    /**
     * The fragment taken to be in the container; sync and permission results are only forwarded
     * when it is a HomeFragment.
     */
    private Fragment fragment;
    private FragmentTransaction fragmentTransaction;

    public int from;
    private FirebaseAuth mAuth;
    /**
     * Captured once in onCreate; push-id registration runs only when it is non-null.
     */
    public FirebaseUser firebaseUser;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_home);

        Crashlytics.log("::::::::HomeActivity::::::::message");

        // Initialize Firebase Auth
        mAuth = FirebaseAuth.getInstance();
        firebaseUser = mAuth.getCurrentUser();


        setSupportActionBar(binding.appBar.toolbar);

        // The toolbar title is hidden because showLogo switches between the logo image and
        // txtTitle instead.
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        binding.appBar.toolbar.setBackground(getResources().getDrawable(R.drawable.headerback));
        stateList = new ArrayList<>();

        // The toggle links the toolbar's menu icon to the drawer; syncState then sets the icon to
        // match the drawer's current open or closed state.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, binding.drawerLayout, binding.appBar.toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);

        binding.drawerLayout.addDrawerListener(toggle);
        toggle.getDrawerArrowDrawable().setColor(getResources().getColor(R.color.colorWhite));

        toggle.syncState();
        binding.navView.setNavigationItemSelectedListener(this);

        //wallet amount view inside the navigation menu item
        txtWallet = binding.navView.getMenu().findItem(R.id.nav_wallet).getActionView().findViewById(R.id.amount_tv);
        binding.navFootertvVersion.setText("3.0.3");
        binding.tvTerms.setOnClickListener(HomeActivity.this);

        // The avatar, name and edit-profile views all live in the first navigation header.
        userProfile = binding.navView.getHeaderView(0).findViewById(R.id.userProfile);
        userName = binding.navView.getHeaderView(0).findViewById(R.id.userName);
        // The avatar URL is the customer media path plus the stored PREF_AVATAR file name;
        // onActivityResult repeats this and the next step after a profile edit.
        Utils.uploadImg(HomeActivity.this, "https://admin.ridehub.example/public/media/customers/" + Pref.getValue(HomeActivity.this, "PREF_AVATAR", ""), R.drawable.userprofile, userProfile);
        // First and last names are joined with a space, so with neither stored the text passed to
        // capitalize is a single space.
        userName.setText(com.dravovo.util.Utils.capitalize(Pref.getValue(HomeActivity.this, "PREF_FNAME", "") + " " + Pref.getValue(HomeActivity.this, "PREF_LNAME", "")));

        editProfile = binding.navView.getHeaderView(0).findViewById(R.id.editProfile);
        editProfile.setOnClickListener(HomeActivity.this);

        // The first Home is not put on the back stack, so a double back press leaves the app
        // instead of emptying the container.
        getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment = new HomeFragment(), "HomeFragment").commit();
        // Back pops what setFragment stacked, so the field follows the fragment shown again.
        getSupportFragmentManager().addOnBackStackChangedListener(new FragmentManager.OnBackStackChangedListener() {
            @Override
            public void onBackStackChanged() {
                fragment = getSupportFragmentManager().findFragmentById(R.id.container);
            }
        });
        // Home is the first screen, so the logo is shown and the title emptied.
        showLogo(true, "");

        // A failed token task is ignored, so no registration is sent in that case.
        if (firebaseUser != null) {
            FirebaseInstanceId.getInstance().getInstanceId()
                    .addOnCompleteListener(new OnCompleteListener<InstanceIdResult>() {
                        @Override
                        public void onComplete(@NonNull Task<InstanceIdResult> task) {
                            if (task.isSuccessful()) {
                                String push_id = task.getResult().getToken();
                                changePushIdCall(firebaseUser.getUid(), push_id);
                            }
                        }
                    });
        }
    }

    /**
     * Delegates to Utils.setWallet with the menu label; syncCall calls it right after storing the
     * new balance.
     */
    public void updateWalletAmount() {
        Utils.setWallet(HomeActivity.this, txtWallet, true);
    }


    /**
     * Sends the stored user id (0 if none), device type, Firebase uid and token; both values are
     * saved locally only when the server reports success, so a failure keeps the previous ones.
     */
    private void changePushIdCall(String firebaseUid, String push_id) {

        if (!isOnline())
            return;

        DravovoApplication.getRestClient().getApiService()
                .changePushIdCustomer(Pref.getValue(this, "PREF_USER_ID", 0), Config.DEVICE_TYPE, firebaseUid, push_id)
                .enqueue(new MyCallback<>(this, new RequestListener<BaseBean>() {
                    @Override
                    public void onResponse(Call<BaseBean> call, Response<BaseBean> response) {
                        if (response.isSuccessful())
                            if (response.body().isSuccess()) {
                                Pref.setValue(HomeActivity.this, "PREF_PUSH_ID", push_id);
                                Pref.setValue(HomeActivity.this, "PREF_FIREBASE_USER_ID", firebaseUid);
                            }
                    }

                    @Override
                    public void onFailure(Call<BaseBean> call, Throwable t) {

                    }
                }));
    }

    //sync customer data
    @Override
    public void onResume() {
        super.onResume();
        // Syncing on every resume means coming back from payment, profile editing or a ride
        // refreshes balance, regions and ride state.
        syncCall();
    }
    //sync customer data
    public void syncCall() {
        if (!isOnline())
            return;

        DravovoApplication.getRestClient().getApiService()
                .userSync(Pref.getValue(this, "PREF_USER_ID", 0), 0, 61, Utils.getCurrentDate())
                .enqueue(new MyCallback<>(this, new RequestListener<SyncCustomerBean>() {
                    @Override
                    public void onResponse(Call<SyncCustomerBean> call, Response<SyncCustomerBean> response) {
                        if (response.isSuccessful()) {
                            if (response.body().isSuccess()) {

                                outStanding = response.body().getOutstandingWithSign();

                                // A card id that is blank or the text "null" clears the saved
                                // card; a missing (null) id leaves saved card data alone.
                                if (response.body().getCustomerStripeCustomerId() != null) {
                                    if (response.body().getCustomerStripeCustomerId().equalsIgnoreCase("") || response.body().getCustomerStripeCustomerId().equalsIgnoreCase("null")) {
                                        Pref.clearCard(HomeActivity.this);
                                    }
                                }
                                // Balance and label are updated only when a user id above 0 is
                                // stored; the default 0 skips them.
                                if (Pref.getValue(HomeActivity.this, "PREF_USER_ID", 0) > 0) {
                                    Pref.setValue(HomeActivity.this, "PREF_MY_WALLETE_BALANCE", String.valueOf(response.body().getCustomerWallet()));
                                    updateWalletAmount();
                                }
                                Pref.setValue(HomeActivity.this, "PREF_RATING", response.body().getRating());
                                // A null or empty state list keeps the one from the previous sync.
                                if (response.body().getState() != null)
                                    if (response.body().getState().size() > 0) {
                                        stateList.clear();
                                        stateList.addAll(response.body().getState());
                                    }

                                // The services list is stored as JSON only when non-empty, so an
                                // empty reply keeps the earlier stored list.
                                if (response.body().getServicesList() != null) {
                                    if (response.body().getServicesList().size() > 0) {
                                        Pref.setValue(HomeActivity.this, "PREF_SERVICE_TYPE_LIST", Utils.toJson(response.body().getServicesList()));
                                    }
                                }

                                regionList = response.body().getRegion();
                                // Only a HomeFragment can take the new regions and payment state.
                                // This check uses the fragment field, set with every new screen
                                // and on back, so it matches the fragment that is actually shown.
                                if (fragment instanceof HomeFragment) {
                                    ((HomeFragment) fragment).setPolyGon(0);
                                    ((HomeFragment) fragment).setPayment();
                                }

                                // A non-zero ride id marks a ride in progress; for example id 42
                                // goes to setRideId(42) and, three seconds later, to the ride
                                // screen as ARG_RIDE_ID 42.
                                if (response.body().getRideId() != 0) {
                                    if (fragment instanceof HomeFragment)
                                        ((HomeFragment) fragment).setRideId(response.body().getRideId());

                                    //A ride is still running, so open the Ride Activity if it is not shown yet.
                                    // The ride screen opens 3000 ms after the sync response. The
                                    // runnable reads response.body() again when it fires, so the
                                    // ride id comes from this same response.
                                    new Handler().postDelayed(new Runnable() {
                                        @Override
                                        public void run() {

                                            // A null RideActivity.activity is taken to mean the
                                            // ride screen is not open, so repeated syncs during a
                                            // ride do not stack more ride screens.
                                            if (RideActivity.activity == null) {
                                                intent = new Intent(HomeActivity.this, RideActivity.class);
                                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                                intent.putExtra("ARG_RIDE_ID", response.body().getRideId());
                                                startActivity(intent);
                                            }
                                        }
                                    }, 3000);

                                } else {
                                    // With ride id 0 the fragment still gets setRideId(0), so it
                                    // sees that no ride is running.
                                    if (fragment instanceof HomeFragment)
                                        ((HomeFragment) fragment).setRideId(response.body().getRideId());
                                }
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<SyncCustomerBean> call, Throwable t) {

                    }
                }));
    }

    /**
     * An open drawer only closes. Otherwise the first press sets the flag and shows a toast, and a
     * second press within 2000 ms goes to the superclass, which pops the back stack or finishes. A
     * press at 0 s arms it, one at 1.5 s goes through, and one at 2.5 s would arm it again.
     * Popping a stacked fragment therefore also needs two presses.
     */
    @Override
    public void onBackPressed() {
        if (binding.drawerLayout.isDrawerOpen(GravityCompat.START)) {
            binding.drawerLayout.closeDrawer(GravityCompat.START);
        } else {
            if (doubleBackToExitPressedOnce) {
                super.onBackPressed();
                return;
            }

            doubleBackToExitPressedOnce = true;
            Toast.makeText(this, getString(R.string.back_click), Toast.LENGTH_SHORT).show();
            new Handler().postDelayed(new Runnable() {

                @Override
                public void run() {
                    doubleBackToExitPressedOnce = false;
                }
            }, 2000);
        }
    }

    @SuppressWarnings("StatementWithEmptyBody")
    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        // Handle navigation view item clicks here.
        switch (item.getItemId()) {
            // Home from the drawer syncs and pushes a new HomeFragment onto the back stack, so
            // earlier screens, including older HomeFragments, stay beneath it.
            case R.id.nav_home:
                syncCall();
                setFragment(new HomeFragment());
                showLogo(true, "");
                break;
            case R.id.nav_wallet:
                setFragment(new MyWalletFragment());
                showLogo(false, getString(R.string.nav_Wallet));
                break;
            // Payment opens its own activity with ARG_FROM 0 instead of swapping a fragment.
            case R.id.nav_Payment:
                intent = new Intent(HomeActivity.this, PaymentMethodActivity.class);
                intent.putExtra("ARG_FROM", 0);
                startActivity(intent);
                overridePendingTransition(R.anim.enter, R.anim.exit);
                break;
            case R.id.nav_Yourscheduleride:
                // Scheduled rides and ride history share RideListFragment; ARG_IS_HISTORY is 0
                // here and 1 below.
                fragment = new RideListFragment();
                bundle = new Bundle();
                bundle.putInt("ARG_IS_HISTORY", 0);
                fragment.setArguments(bundle);
                setFragment(fragment);
                showLogo(false, getString(R.string.myschedulerides));
                break;
            case R.id.nav_Ridehistory:

                fragment = new RideListFragment();
                bundle = new Bundle();
                bundle.putInt("ARG_IS_HISTORY", 1);
                fragment.setArguments(bundle);
                setFragment(fragment);
                showLogo(false, getString(R.string.myrides));
                break;

            case R.id.nav_Help:
                setFragment(new HelpFragment());
                showLogo(false, getString(R.string.nav_Help));
                break;
            case R.id.nav_Language:
                setFragment(new LanguageFragment());
                showLogo(false, getString(R.string.nav_language));
                break;
            case R.id.nav_favorite_driver:
                setFragment(new FavoriteDriverFragment());
                showLogo(false, getString(R.string.nav_favorite_driver));
                break;

            // About us is CMS page 1; the fragment and title appear only once the request
            // succeeds.
            case R.id.nav_Aboutus:
                cmsPageCall(1);
                break;
            case R.id.nav_Logout:
                // Logout asks for confirmation first; No does nothing.
                confirmShowDialog(HomeActivity.this, getString(R.string.logout_msg), new OnDialogClickListener() {
                    @Override
                    public void OnYesClick() {
                        logoutCall();
                    }

                    @Override
                    public void OnNoClick() {
                    }
                });
                break;
        }
        // The drawer closes for every item, and returning true marks the item as selected.
        binding.drawerLayout.closeDrawer(GravityCompat.START);
        return true;
    }

    /**
     * The fragment is stored before the transaction is committed. Each replace is added to the
     * back stack, so back steps through earlier fragments, and the listener set in onCreate points
     * this field at the one shown again.
     */
    public void setFragment(Fragment fragment) {
        // Storing the field before the transaction lets a sync reply that arrives meanwhile see
        // the new screen. Push uses the enter/exit animations and pop uses the slide animations.
        // The tag is the class's simple name, so two screens of the same class share a tag.
        this.fragment = fragment;
        fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.setCustomAnimations(R.anim.enter, R.anim.exit, R.anim.slide_in_left, R.anim.slide_out_right);
        fragmentTransaction.replace(R.id.container, fragment, fragment.getClass().getSimpleName());
        fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        fragmentTransaction.addToBackStack(null).commit();
    }

    /**
     * Loads a CMS page by id and shows it in TermsConditionNewFragment with the page title; a
     * server refusal shows its message, and a failed call shows nothing.
     */
    private void cmsPageCall(int page_id) {
        //1.aboutus,2.terms
        if (!isOnline())
            return;

        DravovoApplication.getRestClient().getApiService()
                .getCmsPage(page_id)
                .enqueue(new MyCallback<>(this, new RequestListener<CmsPageResponse>() {
                    @Override
                    public void onResponse(Call<CmsPageResponse> call, Response<CmsPageResponse> response) {
                        if (response.isSuccessful()) {
                            if (response.body().isSuccess()) {

                                // The page reaches the fragment through this activity's Intent
                                // extras under CmsData, not fragment arguments; each call
                                // overwrites the previous page.
                                getIntent().putExtra("CmsData", response.body());

                                setFragment(new TermsConditionNewFragment());
                                // The title may hold HTML; Html.fromHtml parses it and
                                // concatenating with "" turns it into a plain String without
                                // styling.
                                showLogo(false, "" + Html.fromHtml(response.body().getTitle()));

                                binding.drawerLayout.closeDrawer(GravityCompat.START);
                            } else
                                response.body().showMessage(HomeActivity.this);
                        }
                    }

                    @Override
                    public void onFailure(Call<CmsPageResponse> call, Throwable t) {

                    }
                }));
    }

    /**
     * On server success, notifications are cancelled and all preferences cleared before any screen
     * change, so the new task starts signed out.
     */
    private void logoutCall() {
        if (!isOnline())
            return;

        DravovoApplication.getRestClient().getApiService()
                .logout_customer(Pref.getValue(this, "PREF_USER_ID", 0))
                .enqueue(new MyCallback<>(this, new RequestListener<BaseBean>() {
                    @Override
                    public void onResponse(Call<BaseBean> call, Response<BaseBean> response) {
                        if (response.isSuccessful()) {
                            if (response.body().isSuccess()) {
                                NotificationManager notificationmanager = (NotificationManager)
                                        getSystemService(Context.NOTIFICATION_SERVICE);
                                notificationmanager.cancelAll();
                                Pref.clearData(HomeActivity.this);
                                // finishAffinity closes this and the activities below it in the
                                // task; WelcomeActivity then starts with NEW_TASK and CLEAR_TASK
                                // so no earlier screen remains behind it.
                                finishAffinity();
                                intent = new Intent(HomeActivity.this, WelcomeActivity.class);
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                                startActivity(intent);
                                overridePendingTransition(R.anim.enter, R.anim.exit);
                            } else
                                response.body().showMessage(HomeActivity.this);
                        }
                    }

                    @Override
                    public void onFailure(Call<BaseBean> call, Throwable t) {

                    }
                }));
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            // The drawer footer's terms link is CMS page 2.
            case R.id.tvTerms:
                cmsPageCall(2);
                break;

            case R.id.editProfile:
                // Request code 5008 ties the result to the header refresh in onActivityResult; the
                // state list from the last sync goes along.
                intent = new Intent(HomeActivity.this, EditProfileActivity.class);
                intent.putExtra("ARG_STATE_LIST", stateList);
                startActivityForResult(intent, 5008);
                overridePendingTransition(R.anim.enter, R.anim.exit);
                binding.drawerLayout.closeDrawer(GravityCompat.START);
                break;
        }
    }

    /**
     * With show true the logo is visible and the title hidden, and false does the reverse;
     * showLogo(false, "Help") hides the logo and shows "Help". A null title leaves the old text in
     * place.
     */
    public void showLogo(boolean show, String page_title) {
        binding.appBar.logoImageView.setVisibility(show ? View.VISIBLE : View.GONE);
        binding.appBar.txtTitle.setVisibility(show ? View.GONE : View.VISIBLE);
        if (page_title != null)
            binding.appBar.txtTitle.setText(page_title);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 5008:
                // Only RESULT_OK rebuilds the header, and it reads the same preferences as
                // onCreate, so it shows whatever they hold when the edit screen returns.
                if (resultCode == Activity.RESULT_OK) {
                    Utils.uploadImg(HomeActivity.this, "https://admin.ridehub.example/public/media/customers/" + Pref.getValue(HomeActivity.this, "PREF_AVATAR", ""), R.drawable.userprofile, userProfile);
                    userName.setText(com.dravovo.util.Utils.capitalize(Pref.getValue(HomeActivity.this, "PREF_FNAME", "") + " " + Pref.getValue(HomeActivity.this, "PREF_LNAME", "")));
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case 6009:

                // An empty permissions array is returned for a cancelled request, so nothing is
                // done.
                if (permissions.length == 0) {
                    return;
                }

                // The loop stops at the first denial: results [GRANTED, DENIED] end false. Empty
                // grant results with non-empty permissions leave it true.
                boolean all_granted = true;
                if (grantResults.length > 0) {
                    for (int grantResult : grantResults) {
                        all_granted = grantResult == PackageManager.PERMISSION_GRANTED;
                        if (!all_granted) {
                            break;
                        }
                    }
                }

                if (all_granted) {
                    // The granted case is passed to HomeFragment.checkPermission only when that
                    // fragment is the shown one; otherwise it is dropped.
                    if (fragment instanceof HomeFragment) {
                        ((HomeFragment) fragment).checkPermission();
                    }
                } else {
                    // Each permission is sorted: a rationale still allowed means denied this time,
                    // a granted check means allowed, and anything else is treated as set to never
                    // ask again.
                    boolean somePermissionsForeverDenied = false;
                    for (String per : permissions) {
                        if (ActivityCompat.shouldShowRequestPermissionRationale(HomeActivity.this, per)) {
                            Utils.logPrint("denied" + per);
                        } else if (ActivityCompat.checkSelfPermission(this, per) == PackageManager.PERMISSION_GRANTED) {
                            Utils.logPrint("allowed" + per);
                        } else {
                            somePermissionsForeverDenied = true;
                            Utils.logPrint("set to never ask again" + per);
                        }
                    }

                    //a permission was set to never ask again:
                    //show the dialog that leads the user to the app settings

                    if (somePermissionsForeverDenied) {
                        // showDialog, inherited from BaseActivity, is reset on either button; the
                        // positive button sends the user to the app's system settings.
                        Utils.showDialogPermission(HomeActivity.this, getString(R.string.location_permission_message),
                                getString(R.string.permission), getString(R.string.go_to_setting),
                                new AlertDialogListener() {
                                    @Override
                                    public void onPositiveButtonPressed(int which) {
                                        showDialog = false;
                                        redirectSetting(HomeActivity.this);
                                    }

                                    @Override
                                    public void onNegativeButtonPressed(int which) {
                                        showDialog = false;
                                    }
                                });
                    }
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Progress UI from BaseActivity is hidden before the superclass tears the activity down.
        hideProgress();
        super.onDestroy();
    }
}
