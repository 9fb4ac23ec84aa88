/*
 * Static helpers for a ride-booking app, built on a base Utils class that supplies getCachePath
 * and uploadImg. They cover four areas: animating and aiming a map marker, parsing a "(lat,lng)"
 * string into a LatLng, building fare and driver dialogs, and decoding, rotating, resizing and
 * saving bitmaps under the cache path. The dialogs report the Done press or the chosen list item
 * back by casting the passed Context to a listener interface, so that context should be the
 * hosting activity. The only shared state is the static isMarkerRotating flag, which every
 * rotateMarker call reads and writes.
 */
package com.dravovo.Spynnrider.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.dravovo.Spynnrider.Adapter.AlertMenuListener;
import com.dravovo.Spynnrider.R;
import com.dravovo.appinterface.AlertDialogListener;
import com.dravovo.responsebean.FareBean;
import com.dravovo.responsebean.RideRequestBean;
import com.dravovo.uc.SlcTextView;
import com.dravovo.util.Pref;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class Utils extends com.dravovo.util.Utils {

    /**
     * True from the moment rotateMarker schedules its loop until that loop reaches its target or
     * sees its marker turned by another call.
     */
    public static boolean isMarkerRotating;
    /**
     * Interpolates straight between the two degree values, so a turn from 350 to 10 sweeps back
     * through 340 degrees rather than forward through 20.
     */
    public static void rotateMarker(final Marker marker, final float toRotation) {
        // One rotation loop at a time across all markers. The flag is static and is not synchronized,
        // so it assumes calls come from the thread that owns the Handler's looper.
        if(!isMarkerRotating) {
            // The flag is raised when the loop is scheduled, so a second call made before this
            // runnable first executes turns the marker at once instead of starting a second loop.
            isMarkerRotating = true;
            // The Handler binds to the calling thread's looper, so this must run on a thread that
            // has one, normally the main thread.
            final Handler handler = new Handler();
            final long start = SystemClock.uptimeMillis();
            final long duration = 1000;
            final float startRotation = marker.getRotation();

            final Interpolator interpolator = new LinearInterpolator();

            handler.post(new Runnable() {
                // Holds the last angle this loop set, so run() can tell whether something else has
                // turned the marker since.
                float rotation = startRotation;

                @Override
                public void run() {
                    long elapsed = SystemClock.uptimeMillis() - start;
                    // LinearInterpolator returns its input unchanged. For a turn from 0 to 90, 500
                    // ms elapsed gives t = 0.5 and 45 degrees, and t above 1 is held at toRotation
                    // below.
                    float t = interpolator.getInterpolation((float) elapsed / duration);

                    // A later call has turned this marker itself, so its heading stands.
                    if (marker.getRotation() != rotation) {
                        isMarkerRotating = false;
                        return;
                    }
                    // Each frame turns the marker the share t of the way from where it started,
                    // so the turn is spread over about one second at 16 ms steps.
                    rotation = t < 1.0 ? startRotation + t * (toRotation - startRotation) : toRotation;
                    marker.setRotation(rotation);

                    // Repeat till progress is complete.
                    if (t < 1.0) {
                        // Post again 16ms later.
                        handler.postDelayed(this, 16);
                    } else {
                        // Cleared when the loop finishes.
                        isMarkerRotating = false;
                    }
                }
            });
        } else {
            // Calls made while a loop runs turn their marker at once; on the marker the loop is
            // turning, this also ends the loop.
            marker.setRotation(toRotation);
        }
    }

    /**
     * Returns the compass bearing in degrees, clockwise from north, by treating the raw latitude
     * and longitude differences as flat x and y and choosing the quadrant from their signs. For
     * example, (0,0) to (1,1) gives atan(1) = 45.
     */
    public static float getBearing(LatLng startPosition, LatLng endPostion) {
        double lati1 = Math.abs(startPosition.latitude - endPostion.latitude);
        double longi1 = Math.abs(startPosition.longitude - endPostion.longitude);
        if (startPosition.latitude < endPostion.latitude && startPosition.longitude < endPostion.longitude) {
            // North-east quadrant: the angle from north is atan(east offset / north offset).
            return (float) Math.toDegrees(Math.atan(longi1 / lati1));
        }else if (startPosition.latitude >= endPostion.latitude && startPosition.longitude < endPostion.longitude) {
            // South-east, from 90 to 180. Due east, (0,0) to (0,1), divides 1 by 0, giving
            // atan(Infinity) = 90 and then 90 - 90 + 90 = 90.
            return (float) ((90 - Math.toDegrees(Math.atan(longi1 / lati1)) + 90));
        }else if (startPosition.latitude >= endPostion.latitude && startPosition.longitude >= endPostion.longitude) {
            // South-west, from 180 to 270. Due south gives atan(0) + 180 = 180.
            return (float) (Math.toDegrees(Math.atan(longi1 / lati1)) + 180);
        }else if (startPosition.latitude < endPostion.latitude && startPosition.longitude >= endPostion.longitude) {
            // North-west, from 270 to 360. Due north, (0,0) to (1,0), falls here and yields 360
            // rather than 0.
            return (float) ((90 - Math.toDegrees(Math.atan(longi1 / lati1)) + 270));
        }
        return -1;
    }



    /**
     * Resets the stored user id to 0 and the name, email and avatar entries to empty strings, and
     * returns true in every case.
     */
    public static boolean clearPref(Context context, boolean clearFCM) {
        Pref.setValue(context,"PREF_USER_ID",0);
        Pref.setValue(context,"PREF_FNAME","");
        Pref.setValue(context,"PREF_LNAME","");
        Pref.setValue(context,"PREF_EMAIL","");
        Pref.setValue(context,"PREF_AVATAR","");
        return true;
    }

    /**
     * Reads the numbers between '(' and the first ',' and between that ',' and ')'. For example,
     * "(12.5, 77.25)" gives 12.5 and 77.25, since parseDouble trims spaces. Input without '(' or
     * ',' returns null, while a missing ')' or a non-numeric part throws.
     */
    public static LatLng convertLatlng(Context context, String latlng) {
        LatLng ll = null;
        if(latlng!=null && latlng.contains("(") && latlng.contains(",")) {
            String lat = latlng.substring(latlng.indexOf("(") + 1, latlng.indexOf(","));
            String lng = latlng.substring(latlng.indexOf(",") + 1, latlng.indexOf(")"));
            double dlat, dlng;
            dlat = Double.parseDouble(lat);
            dlng = Double.parseDouble(lng);
            ll = new LatLng(dlat,dlng);
        }
        return ll;
    }

    /**
     * Decodes the file at a power-of-two sample size chosen so that neither side drops below 85
     * px. For 1000x800, the halving runs 500x400, 250x200, 125x100 and stops before 62x50, so the
     * scale is 8 and the result is about 125x100.
     */
    private static Bitmap decodeFile(File f) {
        try {
            //Decode image size
            BitmapFactory.Options o = new BitmapFactory.Options();
            // The first pass fills only outWidth and outHeight without allocating pixels, so the
            // stream is reopened for the real decode.
            o.inJustDecodeBounds = true;
            FileInputStream stream1 = new FileInputStream(f);
            BitmapFactory.decodeStream(stream1, null, o);
            stream1.close();
            //Find the correct scale value. It should be the power of 2.
            final int REQUIRED_SIZE = 85;
            int width_tmp = o.outWidth, height_tmp = o.outHeight;
            int scale = 1;
            while (true) {
                if (width_tmp / 2 < REQUIRED_SIZE
                        || height_tmp / 2 < REQUIRED_SIZE)
                    break;
                width_tmp /= 2;
                height_tmp /= 2;
                scale *= 2;
            }
            //decode with inSampleSize
            BitmapFactory.Options o2 = new BitmapFactory.Options();
            o2.inSampleSize = scale;
            FileInputStream stream2 = new FileInputStream(f);
            Bitmap bitmap = BitmapFactory.decodeStream(stream2, null, o2);
            stream2.close();
            return bitmap;
        } catch (FileNotFoundException e) {
            return null;
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Builds and shows the available-driver dialog, with the driver and car photos and every fare
     * line taken from rt.
     */
    public static void showRideTypeDialog(final Context context, final int code, final RideRequestBean.AvailableDriver rt) {
        final AlertDialog.Builder alert;
        alert = new AlertDialog.Builder(context,R.style.DialogThemeforview);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View dialogView = inflater.inflate(R.layout.available_driver_layout, null);
        dialogView.setBackgroundResource(R.drawable.alertbox);
        alert.setView(dialogView);

        ImageView img = dialogView.findViewById(R.id.imgDriverDialog);
        ImageView v_img = dialogView.findViewById(R.id.imgVehicleImg);
        img.setBackground(context.getResources().getDrawable(R.drawable.circle_img_bg));
        v_img.setBackground(context.getResources().getDrawable(R.drawable.circle_img_bg));
        // Both image paths append the names rt returns to fixed media folders; uploadImg gets the
        // URL, a placeholder drawable and the target view.
        String path_url="https://admin.rideapp.example/public/media/drivers/" +rt.getAvatar();
        String path_url_vehicle="https://admin.rideapp.example/public/media/cars/" +rt.getCarImage();
        uploadImg(context, path_url,R.drawable.userprofile, img);
        uploadImg(context, path_url_vehicle,R.drawable.car_placeholder, v_img);

        ((SlcTextView) dialogView.findViewById(R.id.tvRideTypeName)).setText(rt.getName());
        ((SlcTextView) dialogView.findViewById(R.id.tvFinalFare)).setText(rt.getEstFareWithSign());
        ((SlcTextView) dialogView.findViewById(R.id.tvfftax)).setText(rt.getEstTaxWithSign());
        ((SlcTextView) dialogView.findViewById(R.id.tvTotalCharges)).setText(rt.getEstTotalChargeWithSign());


        ((SlcTextView) dialogView.findViewById(R.id.tvBaseFare)).setText(rt.getBasePriceWithSign());
        ((SlcTextView) dialogView.findViewById(R.id.tvConnectionCharge)).setText(rt.getEstAdminChargeWithSign());
        ((SlcTextView) dialogView.findViewById(R.id.tvCostPerMile)).setText(rt.getCostPerMileWithSign());
        ((SlcTextView) dialogView.findViewById(R.id.tvCostPerMin)).setText(rt.getCostPerMinuteWithSign());
        ((SlcTextView) dialogView.findViewById(R.id.tvEstMiles)).setText(rt.getEstMiles());
        // The discount row is changed only when a discount applies; otherwise it keeps whatever
        // visibility the layout gives it.
        if(rt.checkEstDiscount()) {
            dialogView.findViewById(R.id.llEstDis).setVisibility(View.VISIBLE);
            ((SlcTextView) dialogView.findViewById(R.id.tvEstDis)).setText(rt.getEstDiscountWithSign());
        }

        final AlertDialog dialog = alert.create();
        // getWindow() is only used after create(), since the builder has no window of its own.
        dialog.getWindow().setBackgroundDrawableResource(R.drawable.alertbox);
        //listening of views
        dialogView.findViewById(R.id.btnDone).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // If the context does not implement AlertDialogListener, the
                    // ClassCastException is printed and the dialog is still dismissed. The code
                    // lets the listener tell which dialog was closed.
                    if(context!=null)((AlertDialogListener)context).onPositiveButtonPressed(code);
                }catch (ClassCastException cce) {
                    cce.printStackTrace();
                }
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    /**
     * Shows the fare breakdown for one ride type in the shared fare-info layout, keeping only the
     * rows that apply here: the ride-type image and connection fee are shown, and the driver list,
     * base fare, duration and per-hour, per-mile and per-minute rows are hidden.
     */
    public static void showFareDialog(final Context context, final int code, int selected, final FareBean.Fare rt) {
        final AlertDialog.Builder alert;
        alert = new AlertDialog.Builder(context,R.style.DialogThemeforview);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View dialogView = inflater.inflate(R.layout.uc_fareinfodialog, null);
        dialogView.setBackgroundResource(R.drawable.alertbox);
        alert.setView(dialogView);

        dialogView.findViewById(R.id.llImgRideType).setVisibility(View.VISIBLE);
        dialogView.findViewById(R.id.llConnectionFee).setVisibility(View.VISIBLE);
        dialogView.findViewById(R.id.llImgDriverList).setVisibility(View.GONE);
        dialogView.findViewById(R.id.llBaseFare).setVisibility(View.GONE);
        dialogView.findViewById(R.id.llDuration).setVisibility(View.GONE);
        dialogView.findViewById(R.id.llChargePerHour).setVisibility(View.GONE);
        dialogView.findViewById(R.id.llCostperMile).setVisibility(View.GONE);
        dialogView.findViewById(R.id.llCostperMin).setVisibility(View.GONE);
        dialogView.findViewById(R.id.line).setVisibility(View.GONE);

        // Picasso loads the ride-type picture asynchronously and puts the sedan drawable in its
        // place if the load fails.
        Picasso.get()
                .load("https://admin.rideapp.example/public/media/ride_type/" + rt.getAvatar())
                .error(R.drawable.sadan)
                .into((ImageView) dialogView.findViewById(R.id.imgRideDialog));

        // Marks the currently selected ride type with the circle background and an orange name;
        // any other position clears the background and uses black.
        if(selected == Config.TYPE_SELECTED_POSITION) {
            dialogView.findViewById(R.id.imgRideDialog).setBackground(context.getResources().getDrawable(R.drawable.circle_img_bg));
            ((SlcTextView) dialogView.findViewById(R.id.tvRideTypeName)).setTextColor(context.getResources().getColor(R.color.colorOrange));
        } else {
            dialogView.findViewById(R.id.imgRideDialog).setBackground(null);
            ((SlcTextView) dialogView.findViewById(R.id.tvRideTypeName)).setTextColor(context.getResources().getColor(R.color.black));
        }
        ((SlcTextView) dialogView.findViewById(R.id.tvRideTypeName)).setText(rt.getName());
        ((SlcTextView) dialogView.findViewById(R.id.tvFinalFare)).setText(rt.getEstFareWithSign());
        ((SlcTextView) dialogView.findViewById(R.id.tvfftax)).setText(rt.getEstTaxWithSign());
        ((SlcTextView) dialogView.findViewById(R.id.tvConnectionCharge)).setText(rt.getEstAdminChargeWithSign());
        if(rt.checkEstDiscount()) {
            dialogView.findViewById(R.id.discountView).setVisibility(View.VISIBLE);
            ((SlcTextView) dialogView.findViewById(R.id.tvDisc)).setText(rt.getEstDiscountWithSign());
        } else {
            // Hidden explicitly, unlike in showRideTypeDialog, so the discount row appears only
            // when checkEstDiscount is true.
            dialogView.findViewById(R.id.discountView).setVisibility(View.GONE);
        }
        ((SlcTextView) dialogView.findViewById(R.id.tvTotalCharges)).setText(rt.getTotalChargesWithSign());
        ((SlcTextView) dialogView.findViewById(R.id.tvDescription)).setText(rt.getDescription());

        final AlertDialog dialog = alert.create();
        dialog.getWindow().setBackgroundDrawableResource(R.drawable.alertbox);
        //listening of views
        dialogView.findViewById(R.id.btnDone).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if(context!=null)((AlertDialogListener)context).onPositiveButtonPressed(code);
                }catch (ClassCastException cce) {
                    cce.printStackTrace();
                }
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Loads a captured photo from the cache path, turns it upright by its EXIF orientation, saves
     * it back over the file and asks the media scanner to index it.
     */
    public static Bitmap getImageCaptured(final String fileName, Context context)
    {
        File file = new File(getCachePath(context), fileName);
        Bitmap rotatedBitmap = null;
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = 2;
            options.inPurgeable = true;
            options.inJustDecodeBounds = false;
            options.inPreferredConfig = Bitmap.Config.RGB_565;
            // Decodes at half size in RGB_565, which has no alpha. If the decode fails (no file or
            // not an image), there is nothing to rotate and null is returned.
            Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath(), options);
            if (bitmap == null) {
                return null;
            }


            // An IOException while reading EXIF lands in the catch below and returns null, even
            // though the bitmap was already decoded.
            ExifInterface ei = new ExifInterface(file.toString());

            int orientation = ei.getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);

            int rotate = 0;
            // Only the three pure rotation tags map to an angle; any other orientation, including
            // the flip tags, leaves rotate at 0.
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
            // The filter flag smooths the resampling; the width and height swap on their own for
            // 90 and 270 degree turns.
            rotatedBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);

            // Overwrites the source file with the rotated pixels, so a second call reads the
            // stored EXIF again and rotates the image once more.
            FileOutputStream fos = new FileOutputStream(file);
            rotatedBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
            fos.close();

            // Tell the media scanner about the new file so that it is immediately available to the user.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                File f = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
                Uri contentUri = Uri.fromFile(f);
                mediaScanIntent.setData(contentUri);
                context.sendBroadcast(mediaScanIntent);
            } else {
                context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.parse("file://" + Environment.getExternalStorageDirectory())));
            }
            // Requests a scan of the saved file itself on every release, in addition to the
            // broadcast above.
            context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                    Uri.fromFile(file)));
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // If writing fails after the rotation, the rotated bitmap is still returned even though
        // the file was not updated.
        return rotatedBitmap;
    }

    /**
     * Saves bm as a JPEG at quality 90 under the cache path, with id as the file name, and returns
     * id on success.
     */
    public static String downloadImage(final Context context, final Bitmap bm, String id) {
        Bitmap bitmap = null;
        FileOutputStream outputStream = null;
        try {
            // Scales the longer side to 640 px. Any failure, including a null result when memory
            // runs out, gives null instead of the id, as the file was not written.
            bitmap = getResizedBitmap(bm, 640);
            File file;
            file = new File(getCachePath(context), id);
            outputStream = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, outputStream);

        } catch (Exception e) {
            id = null;
        }
        // Flush and close run in their own try so that they are attempted even after a failed
        // write; a failure here also makes the result null.
        try {
            if (outputStream != null) {
                outputStream.flush();
                outputStream.close();
            }
        } catch (IOException e) {
            id = null;
        }
        // createScaledBitmap may hand back the source itself when the size already matches, so
        // only a distinct copy is recycled, leaving the caller's bitmap usable.
        if (bitmap != null && bitmap != bm) {
            bitmap.recycle();
        }
        return id;
    }

    /**
     * Scales so that the longer side equals maxSize and keeps the aspect ratio, enlarging smaller
     * images too. With 640, 1280x960 (ratio 1.33) becomes 640x480 and 960x1280 becomes 480x640,
     * while a square falls to the else branch and becomes 640x640.
     */
    public static Bitmap getResizedBitmap(Bitmap image, int maxSize) {
        try {
            int width = image.getWidth();
            int height = image.getHeight();

            float bitmapRatio = (float) width / (float) height;
            if (bitmapRatio > 1) {
                width = maxSize;
                height = (int) (width / bitmapRatio);
            } else {
                height = maxSize;
                width = (int) (height * bitmapRatio);
            }
            return Bitmap.createScaledBitmap(image, width, height, true);
        }catch (OutOfMemoryError e) {

        }
        // Reached only when an OutOfMemoryError was caught; callers must handle null.
        return null;
    }

    /**
     * Shows a non-cancelable list of contact options and passes the tapped item's index in
     * R.array.contactOptions to the context, which must implement AlertMenuListener. There is no
     * catch here, so any other context throws ClassCastException on tap.
     */
    public static void contactOptionDialog(final Context context) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setCancelable(false);
        builder.setTitle("Select your contact option:");
        builder.setItems(R.array.contactOptions, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                ((AlertMenuListener)context).onPositiveButtonClicked(which);
            }
        });

        // The empty handler only gives a Cancel button; the dialog closes itself on that press,
        // and setCancelable(false) means back or an outside tap will not close it.
        builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });

        builder.show();
    }
}
