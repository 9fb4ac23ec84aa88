/*
 * Uploads an invoice for a ride as a multipart request off the main thread and hands the parsed
 * reply to a callback supplied by the caller. The constructor only stores its inputs.
 * doInBackground builds the request from them and the stored user id. onPostExecute, back on the
 * UI thread, turns the response text into a BaseBean or reports an error.
 */
package com.dravovo.retrofit.multipart;

import android.content.Context;
import android.os.AsyncTask;

import com.google.gson.Gson;
import com.dravovo.responsebean.BaseBean;
import com.dravovo.retrofit.MultipartRequest;
import com.dravovo.retrofit.RestClient;
import com.dravovo.util.Pref;
import com.squareup.okhttp.Response;

import java.io.File;

public class AddInvoiceApi extends AsyncTask<String, String, String> {
    private Context context;
    private CallbackResponse callbackResponse;
    private File file;
    private int rideId;
    private String amount;
    private String purpose;
    private MultipartRequest multipartReq;

    /**
     * The constructor takes purpose before amount, the reverse of the field order, so callers must
     * pass them in this order.
     */
    public AddInvoiceApi(Context context, File file, int rideId, String purpose, String amount, CallbackResponse callbackResponse) {
        this.context = context;
        this.file = file;
        this.rideId = rideId;
        this.amount = amount;
        this.purpose = purpose;
        this.callbackResponse = callbackResponse;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected String doInBackground(String... params) {
        multipartReq = new MultipartRequest(context);
        // With stored user id 12 and rideId 4 this builds SERVER_URL + "invoices/add/12/4". The 0
        // is the default passed to Pref.getValue for when no id is stored.
        String url = RestClient.SERVER_URL + "invoices/add/" + Pref.getValue(context, "PREF_USER_ID", 0) + "/" + rideId;
        // The image part is optional: a null or missing file still sends a request, but with only
        // purpose and amount.
        if (file != null && file.exists()) {
            multipartReq.addFile("image", file.getAbsolutePath(), file.getName(), "image/jpeg");
        }
        multipartReq.addString("purpose", purpose);
        multipartReq.addString("amount", amount);
        return multipartReq.execute(context, url);
    }

    @Override
    protected void onPostExecute(String s) {
        super.onPostExecute(s);
        // Both empty text and a Gson parse error reach onError with null, so callers get no
        // details about the failure.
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

    public interface CallbackResponse {
        void onResponse(boolean success, String message, BaseBean bean);

        void onError(Response response);
    }
}
