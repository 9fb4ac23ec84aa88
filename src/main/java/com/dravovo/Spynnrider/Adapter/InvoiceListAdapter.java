/*
 * Lists invoices, each row showing its purpose, a formatted amount and a thumbnail that Picasso
 * loads from the invoices media path. Tapping a thumbnail whose image name is not empty opens a
 * full-window popup with the same image, which its close icon dismisses. The invoice list is the
 * caller's own list, held by reference.
 */
package com.dravovo.Spynnrider.Adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alexvasilkov.gestures.views.GestureImageView;
import com.dravovo.Spynnrider.R;
import com.dravovo.Spynnrider.util.Utils;
import com.dravovo.responsebean.InvoicesBean;
import com.dravovo.uc.SlcTextView;
import com.squareup.picasso.Picasso;

import java.util.List;

public class InvoiceListAdapter extends RecyclerView.Adapter<InvoiceListAdapter.MyViewHolder> {
    public static String TAG;
    public int pos;
    Context mcontext;
    /**
     * Most recently inflated row view; each onCreateViewHolder call overwrites it.
     */
    View view;
    private List<InvoicesBean> invoiceList;
    /**
     * Reassigned on every showImageDialog call to the views of the newest popup.
     */
    private GestureImageView imageView;
    private ImageView close_icon;

    public InvoiceListAdapter(Context mcontext, List<InvoicesBean> invoiceList) {
        this.invoiceList = invoiceList;
        this.mcontext = mcontext;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_invoice_history, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, @SuppressLint("RecyclerView") int position) {
        holder.tvInvoice.setText(invoiceList.get(position).purpose);
        holder.tvReturnCharges.setText(Utils.getAmountFormat(Double.valueOf(invoiceList.get(position).amount)));
        // fit() scales the image to the ImageView's measured size; invoice_default shows while
        // loading and again if the load fails.
        Picasso.get().load("https://admin.rideapp.example/public/media/invoices/" + invoiceList.get(position).image)
                .placeholder(R.drawable.invoice_default)
                .fit()
                .error(R.drawable.invoice_default)
                .into(holder.imgInvoice);
        holder.imgInvoice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Rows with an empty image name open no popup.
                if (!TextUtils.isEmpty(invoiceList.get(position).image)) {
                    // The row's root view is the anchor whose window hosts the popup.
                    showImageDialog(holder.mView, "https://admin.rideapp.example/public/media/invoices/" + invoiceList.get(position).image);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return invoiceList.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        View mView;
        SlcTextView tvInvoice;
        SlcTextView tvReturnCharges;
        ImageView imgInvoice;

        public MyViewHolder(View view) {
            super(view);
            mView = view;
            tvInvoice = view.findViewById(R.id.tvInvoice);
            tvReturnCharges = view.findViewById(R.id.tvReturnCharges);
            imgInvoice = view.findViewById(R.id.imgInvoice);
        }
    }

    private void showImageDialog(View view, String url) {
        LayoutInflater inflater = (LayoutInflater) mcontext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with no parent because the layout becomes the PopupWindow's content rather than
        // part of an existing hierarchy.
        View reuseView = inflater.inflate(R.layout.show_image_view, null);
        imageView = reuseView.findViewById(R.id.imageView);
        close_icon = reuseView.findViewById(R.id.close_icon);
        // MATCH_PARENT in both directions makes the popup cover the whole window, and CENTER with
        // zero offsets centres it on the anchor's window.
        final PopupWindow popupWindow = new PopupWindow(reuseView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.showAtLocation(view, Gravity.CENTER, 0, 0);
        // centerInside keeps the whole invoice visible inside the view instead of cropping it, and
        // noFade shows it without a fade-in.
        Picasso.get().load(url)
                .placeholder(R.drawable.invoice_default)
                .fit().centerInside()
                .error(R.drawable.invoice_default).noFade()
                .into(imageView);

        close_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Dismisses the popup instance captured from this call, not any other popup
                // already open.
                popupWindow.dismiss();
            }
        });
    }


}
