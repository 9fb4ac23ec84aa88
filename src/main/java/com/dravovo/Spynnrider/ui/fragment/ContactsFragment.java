/*
 * Shows a list of trusted contacts, or of pending invitations, that arrives in the fragment
 * arguments, with a label that appears when the list is empty. Row clicks lead to acceptRequest,
 * rejectRequest or removeTrusted. Each sends the stored user id and the contact id to the API and,
 * on success, drops the clicked row. getTrustedContactList refetches the list and rebuilds the
 * adapter through setUpAdapter. The host must be a TrustedContactActivity, and initView must have
 * found the views before setUpAdapter runs.
 */
package com.dravovo.Spynnrider.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dravovo.BaseActivity;
import com.dravovo.DravovoApplication;
import com.dravovo.Spynnrider.Adapter.TrustedContactsAdapter;
import com.dravovo.Spynnrider.R;
import com.dravovo.Spynnrider.ui.activity.TrustedContactActivity;
import com.dravovo.Spynnrider.util.Config;
import com.dravovo.responsebean.BaseBean;
import com.dravovo.responsebean.TrustedContact;
import com.dravovo.responsebean.TrustedContactsListBean;
import com.dravovo.retrofit.MyCallback;
import com.dravovo.retrofit.RequestListener;
import com.dravovo.uc.SlcTextView;
import com.dravovo.util.Pref;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

public class ContactsFragment extends Fragment {

    private Context mContext;
    private View view;
    private RecyclerView list_contacts;
    private TrustedContactsAdapter trustedContactsAdapter = null;
    private LinearLayoutManager llm;
    private SlcTextView noDataTv;
    /**
     * Read from the arguments and handed to the adapter. In an invitation list a reject click
     * declines at once; in a trusted list it asks before removing the contact.
     */
    private boolean isInvitations = false;
    /**
     * The same list object goes to the adapter; getTrustedContactList replaces it with the
     * server's list.
     */
    private List<TrustedContact> contactsList;

