/*
 * Collects form parts into one shared MultipartBuilder, then sends them in a single blocking
 * OkHttp call. addString and addFile only append parts; execute builds the body from whatever was
 * added by then, so every part must be added before it runs. execute adds lang and device_type to
 * the URL and AUTH-KEY and SESSION-KEY headers, then reduces every outcome to a string: the body
 * on success, "" otherwise.
 */
package com.dravovo.retrofit;

import android.content.Context;

import com.dravovo.util.Utils;
import com.squareup.okhttp.HttpUrl;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.MultipartBuilder;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;

import java.io.File;
import java.io.IOException;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

/**
 * A multipart/form-data POST of text fields and files, sent with the same headers and query
 * parameters as RestClient's requests. Blocking: run it off the main thread.
 */
public class MultipartRequest {
    /**
     * One client per request object, so the timeouts set in the constructor apply only to this
     * upload.
     */
    private final OkHttpClient client = new OkHttpClient();
    /**
     * FORM type makes the body multipart/form-data, which servers read as form fields and file
     * uploads.
     */
    private final MultipartBuilder builder = new MultipartBuilder().type(MultipartBuilder.FORM);

    public MultipartRequest(Context context) {
        // Each limit is per phase: connecting, writing and each read may take up to 60 seconds, so
        // a slow upload is not cut short after one minute in total.
        client.setConnectTimeout(60, TimeUnit.SECONDS);
        client.setWriteTimeout(60, TimeUnit.SECONDS);
        client.setReadTimeout(60, TimeUnit.SECONDS);
    }

    public void addString(String name, String value) {
        builder.addFormDataPart(name, value);
    }

    public void addFile(String name, String filePath, String fileName, String mimeType) {
        // The file is streamed when the request is written, not read here, so it must still exist
        // when execute runs.
        builder.addFormDataPart(name, fileName, RequestBody.create(MediaType.parse(mimeType), new File(filePath)));
    }

    /**
     * Returns the answer's body, or "" when the request failed or was not answered with success.
     */
    public String execute(Context context, String url) {
        // url must be a valid http or https address, since HttpUrl.parse returns null for anything
        // else; lang is the device language code, e.g. "en".
        HttpUrl httpUrl = HttpUrl.parse(url).newBuilder()
                .addQueryParameter("lang", Locale.getDefault().getLanguage())
                .addQueryParameter("device_type", "android_" + Utils.getRole())
                .build();
        Request request = new Request.Builder().url(httpUrl)
                .addHeader("AUTH-KEY", "YOUR_AUTH_KEY")
                .addHeader("SESSION-KEY", Utils.getSessoinKey(context))
                .post(builder.build())
                .build();
        try {
            Response response = client.newCall(request).execute();
            // Reads the body before checking success; string() also closes the response, which
            // frees the connection.
            String body = response.body().string();
            // A non-2xx answer yields "" just like a network failure, so callers cannot tell the
            // two apart.
            return response.isSuccessful() ? body : "";
        } catch (IOException e) {
            // Connection failures and timeouts end here and become "".
            return "";
        }
    }
}
