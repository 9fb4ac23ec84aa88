/*
 * Uploads a new avatar image for the stored user as a multipart request in the background. The
 * parsed ChangeProfileBean is passed to a callback on the UI thread. The caller chooses the
 * endpoint path through endUrl, and the user id is appended to it.
 */
package com.dravovo.retrofit.multipart;

import android.content.Context;
import android.os.AsyncTask;

import com.google.gson.Gson;
import com.dravovo.responsebean.ChangeProfileBean;
import com.dravovo.retrofit.MultipartRequest;
import com.dravovo.retrofit.RestClient;
import com.dravovo.util.Pref;
import com.squareup.okhttp.Response;

import java.io.File;

public class ChangeAvatarApi extends AsyncTask<String, String, String> {
    private Context context;
    private CallbackResponse callbackResponse;
    private File file;
    private MultipartRequest multipartReq;
    private String endUrl;

    public ChangeAvatarApi(Context context, String endUrl, File file, CallbackResponse callbackResponse) {
        this.context = context;
        this.file = file;
        this.endUrl = endUrl;
        this.callbackResponse = callbackResponse;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected String doInBackground(String... params) {
        multipartReq = new MultipartRequest(context);
        // Nothing is inserted between endUrl and the id, so an endUrl of "a/" with user id 7 gives
        // a path ending in "a/7".
        String url = RestClient.SERVER_URL + endUrl + Pref.getValue(context, "PREF_USER_ID", 0);
        // Unlike the optional images in the other uploads here, this file is not checked, so it
        // must be non-null.
        multipartReq.addFile("avatar", file.getAbsolutePath(), file.getName(), "image/jpeg");
        return multipartReq.execute(context, url);
    }

    @Override
    protected void onPostExecute(String s) {
        super.onPostExecute(s);
        // A non-empty reply is parsed. Empty text or a parse failure calls onError with null.
        if (!s.isEmpty()) { //success response on network request
            try {
                ChangeProfileBean ebean = new Gson().fromJson(s, ChangeProfileBean.class);
                callbackResponse.onResponse(true,"",ebean);
            } catch (Exception e) {
                callbackResponse.onError(null);
            }
        } else {
            callbackResponse.onError(null);
        }
    }

    public interface CallbackResponse {
        void onResponse(boolean success, String message, ChangeProfileBean bean);

        void onError(Response response);
    }
}
