/*
 * Lets the user edit a trip's ordered list of places, where index 0 is the pickup, the last entry
 * is the drop-off and anything between is an intermediate stop. Tapping a row launches
 * SearchActivity with its own request code (7003 pickup, 7002 drop-off, 7011 edit stop, 7010 new
 * stop), and onActivityResult writes the chosen place into the shared list at the matching index.
 * The RecyclerView adapter sees only the intermediate stops, so its positions are shifted by one
 * against the full list. After each change setResults stores the whole list and the saved places
 * as this activity's result, which the caller receives when back or confirm finishes it.
 */
package com.dravovo.ui.activity;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.core.widget.ImageViewCompat;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.maps.model.LatLng;
import com.dravovo.BaseActivity;
import com.dravovo.R;
import com.dravovo.adapter.LocationsListAdapter;
import com.dravovo.databinding.ActivityLocationsBinding;
import com.dravovo.responsebean.AddressLocationsBean;
import com.dravovo.responsebean.FavoriteBean;
import com.dravovo.swipelist.OnStartDragListener;
import com.dravovo.swipelist.SimpleItemTouchHelperCallback;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class LocationsActivity extends BaseActivity implements OnStartDragListener {

    private ActivityLocationsBinding binding;
    /**
     * Full trip list received from the caller and changed in place; every index calculation here
     * assumes pickup first and drop-off last.
     */
    private List<AddressLocationsBean> mainAddressLocationsBeans;
    /**
     * Saved places forwarded to each search and replaced by whatever the search hands back, so
     * changes made there carry over to the next search and to the result.
     */
    private List<FavoriteBean.Place> placeList;
    /**
     * Reused both for launching searches and for the result intent built in setResults.
     */
    private Intent intent;
    private ItemTouchHelper mItemTouchHelper;
    private LocationsListAdapter locationsListAdapter;
    /** A drop-off chosen before any pickup; it joins the list after the pickup. */
    private AddressLocationsBean pendingDropOff;

    /**
     * Adapter position of the stop last tapped for editing; the 7011 result writes to pos + 1 in
     * the full list, so it must still match the tapped row when that result arrives.
     */
    public int pos;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_locations);

        // The locations extra must be present, as its size is read unconditionally further down.
        mainAddressLocationsBeans = (List<AddressLocationsBean>) getIntent().getSerializableExtra("ARG_LOCATIONS_LIST");
        placeList = (List<FavoriteBean.Place>) getIntent().getSerializableExtra("ARG_SAVED_LIST");

        locationsListAdapter = new LocationsListAdapter(this, getFilter(mainAddressLocationsBeans), this, new LocationsListAdapter.OnClickListener() {
            @Override
            public void onClick(int pos) {
                // Remembered so onActivityResult knows which stop the 7011 result belongs to.
                LocationsActivity.this.pos = pos;
                intent = new Intent(LocationsActivity.this, SearchActivity.class);
                intent.putExtra("ARG_SEARCH_TYPE", 3);
                intent.putExtra("ARG_SEARCH_TITLE", getString(R.string.enter_stop_address));
                intent.putExtra("ARG_SAVED_LIST", (Serializable) placeList);
                // Passes the current coordinates of the tapped stop, found at pos + 1 because the
                // adapter omits the pickup; for adapter row 0 in [P, A, B, D] this sends A.
                intent.putExtra("ARG_LATLONG", mainAddressLocationsBeans.get(pos + 1).getLocation());
                startActivityForResult(intent, 7011);
            }

            @Override
            public void onMove(int fromPosition, int toPosition) {
                // Adapter positions exclude the pickup entry, hence the offset of one
                AddressLocationsBean addressLocationsBean = mainAddressLocationsBeans.get(toPosition + 1);
                mainAddressLocationsBeans.set(toPosition + 1, mainAddressLocationsBeans.get(fromPosition + 1));
                mainAddressLocationsBeans.set(fromPosition + 1, addressLocationsBean);
                // Swapping and then republishing makes the reordered list the result even if no
                // search follows.
                setResults();
            }

            @Override
            public void onRemove(int pos) {
                // Removing adapter row 1 from [P, A, B, D] drops B and leaves [P, A, D].
                mainAddressLocationsBeans.remove(pos + 1);
                setResults();
            }
        });

        binding.imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        binding.btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirm does nothing beyond what back does: the result was already set by
                // setResults on each edit, and with no edit no result was set.
                finish();
            }
        });

        binding.layoutNewStops.textAddress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cap counts the whole list, so at most five entries are allowed: with [P, A,
                // B, D] (size 4) one more stop may be added, while at size 5 the max-stops dialog
                // appears instead.
                if (mainAddressLocationsBeans.size() < 5) {
                    intent = new Intent(LocationsActivity.this, SearchActivity.class);
                    intent.putExtra("ARG_SEARCH_TYPE", 3);
                    intent.putExtra("ARG_SEARCH_TITLE", getString(R.string.enter_stop_address));
                    intent.putExtra("ARG_SAVED_LIST", (Serializable) placeList);
                    startActivityForResult(intent, 7010);
                } else {
                    showDialog(LocationsActivity.this, getResources().getString(R.string.max_stops), null);
                }
            }
        });

        binding.layoutPickup.textAddress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                intent = new Intent(LocationsActivity.this, SearchActivity.class);
                intent.putExtra("ARG_SEARCH_TYPE", 1);
                intent.putExtra("ARG_SEARCH_TITLE", getString(R.string.enter_pickup));
                intent.putExtra("ARG_SAVED_LIST", (Serializable) placeList);
                // Pre-fills the search with the current pickup when one exists.
                if (mainAddressLocationsBeans.size() > 0)
                    intent.putExtra("ARG_LATLONG", mainAddressLocationsBeans.get(0).getLocation());
                startActivityForResult(intent, 7003);
            }
        });

        binding.layoutDropOff.textAddress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                intent = new Intent(LocationsActivity.this, SearchActivity.class);
                intent.putExtra("ARG_SEARCH_TYPE", 2);
                intent.putExtra("ARG_SEARCH_TITLE", getString(R.string.enter_dropoff));
                intent.putExtra("ARG_SAVED_LIST", (Serializable) placeList);
                // Needs at least two entries, because with only one the last entry is the pickup
                // rather than a drop-off.
                if (mainAddressLocationsBeans.size() > 1)
                    intent.putExtra("ARG_LATLONG", mainAddressLocationsBeans.get(mainAddressLocationsBeans.size() - 1).getLocation());
                startActivityForResult(intent, 7002);
            }
        });

        if (mainAddressLocationsBeans.size() > 0) {
            AddressLocationsBean addressLocationsBean = mainAddressLocationsBeans.get(0);
            // A single entry is only a pickup, so the drop-off row keeps its prompt.
            if (mainAddressLocationsBeans.size() > 1) {
                binding.layoutDropOff.textAddress.setText(mainAddressLocationsBeans.get(mainAddressLocationsBeans.size() - 1).getAddress());
            } else {
                binding.layoutDropOff.textAddress.setText(getResources().getString(R.string.enter_dropoff));
            }
            binding.layoutPickup.textAddress.setText(addressLocationsBean.getAddress());
        } else {
            binding.layoutPickup.textAddress.setText(getResources().getString(R.string.enter_pickup));
            binding.layoutDropOff.textAddress.setText(getResources().getString(R.string.enter_dropoff));
        }

        binding.layoutNewStops.textAddress.setText(getResources().getString(R.string.enter_stop_address));
        // Green and red marker images set the fixed pickup and drop-off rows apart; their drag
        // handles, and the add-stop row's, are hidden since only stops in the list can be
        // reordered.
        binding.layoutPickup.txtLeft.setImageResource(R.drawable.line_bottom);
        binding.layoutDropOff.txtLeft.setImageResource(R.drawable.line_top);
        ImageViewCompat.setImageTintList(binding.layoutPickup.txtLeft, ColorStateList.valueOf(getResources().getColor(R.color.colorGreen)));
        ImageViewCompat.setImageTintList(binding.layoutDropOff.txtLeft, ColorStateList.valueOf(getResources().getColor(R.color.colorRed)));
        binding.layoutPickup.handle.setVisibility(View.INVISIBLE);
        binding.layoutDropOff.handle.setVisibility(View.INVISIBLE);
        binding.layoutNewStops.handle.setVisibility(View.INVISIBLE);

        binding.rvLocations.setHasFixedSize(true);
        binding.rvLocations.setAdapter(locationsListAdapter);
        binding.rvLocations.setLayoutManager(new LinearLayoutManager(this));

        // The callback turns swipe and drag gestures on the list into calls on the adapter, and
        // onStartDrag below gives this helper the row to drag.
        ItemTouchHelper.Callback callback = new SimpleItemTouchHelperCallback(locationsListAdapter);
        mItemTouchHelper = new ItemTouchHelper(callback);
        mItemTouchHelper.attachToRecyclerView(binding.rvLocations);

        checkDropOff();
    }

    /**
     * The add-stop row appears only once both a pickup and a drop-off exist (two or more entries),
     * because new stops are inserted before the last entry.
     */
    public void checkDropOff() {
        if (mainAddressLocationsBeans.size() > 1) {
            binding.layoutNewStops.item.setVisibility(View.VISIBLE);
        } else {
            binding.layoutNewStops.item.setVisibility(View.GONE);
        }
    }

    /**
     * Builds a new list of the entries strictly between first and last: [P, A, B, D] gives [A, B],
     * and any list of two or fewer entries gives an empty one.
     */
    public List<AddressLocationsBean> getFilter(List<AddressLocationsBean> mainAddressLocationsBeans) {
        List<AddressLocationsBean> addressLocationsBeans = new ArrayList<>();

        // Keep only the intermediate stops, dropping pickup (first) and drop-off (last)
        if (mainAddressLocationsBeans.size() > 2) {
            for (int i = 1; i < mainAddressLocationsBeans.size() - 1; i++) {
                addressLocationsBeans.add(mainAddressLocationsBeans.get(i));
            }
        }
        return addressLocationsBeans;
    }

    @Override
    public void onStartDrag(RecyclerView.ViewHolder viewHolder) {
        // Starts a drag of the given row through the helper attached in onCreate.
        mItemTouchHelper.startDrag(viewHolder);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            // Keeps the saved places in step with any changes made during the search.
            placeList = (List<FavoriteBean.Place>) data.getSerializableExtra("ARG_SAVED_LIST");

            if (requestCode == 7003) {
                // Index 0 always holds the pickup, so a new pickup replaces it rather than being
                // inserted; an empty list (no place known yet) takes it as its first entry,
                // followed by a drop-off chosen before it.
                if (mainAddressLocationsBeans.size() > 0)
                    mainAddressLocationsBeans.set(0, new AddressLocationsBean((LatLng) data.getParcelableExtra("ARG_LATLONG"), data.getStringExtra("ARG_ADDRESS")));
                else {
                    mainAddressLocationsBeans.add(new AddressLocationsBean((LatLng) data.getParcelableExtra("ARG_LATLONG"), data.getStringExtra("ARG_ADDRESS")));
                    if (pendingDropOff != null)
                        mainAddressLocationsBeans.add(pendingDropOff);
                }
                binding.layoutPickup.textAddress.setText(data.getStringExtra("ARG_ADDRESS"));
            } else if (requestCode == 7002) {
                // With only a pickup present, the drop-off is appended instead of overwriting
                // index 0, which would replace the pickup; with no pickup yet it waits for one.
                if (mainAddressLocationsBeans.size() > 1)
                    mainAddressLocationsBeans.set(mainAddressLocationsBeans.size() - 1, new AddressLocationsBean((LatLng) data.getParcelableExtra("ARG_LATLONG"), data.getStringExtra("ARG_ADDRESS")));
                else if (mainAddressLocationsBeans.size() == 0)
                    pendingDropOff = new AddressLocationsBean((LatLng) data.getParcelableExtra("ARG_LATLONG"), data.getStringExtra("ARG_ADDRESS"));
                else
                    mainAddressLocationsBeans.add(new AddressLocationsBean((LatLng) data.getParcelableExtra("ARG_LATLONG"), data.getStringExtra("ARG_ADDRESS")));
                binding.layoutDropOff.textAddress.setText(data.getStringExtra("ARG_ADDRESS"));
            } else if (requestCode == 7011) {
                // Replaces the tapped stop, then rebuilds the adapter's data with getFilter,
                // because the adapter holds a separate filtered list rather than the full one.
                mainAddressLocationsBeans.set((pos + 1), new AddressLocationsBean((LatLng) data.getParcelableExtra("ARG_LATLONG"), data.getStringExtra("ARG_ADDRESS")));
                locationsListAdapter.updateData(getFilter(mainAddressLocationsBeans));
            } else if (requestCode == 7010) {
                // Inserting at size - 1 places the new stop just before the drop-off: [P, A, D]
                // becomes [P, A, N, D].
                mainAddressLocationsBeans.add(mainAddressLocationsBeans.size() - 1, new AddressLocationsBean((LatLng) data.getParcelableExtra("ARG_LATLONG"), data.getStringExtra("ARG_ADDRESS")));
                locationsListAdapter.updateData(getFilter(mainAddressLocationsBeans));
            }
            // Publishing after every accepted result means finishing by either button returns the
            // latest list; checkDropOff then shows the add-stop row if a drop-off now exists.
            setResults();
            checkDropOff();
        } else {
            if (requestCode == 7003 || requestCode == 7002 ||
                    requestCode == 7011 || requestCode == 7010) {
                // A cancelled search still hands back its saved places, which are kept and
                // republished.
                placeList = (List<FavoriteBean.Place>) data.getSerializableExtra("ARG_SAVED_LIST");
                setResults();
            }
        }
    }

    /**
     * Result given to the caller: the full trip list and the saved places, always with RESULT_OK.
     */
    public void setResults() {
        intent = new Intent();
        intent.putExtra("ARG_LOCATIONS_LIST", (Serializable) mainAddressLocationsBeans);
        intent.putExtra("ARG_SAVED_LIST", (Serializable) placeList);
        setResult(RESULT_OK, intent);
    }
}