    public ContactsFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.fragment_contacts, container, false);
        // All view setup depends on the arguments, so a fragment created without them leaves its
        // view fields unset.
        initView(getArguments());
        return view;
    }

    private void initView(Bundle bundle) {
        if (bundle == null)
            return;

        isInvitations = bundle.getBoolean("ARG_IS_INVITATIONS", false);
        // The stored value must be an ArrayList of TrustedContact or this cast throws; a missing
        // key gives null, which setUpAdapter turns into an empty list.
        contactsList = (ArrayList<TrustedContact>) bundle.getSerializable("ARG_CONTACT_LIST");

        mContext = getActivity();
        list_contacts = view.findViewById(R.id.list_contacts);
        noDataTv = view.findViewById(R.id.noDataTv);
        // The RecyclerView's own size does not depend on its contents, so adapter changes need no
        // new layout pass for the list itself.
        list_contacts.setHasFixedSize(true);
        llm = new LinearLayoutManager(mContext);
        list_contacts.setLayoutManager(llm);
        list_contacts.setItemAnimator(new DefaultItemAnimator());
        setUpAdapter();
    }

    public void setUpAdapter() {
        // The empty label follows the list, so a reload that returns contacts after an empty
        // list hides it.
        if (contactsList == null) {
            // The adapter always gets a non-null list, and null and empty both show the label.
            contactsList = new ArrayList<>();
            noDataTv.setVisibility(View.VISIBLE);
        } else if (contactsList.size() == 0) {
            noDataTv.setVisibility(View.VISIBLE);
        } else {
            noDataTv.setVisibility(View.GONE);
        }

        // A new adapter is built on each call, so a reload replaces every row rather than merging
        // with the old ones.
        trustedContactsAdapter = new TrustedContactsAdapter(getContext(), isInvitations, contactsList, new TrustedContactsAdapter.RecyclerUnFavoriteClickListener() {
            @Override
            public void onAcceptClick(final int pos, int contactId) {
                acceptRequest(pos, contactId);
            }

            @Override
            public void onRejectClick(final int pos, int contactId) {
                // Invitations are declined with no confirmation; removing an existing trusted
                // contact asks first.
                if (isInvitations) {
                    rejectRequest(pos, contactId);
                } else {
                    ((TrustedContactActivity) getActivity()).confirmShowDialog(getContext(), getActivity().getResources().getString(R.string.remove_confirmation), new BaseActivity.OnDialogClickListener() {
                        @Override
                        public void OnYesClick() {
                            removeTrusted(pos, contactId);
                        }

                        @Override
                        public void OnNoClick() {
                        }
                    });
                }
            }
        });
        list_contacts.setAdapter(trustedContactsAdapter);
    }

    /**
     * Sends status 1 to acceptDecline; rejectRequest sends 2 for the same pair of user and contact.
     * On success the row is dropped and the host activity is told to refresh its trusted contacts.
     */
    private void acceptRequest(final int pos, int contactId) {
        // When offline nothing is sent and the row stays.
        if (!((BaseActivity) getActivity()).isOnline())
            return;
        // The user id comes from preferences and falls back to 0 when none is stored.
        DravovoApplication.getRestClient().getApiService().acceptDecline(
                Pref.getValue(getActivity(), "PREF_USER_ID", 0),
                contactId,
                Config.TRUSTED_TYPE_ACCEPT

        ).enqueue(new MyCallback<>(getActivity(), new RequestListener<BaseBean>() {
            @Override
            public void onResponse(Call<BaseBean> call, Response<BaseBean> response) {
                if (response.isSuccessful()) {
                    if (response.body().isSuccess()) {
                        // The count is taken before the removal, so a count of 1 means this row is
                        // the last one; after it goes the list is empty and the label shows.
                        if (trustedContactsAdapter.getItemCount() == 1) {
                            noDataTv.setVisibility(View.VISIBLE);
                        }
                        // pos is the row position captured when the button was clicked.
                        trustedContactsAdapter.removeContact(pos);
                        ((TrustedContactActivity) getActivity()).updateTrustedContact();
                    } else {
                        // A reply the server marks as failed shows its message and leaves the list
                        // as it was.
                        response.body().showMessage(getContext());
                    }
                }
            }

            // A network failure changes nothing on screen.
            @Override
            public void onFailure(Call<BaseBean> call, Throwable t) {
            }
        }));
    }

    private void rejectRequest(final int pos, int contactId) {
        if (!((BaseActivity) getActivity()).isOnline())
            return;

        // Unlike acceptRequest, a decline does not ask the host activity to refresh.
        DravovoApplication.getRestClient().getApiService().acceptDecline(
                Pref.getValue(getContext(), "PREF_USER_ID",
                        0),
                contactId,
                Config.TRUSTED_TYPE_DECLINE

        ).enqueue(new MyCallback<>(getActivity(), new RequestListener<BaseBean>() {
            @Override
            public void onResponse(Call<BaseBean> call, Response<BaseBean> response) {
                if (response.isSuccessful()) {
                    if (response.body().isSuccess()) {
                        if (trustedContactsAdapter.getItemCount() == 1) {
                            noDataTv.setVisibility(View.VISIBLE);
                        }
                        trustedContactsAdapter.removeContact(pos);
                    } else {
                        response.body().showMessage(getContext());
                    }
                }
            }

            @Override
            public void onFailure(Call<BaseBean> call, Throwable t) {
            }
        }));

    }

    private void removeTrusted(final int pos, int contactId) {
        if (!((BaseActivity) getActivity()).isOnline())
            return;

        // Only the trusted list reaches this, after the user confirms the dialog.
        DravovoApplication.getRestClient().getApiService().removeTrustedContacts(
                Pref.getValue(getContext(), "PREF_USER_ID",
                        0),
                contactId

        ).enqueue(new MyCallback<>(getActivity(), new RequestListener<BaseBean>() {
            @Override
            public void onResponse(Call<BaseBean> call, Response<BaseBean> response) {
                if (response.isSuccessful()) {
                    if (response.body().isSuccess()) {
                        if (trustedContactsAdapter.getItemCount() == 1) {
                            noDataTv.setVisibility(View.VISIBLE);
                        }
                        trustedContactsAdapter.removeContact(pos);
                    } else {
                        response.body().showMessage(getContext());
                    }
                }
            }

            @Override
            public void onFailure(Call<BaseBean> call, Throwable t) {
            }
        }));
    }

    /**
     * Public so the host can reload this list; offline, it returns without touching what is shown.
     */
    public void getTrustedContactList() {
        if (!((TrustedContactActivity) getActivity()).isOnline())
            return;
        DravovoApplication.getRestClient().getApiService().getTrustedContactList(
                Pref.getValue(getActivity(), "PREF_USER_ID", 0)

        ).enqueue(new MyCallback<>(getActivity(), new RequestListener<TrustedContactsListBean>() {
            @Override
            public void onResponse(Call<TrustedContactsListBean> call, Response<TrustedContactsListBean> response) {
                if (response.isSuccessful()) {
                    if (response.body().isSuccess()) {
                        // The label and adapter are both rebuilt from the new list, so a reload
                        // that comes back empty shows the label again.
                        contactsList = response.body().getCustomers();
                        setUpAdapter();
                    } else {
                        response.body().showMessage(getActivity());
                    }
                }
            }

            @Override
            public void onFailure(Call<TrustedContactsListBean> call, Throwable t) {
            }
        }));
    }
}
