/*
 * Static helpers used across the app's screens: text and date formatting, network and location
 * checks, dialogs, bitmap reading, rotation and saving, map geometry, JSON conversion and error
 * reporting. Much of the input and output goes through Pref keys, such as the session, user id,
 * wallet balance and a saved response that sendError reports. The progress dialog is held in one
 * static field, and the location prompt in Config.locationDialog, so a second call reuses or
 * closes the dialog already open rather than stacking another. The message dialogs report button
 * presses to an AlertDialogListener, in most cases the calling context cast to that interface, and
 * pass back the caller's code. The image helpers chain together: downloadImage shrinks with
 * getResizedBitmap and writes into the folder from getCachePath, which getImageCaptured also reads
 * from.
 */
package com.dravovo.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.location.Address;
import android.location.Geocoder;
import android.location.LocationManager;
import android.media.ExifInterface;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.crashlytics.android.Crashlytics;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Polygon;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.gson.Gson;
import com.dravovo.BaseActivity;
import com.dravovo.BaseFullActivity;
import com.dravovo.R;
import com.dravovo.appinterface.AlertDialogListener;
import com.dravovo.responsebean.LogBean;
import com.dravovo.uc.SlcEditText;

import io.fabric.sdk.android.Fabric;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Type;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class Utils {
    /**
     * Holds the one progress dialog shared by showProgress and hideProgress; because it is static,
     * a dialog opened from one screen is the one that a later call closes, whatever screen makes
     * that call.
     */
    static Dialog dialog;
    /**
     * Accepts only letters, digits and dots; because of the * quantifier an empty string also
     * matches.
     */
    public static final Pattern NAME_PATTERN = Pattern.compile("^[a-zA-Z0-9.]*$");
    /**
     * The lookaheads require at least one lowercase letter, one uppercase letter, one digit and
     * one of $@!%*?&, and the final class allows only those characters, six or more; "Abcde1!"
     * matches, while "abcdef1!" fails for lack of an uppercase letter.
     */
    public static final Pattern PASSWORD_PATTERN = Pattern.compile("^(?=.*[a-z])(?=.*[A-Z])(?=.*\\d)(?=.*[$@$!%*?&])[A-Za-z\\d$@$!%*?&]{6,}");

    public static final Pattern Email_address_pattern = Pattern.compile("^[-a-zA-Z0-9~!$%^&*_=+}{\\'?]+(\\.[-a-zA-Z0-9~!$%^&*_=+}{\\'?]+)*@([a-zA-Z0-9_][-a-z0-9_]*(\\.[-a-zA-Z0-9_]+)*\\.[A-Za-z]{2,})$");

    /**
     * Formats an "hours_minutes" string for display.
     */
    public static String getTime(String time) {
        // The text must have an underscore with something on both sides, or parts[1] throws; "0_0"
        // gives "NOW", "0_15" gives "15m", "2_0" gives "2h" and "2_30" gives "2h\n30m", on two
        // lines.
        String[] parts = time.split("_");
        // The parts are compared as text, so "00" does not count as zero: "00_5" gives "00h\n5m".
        if (parts[0].equalsIgnoreCase("0") && parts[1].equalsIgnoreCase("0")) {
            return "NOW";
        } else if (parts[0].equalsIgnoreCase("0")) {
            return parts[1] + "m";
        } else if (parts[1].equalsIgnoreCase("0")) {
            return parts[0] + "h";
        } else {
            return parts[0] + "h\n" + parts[1] + "m";
        }
    }

    public static boolean isOnline(Context context) {
        // A null context counts as offline instead of throwing.
        if(context == null)return false;
        try {
            ConnectivityManager cm =
                    (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            // getActiveNetworkInfo is null when no network is active, and that is reported as
            // offline.
            if (cm != null && cm.getActiveNetworkInfo() != null) {
                return cm.getActiveNetworkInfo().isConnected();
            } else {
                return false;
            }
        } catch (Exception e) {
            // Any failure from the system service is treated as offline as well.
            Utils.logPrint("Exception " + e);
            return false;
        }
    }

    public static String getCurrentDate() {
        // Uses the device's default time zone with a 24-hour clock.
        return getCurrentDate("yyyy-MM-dd HH:mm:ss");
    }

    public static String getCachePath(Context context) {

        String mediaStorageDir = context.getApplicationInfo().dataDir + "/media";
        Utils.logPrint("PATH :" + mediaStorageDir);
        // The returned directory is the app's external cache directory; getExternalCacheDir
        // returns null when shared storage is unavailable, and then getPath throws.
        mediaStorageDir = context.getExternalCacheDir().getPath();
        Utils.logPrint("PATHH :" + mediaStorageDir);
        File cachePathDir = new File(mediaStorageDir);
        // Creates the folder when it is missing, and an existing one is reused as it is.
        if (!cachePathDir.exists())
            cachePathDir.mkdir();
        return mediaStorageDir;
    }

    public static RequestBody getrequestBodyFromString(String filePath) {
        // The text is trimmed, so leading and trailing whitespace is not sent in the body; a null
        // string throws NullPointerException.
        return RequestBody.create(
                MediaType.parse("text/plain"), filePath.trim());
    }

    public static String getSessoinKey(Context context) {
        // The key joins the stored session, user id and role with dashes, e.g. session "abc" and
        // user 42 give "abc-42-rider"; with no stored session the fixed default key is returned.
        if (!Pref.getValue(context, "PREF_SESSION", "").equalsIgnoreCase("")) {
            return Pref.getValue(context, "PREF_SESSION", "") + "-" + Pref.getValue(context, "PREF_USER_ID", 0) + "-" + getRole();
        } else {
            return "DEFAULT_SESSION_KEY";
        }
    }

    public static String capitalize(String s) {
        // StringBuffer is used because Matcher.appendReplacement and appendTail take one.
        StringBuffer res = new StringBuffer();

        // Each match is one run of letters, with group 1 its first letter and group 2 the rest;
        // the case-insensitive flag lets uppercase runs match too.
        String strPattern = "([a-z])([a-z]*)";
        Pattern p = Pattern.compile(strPattern, Pattern.CASE_INSENSITIVE);
        Matcher m = p.matcher(s);
        // Each run is rewritten with its first letter in uppercase and the rest in lowercase, and
        // non-letters are copied through unchanged, so "SAMSUNG galaxy s7edge" becomes "Samsung
        // Galaxy S7Edge".
        while (m.find()) {
            m.appendReplacement(res, m.group(1).toUpperCase() + m.group(2).toLowerCase());
        }
        return m.appendTail(res).toString();
    }

    public static Typeface getFont(Context context, int fontId) {
        // Each known id selects one font file from the assets folder, and any other id gives the
        // system default; a new Typeface is read from the asset on every call.
        if (fontId == 100) {
            return Typeface.createFromAsset(context.getAssets(), "Helvetica.ttf");
        } else if (fontId == 200) {
            return Typeface.createFromAsset(context.getAssets(), "Helvetica-Narrow.TTF");
        } else if (fontId == 300) {
            return Typeface.createFromAsset(context.getAssets(), "Helvetica-Light.ttf");
        } else if (fontId == 400) {
            return Typeface.createFromAsset(context.getAssets(), "Helvetica-bold.ttf");
        } else {
            return Typeface.DEFAULT;
        }
    }

    public static void getDeviceID(Context context) {
        // The ANDROID_ID is stored only while the saved value is empty, so later calls keep the
        // first stored id; nothing is returned, and callers read PREF_UDID.
        if (Pref.getValue(context, "PREF_UDID", "").equals("")) {
            Pref.setValue(context, "PREF_UDID", Settings.Secure.getString(context.getContentResolver(),
                    Settings.Secure.ANDROID_ID));
        }
    }

    /**
     * Creating Address as from latlong
     */
    public static String getAddressFromLatlong(Context context, LatLng location) {
        String address = "";
        try {
            List<Address> listAddresses;
            // The Geocoder uses the device locale, so place names come back in the user's
            // language; a failed lookup, a null list or an empty list (get(0) throws) ends in the
            // catch and gives "".
            Geocoder geocoder = new Geocoder(context, Locale.getDefault());
            listAddresses = geocoder.getFromLocation(location.latitude, location.longitude, 1);

            // get the first address
            Address currentAddress = listAddresses.get(0);
            // Only the first result is used, and each part may be null.
            String mFlatNo = currentAddress.getAddressLine(0),
                    mCityName = currentAddress.getLocality(),
                    mStateName = currentAddress.getAdminArea()
                    , mCountryName = currentAddress.getCountryName()
                    , mZipCode = currentAddress.getPostalCode();

            currentAddress.getFeatureName();

            // Non-null parts are joined with commas and no spaces; a null first line leaves no
            // leading text, so the result can start with a comma, as in ",City,State".
            address = ((mFlatNo == null) ? "" : mFlatNo) + ((mCityName != null) ? "," + mCityName : "") +
                    ((mStateName != null) ? "," + mStateName : "") +
                    ((mCountryName != null) ? "," + mCountryName : "") +
                    ((mZipCode != null) ? "," + mZipCode : "");

        } catch (Exception e) {
            address = "";
        }
        return address;
    }

    public static String getTimeZone() {
        // Gives a zone id such as "Europe/Berlin", not an offset.
        return TimeZone.getDefault().getID();
    }

    public static void enableFabric(Context context) {
        // Registers Crashlytics with Fabric; debuggable(true) makes Fabric print its own log
        // output.
        Crashlytics crashlyticsKit = new Crashlytics();
        Fabric.with(new Fabric.Builder(context)
                .kits(crashlyticsKit)
                .debuggable(true)
                .build());
    }

    /**
     * Show the progress dialog as per common design
     *
     * @param context of the activities
     */
    public static void showProgress(Context context) {
        // A null context does nothing, so callers may call it after the screen is gone.
        if (context != null) {
            // Only one progress dialog is held in the static field, so one still showing is
            // closed before its reference is replaced.
            hideProgress();
            // A dialog needs a window token, so the context has to be an Activity; an application
            // context fails at show().
            dialog = new Dialog(context, R.style.DialogSlideAnim_leftright);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // Not cancelable, so the back key cannot close it; only hideProgress or another
            // showProgress does.
            dialog.setCancelable(false);
            dialog.setContentView(R.layout.animation_loading);
            dialog.show();
        }
    }

    /**
     * Hide the progress dialog
     */
    public static void hideProgress() {
        // A dialog that exists but is not showing stays referenced until the next showProgress
        // replaces it.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
            dialog.cancel();
            // Clearing the field lets the next call start fresh and drops the reference to the old
            // context.
            dialog = null;
        }
    }

    public static void showInternetDialog(final Context context, final int code) {
        // Uses the alert_dialog layout, which must contain txt_alert, txt_title and btn_alert.
        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.DialogThemeforview);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.alert_dialog, null);
        layout.setBackgroundResource(R.drawable.alertbox);
        builder.setView(layout);
        final TextView txt_alert = layout.findViewById(R.id.txt_alert);
        TextView txtTitle = layout.findViewById(R.id.txt_title);
        Button btnAlert = layout.findViewById(R.id.btn_alert);

        txt_alert.setText(context.getString(R.string.msg_no_internet));
        txtTitle.setText("Dravovo");
        btnAlert.setText("Try now");
        final AlertDialog alert = builder.create();
        // Not cancelable, so the button is the only way out, and the callback gets its chance to
        // run.
        alert.setCancelable(false);
        btnAlert.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // The context must implement AlertDialogListener; if it does not, the cast
                    // throws ClassCastException, which is printed, and the dialog still closes, so
                    // the button then only dismisses.
                    if (context != null) {
                        ((AlertDialogListener) context).onPositiveButtonPressed(code);
                    }
                } catch (ClassCastException e) {
                    e.printStackTrace();
                }
                alert.dismiss();
            }
        });
        alert.show();
    }

    /**
     * Shows a single-button message dialog.
     */
    public static void showDialog(final Context context, String strMessage, String strTitle, final int code) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.DialogThemeforview);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.alert_dialog, null);
        layout.setBackgroundResource(R.drawable.alertbox);
        builder.setView(layout);
        final TextView txt_alert = layout.findViewById(R.id.txt_alert);
        TextView txtTitle = layout.findViewById(R.id.txt_title);
        Button btnAlert = layout.findViewById(R.id.btn_alert);

        // Message and title are shown exactly as passed.
        txt_alert.setText(strMessage);
        txtTitle.setText(strTitle);

        final AlertDialog alert = builder.create();
        alert.getWindow().setBackgroundDrawableResource(R.drawable.alertbox);
        // Not cancelable, so the back key cannot skip the callback.
        alert.setCancelable(false);
        btnAlert.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // The caller's code is handed back unchanged, so one listener can tell apart
                    // several dialogs it raised.
                    if (context != null) {
                        ((AlertDialogListener) context).onPositiveButtonPressed(code);
                    }
                } catch (ClassCastException e) {
                    e.printStackTrace();
                }
                alert.dismiss();
            }
        });
        alert.show();
    }


    public static void showDialogPermission(final Context context, final String strMessage, String strTitle, String strBtnText,
                                            final AlertDialogListener alertDialogListener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.DialogThemeforview);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        // Uses the two-button layout, which also needs btn_alertcancle.
        View layout = inflater.inflate(R.layout.alert_dialog_options, null);
        layout.setBackgroundResource(R.drawable.alertbox);
        builder.setView(layout);
        final TextView txt_alert = layout.findViewById(R.id.txt_alert);
        TextView txtTitle = layout.findViewById(R.id.txt_title);
        Button btnAlert = layout.findViewById(R.id.btn_alert);
        Button btncancle = layout.findViewById(R.id.btn_alertcancle);
        txt_alert.setText(strMessage);
        txtTitle.setText(strTitle);
        btnAlert.setText(strBtnText);

        // No setCancelable call is made, so the back key closes this dialog without calling either
        // callback.
        final AlertDialog alert = builder.create();
        alert.getWindow().setBackgroundDrawableResource(R.drawable.alertbox);
        btnAlert.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if (context != null) {
                        // Reports to the listener passed in, not to the context: the positive
                        // button always sends 1 and the negative button 0, whatever code the
                        // screen uses elsewhere.
                        alertDialogListener.onPositiveButtonPressed(1);
                    }
                } catch (ClassCastException e) {
                    e.printStackTrace();
                }
                alert.dismiss();
            }
        });
        btncancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (context != null) {
                    alertDialogListener.onNegativeButtonPressed(0);
                }
                alert.dismiss();
            }
        });
        alert.show();

    }

    public static void showDialogOptional(final Context context, String strMessage, String strTitle, final int code) {
        // The title shown is read from the app_name_title string, not from strTitle.
        String title = context.getString(R.string.app_name_title);
        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.DialogThemeforview);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.alert_dialog_options, null);
        layout.setBackgroundResource(R.drawable.alertbox);
        builder.setView(layout);
        final TextView txt_alert = layout.findViewById(R.id.txt_alert);
        TextView txtTitle = layout.findViewById(R.id.txt_title);
        Button btnAlert = layout.findViewById(R.id.btn_alert);
        Button btncancle = layout.findViewById(R.id.btn_alertcancle);
        txt_alert.setText(strMessage);
        txtTitle.setText(title);

        // Cancelable, so the back key closes it without a callback.
        final AlertDialog alert = builder.create();
        alert.getWindow().setBackgroundDrawableResource(R.drawable.alertbox);

        btnAlert.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Both buttons return the same code, and the listener tells them apart by
                    // which method it receives.
                    if (context != null) {
                        ((AlertDialogListener) context).onPositiveButtonPressed(code);
                    }
                } catch (ClassCastException e) {
                    e.printStackTrace();
                }
                alert.dismiss();
            }
        });
        btncancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if (context != null) {
                        ((AlertDialogListener) context).onNegativeButtonPressed(code);
                    }
                } catch (ClassCastException e) {
                    e.printStackTrace();
                }
                alert.dismiss();
            }
        });
        alert.show();
    }


    /*
    Read the rotation of a camera image from its EXIF data
     */
    public static int getCameraPhotoOrientation(Context context, Uri imageUri, String imagePath) {

        // Starts at 0, which is also the result for a normal orientation, a missing tag or any
        // exception.
        int rotate = 0;
        try {
            // Notifies observers of imageUri before reading; a null uri throws here and the method
            // returns 0.
            context.getContentResolver().notifyChange(imageUri, null);
            File imageFile = new File(imagePath);

            // The EXIF data is read from imagePath, not from imageUri, so both must refer to the
            // same file.
            ExifInterface exif = new ExifInterface(
                    imageFile.getAbsolutePath());
            int orientation = exif.getAttributeInt(
                    ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);

            // Only the three plain rotation values map to degrees; mirrored and transposed values
            // fall through and give 0.
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_270:
                    rotate = 270;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    rotate = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_90:
                    rotate = 90;
                    break;
            }


        } catch (Exception e) {
            e.printStackTrace();
        }
        return rotate;
    }

    /**
     * Returns false when the file could not be written; the stream is closed either way.
     */
    public static boolean ConvertImage(Context context, Bitmap bitmap, String fileName) {
        OutputStream fOut = null;
        try {
            // The file goes into the app's private data directory, not the cache path the other
            // image helpers use, and an existing file of that name is overwritten.
            File filex = new File(context.getApplicationInfo().dataDir, fileName);//create the reference of pic file
            fOut = new FileOutputStream(filex);
            // Quality 100 keeps the most detail, at the cost of a larger file.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fOut); //compress the bitmap into the output stream
            fOut.flush();
            fOut.close();
            return true;
        } catch (Exception e) {
            // The stream is closed here as well because the close in the try is skipped when
            // compress or flush throws.
            try {
                if (fOut != null) {
                    fOut.close();
                }
            } catch (IOException ignored) {
            }
            return false;
        }
    }

    public static Bitmap rotateBitmap(Bitmap bit, int degrees) {
        Matrix matrix = new Matrix();
        Bitmap bitmap = bit;
        // With 0 degrees the matrix stays the identity, and createBitmap may return the same
        // object.
        if (degrees != 0) {
            // Rotates about the center, and createBitmap recomputes the bounds, so a 90 degree
            // turn of a 400x300 bitmap gives 300x400.
            matrix.postRotate(degrees, (float) bitmap.getWidth() / 2, (float) bitmap.getHeight() / 2);
        }

        try {
            Bitmap converted = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
            // The input is recycled only when a new bitmap was made, so callers must not draw the
            // bitmap they passed in after this call.
            if (bitmap != converted) {
                bitmap.recycle();
                bitmap = converted;
            }
        } catch (OutOfMemoryError e) {
        }
        // On OutOfMemoryError the input is returned unrotated and not recycled.
        return bitmap;
    }

    public static boolean isLocationEnabled(LocationManager locationManager, Context context) {
        LocationManager lm = (LocationManager) context
                .getSystemService(Context.LOCATION_SERVICE);
        // True when either the network or the GPS provider is on; other providers are not checked.
        if (lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER)
                || lm.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            return true;
        } else {
            return false;
        }
    }

    public static void setGPS(final Context context) {
        // Config.locationDialog is shared, so a second call while the prompt is showing does
        // nothing and prompts do not stack.
        if (Config.locationDialog != null && Config.locationDialog.isShowing()) {
            return;
        }
        Config.locationDialog = new AlertDialog.Builder(context)
                .setMessage(context.getResources().getString(R.string.no_location_service))
                .setCancelable(false)
                .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // Opens the system location settings; an AlertDialog button closes the
                        // dialog by itself after its listener runs.
                        Intent myIntent = new Intent(
                                Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                        context.startActivity(myIntent);

                    }
                })
                .setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
                    // "No" only closes the prompt.
                    public void onClick(DialogInterface dialog, int id) {
                    }
                })
                .show();
    }

    public static Bitmap getResizedBitmap(Bitmap image, int bitmapHight) {
        try {
            // The float cast avoids integer division: 1200x800 gives 1.5, not 1.
            float aspectRatio = image.getWidth() /
                    (float) image.getHeight();
            int width = bitmapHight;
            int height = bitmapHight;
            // The longer side becomes bitmapHight: 1200x800 with 640 gives 640x426, 800x1200 gives
            // 426x640, and a square takes the else branch and gives 640x640; smaller images are
            // enlarged to the same size.
            if (aspectRatio > 1) {
                height = (int) (width / aspectRatio);
            } else {
                width = (int) (height * aspectRatio);
            }
            return Bitmap.createScaledBitmap(image, width, height, true);
        } catch (OutOfMemoryError e) {
            // Callers get null when memory runs out and must check for it.
            return null;
        }
    }

    public static Bitmap getImageCaptured(String filename, Context context) {
        File file = null;
        Bitmap bitmap = null;
        try {
            // Reads from the getCachePath folder, so the photo must have been saved there under
            // filename.
            file = new File(getCachePath(context), filename);
            BitmapFactory.Options options = new BitmapFactory.Options();
            // inSampleSize 2 decodes at half width and half height, a quarter of the pixels, and
            // RGB_565 stores 2 bytes a pixel instead of 4, which keeps memory use down.
            options.inSampleSize = 2;
            options.inPurgeable = true;
            options.inJustDecodeBounds = false;
            options.inPreferredConfig = Bitmap.Config.RGB_565;
            Bitmap bitmapNew = BitmapFactory.decodeFile(file.getAbsolutePath(), options);
            // A missing file or one that is not an image decodes to null, and the method returns
            // before anything is written.
            if (bitmapNew == null) {
                return null;
            }
            ExifInterface ei = new ExifInterface(file.toString());
            int orientation = ei.getAttributeInt(
                    ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);

            int rotate = 0;
            // The same orientation mapping as getCameraPhotoOrientation; any other value leaves 0.
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_270:
                    rotate = 270;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    rotate = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_90:
                    rotate = 90;
                    break;
            }
            Matrix matrix = new Matrix();
            matrix.preRotate(rotate);
            // The rotated copy is then written back over the same file, so the file on disk holds
            // the upright, half-size image at quality 100.
            bitmap = Bitmap.createBitmap(bitmapNew, 0, 0, bitmapNew.getWidth(), bitmapNew.getHeight(), matrix, true);
            FileOutputStream fOut = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fOut);
            fOut.flush();
            fOut.close();
            // Tell the media scanner about the new file so that it is
            // immediately available to the user.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                // From KitKat the public Pictures folder is scanned, and on older versions a
                // media-mounted broadcast for external storage is sent instead.
                Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                File f = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
                Uri contentUri = Uri.fromFile(f);
                mediaScanIntent.setData(contentUri);
                context.sendBroadcast(mediaScanIntent);
            } else {
                context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED,
                        Uri.parse("file://" + Environment.getExternalStorageDirectory())));
            }
            // A scan of the rewritten file itself is requested in both cases.
            context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
        } catch (FileNotFoundException e) {
            // Errors are only printed: bitmap is still null if they happen before the rotation,
            // but a failure while writing still returns the rotated bitmap.
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    /**
     * Returns the file name it was given, or null when resizing or writing failed.
     */
    public static String downloadImage(Context context, Bitmap bitmap, String downloadPath) {

        FileOutputStream out1 = null;
        try {
            // The image is first shrunk so its longer side is 640 pixels; a null result after a
            // memory failure makes compress throw, and the method returns null.
            Bitmap finalBitmap = Utils.getResizedBitmap(bitmap,
                    640);
            // Written into the getCachePath folder under downloadPath, replacing any earlier file
            // of that name, at quality 90.
            File file = new File(Utils.getCachePath(context), downloadPath);
            out1 = new FileOutputStream(file);
            finalBitmap.compress(Bitmap.CompressFormat.JPEG, 90,
                    out1);
        } catch (Exception e) {
            downloadPath = null;
        }
        // The stream is closed even after a compress failure; out1 stays null if the file could
        // not be opened.
        if (out1 != null) {
            try {
                out1.flush();
                out1.close();
            } catch (IOException e) {
                downloadPath = null;
            }
        }
        return downloadPath;
    }

    public static void showEmergencyDialog(final Context context, String strMessage, String strTitle, final int code) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.DialogThemeforview);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.dialog_emergency, null);
        layout.setBackgroundResource(R.drawable.alertbox);
        builder.setView(layout);
        // Both fields use the app's own SlcEditText type from the emergency layout.
        final SlcEditText etReason = layout.findViewById(R.id.etReason);
        final SlcEditText etMessage = layout.findViewById(R.id.etmsg);
        Button btnSend = layout.findViewById(R.id.btnSend);
        Button btnCancel = layout.findViewById(R.id.btnCancel);

        etReason.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker gets five placeholder entries, "reason -1" to "reason -5", built
                // afresh on each tap.
                ArrayList<String> reasonList = new ArrayList<>();
                for (int i = 0; i < 5; i++) {
                    reasonList.add("reason -" + (i + 1));
                }
                ReasonSpinner reasonSpinner = new ReasonSpinner(context, reasonList, etReason);
                // Adjust-resize lets the picker window shrink when the keyboard opens.
                reasonSpinner.getWindow().setSoftInputMode(
                        WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
                reasonSpinner.show();
            }
        });

        final AlertDialog alert = builder.create();
        alert.getWindow().setBackgroundDrawableResource(R.drawable.alertbox);
        alert.setCancelable(false);

        btnSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // The keyboard is hidden first, using the button's window token, so it does
                    // not stay up after the dialog closes.
                    if (context != null) {
                        ((InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(v.getWindowToken(), 0);
                        ((AlertDialogListener) context).onPositiveButtonPressed(code);
                    }
                } catch (ClassCastException e) {
                    e.printStackTrace();
                }
                alert.dismiss();
            }
        });

        btnCancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Cancel closes without any callback, so the listener hears nothing.
                alert.dismiss();

            }
        });

        alert.show();
    }

    //returns the coordinate parsed from a "(lat,lng)" string
    public static LatLng convertLatlng(Context context, String data) {
        LatLng latLng = null;
        // Null when data is null or has no "(" or ","; a string that has both but no ")" makes the
        // second substring throw.
        if (data != null && data.contains("(") && data.contains(",")) {
            // LatLng.toString output such as "lat/lng: (12.5,77.25)" gives LatLng(12.5, 77.25).
            String lat = data.substring(data.indexOf("(") + 1, data.indexOf(","));
            String longi = data.substring(data.indexOf(",") + 1, data.indexOf(")"));
            // A value that is not a number throws NumberFormatException to the caller, because
            // there is no catch here.
            double lati = Double.parseDouble(lat);
            double longii = Double.parseDouble(longi);
            latLng = new LatLng(lati, longii);
        }
        return latLng;
    }

    public static String getDurationTime(Context context, int minute) {
        Calendar calendar = Calendar.getInstance();
        // Adds the minutes to the current time in the default zone; a negative value gives a past
        // time.
        calendar.add(Calendar.MINUTE, minute);
        // "hh" is a 12-hour clock with a leading zero, e.g. 10:50 now plus 25 gives "11:15 am".
        SimpleDateFormat pickupTime = new SimpleDateFormat("hh:mm a");
        // The replacement only affects locales whose markers are AM and PM; other locales keep
        // their own text.
        String time = pickupTime.format(calendar.getTime()).replace("AM", "am").replace("PM", "pm");
        return time;
    }

    public static void uploadImg(Context context, String imgUrl, int img, ImageView imageView) {
        // Shows the image at the URL cropped to a circle, with img used both while loading and
        // when loading fails.
        Glide.with(context)
                .load(imgUrl)
                .apply(new RequestOptions()
                        .placeholder(img)
                        .error(img).circleCrop())
                .apply(RequestOptions.circleCropTransform())
                .into(imageView);
    }

    public static void uploadImgWithoutCrop(Context context, String imgUrl, int img, ImageView imageView) {
        // Both the disk and the memory cache are skipped, so every call downloads again, and a
        // changed image at the same URL is shown.
        Glide.with(context)
                .load(imgUrl)
                .apply(new RequestOptions()
                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                        .skipMemoryCache(true)
                        .placeholder(img)
                        .error(img))
                .into(imageView);
    }

    public static String getDurationString(double seconds) {
        String strDuration = "";
        // The int cast drops fractions of a second, so 59 seconds gives "0 min".
        int durations = (int) seconds;
        // Minutes are what is left after whole hours, e.g. 3900 seconds gives "1hr 5 min ".
        if (durations / 3600 > 0) {
            // Whole hours only, e.g. 7200 gives "2hr " with a trailing space and no minutes part.
            strDuration += (int) (seconds / 3600)
                    + "hr ";
        }
        if (durations % 3600 / 60 > 0) {
            strDuration += durations % 3600 / 60
                    + " min ";
        }

        // A non-empty result keeps its trailing space.
        strDuration = strDuration.equalsIgnoreCase("") ? "0 min" : strDuration;
        return strDuration;
    }

    public static long compareDate(String lastRecordDate, String currentDate, String curruntFormat) {
        // Both strings use the same format; one that cannot be parsed becomes the current time.
        Date date1 = convertStringToDate(lastRecordDate, curruntFormat);
        Date date2 = convertStringToDate(currentDate, curruntFormat);
        // In milliseconds, positive when lastRecordDate is later: one hour apart gives 3600000.
        long difference = date1.getTime() - date2.getTime();
        return difference;
    }

    public static String getAmountFormat(Double value) {
        // Always shows two decimals and at least two integer digits, e.g. 5.0 gives "05.00", with a
        // '.' in every language, since the text is parsed back and sent as a number.
        return new DecimalFormat("00.00", DecimalFormatSymbols.getInstance(Locale.US)).format(value);
    }

    public static String getRatingFormate(float rate) {
        // Up to two decimals with trailing zeros dropped, rounded half-even: 4.0 gives "4", 4.5
        // gives "4.5" and 4.567 gives "4.57"; the device locale is used, so some devices show a
        // comma.
        return new DecimalFormat("##.##").format(rate);
    }

    public static String getRatingFormate(Double rate) {
        return new DecimalFormat("##.##").format(rate);
    }

    public static Date convertStringToDate(String currentDate, String curruntFormat) {
        try {
            // Parsed in the device's default zone and locale; a new SimpleDateFormat per call also
            // avoids sharing one, since that class is not thread-safe.
            SimpleDateFormat sdf = new SimpleDateFormat(curruntFormat);
            Date date = sdf.parse(currentDate);
            return date;
        } catch (Exception e) {
            Utils.logPrint("convertStringToDate " + e);
            // Returns the current time instead of null, so callers cannot tell a bad string from
            // now.
            return new Date();
        }
    }

    public static String convertStringToString(String currentDate, String requireFormat) {
        // Assumes the input uses the 24-hour "yyyy-MM-dd HH:mm:ss" pattern.
        return convertStringToString(currentDate, "yyyy-MM-dd HH:mm:ss", requireFormat);
    }

    public static String convertStringToString(String currentDate, String curruntFormat, String requireFormat) {
        try {
            SimpleDateFormat sdf = new SimpleDateFormat(requireFormat);
            // Parsed with one pattern and printed with another: with "hh:mm a" a time of 13:05:00
            // becomes "01:05 PM".
            Date date = new SimpleDateFormat(curruntFormat).parse(currentDate);
            return sdf.format(date);
        } catch (Exception e) {
            Utils.logPrint("convertStringToDate " + e);
            // An empty string signals any parse or pattern failure.
            return "";
        }
    }

    public static String getCurrentDate(String requireFormat) {
        // Current time in the device's default zone.
        SimpleDateFormat sdf = new SimpleDateFormat(requireFormat);
        return sdf.format(new Date());
    }

    public static String convertDateToString(Date currentDate, String requireFormat) {
        try {
            SimpleDateFormat sdf = new SimpleDateFormat(requireFormat);
            // A null date or a bad pattern throws inside the try and gives "".
            return sdf.format(currentDate);
        } catch (Exception e) {
            Utils.logPrint("convertStringToDate " + e);
            return "";
        }
    }

    public static String convertStringToStringGMT(String currentDate) {
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            // The string is parsed as device local time and printed in GMT: 10:00:00 on a device
            // at UTC+5:30 becomes 04:30:00, and the date can move back a day.
            sdf.setTimeZone(TimeZone.getTimeZone("GMT"));
            String stringDate_GMT = sdf.format(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(currentDate));
            return stringDate_GMT;
        } catch (Exception e) {
            Utils.logPrint("convertStringToDate " + e);
            return "";
        }
    }

    public static String convertPhoneWithFormate(String phoneNumber) {
        // Only input of exactly ten characters is grouped 3-3-4, e.g. "0123456789" becomes "012
        // 345 6789"; other lengths are returned unchanged, and digits are not checked.
        if (phoneNumber.length() == 10) {
            phoneNumber = phoneNumber.substring(0, 3) + " " + phoneNumber.substring(3, 6) + " " + phoneNumber.substring(6, 10);
        }
        return phoneNumber;
    }

    public static String convertPhoneWithOutFormate(String phoneNumber) {
        // Removes only spaces, which undoes the grouping above; other separators stay.
        return phoneNumber.replaceAll(" ", "");
    }


    public static void logPrint(final String message) {
    }

    public static String toJson(Object js) {
        // A new Gson with default settings is built per call, so null fields are left out of the
        // JSON.
        String json = new Gson().toJson(js);
        return json;
    }

    public static <T> T fromJson(String json, Type typeOfT) {
        // A Type lets generic targets such as a list of beans be read; T is inferred at the call
        // site, so a mismatch shows as a ClassCastException there.
        return new Gson().fromJson(json, typeOfT);
    }

    public static void setWallet(Context context, TextView txtWallet, boolean isSetVisibiltyGone) {
        // The balance is stored as text; a non-numeric value throws NumberFormatException.
        if (Double.parseDouble(Pref.getValue(context, "PREF_MY_WALLETE_BALANCE", "0")) > 0) {
            txtWallet.setVisibility(View.VISIBLE);
            // A stored "12.5" is shown as "12.50 USD ".
            txtWallet.setText(Utils.getAmountFormat(Double.parseDouble(Pref.getValue(context, "PREF_MY_WALLETE_BALANCE", "00.00")))
                    + " USD ");
        } else if (isSetVisibiltyGone) {
            // Hidden only when the caller asks for it.
            txtWallet.setVisibility(View.GONE);
        } else {
            // Here the visibility is left as it was, and the text reads "00.00 USD ".
            txtWallet.setText(Utils.getAmountFormat((double) 0) + " USD ");
        }
    }

    public static boolean pointInPolygon(Polygon polySrc, LatLng point) {
        List<LatLng> poly = polySrc.getPoints();
        poly.remove(poly.size() - 1); //last point is the same as first point
        boolean inPolygon = false;
        // Even-odd rule: each edge from point i to i+1, wrapping from the last to the first, that
        // the ray from the point crosses flips the result, so an odd number of crossings means
        // inside.
        for (int i = 0, j = 1; i < poly.size(); i++) {
            j = i + 1;
            if (j >= poly.size()) j = 0;
            if (rayCrossesSegment(point, poly.get(i), poly.get(j))) {
                inPolygon = !inPolygon;
            }
        }
        return inPolygon;
    }

    public static boolean rayCrossesSegment(LatLng point, LatLng a, LatLng b) {
        // Longitude serves as x and latitude as y.
        double px = point.longitude,
                py = point.latitude,
                ax = a.longitude,
                ay = a.latitude,
                bx = b.longitude,
                by = b.latitude;
        // The endpoints are swapped so that a is the lower one, letting the tests below treat ay
        // to by as an upward range.
        if (ay > by) {
            ax = b.longitude;
            ay = b.latitude;
            bx = a.longitude;
            by = a.latitude;
        }
        // alter longitude to cater for 180 degree crossing
        if (px < 0 || ax < 0 || bx < 0) {
            // All three values get the same shift, so their differences and the slope test below
            // are unchanged.
            px += 360;
            ax += 360;
            bx += 360;
        }
        // if the point has the same latitude as a or b, increase slightly py
        if (py == ay || py == by) py += 0.00000001;

        // if the point is above, below or to the right of the segment, it returns false
        if ((py > by || py < ay) || (px > Math.max(ax, bx))) {
            // The ray runs toward larger x, so a segment wholly to its left or outside its
            // latitude range cannot be crossed.
            return false;
        }

        // if the point is not above, below or to the right and is to the left, return true
        else if (px < Math.min(ax, bx)) {
            return true;
        }

        // if the two above conditions are not true, then we might have a hit, check the slope
        else {
            // red is the edge's slope and blue the slope from a to the point, with infinity for
            // vertical lines: a=(0,0), b=(2,2) and point x 0.5, y 1 give red 1 and blue 2, so blue
            // >= red, the point lies left of the edge, and the ray crosses it.
            double red = (ax != bx) ? ((by - ay) / (bx - ax)) : Double.POSITIVE_INFINITY;
            double blue = (ax != px) ? ((py - ay) / (px - ax)) : Double.POSITIVE_INFINITY;
            return (blue >= red);
        }
    }

    public static ArrayList<LatLng> getPointsLists(String str) {
        ArrayList<LatLng> latLngList = new ArrayList<>();
        // Split the string by "|"
        String[] pairs = str.split("\\|");

        // Iterate through the pairs and parse them into LatLng objects
        for (String pair : pairs) {
            // Split the pair by comma to get latitude and longitude
            if (pair.isEmpty())continue;
            String[] latLngStrings = pair.split(",");

            // Ensure there are exactly 2 parts (latitude and longitude)
            if (latLngStrings.length == 2) {
                // Input such as "12.5,77.2|12.6,77.3|" gives two points; whitespace around the
                // numbers is trimmed, pieces without exactly one comma are skipped, and a value
                // that is not a number throws NumberFormatException.
                double latitude = Double.parseDouble(latLngStrings[0].trim());
                double longitude = Double.parseDouble(latLngStrings[1].trim());

                // Create a LatLng object and add it to the list
                LatLng latLng = new LatLng(latitude, longitude);
                latLngList.add(latLng);
            }
        }

        return latLngList;
    }

    public static String getDeviceName() {
        String manufacturer = Build.MANUFACTURER;
        String model = Build.MODEL;
        // startsWith is case-sensitive: maker "acme" with model "acme ZX-1" gives "Acme Zx-1",
        // while model "ZX-1" gives "Acme ZX-1", because the model is then not capitalized.
        if (model.startsWith(manufacturer)) {
            return Utils.capitalize(model);
        } else {
            return Utils.capitalize(manufacturer) + " " + model;
        }
    }

    public static void sendError(Context context, String message) {
        // Delegates to the three-argument form, with an empty third argument.
        sendError(context, message, "");
    }

    public static void sendError(Context context, String user_id, String message) {
        // Nothing is sent unless a response was saved under PREF_RESPONSE, and it is cleared at
        // the end, so each saved response is reported at most once.
        if (!Pref.getValue(context, "PREF_RESPONSE", "").isEmpty()) {
            LogBean logBean = new LogBean();
            logBean.deviceName = Utils.getDeviceName();
            logBean.deviceOs = Build.VERSION.SDK_INT + "";
            logBean.versionCodeName = "61(3.0.3)";
            logBean.user_id = user_id;
            logBean.host = "https://api.rideapp.example/";
            // The screen name is the fully qualified class name of the context.
            logBean.screenName = context.getClass().getName();
            // The message, then a marker, then the saved response text.
            logBean.log = message + "\n:::RESPONSE:::" + Pref.getValue(context, "PREF_RESPONSE", "");
            DatabaseReference ref = FirebaseDatabase.getInstance().getReference();
            // The node is chosen by isCustomerApp, then the Firebase user id (default "DEF_ID"), a
            // fixed key, and the time to the second as the last key.
            ref.child(Utils.isCustomerApp() ?
                    "android_rider_log"
                    : "android_driver_log").child(Pref.getValue(context, "PREF_FIREBASE_USER_ID", "DEF_ID")).child("61").child(Utils.getCurrentDate("yyyy-MM-dd HH:mm:ss")).setValue(logBean);
            // The same response text also goes to the Crashlytics log.
            Crashlytics.log(Pref.getValue(context, "PREF_RESPONSE", ""));
            Pref.setValue(context, "PREF_RESPONSE", "");
        }
    }

    public static void sendError(Activity activity, String message) {
        try {
            // The user id is sent as, for example, "42-rider".
            sendError(activity, Pref.getValue(activity, "PREF_USER_ID", 0) + "-"
                    + getRole(), message);
            // Shows the error dialog through whichever base class the activity extends; an
            // activity of neither type makes the cast throw after the report was already sent, and
            // the exception is swallowed.
            if (activity instanceof BaseFullActivity) {
                ((BaseFullActivity) activity).showDialog(activity, activity.getString(R.string.error_message), null);
            } else {
                ((BaseActivity) activity).showDialog(activity, activity.getString(R.string.error_message), null);
            }
        } catch (Exception e) {
            Utils.logPrint(e.getLocalizedMessage());
        }
    }

    public static String getStackTrace(Throwable e) {
        final StringWriter result = new StringWriter();
        // The stack is printed into a string writer, so the result holds the full trace with its
        // causes.
        final PrintWriter printWriter = new PrintWriter(result, true);
        e.printStackTrace(printWriter);
        return result.getBuffer().toString();
    }

    public static String getHashCode(float alpha) {
        // Exact float comparisons, so only 0 and the nine literals .1 to .9 match: 0.5f gives
        // "80", and any other value, such as 0.25f or 1, gives "FF".
        if (alpha == 0) {
            return "00";
        } else if (alpha == .10f) {
            return "1A";
        } else if (alpha == .20f) {
            return "33";
        } else if (alpha == .30f) {
            return "4D";
        } else if (alpha == .40f) {
            return "66";
        } else if (alpha == .50f) {
            return "80";
        } else if (alpha == .60f) {
            return "99";
        } else if (alpha == .70f) {
            return "B3";
        } else if (alpha == .80f) {
            return "CC";
        } else if (alpha == .90f) {
            return "E6";
        } else {
            return "FF";
        }
    }

    public static String getPackageName() {
        // The prefix ends with a dot so that a simple class name can be appended, as
        // getRideScreenPackageName does.
        return "com.dravovo.Spynnrider.ui.activity.";
    }

    public static String getRideScreenPackageName() {
        return getPackageName() + "RideActivity";
    }

    public static String getRole() {
        // Fixed to "rider", so isCustomerApp returns true and sendError writes under the rider log
        // node.
        return "rider";
    }

    public static boolean isCustomerApp() {
        return !getRole().equalsIgnoreCase("driver");
    }

    public static String isSuccessRestclient(int errorCode) {
        // 200 gives "", meaning no error; the listed codes get short messages, and every other
        // code, including other 2xx codes such as 201, gives "Error".
        switch (errorCode) {
            case 200:
                return "";

            case 504:
                return "Server Time out";

            case 404:
                return "Page Not Found";

            case 403:
                return "Authentication failed";

            case 405:
                return "Method Not Allowed";

            case 500:
                return "Internal Server Error";

            case 401:
                return "Unauthorized Error";
        }
        return "Error";
    }


}
