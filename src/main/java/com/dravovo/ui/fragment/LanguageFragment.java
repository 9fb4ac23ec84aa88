/*
 * Lets the user choose English or Spanish. The label whose text matches the stored PREF_LANGUAGE
 * value, ignoring case, gets a highlight background. A tap on either label asks BaseActivity to
 * switch to "en" or "es" and then stores that label's text as the new preference. The views are
 * looked up in onActivityCreated, after onCreateView has inflated the layout.
 */
package com.dravovo.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.dravovo.BaseActivity;
import com.dravovo.R;
import com.dravovo.uc.SlcTextView;
import com.dravovo.util.Pref;

public class LanguageFragment extends Fragment {
    private View view;
    private SlcTextView txtEnglish, txtSpanish;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_language, container, false);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initcontrols();
    }

    private void initcontrols() {
        txtEnglish = view.findViewById(R.id.txtEnglish);
        txtSpanish = view.findViewById(R.id.txtSpanish);

        // The preference holds label text rather than a language code, so it is compared with the
        // labels' current text; with nothing stored, neither label is highlighted.
        if (Pref.getValue(getActivity(), "PREF_LANGUAGE", "").equalsIgnoreCase(txtEnglish.getText().toString())) {
            txtEnglish.setBackgroundColor(getResources().getColor(R.color.colorCarBack));
        } else if (Pref.getValue(getActivity(), "PREF_LANGUAGE", "").equalsIgnoreCase(txtSpanish.getText().toString())) {
            txtSpanish.setBackgroundColor(getResources().getColor(R.color.colorCarBack));
        }

        txtEnglish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((BaseActivity) getActivity()).setLanguage("en");
                // The highlight is only set while the views are set up, so a tap does not change
                // which label is highlighted.
                Pref.setValue(getActivity(), "PREF_LANGUAGE", txtEnglish.getText().toString());
            }
        });

        txtSpanish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((BaseActivity) getActivity()).setLanguage("es");
                Pref.setValue(getActivity(), "PREF_LANGUAGE", txtSpanish.getText().toString());
            }
        });
    }
}
