/*
 * Shows the user's favourite drivers and lets them search for other drivers to add. On creation
 * getFavoriteDriverList fills the adapter's main data. Typing three or more characters starts a
 * search, and the search results take the place of the favourites. Only one search runs at a time:
 * the progress bar's visibility acts as the busy flag. Text typed during a search is kept in
 * panddingSearch with isPanding set, and checkPandingSearch sends it when the reply or failure
 * arrives. The mark button sends the adapter's checked drivers and then reloads the favourites;
 * unmarking a row after a confirmation removes just that row; the clear icon switches back to the
 * main data.
 */
package com.dravovo.Spynnrider.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dravovo.BaseActivity;
import com.dravovo.DravovoApplication;
import com.dravovo.Spynnrider.Adapter.FavoriteDriverAdapter;
import com.dravovo.Spynnrider.R;
import com.dravovo.responsebean.BaseBean;
import com.dravovo.responsebean.FavoriteDriverListBean;
import com.dravovo.retrofit.MyCallback;
import com.dravovo.retrofit.RequestListener;
import com.dravovo.uc.SlcButton;
import com.dravovo.uc.SlcEditText;
import com.dravovo.uc.SlcTextView;
import com.dravovo.util.Pref;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Response;

public class FavoriteDriverFragment extends Fragment {

    private Context mContext;
    private View view;
    private RecyclerView list_fav;
    private FavoriteDriverAdapter favoriteDriverAdapter = null;
    private LinearLayoutManager llm;
    private SlcTextView noDataTv;

    private SlcEditText edtSearch;
    private ImageView imgClear;
    private ProgressBar pbSearch;
    /**
     * Holds only the newest text typed while a search was running; each keystroke overwrites it.
     */
    private String panddingSearch = "";
    /**
     * When true, panddingSearch is sent as soon as the running search returns.
     */
    private boolean isPanding = false;
    /**
     * Visible only while search results with rows are listed, since it acts on drivers chosen from
     * them.
     */
    private SlcButton btnMarkFavorite;

    public FavoriteDriverFragment() {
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
        view = inflater.inflate(R.layout.fragment_favorite_driver, container, false);

        initView();
        return view;
    }

