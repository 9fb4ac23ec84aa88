/*
 * Lists the user's trusted contacts and pending invitations on two swipeable pages. On create, it
 * fetches both lists for the stored user. A successful reply builds a pager adapter holding two
 * ContactsFragment instances, each given its list and an ARG_IS_INVITATIONS flag. The two header
 * views switch pages, and the page-change listener recolors the indicator bars under them. The
 * search icon opens SearchContactsActivity, and updateTrustedContact jumps back to the contacts
 * page and asks that fragment to reload.
 */
package com.dravovo.Spynnrider.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.dravovo.BaseActivity;
import com.dravovo.DravovoApplication;
import com.dravovo.Spynnrider.R;
import com.dravovo.Spynnrider.ui.fragment.ContactsFragment;
import com.dravovo.responsebean.TrustedContactsListBean;
import com.dravovo.retrofit.MyCallback;
import com.dravovo.retrofit.RequestListener;
import com.dravovo.util.Pref;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

public class TrustedContactActivity extends BaseActivity implements  View.OnClickListener{

    private TextView txtTitle,txtNoContacts,txtNoInvitations;
    private ImageView imgBack,imgSearch;

    /**
     * Created only in setUpAdapter, after a successful list response, and replaced by every later
     * one.
     */
    private ViewPagerAdapter adapter;
    private RelativeLayout llContacts,llInvitations;
    private ViewPager llPager;
    /**
     * Reused for each page; a new Bundle is created before each fragment is set up.
     */
    private Bundle bundle;
    /**
     * After setUpAdapter, this holds the last fragment created, which is the invitations page.
     */
    private ContactsFragment contactsFragment;
    private View view1,view2;



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_trusted_contacts);


        txtTitle = findViewById(R.id.txtTitle);
        imgBack = findViewById(R.id.imgBack);
        txtNoContacts = findViewById(R.id.txtNoContacts);
        txtNoInvitations = findViewById(R.id.txtNoInvitations);
        imgSearch = findViewById(R.id.imgSearch);
        llContacts = findViewById(R.id.llContacts);
        llInvitations = findViewById(R.id.llInvitations);
        llPager = findViewById(R.id.llPager);
        view1 = findViewById(R.id.view1);
        view2 = findViewById(R.id.view2);

        txtTitle.setText(R.string.trusted_contact);
        // The title is centered between the back and search icons.
        txtTitle.setGravity(Gravity.CENTER);

        imgSearch.setVisibility(View.VISIBLE);

        imgSearch.setOnClickListener(this);
        imgBack.setOnClickListener(this);
        llContacts.setOnClickListener(this);
        llInvitations.setOnClickListener(this);

        // The pager stays empty until this request succeeds and setUpAdapter runs.
        getTrustedContactList();




    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.imgSearch:
                startActivity(new Intent(this, SearchContactsActivity.class));
                break;
            case R.id.llContacts:
                // Page 0 shows contacts and page 1 shows pending invitations, in the order
                // setUpAdapter adds them.
                llPager.setCurrentItem(0);
                break;
            case R.id.llInvitations:
                llPager.setCurrentItem(1);
                break;
            case R.id.imgBack:
                // The keyboard is hidden before the back navigation.
                hideKeyBord();
                onBackPressed();
                break;
        }
    }



    /**
     * Shows the contacts page, then reloads its list. getItem(0) returns the fragment kept by
     * instantiateItem, which is the one the pager is actually showing.
     */
    public void updateTrustedContact() {
        if (llPager != null) {
            llPager.setCurrentItem(0);
            ((ContactsFragment) adapter.getItem(0)).getTrustedContactList();
        }
    }

    public void getTrustedContactList() {

        // When offline, nothing is requested and the pager stays as it was.
        if (!isOnline()) return;
        DravovoApplication.getRestClient().getApiService().getTrustedContactList(Pref.getValue(this, "PREF_USER_ID", 0)).enqueue(new MyCallback<>(TrustedContactActivity.this, new RequestListener<TrustedContactsListBean>() {
            @Override
            public void onResponse(Call<TrustedContactsListBean> call, Response<TrustedContactsListBean> response) {
                if (response.isSuccessful()) {
                    if (response.body().isSuccess()) {
                        // Every successful reply builds a new adapter and new fragments, so both
                        // pages start over with the new lists.
                        setUpAdapter(response.body());
                    } else {
                        response.body().showMessage(TrustedContactActivity.this);
                    }
                }
            }

            @Override
            public void onFailure(Call<TrustedContactsListBean> call, Throwable t) {

            }
        }));

    }

    public void setUpAdapter(TrustedContactsListBean trustedContactsListBean) {

        adapter = new ViewPagerAdapter(getSupportFragmentManager());

        bundle = new Bundle();
        bundle.putBoolean("ARG_IS_INVITATIONS", false);
        // The lists are stored with putSerializable, so their contents must be serializable for
        // the bundle to be saved.
        bundle.putSerializable("ARG_CONTACT_LIST",  (Serializable)trustedContactsListBean.getCustomers());
        contactsFragment = new ContactsFragment();
        contactsFragment.setArguments(bundle);
        adapter.addFrag(contactsFragment);



        bundle = new Bundle();
        bundle.putBoolean("ARG_IS_INVITATIONS", true);
        bundle.putSerializable("ARG_CONTACT_LIST",  (Serializable)trustedContactsListBean.getPendingInvitation());
        contactsFragment = new ContactsFragment();
        contactsFragment.setArguments(bundle);
        adapter.addFrag(contactsFragment);


        llPager.setAdapter(adapter);

        // onPageSelected does not fire for the first page shown, so the indicators start with the
        // colors from the layout.
        llPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener(){

            public void onPageScrollStateChanged(int position)
            {

            }

            public void onPageScrolled(int arg0,
                                       float arg1, int arg2)
            {

            }

            // Highlights the indicator under the selected tab
            public void onPageSelected(int position)
            {
                if(position == 0)
                {
                    // The selected page's bar gets the light color, and the other bar gets the
                    // primary color.
                    view1.setBackgroundColor(getResources().getColor(R.color.colorPromarylight));
                    view2.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                }
                else
                {
                    view2.setBackgroundColor(getResources().getColor(R.color.colorPromarylight));
                    view1.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                }
            }
        });

    }

    /**
     * Keeps fragments in the order addFrag adds them, so each list index is its page position.
     */
    class ViewPagerAdapter extends FragmentPagerAdapter {
        private final List<Fragment> mFragmentList = new ArrayList<>();


        public ViewPagerAdapter(FragmentManager mgr) {
            super(mgr);
        }

        @Override
        public Fragment getItem(int position) {
            return mFragmentList.get(position);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // After the screen is recreated the pager shows the fragment it restored for this
            // page instead of the new one, so that is the one kept for the page.
            mFragmentList.set(position, (Fragment) super.instantiateItem(container, position));
            return mFragmentList.get(position);
        }

        @Override
        public int getCount() {
            // Two pages after setUpAdapter, because it adds exactly two fragments.
            return mFragmentList.size();
        }

        public void addFrag(Fragment fragment) {
            mFragmentList.add(fragment);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Titles are empty because the page headers are the layout's own views.
            return "";
        }
    }

    @Override
    protected void onDestroy() {
        // The keyboard is hidden before the activity is torn down.
        hideKeyBord();
        super.onDestroy();
    }


}
