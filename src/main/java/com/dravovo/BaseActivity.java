/*
 * Shared base of the app's screens. Its onCreate applies the language stored under
 * PREF_LANGUAGE_CODE before the screen builds itself, and setLanguage stores a new one and applies
 * it to this screen's and the application's resources. Each screen has at most one progress
 * dialog: showProgress creates it on first use and reuses it, and onDestroy dismisses it.
 * isOnline(true) is the usual way a network call opens it. The message dialogs cannot be cancelled
 * and report the tapped button through OnDialogClickListener. The permission checks return at once
 * and leave the answer to the screen's onRequestPermissionsResult under codes 6009 and 6007.
 */
package com.dravovo;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.dravovo.uc.SlcEditText;
import com.dravovo.util.Pref;
import com.dravovo.util.Utils;
import com.google.android.material.textfield.TextInputLayout;

import java.util.Locale;

/**
 * Base of every screen: applies the chosen language, and offers the progress, message, keyboard,
 * permission and store helpers the screens share.
 */
public class BaseActivity extends AppCompatActivity {

    /**
     * Answers from showDialog and confirmShowDialog; the one-button dialog only ever calls
     * OnYesClick.
     */
    public interface OnDialogClickListener {
        void OnYesClick();

        void OnNoClick();
    }

    /**
     * Cleared by the screens once their permission-settings dialog has been answered.
     */
    public boolean showDialog;
    /**
     * Built on the first showProgress and kept for the screen's life, so repeated calls reuse one
     * window instead of stacking dialogs.
     */
    private Dialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // An empty default means no language was ever chosen, and the device language stays in
        // force.
        String languageCode = Pref.getValue(this, "PREF_LANGUAGE_CODE", "");
        if (!languageCode.isEmpty()) {
            applyLanguage(languageCode);
        }
        // The locale is set before super.onCreate so the resources already carry it when the
        // screen inflates its layout and loads strings.
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        // Dismissing here keeps a still-showing progress dialog from outliving the screen's
        // window.
        hideProgress();
        super.onDestroy();
    }

    public boolean isOnline() {
        return isOnline(true);
    }

    /**
     * With show, a request is about to start: online, the progress dialog is shown (the request's
     * MyCallback hides it); offline, the no-internet dialog is shown. Without show it only checks.
     */
    public boolean isOnline(boolean show) {
        if (Utils.isOnline(this)) {
            if (show) {
                showProgress("");
            }
            return true;
        }
        if (show) {
            Utils.showInternetDialog(this, 0);
        }
        return false;
    }

    public void showProgress(String message) {
        // Setup runs once: a title-less, transparent window holding the loading animation, not
        // cancelable, so neither back nor an outside tap closes it.
        if (progressDialog == null) {
            progressDialog = new Dialog(this, R.style.DialogSlideAnim_leftright);
            progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            progressDialog.setCancelable(false);
            progressDialog.setContentView(R.layout.animation_loading);
        }
        TextView txtProgress = progressDialog.findViewById(R.id.txtProgress);
        txtProgress.setText(message);
        // With an empty message, as isOnline passes, the label is removed and only the animation
        // shows.
        txtProgress.setVisibility(message.isEmpty() ? View.GONE : View.VISIBLE);
        // Guards against showing twice and against showing on a screen that is already finishing,
        // whose window may be going away.
        if (!progressDialog.isShowing() && !isFinishing()) {
            progressDialog.show();
        }
    }

    public void hideProgress() {
        // Does nothing when the dialog was never built or is already hidden, so onDestroy and the
        // request callbacks can both call it.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    public void showError(TextInputLayout wrapper, SlcEditText editText, String message) {
        wrapper.setErrorEnabled(true);
        wrapper.setError(message);
        // Focus moves to the failing field; the error stays until the watcher from
        // clearErrorOnEdit sees an edit.
        editText.requestFocus();
    }

    /** Hides the wrapper's error as soon as the rider edits its field. */
    public void clearErrorOnEdit(TextView textView, final TextInputLayout wrapper) {
        textView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Disabling removes both the message and the space the layout reserved for it; any
                // text change, including one set from code, triggers it.
                wrapper.setErrorEnabled(false);
            }
        });
    }

    public void showToast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    public void hideKeyBord() {
        // Without a focused view there is no window token to pass, and the keyboard is left as it
        // is.
        View view = getCurrentFocus();
        if (view != null) {
            InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            inputManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public void startAnimation() {
        // Meant to follow a startActivity or finish call, whose transition it replaces.
        overridePendingTransition(R.anim.enter, R.anim.exit);
    }

    /**
     * Opens this app's store page; the screen hears back under request code 1009.
     */
    public void openPlayStore() {
        try {
            // The store app's market scheme is tried first; when no app can handle it, the web
            // page of the same listing is opened instead.
            startActivityForResult(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("market://details?id=" + getPackageName())), 1009);
        } catch (ActivityNotFoundException e) {
            startActivityForResult(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName())), 1009);
        }
    }

    public void showDialog(Context context, String message, OnDialogClickListener listener) {
        showDialog(context, message, null, listener);
    }

    /**
     * A one-button message; buttonText null keeps the layout's OK.
     */
    public void showDialog(Context context, String message, String buttonText, final OnDialogClickListener listener) {
        // Inflated with a null parent because the AlertDialog supplies its own container through
        // setView.
        View layout = LayoutInflater.from(context).inflate(R.layout.alert_dialog, null);
        ((TextView) layout.findViewById(R.id.txt_title)).setText(R.string.app_name_title);
        ((TextView) layout.findViewById(R.id.txt_alert)).setText(message);
        Button btnAlert = layout.findViewById(R.id.btn_alert);
        if (buttonText != null) {
            btnAlert.setText(buttonText);
        }
        final AlertDialog alert = new AlertDialog.Builder(context, R.style.DialogThemeforview).setView(layout).create();
        alert.getWindow().setBackgroundDrawableResource(R.drawable.alertbox);
        // Not cancelable, so back or an outside tap cannot close it; the button is the only way
        // out, and it dismisses before calling the listener.
        alert.setCancelable(false);
        btnAlert.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alert.dismiss();
                if (listener != null) {
                    listener.OnYesClick();
                }
            }
        });
        alert.show();
    }

    public void confirmShowDialog(Context context, String message, OnDialogClickListener listener) {
        // Fills in the localized yes and no labels and passes the listener, which may be null, on
        // unchanged.
        confirmShowDialog(context, message, context.getString(R.string.yes), context.getString(R.string.no), listener);
    }

    public void confirmShowDialog(Context context, String message, String yesText, String noText, final OnDialogClickListener listener) {
        View layout = LayoutInflater.from(context).inflate(R.layout.alert_dialog_options, null);
        ((TextView) layout.findViewById(R.id.txt_title)).setText(R.string.app_name_title);
        ((TextView) layout.findViewById(R.id.txt_alert)).setText(message);
        Button btnYes = layout.findViewById(R.id.btn_alert);
        Button btnNo = layout.findViewById(R.id.btn_alertcancle);
        btnYes.setText(yesText);
        btnNo.setText(noText);
        final AlertDialog alert = new AlertDialog.Builder(context, R.style.DialogThemeforview).setView(layout).create();
        alert.getWindow().setBackgroundDrawableResource(R.drawable.alertbox);
        alert.setCancelable(false);
        // Each button dismisses the dialog first and then calls its own listener method, so a
        // listener can open another dialog at once.
        btnYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alert.dismiss();
                if (listener != null) {
                    listener.OnYesClick();
                }
            }
        });
        btnNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alert.dismiss();
                if (listener != null) {
                    listener.OnNoClick();
                }
            }
        });
        alert.show();
    }

    /**
     * True when fine location is granted; otherwise asks for it under request code 6009.
     */
    public boolean checkLocationPermission(Activity activity) {
        // Only fine location decides the answer; coarse is requested alongside it.
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION}, 6009);
        // False means the request is pending, not refused: the result arrives later in
        // onRequestPermissionsResult with code 6009.
        return false;
    }

    /**
     * True when the camera (and, before Android 10, shared storage for the photo file) is granted;
     * otherwise asks under request code 6007.
     */
    public boolean checkCameraPermission(Activity activity) {
        // Below Android 10 (Q), the storage permission is added to the set.
        String[] permissions = Build.VERSION.SDK_INT < Build.VERSION_CODES.Q
                ? new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE}
                : new String[]{Manifest.permission.CAMERA};
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                // The first missing permission triggers a request for the whole set, not just the
                // missing one. For example, below Android 10 with the camera granted but storage
                // not, both are requested under 6007 and false is returned.
                ActivityCompat.requestPermissions(activity, permissions, 6007);
                return false;
            }
        }
        return true;
    }

    public void redirectSetting(Activity activity) {
        // Opens this app's page in the system settings, where a permission that was refused for
        // good can still be granted by hand.
        activity.startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", activity.getPackageName(), null)));
    }

    /**
     * Stores the language and applies it at once; every screen opened later applies it in onCreate.
     */
    public void setLanguage(String languageCode) {
        Pref.setValue(this, "PREF_LANGUAGE_CODE", languageCode);
        applyLanguage(languageCode);
    }

    private void applyLanguage(String languageCode) {
        // Locale.setDefault also changes formatting that relies on the default locale, not only
        // resource lookup.
        Locale locale = new Locale(languageCode);
        Locale.setDefault(locale);
        // Both the application's and this screen's resources are updated, so strings read through
        // either context follow the new language.
        for (Resources resources : new Resources[]{getApplicationContext().getResources(), getResources()}) {
            // The current configuration is copied so that only the locale changes and the other
            // settings are kept.
            Configuration configuration = new Configuration(resources.getConfiguration());
            configuration.setLocale(locale);
            resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        }
    }
}
