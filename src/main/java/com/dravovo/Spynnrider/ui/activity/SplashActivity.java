/*
 * Shows the splash screen, stores the push token, and after a three-second delay syncs with the
 * server to decide where the app goes next. The sync reply's build status picks one of three
 * paths: a mandatory update prompt, an optional update prompt, or going straight on. openScreen
 * then opens the welcome screen or the home screen, depending on the stored user id. The static
 * Config.dialogRequired flag is shared across these steps. It decides whether the optional prompt
 * appears and whether a return with request code 1009 syncs again or moves on.
 */
package com.dravovo.Spynnrider.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.google.firebase.iid.FirebaseInstanceId;
import com.dravovo.BaseActivity;
import com.dravovo.DravovoApplication;
import com.dravovo.Spynnrider.R;
import com.dravovo.Spynnrider.util.Config;
import com.dravovo.Spynnrider.util.Utils;
import com.dravovo.responsebean.SyncCustomerBean;
import com.dravovo.retrofit.MyCallback;
import com.dravovo.retrofit.RequestListener;
import com.dravovo.util.Pref;

import retrofit2.Call;
import retrofit2.Response;

public class SplashActivity extends BaseActivity {

    /**
     * Read from preferences in syncCall and used by openScreen, where 0 means no stored user;
     * openScreen relies on syncCall having set it first.
     */
    public int cutomerid;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        // FirebaseInstanceId.getToken can return null before a token exists; whatever it returns
        // is stored as is.
        String refreshedToken = FirebaseInstanceId.getInstance().getToken();
        Pref.setValue(this, "PREF_PUSH_ID", refreshedToken);

        // Created on the main thread in onCreate, so the Handler runs syncCall on the main looper
        // 3000 ms later.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {

                syncCall();

            }
        }, 3000);


    }

    public void syncCall() {
        // When offline, the method returns before reading the user id, and the splash screen stays
        // on display.
        if (!isOnline(false)) return;
        cutomerid = Pref.getValue(this, "PREF_USER_ID", 0);

        DravovoApplication.getRestClient().getApiService().userSync(0, 0, 61, Utils.getCurrentDate()).enqueue(new MyCallback<>(this, new RequestListener<SyncCustomerBean>() {
            @Override
            public void onResponse(Call<SyncCustomerBean> call, Response<SyncCustomerBean> response) {
                if (response.isSuccessful()) {
                    if (response.body().isSuccess()) {

                        // 2: update is mandatory, 1: update is optional
                        if (response.body().getBuildStatus()==2){

                            // Mandatory update: a single-button dialog with no way to continue.
                            // Its button sets dialogRequired to true, so a return with code 1009
                            // syncs again and shows this prompt again.
                            showDialog(SplashActivity.this,getResources().getString(R.string.update_message),
                                    getResources().getString(R.string.update),
                                    new OnDialogClickListener() {
                                        @Override
                                        public void OnYesClick() {
                                            Config.dialogRequired = true;
                                            openPlayStore();

                                        }

                                        @Override
                                        public void OnNoClick() {

                                        }
                                    });

                        }else if (response.body().getBuildStatus()==1){
                            // The optional prompt shows only while dialogRequired is true. Either
                            // button sets it to false, so a later return with code 1009 goes to
                            // openScreen instead of prompting again.
                            if (Config.dialogRequired){

                                confirmShowDialog(SplashActivity.this, getResources().getString(R.string.update_message), getResources().getString(R.string.update), getResources().getString(R.string.cancel), new OnDialogClickListener() {
                                    @Override
                                    public void OnYesClick() {

                                        Config.dialogRequired = false;
                                        openPlayStore();
                                    }

                                    @Override
                                    public void OnNoClick() {
                                        Config.dialogRequired = false;
                                        openScreen();

                                    }
                                });

                            }else {

                                openScreen();
                            }

                        }else{
                            // For any other status the app moves on, and the flag is set again so
                            // a later optional update is offered.
                            openScreen();
                            Config.dialogRequired = true;
                        }

                    } else {
                        // The server answered but reported failure; its message is shown and no
                        // screen is opened.
                        response.body().showMessage(SplashActivity.this);

                    }
                } else {
                    // The error screen tells the server's error; here the sync can be tried again.
                    onFailure(call, null);
                }
            }

            @Override
            public void onFailure(Call<SyncCustomerBean> call, Throwable t) {
                // The server was not reached: its OK button syncs again.
                showDialog(SplashActivity.this, getResources().getString(R.string.something_wrong), new OnDialogClickListener() {
                    @Override
                    public void OnYesClick() {
                        syncCall();
                    }

                    @Override
                    public void OnNoClick() {
                    }
                });
            }
        }));
    }

    public void openScreen() {

        // 0 is the default when no user id is stored, so the welcome screen opens and the splash
        // screen finishes.
        if (cutomerid == 0) {
            startActivity(new Intent(SplashActivity.this, WelcomeActivity.class));
            overridePendingTransition(R.anim.enter, R.anim.exit);
            finish();

        } else {
            // finishAffinity closes this activity and those below it in the task before home
            // starts with CLEAR_TOP and NEW_TASK.
            finishAffinity();
            Intent homeIntent = new Intent(SplashActivity.this, HomeActivity.class);
            homeIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(homeIntent);
            startAnimation();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only request code 1009 is handled; any other result is ignored.
        if (requestCode==1009){
            if (Config.dialogRequired){
                syncCall();
            }else{
                openScreen();
            }
        }
    }
}
