package com.dravovo.retrofit;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.dravovo.BaseActivity;
import com.dravovo.R;
import com.dravovo.uc.SlcButton;
import com.dravovo.uc.SlcTextView;
import com.dravovo.util.Pref;
import com.dravovo.util.Utils;

/**
 * Shows a server error (ARG_MESSAGE). With ARG_IS_LOGIN the session has ended: OK forgets the
 * stored account and opens the login with nothing behind it; otherwise OK just closes.
 */
public class ErrorActivity extends BaseActivity {
    /**
     * This screen while it is open, so RestClient does not open a second one.
     */
    public static Activity activity;
    private boolean isLogin;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_error);
        activity = this;
        isLogin = getIntent().getBooleanExtra("ARG_IS_LOGIN", false);
        SlcTextView txtMessage = findViewById(R.id.txtMessage);
        SlcButton btnOk = findViewById(R.id.btnOk);
        txtMessage.setText(getIntent().getStringExtra("ARG_MESSAGE"));
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                close();
            }
        });
    }

    private void close() {
        if (isLogin) {
            Pref.clearData(this);
            // The target is named by string, so getPackageName() must end with a dot.
            Intent intent = new Intent().setClassName(this, Utils.getPackageName() + "LogInActivity");
            // NEW_TASK with CLEAR_TASK empties the back stack, so back from the login cannot
            // return to a signed-in screen.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
        }
        finish();
    }

    @Override
    public void onBackPressed() {
        close();
    }

    @Override
    protected void onDestroy() {
        // Cleared so a later error can open this screen again.
        activity = null;
        super.onDestroy();
    }
}
