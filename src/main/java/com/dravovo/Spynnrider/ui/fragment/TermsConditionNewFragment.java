/*
 * Shows one content page in a WebView, using the CmsPageResponse passed as the "CmsData"
 * serializable extra on the host activity's intent. onCreate reads that extra before onCreateView
 * builds the view, and initcontrols then loads either the page's URL or its raw HTML.
 */
package com.dravovo.Spynnrider.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.dravovo.Spynnrider.R;
import com.dravovo.responsebean.CmsPageResponse;

public class TermsConditionNewFragment extends Fragment {
    View view;

    public CmsPageResponse cmsResponse = null;
    public WebView wvContent;

    public TermsConditionNewFragment() {
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without the extra, cmsResponse keeps its null start value.
        if (getActivity().getIntent().hasExtra("CmsData")) {
            cmsResponse = (CmsPageResponse) getActivity().getIntent().getExtras().getSerializable("CmsData");
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_termsconditions, container, false);
        initcontrols();
        return view;
    }

    private void initcontrols() {
        wvContent = view.findViewById(R.id.wvContent);
        // JavaScript is turned on for both the URL and the HTML branch.
        wvContent.getSettings().setJavaScriptEnabled(true);
        // A URL that is null, empty or the literal text "null" in any case falls through to
        // rendering the page's HTML instead.
        if (cmsResponse.getUrl() != null && !cmsResponse.getUrl().equals("") && !cmsResponse.getUrl().equalsIgnoreCase("null")) {
            wvContent.loadUrl(cmsResponse.getUrl());
        } else {
            // Loaded as a page, not a data URL, so a '#' or '%' in the HTML is shown as written.
            wvContent.loadDataWithBaseURL(null, cmsResponse.getCms(), "text/html", "UTF-8", null);
        }
    }
}
