package com.dravovo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dravovo.R;
import com.dravovo.responsebean.ServiceTypeBean;
import com.dravovo.uc.SlcTextView;

import java.util.ArrayList;

/**
 * Lists service types with a checkbox each and keeps the selection in each bean's isSelected flag.
 * The constructor pre-checks types named in a '#'-separated id string, each checkbox click keeps
 * its flag in step with the box, and getSelectedType writes the selection back out in the same
 * '#'-separated form.
 */
public class ServicesTypeAdapter extends RecyclerView.Adapter<ServicesTypeAdapter.MyViewHolder> {

    Context mContext;
    ArrayList<ServiceTypeBean> serviceTypeBeanArrayList;

    /**
     * Stores the given list itself, so setting isSelected here and on clicks changes the caller's
     * beans.
     */
    public ServicesTypeAdapter(Context mContext, ArrayList<ServiceTypeBean> serviceTypeBeanArrayList, String selectedTaxiTypeId) {
        this.mContext = mContext;
        this.serviceTypeBeanArrayList = serviceTypeBeanArrayList;

        // Ids sit between '#' signs. For example, "#3#7#" splits into "", "3" and "7" (split drops
        // the trailing empty piece), the empty piece is skipped, and the beans with ids 3 and 7
        // are checked. A string of one character or fewer is ignored, and a non-numeric piece
        // makes Integer.parseInt throw NumberFormatException.
        if (selectedTaxiTypeId != null && selectedTaxiTypeId.length() > 1) {
            String mTypeArray[] = selectedTaxiTypeId.split("#");

            for (int i = 0; i < mTypeArray.length; i++) {
                if (!mTypeArray[i].equalsIgnoreCase("")) {

                    for (int j = 0; j < serviceTypeBeanArrayList.size(); j++) {
                        int id = serviceTypeBeanArrayList.get(j).getId();
                        if (id == Integer.parseInt(mTypeArray[i])) {
                            this.serviceTypeBeanArrayList.get(j).isSelected = true;
                        }
                    }
                }
            }
        }

    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.row_services, viewGroup, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder myViewHolder, final int position) {

        myViewHolder.txtServicesType.setText(serviceTypeBeanArrayList.get(position).getName());

        // Set on every bind so a recycled row never keeps the previous row's check mark.
        if (serviceTypeBeanArrayList.get(position).isSelected) {
            myViewHolder.cbview.setChecked(true);
        } else {
            myViewHolder.cbview.setChecked(false);
        }

        myViewHolder.cbview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A CheckBox toggles itself before its click listener runs, so isChecked already
                // gives the new state and check is its inverse. Tapping an unchecked box, for
                // example: it becomes checked, check is false, isSelected becomes true, and
                // setChecked(true) keeps it checked.
                CheckBox c = (CheckBox) v;
                boolean check = !c.isChecked();
                if (check) {
                    serviceTypeBeanArrayList.get(position).isSelected = false;
                } else {
                    serviceTypeBeanArrayList.get(position).isSelected = true;
                }
                c.setChecked(check ? false : true);
            }
        });
    }

    @Override
    public int getItemCount() {
        return serviceTypeBeanArrayList.size();
    }

    /**
     * Builds "#" followed by each selected id and a "#", for example "#3#7#" for ids 3 and 7,
     * which is the form the constructor reads. With nothing selected the result is just "#", of
     * length 1, so "" is returned; an empty or null list also gives "".
     */
    public String getSelectedType() {
        String selectedTypes = "";

        if (serviceTypeBeanArrayList != null && serviceTypeBeanArrayList.size() > 0) {
            selectedTypes = "#";
            for (ServiceTypeBean type : serviceTypeBeanArrayList) {
                if (type.isSelected)
                    selectedTypes = selectedTypes + String.valueOf(type.getId()) + "#";
            }
        }

        if (selectedTypes.length() > 1) {
            return selectedTypes;
        } else {
            return "";
        }
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        private final CheckBox cbview;
        private SlcTextView txtServicesType;

        public MyViewHolder(View v) {
            super(v);
            txtServicesType = v.findViewById(R.id.txtServicesType);
            cbview = v.findViewById(R.id.cbView);
        }


    }
}
