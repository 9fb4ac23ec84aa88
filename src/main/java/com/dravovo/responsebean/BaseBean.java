package com.dravovo.responsebean;

import android.content.Context;
import android.widget.Toast;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Keys every server response carries at its root: "success", "message" and, on some errors, "code".
 * Serializable because subclasses' inner classes travel in Intents.
 */
public class BaseBean implements Serializable {

    @SerializedName("success")
    @Expose
    private boolean success;

    @SerializedName("message")
    @Expose
    private String message;

    /**
     * A String, so both 1001 and "1001" parse.
     */
    @SerializedName("code")
    @Expose
    private String code;

    public boolean isSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }

    public String getCode() {
        return code;
    }

    /**
     * The Toast needs a thread with a Looper, normally the main thread.
     */
    public void showMessage(Context context) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }
}
