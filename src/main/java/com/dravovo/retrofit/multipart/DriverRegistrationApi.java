/*
 * Registers a driver by sending personal, licence and car details, two required images and any
 * number of document scans as one multipart request to the driver/register endpoint. The
 * constructor only stores its many arguments. doInBackground passes them to MultipartRequest on a
 * background thread. onPostExecute parses the reply into a BaseBean on the UI thread and reports
 * through CallbackResponse. The document files come from paths held in regBean, and their expiry
 * dates are joined into one exp_date field whose order matches the order in which the docs parts
 * are added.
 */
package com.dravovo.retrofit.multipart;

import android.content.Context;
import android.os.AsyncTask;

import com.google.gson.Gson;
import com.dravovo.responsebean.BaseBean;
import com.dravovo.responsebean.RegisterEmailBean;
import com.dravovo.retrofit.MultipartRequest;
import com.dravovo.retrofit.RestClient;
import com.squareup.okhttp.Response;

import java.io.File;

public class DriverRegistrationApi extends AsyncTask<String, String, String> {
    private Context context;
    private CallbackResponse callbackResponse;
    private MultipartRequest multipartReq;
    private String firstname,lastname,email,address1,city,state_id,zipcode,ride_type, car_make;
    private String car_model,reg_number, car_color,phone,address2,seats, date_of_birth,ssn,gender;
    private String license_number,license_region,license_city,password,services;
    private File avatar,car_image;
    /**
     * Supplies the document list. regBean and its documents list must both be non-null, because
     * doInBackground walks them without checks.
     */
    private RegisterEmailBean regBean;

    /**
     * Many adjacent parameters share the String type, so swapped arguments still compile and are
     * sent under the wrong form names.
     */
    public DriverRegistrationApi(Context context,String firstname,String lastname,String email,
                                 String address1,String city,String state_id,String zipcode,
                                 String ride_type,String car_make,String car_model,String reg_number,
                                 String car_color,String phone,String address2,String seats, String date_of_birth,
                                 String ssn,String gender,String license_number,String license_region,
                                 String license_city,String password,String services,File avatar,File car_image,
                                 RegisterEmailBean regBean, CallbackResponse callbackResponse) {
        this.context = context;
        this.firstname = firstname;
        this.lastname = lastname;
        this.email = email;
        this.address1 = address1;
        this.city = city;
        this.state_id = state_id;
        this.zipcode = zipcode;
        this.ride_type = ride_type;
        this.car_make = car_make;
        this.car_model = car_model;
        this.reg_number = reg_number;
        this.car_color = car_color;
        this.phone = phone;
        this.address2 = address2;
        this.seats = seats;
        this.date_of_birth = date_of_birth;
        this.ssn = ssn;
        this.gender = gender;
        this.license_number = license_number;
        this.license_region = license_region;
        this.license_city = license_city;
        this.password = password;
        this.services = services;
        this.avatar = avatar;
        this.car_image = car_image;
        this.regBean = regBean;
        this.callbackResponse = callbackResponse;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected String doInBackground(String... params) {
        multipartReq = new MultipartRequest(context);
        String url = RestClient.SERVER_URL + "driver/register";
        multipartReq.addString("firstname", firstname);
        multipartReq.addString("lastname", lastname);
        multipartReq.addString("email", email);
        multipartReq.addString("address1", address1);
        multipartReq.addString("city", city);
        multipartReq.addString("state_id", state_id);
        multipartReq.addString("zipcode", zipcode);
        multipartReq.addString("ride_type", ride_type);
        multipartReq.addString("car_make", car_make);
        multipartReq.addString("car_model", car_model);
        multipartReq.addString("reg_number", reg_number);
        multipartReq.addString("car_color", car_color);
        multipartReq.addString("phone", phone);
        multipartReq.addString("address2", address2);
        multipartReq.addString("seats", seats);
        multipartReq.addString("date_of_birth", date_of_birth);
        multipartReq.addString("ssn", ssn);
        multipartReq.addString("gender", gender);
        multipartReq.addString("license_number", license_number);
        multipartReq.addString("license_region", license_region);
        multipartReq.addString("license_city", license_city);
        multipartReq.addString("password", password);
        multipartReq.addString("services", services);
        // Both images are added without a null or existence check, so avatar and car_image must be
        // non-null here.
        multipartReq.addFile("avatar", avatar.getAbsolutePath(), avatar.getName(), "image/jpeg");
        multipartReq.addFile("car_image", car_image.getAbsolutePath(), car_image.getName(), "image/jpeg");

        // Comma-separated expiry dates, one per uploaded document
        String expDates = "";
        for (int i = 0; i < regBean.documents.size(); i++) {
            // A document is sent only when its path is non-null and the file exists. A skipped
            // document adds neither a file part nor an expiry date, which keeps the two lists
            // aligned.
            if (regBean.documents.get(i).getAvatar() != null) {
                File file = new File(regBean.documents.get(i).getAvatar());
                if (file.exists()) {
                    expDates = expDates + regBean.documents.get(i).getExpDate() + ",";
                    // The part name embeds the document id, so id 3 gives "docs[3]" and each
                    // document id gets its own part.
                    multipartReq.addFile("docs[" + regBean.documents.get(i).getId() + "]", file.getAbsolutePath(), file.getName(), "image/jpeg");
                }
            }
        }
        // Each date was appended with a trailing comma, so the last character is dropped: dates
        // "A" and "B" build "A,B," and "A,B" is sent. When no document is added, the empty string
        // goes out unchanged, which also avoids calling substring with an end of -1.
        multipartReq.addString("exp_date", expDates.isEmpty() ? expDates : expDates.substring(0,expDates.length()-1));
        return multipartReq.execute(context, url);
    }

    @Override
    protected void onPostExecute(String s) {
        super.onPostExecute(s);
        // Empty text or a Gson failure ends in onError with null. Otherwise onResponse always gets
        // true and an empty message.
        if (!s.isEmpty()) { //success response on network request
            try {
                BaseBean ebean = new Gson().fromJson(s, BaseBean.class);
                callbackResponse.onResponse(true,"",ebean);
            } catch (Exception e) {
                callbackResponse.onError(null);
            }
        } else {
            callbackResponse.onError(null);
        }
    }

    /**
     * The other multipart calls use the same shape, but each class declares its own interface, so
     * each callback type is distinct.
     */
    public interface CallbackResponse {
        void onResponse(boolean success, String message, BaseBean bean);

        void onError(Response response);
    }
}
