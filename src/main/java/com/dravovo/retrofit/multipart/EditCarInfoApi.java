/*
 * Updates the stored driver's car details by sending seven text fields and an optional car image
 * as a multipart request in the background. The user id read from preferences completes the
 * endpoint path. The reply is parsed into an EditCarBean on the UI thread and handed to
 * CallbackResponse.
 */
package com.dravovo.retrofit.multipart;

import android.content.Context;
import android.os.AsyncTask;

import com.google.gson.Gson;
import com.dravovo.responsebean.EditCarBean;
import com.dravovo.retrofit.MultipartRequest;
import com.dravovo.retrofit.RestClient;
import com.dravovo.util.Pref;
import com.squareup.okhttp.Response;

import java.io.File;

public class EditCarInfoApi extends AsyncTask<String, String, String> {
    private Context context;
    private CallbackResponse callbackResponse;
    private File car_image;
    private MultipartRequest multipartReq;
    private String car_model;
    private String reg_number;
    private String car_color;
    private String car_make;
    private String ride_type;
    private String seats;
    private String services;

    /**
     * The arguments are kept as given and sent as text parts in doInBackground. seats stays a
     * String, so this class does no numeric conversion or check on it.
     */
    public EditCarInfoApi(Context context, String car_model, String reg_number, String car_color, String car_make, String ride_type, String seats, String services, File car_image, CallbackResponse callbackResponse) {
        this.context = context;
        this.car_model = car_model;
        this.reg_number = reg_number;
        this.car_color = car_color;
        this.car_make = car_make;
        this.ride_type = ride_type;
        this.seats = seats;
        this.services = services;
        this.car_image = car_image;
        this.callbackResponse = callbackResponse;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected String doInBackground(String... params) {
        multipartReq = new MultipartRequest(context);
        // With stored user id 12 this builds SERVER_URL + "driver/car_info/12". The 0 is the
        // default passed for when no id is stored.
        String url = RestClient.SERVER_URL + "driver/car_info/" + Pref.getValue(context, "PREF_USER_ID", 0);
        multipartReq.addString("car_model", car_model);
        multipartReq.addString("reg_number", reg_number);
        multipartReq.addString("car_color", car_color);
        multipartReq.addString("car_make", car_make);
        multipartReq.addString("ride_type", ride_type);
        multipartReq.addString("seats", seats);
        multipartReq.addString("services", services);
        // The car image is optional: when it is null or missing on disk, only the text fields are
        // sent.
        if (car_image != null && car_image.exists()) {
            multipartReq.addFile("car_image", car_image.getAbsolutePath(), car_image.getName(), "image/jpeg");
        }
        return multipartReq.execute(context, url);
    }

    @Override
    protected void onPostExecute(String s) {
        super.onPostExecute(s);
        // A parse failure and an empty reply are handled the same way, through onError with null.
        if (!s.isEmpty()) { //success response on network request
            try {
                EditCarBean ebean = new Gson().fromJson(s, EditCarBean.class);
                callbackResponse.onResponse(true,"",ebean);
            } catch (Exception e) {
                callbackResponse.onError(null);
            }
        } else {
            callbackResponse.onError(null);
        }
    }

    /**
     * Callers always receive success as true, and onError never carries a Response from this
     * class.
     */
    public interface CallbackResponse {
        void onResponse(boolean success, String message, EditCarBean bean);

        void onError(Response response);
    }
}
