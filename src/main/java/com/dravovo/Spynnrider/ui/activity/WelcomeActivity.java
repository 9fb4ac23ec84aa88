/*
 * Shows two buttons, each of which starts a new screen on top of this one, either LogInActivity or
 * RegisterActivity, and then calls startAnimation.
 */
package com.dravovo.Spynnrider.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.dravovo.BaseActivity;
import com.dravovo.Spynnrider.R;
import com.dravovo.uc.SlcButton;

/**
 * First screen of a rider with no stored account: log in or sign up.
 */
public class WelcomeActivity extends BaseActivity implements View.OnClickListener {
    private SlcButton btnLogin, btnSignup;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome);
        btnLogin = findViewById(R.id.btnLogin);
        btnSignup = findViewById(R.id.btnSignup);
        btnLogin.setOnClickListener(this);
        btnSignup.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // This screen is not finished, so pressing back from either started screen returns here.
        switch (v.getId()) {
            case R.id.btnLogin:
                startActivity(new Intent(WelcomeActivity.this, LogInActivity.class));
                startAnimation();
                break;
            case R.id.btnSignup:
                startActivity(new Intent(WelcomeActivity.this, RegisterActivity.class));
                startAnimation();
                break;
        }
    }
}