    private void initView() {

        mContext = getActivity();
        list_fav = view.findViewById(R.id.list_fav);
        noDataTv = view.findViewById(R.id.noDataTv);
        btnMarkFavorite = view.findViewById(R.id.btnMarkFavorite);
        pbSearch = view.findViewById(R.id.pbSearch);
        edtSearch = view.findViewById(R.id.edtSearch);
        imgClear = view.findViewById(R.id.imgClear);

        list_fav.setHasFixedSize(true);
        llm = new LinearLayoutManager(mContext);
        list_fav.setLayoutManager(llm);
        list_fav.setItemAnimator(new DefaultItemAnimator());

        // One adapter lives for the whole view; it switches between main data and search data
        // rather than being rebuilt.
        favoriteDriverAdapter = new FavoriteDriverAdapter(getContext(), new FavoriteDriverAdapter.RecyclerUnFavoriteClickListener() {
            @Override
            public void onUnMarkClick(final int pos, final int driverID) {
                ((BaseActivity) getActivity()).confirmShowDialog(getContext(), getActivity().getResources().getString(R.string.unfavorite_title), new BaseActivity.OnDialogClickListener() {
                    @Override
                    public void OnYesClick() {
                        unMarkFavoriteDriver(pos, driverID);
                    }

                    @Override
                    public void OnNoClick() {
                    }
                });
            }
        });
        list_fav.setAdapter(favoriteDriverAdapter);

        btnMarkFavorite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty string means no driver is checked, and then no request is sent.
                String checkDriver = favoriteDriverAdapter.getCheckDriverString();
                if (!checkDriver.isEmpty()) {
                    markFavoriteDriver(checkDriver);
                }
            }
        });

        imgClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The search rows go away, so the mark button that acts on them goes too.
                btnMarkFavorite.setVisibility(View.GONE);
                imgClear.setVisibility(View.GONE);
                edtSearch.setText("");
                // A queued search is dropped, and a reply still in flight finds the box empty.
                isPanding = false;
                favoriteDriverAdapter.addMainData(null);
                // The count is read after addMainData, so the label matches what the adapter now
                // shows.
                noDataTv.setVisibility(favoriteDriverAdapter.getItemCount() > 0 ? View.GONE : View.VISIBLE);
            }
        });

        edtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                // Shorter text sends nothing and leaves the shown rows alone; for example, typing
                // "ab" does nothing and "abc" starts the first search.
                if (charSequence.length() >= 3) {
                    imgClear.setVisibility(View.VISIBLE);
                    // While "abc" is being searched, typing "abcd" and then "abcde" queues only
                    // "abcde", which is sent once the "abc" reply arrives.
                    if (pbSearch.getVisibility() == View.GONE) {  //fire search api call
                        getSearchDriverList(charSequence.toString());
                    } else {    //pending search api call
                        isPanding = true;
                        panddingSearch = charSequence.toString();
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });

        // The favourites load once when the view is created; later reloads follow a successful
        // mark.
        getFavoriteDriverList();
    }

    private void getFavoriteDriverList() {
        if (!((BaseActivity) getActivity()).isOnline())
            return;
        DravovoApplication.getRestClient().getApiService().getFavoriteDriverList(
                Pref.getValue(getContext(), "PREF_USER_ID", 0)

        ).enqueue(new MyCallback<>(getActivity(), new RequestListener<FavoriteDriverListBean>() {
            @Override
            public void onResponse(Call<FavoriteDriverListBean> call, Response<FavoriteDriverListBean> response) {
                // Hidden on every reply, since the main list is not a search result.
                btnMarkFavorite.setVisibility(View.GONE);
                if (response.isSuccessful()) {
                    if (response.body().isSuccess()) {
                        // For a null or empty list only the label changes; the adapter is not
                        // given new data.
                        if (response.body().getDrivers() == null || response.body().getDrivers().size() <= 0) {
                            noDataTv.setVisibility(View.VISIBLE);
                        } else {
                            favoriteDriverAdapter.addMainData(response.body().getDrivers());
                            noDataTv.setVisibility(View.GONE);
                        }
                    } else {
                        response.body().showMessage(getContext());
                    }
                }
            }

            @Override
            public void onFailure(Call<FavoriteDriverListBean> call, Throwable t) {
            }
        }));
    }

    private void getSearchDriverList(String searchString) {
        // Offline, this returns before the progress bar is shown, so the busy flag stays clear and
        // the next keystroke tries again.
        if (!((BaseActivity) getActivity()).isOnline(false))
            return;
        // Set before the request goes out, so keystrokes made during it are queued instead of sent
        // alongside.
        pbSearch.setVisibility(View.VISIBLE);

        DravovoApplication.getRestClient().getApiService().searchFavoriteDriver(
                Pref.getValue(getActivity(), "PREF_USER_ID", 0),
                searchString

        ).enqueue(new MyCallback<>(getActivity(), new RequestListener<FavoriteDriverListBean>() {
            @Override
            public void onResponse(Call<FavoriteDriverListBean> call, Response<FavoriteDriverListBean> response) {
                // The busy flag is cleared first, even when the reply is then ignored, so later
                // typing can start a search.
                pbSearch.setVisibility(View.GONE);
                // A reply after the search box was cleared leaves the restored favorites shown.
                if (edtSearch.getText().toString().isEmpty())
                    return;
                if (response.isSuccessful()) {
                    if (response.body().isSuccess()) {
                        if (response.body().getDrivers() == null || response.body().getDrivers().size() <= 0) {
                            // An empty result list clears the old search rows, and the mark button
                            // hides since there is nothing to pick.
                            favoriteDriverAdapter.addSearchData(new ArrayList<>());
                            btnMarkFavorite.setVisibility(View.GONE);
                            noDataTv.setVisibility(View.VISIBLE);
                        } else {
                            btnMarkFavorite.setVisibility(View.VISIBLE);
                            favoriteDriverAdapter.addSearchData(response.body().getDrivers());
                            noDataTv.setVisibility(View.GONE);
                        }
                    } else {
                        response.body().showMessage(getContext());
                    }
                }
                // Runs after every reply, successful or not, and after a failure, so text queued
                // during this request is still searched.
                checkPandingSearch();
            }

            @Override
            public void onFailure(Call<FavoriteDriverListBean> call, Throwable t) {
                pbSearch.setVisibility(View.GONE);
                checkPandingSearch();
            }
        }));
    }

    /**
     * The flag is cleared before the call, so only the latest queued text is sent, and only once;
     * if that call finds the device offline, the queued text is dropped.
     */
    private void checkPandingSearch() {
        if (isPanding) { //pending api call
            isPanding = false;
            getSearchDriverList(panddingSearch);
        }
    }

    /**
     * The adapter's checked-driver string is sent unchanged in a single request.
     */
    private void markFavoriteDriver(String driverIDs) {
        if (!((BaseActivity) getActivity()).isOnline())
            return;
        DravovoApplication.getRestClient().getApiService().markFavoriteDriver(
                Pref.getValue(getContext(), "PREF_USER_ID", 0),
                driverIDs

        ).enqueue(new MyCallback<>(getActivity(), new RequestListener<BaseBean>() {
            @Override
            public void onResponse(Call<BaseBean> call, Response<BaseBean> response) {
                btnMarkFavorite.setVisibility(View.GONE);
                if (response.isSuccessful()) {
                    if (response.body().isSuccess()) {
                        imgClear.setVisibility(View.GONE);
                        // Emptying the box fires the text watcher with length 0, which sends no
                        // search, and it makes any search reply still in flight be ignored.
                        edtSearch.setText("");
                        // Reloading brings newly marked drivers into the main list from the
                        // server.
                        getFavoriteDriverList();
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

    private void unMarkFavoriteDriver(final int pos, int driverID) {
        // Offline, the dialog has closed but nothing is sent and the row stays.
        if (!((BaseActivity) getActivity()).isOnline())
            return;
        DravovoApplication.getRestClient().getApiService().unmarkFavoriteDriver(
                Pref.getValue(getContext(), "PREF_USER_ID", 0),
                driverID

        ).enqueue(new MyCallback<>(getActivity(), new RequestListener<BaseBean>() {
            @Override
            public void onResponse(Call<BaseBean> call, Response<BaseBean> response) {
                btnMarkFavorite.setVisibility(View.GONE);
                if (response.isSuccessful()) {
                    if (response.body().isSuccess()) {
                        // As with contacts, a count of 1 before the removal means this row is the
                        // last, so the label is shown.
                        if (favoriteDriverAdapter.getItemCount() == 1) {
                            noDataTv.setVisibility(View.VISIBLE);
                        }
                        // pos is the position captured when the row was clicked.
                        favoriteDriverAdapter.removeDriver(pos);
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
}
