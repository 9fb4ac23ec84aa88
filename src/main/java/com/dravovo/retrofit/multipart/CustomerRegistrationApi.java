/*
 * Registers a new customer by sending ten text fields and an optional avatar image as a multipart
 * request to the customer/register endpoint, off the main thread. The constructor captures the
 * values and doInBackground adds them to the request. onPostExecute, which runs on the UI thread,
 * parses the reply into a RegisterBean and reports through CallbackResponse. Unlike the other
 * uploads here, the URL carries no stored user id.
 */
package com.dravovo.retrofit.multipart;

import android.content.Context;
import android.os.AsyncTask;

import com.google.gson.Gson;
import com.dravovo.responsebean.RegisterBean;
import com.dravovo.retrofit.MultipartRequest;
import com.dravovo.retrofit.RestClient;
import com.squareup.okhttp.Response;

import java.io.File;

public class CustomerRegistrationApi extends AsyncTask<String, String, String> {
    private Context context;
    private CallbackResponse callbackResponse;
    private File file;
    private MultipartRequest multipartReq;
    private String firstname;
    private String lastname;
    private String email;
    private String password;
    private String address1;
    private String address2;
    private String city;
    private String state_id;
    private String zipcode;
    private String phone;

    /**
     * The arguments are stored as given and none are validated here, so empty or null values reach
     * MultipartRequest.addString unchanged.
     */
    public CustomerRegistrationApi(Context context, String firstname, String lastname, String email, String password, String address1, String address2, String city, String state_id, String zipcode, String phone, File file, CallbackResponse callbackResponse) {
        this.context = context;
        this.firstname = firstname;
        this.lastname = lastname;
        this.email = email;
        this.password = password;
        this.address1 = address1;
        this.address2 = address2;
        this.city = city;
        this.state_id = state_id;
        this.zipcode = zipcode;
        this.phone = phone;
        this.file = file;
        this.callbackResponse = callbackResponse;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected String doInBackground(String... params) {
        multipartReq = new MultipartRequest(context);
        String url = RestClient.SERVER_URL + "customer/register";
        multipartReq.addString("firstname", firstname);
        multipartReq.addString("lastname", lastname);
        multipartReq.addString("email", email);
        multipartReq.addString("password", password);
        multipartReq.addString("address1", address1);
        multipartReq.addString("address2", address2);
        multipartReq.addString("city", city);
        multipartReq.addString("state_id", state_id);
        multipartReq.addString("zipcode", zipcode);
        multipartReq.addString("phone", phone);
        // The avatar is optional: a null or non-existent file leaves the request with text parts
        // only.
        if (file != null && file.exists()) {
            multipartReq.addFile("avatar", file.getAbsolutePath(), file.getName(), "image/jpeg");
        }
        return multipartReq.execute(context, url);
    }

    @Override
    protected void onPostExecute(String s) {
        super.onPostExecute(s);
        // The success path always reports true with an empty message, so any status from the
        // server has to come from the RegisterBean itself.
        if (!s.isEmpty()) { //success response on network request
            try {
                RegisterBean ebean = new Gson().fromJson(s, RegisterBean.class);
                callbackResponse.onResponse(true,"",ebean);
            } catch (Exception e) {
                callbackResponse.onError(null);
            }
        } else {
            callbackResponse.onError(null);
        }
    }

    /**
     * This class only ever calls onError with null, so implementations cannot rely on receiving a
     * Response.
     */
    public interface CallbackResponse {
        void onResponse(boolean success, String message, RegisterBean bean);

        void onError(Response response);
    }
}
