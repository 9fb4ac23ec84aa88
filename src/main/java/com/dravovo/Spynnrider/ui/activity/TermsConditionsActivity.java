/*
 * Shows a page whose content comes from a CmsPageResponse passed in the "CmsData" extra. Its title
 * is set from HTML, and the WebView loads either the page URL or, when there is none, the inline
 * HTML. The WebViewClient shows a progress indicator when a page starts loading and hides it when
 * the page finishes. Going back plays a slide transition and finishes the screen.
 */
package com.dravovo.Spynnrider.ui.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import com.dravovo.BaseActivity;
import com.dravovo.Spynnrider.R;
import com.dravovo.responsebean.CmsPageResponse;
import com.dravovo.uc.SlcTextView;

public class TermsConditionsActivity extends BaseActivity {

    public ImageView imgBack;
    public SlcTextView tvTitle;
    public WebView wvContent;
    private CmsPageResponse cmsResponse;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_terms_conditions);

        tvTitle = findViewById(R.id.txtTitle);
        imgBack = findViewById(R.id.imgBack);
        wvContent = findViewById(R.id.wvContent);

        if (getIntent().hasExtra("CmsData")) {
            // Callers must pass the CmsData extra, because cmsResponse is used below without a
            // null check.
            cmsResponse = (CmsPageResponse) getIntent().getExtras().getSerializable("CmsData");
        }

        // Html.fromHtml turns tags and entities in the title into styled text.
        tvTitle.setText(Html.fromHtml(cmsResponse.getTitle()));


        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        // JavaScript is enabled for both the loaded URL and the inline HTML.
        wvContent.getSettings().setJavaScriptEnabled(true);

        // Without a usable URL, the page content is shown as inline HTML, passed as it is so that
        // '#', '%' and non-ASCII characters are not read as parts of a URL
        if (cmsResponse.getUrl().equals("") || cmsResponse.getUrl().equalsIgnoreCase("null")) {
            wvContent.loadDataWithBaseURL(null, cmsResponse.getCms(), "text/html", "UTF-8", null);
        } else {
            // Any URL other than an empty string or the literal text "null" is loaded directly.
            wvContent.loadUrl(cmsResponse.getUrl());
        }

        wvContent.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // The progress indicator appears at the start of each page load, including
                // redirects, and hideProgress removes it in onPageFinished.
                showProgress("");
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                hideProgress();
            }

        });


    }

    @Override
    public void onBackPressed() {

        super.onBackPressed();
        // The slide-out transition is applied right after the default back handling.
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
        finish();
    }
}
