/*
 * Uploads one driver document image and its expiry date to an endpoint identified by the stored
 * user id and the document id, running the request on a background thread. The reply is parsed
 * into a BaseBean on the UI thread and passed to CallbackResponse, and any failure is reported
 * through onError.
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

public class UpdateDocumentApi extends AsyncTask<String, String, String> {
    private Context context;
    private CallbackResponse callbackResponse;
    private File file;
    private MultipartRequest multipartReq;
    private int docId;
    private String exDate;

    public UpdateDocumentApi(Context context,File file, int docId, String exDate ,CallbackResponse callbackResponse) {
        this.context = context;
        this.file = file;
        this.docId = docId;
        this.exDate = exDate;
        this.callbackResponse = callbackResponse;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected String doInBackground(String... params) {
        multipartReq = new MultipartRequest(context);
        // With user id 12 and docId 5 the path ends in "driver/upload_document/12/5".
        String url = RestClient.SERVER_URL + "driver/upload_document/" + Pref.getValue(context, "PREF_USER_ID", 0) + "/" + docId;
        // A null or missing file does not stop the call, so a request carrying only exp_date still
        // goes out.
        if (file != null && file.exists()) {
            multipartReq.addFile("doc_file", file.getAbsolutePath(), file.getName(), "image/jpeg");
        }
        multipartReq.addString("exp_date", exDate);
        return multipartReq.execute(context, url);
    }

    @Override
    protected void onPostExecute(String s) {
        super.onPostExecute(s);
        // Empty text and invalid JSON both end in onError with null.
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
