/*
 * Lists invoices. Each row shows the invoice's purpose, its amount formatted by Utils, and a
 * thumbnail that Picasso loads from the invoice media path plus the bean's image name. Tapping a
 * thumbnail whose image name is not empty opens a full-screen popup. The popup loads the same
 * image scaled to fit and has a close icon that dismisses it. The adapter keeps the caller's list
 * by reference and reads it on every bind and count.
 */
package com.dravovo.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alexvasilkov.gestures.views.GestureImageView;
import com.dravovo.R;
import com.dravovo.responsebean.InvoicesBean;
import com.dravovo.uc.SlcTextView;
import com.dravovo.util.Utils;
import com.squareup.picasso.Picasso;

import java.util.List;

public class InvoiceListAdapter extends RecyclerView.Adapter<InvoiceListAdapter.MyViewHolder> {

    public static String TAG;
    private List<InvoicesBean> invoicesBeanList;
    String []item;
    Context        mcontext;
    public int       pos;
    private RecyclerItemClickListener mListener;

    private ImageView close_icon;
    private GestureImageView imageView;
    public        View itemView;
    public InvoiceListAdapter(Context mcontext, List<InvoicesBean> invoicesBeanList)
    {
        this.invoicesBeanList = invoicesBeanList;
        this.mcontext     = mcontext;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The most recently inflated row view is kept in this field, and binding later hands it to
        // the popup as the anchor view.
        itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.invoice_list_item, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
       holder.tvInvoice.setText( invoicesBeanList.get(position).purpose);
       holder.tvCharge.setText(Utils.getAmountFormat(Double.valueOf(invoicesBeanList.get(position).amount)));

        // Placeholder and error both use the default invoice drawable. A row whose image name is
        // empty or fails to load therefore still shows that drawable.
        Picasso.get()
               .load("https://admin.example/public/media/invoices/"+ invoicesBeanList.get(position).image)
                .placeholder(R.drawable.invoice_default) // optional
                .fit()// optional
                .error(R.drawable.invoice_default) // optional
                .into(holder.imgInvoice);


          // Captured for the click listener below; the popup only needs a view to find the window
          // it is shown in.
          final View finalConvertView = itemView;
        holder.imgInvoice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // TextUtils.isEmpty is true for both null and "", so rows without an image name
                // open no popup.
                if(!TextUtils.isEmpty(invoicesBeanList.get(position).image))
                {
                    showImageDialog(finalConvertView,"https://admin.example/public/media/invoices/"+ invoicesBeanList.get(position).image);
                }

            }

        });


    }

    @Override
    public int getItemCount() {
        return invoicesBeanList.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        SlcTextView tvInvoice;

        SlcTextView  tvCharge;
        ImageView imgInvoice;

        RelativeLayout  llmain;
        public MyViewHolder(View itemView) {
            super(itemView);

            tvInvoice=itemView.findViewById(R.id.tvPurpose);
            tvCharge = itemView.findViewById(R.id.tvCharge);
            imgInvoice = itemView.findViewById(R.id.invoiceImg);
        }
    }


    /**
     * Builds a new popup on each call from the show_image_view layout, sized to match the parent
     * in both directions. It overwrites the imageView and close_icon fields with this popup's
     * views.
     */
    private void showImageDialog(View view,String url) {
        LayoutInflater inflater = (LayoutInflater) mcontext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View popupView = inflater.inflate(R.layout.show_image_view, null);
        imageView = popupView.findViewById(R.id.imageView);
        close_icon = popupView.findViewById(R.id.close_icon);

        final PopupWindow popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // With CENTER and zero offsets, the given view only supplies the window; the popup itself
        // fills the screen.
        popupWindow.showAtLocation(view, Gravity.CENTER, 0, 0);

        // Loads at the size of the full-screen view, keeping the image's proportions.
        Picasso.get()
                .load(url)
                .placeholder(R.drawable.invoice_default) // optional
                .fit().centerInside()
                .error(R.drawable.invoice_default)
                .noFade() // optional
                .into(imageView);


        // The listener holds this call's popupWindow, so each close icon dismisses only its own
        // popup.
        close_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });



    }


}
