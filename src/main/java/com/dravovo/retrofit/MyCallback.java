package com.dravovo.retrofit;

import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

import com.dravovo.BaseActivity;
import com.dravovo.R;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Hands a request's answer to its screen: hides the progress that BaseActivity.isOnline() showed
 * for it, tells the user when the server could not be reached, and drops answers that arrive after
 * the screen has closed.
 */
public class MyCallback<T> implements Callback<T> {
    private final Context context;
    private final RequestListener<T> listener;

    public MyCallback(Context context, RequestListener<T> listener) {
        this.context = context;
        this.listener = listener;
    }

    @Override
    public void onResponse(Call<T> call, Response<T> response) {
        // Nothing runs, not even hideProgress, so the listener is never called once the activity
        // is finishing.
        if (isClosed()) {
            return;
        }
        // Progress is hidden before the listener runs, so a listener that starts another request
        // may show its own.
        hideProgress();
        listener.onResponse(call, response);
    }

    @Override
    public void onFailure(Call<T> call, Throwable t) {
        if (isClosed()) {
            return;
        }
        hideProgress();
        Toast.makeText(context, R.string.something_wrong, Toast.LENGTH_SHORT).show();
        listener.onFailure(call, t);
    }

    private boolean isClosed() {
        // A Context that is not an Activity is never treated as closed.
        return context instanceof Activity
                && (((Activity) context).isFinishing() || ((Activity) context).isDestroyed());
    }

    private void hideProgress() {
        if (context instanceof BaseActivity) {
            ((BaseActivity) context).hideProgress();
        }
    }
}
