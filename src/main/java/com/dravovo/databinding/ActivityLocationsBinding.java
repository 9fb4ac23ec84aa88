/*
 * Exposes the activity_locations layout as typed final fields, plus static factories that inflate
 * it or bind an existing view. Three fields, layoutPickup, layoutNewStops and layoutDropOff, are
 * each a RowLocationsBinding for a separate copy of the same row layout. The constructor links
 * each of them to this binding with setContainedBinding; the other fields are plain views. Inflate
 * overloads go to ViewDataBinding.inflateInternal with the activity_locations layout and bind
 * overloads to the protected ViewDataBinding.bind. The overloads without a component use
 * DataBindingUtil.getDefaultComponent().
 */
package com.dravovo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.dravovo.R;
import com.dravovo.uc.SlcButton;

public abstract class ActivityLocationsBinding extends ViewDataBinding {
  @NonNull
  public final SlcButton btnConfirm;

  @NonNull
  public final ImageView imgBack;

  /**
   * Same binding type as layoutNewStops and layoutPickup; the three differ only in which included
   * row they wrap.
   */
  @NonNull
  public final RowLocationsBinding layoutDropOff;

  @NonNull
  public final RowLocationsBinding layoutNewStops;

  @NonNull
  public final RowLocationsBinding layoutPickup;

  @NonNull
  public final RelativeLayout rlTollbar;

  @NonNull
  public final RecyclerView rvLocations;

  /**
   * Parameters follow the alphabetical order of the field names, not the slot order, so a subclass
   * must pass the right slot to each argument.
   */
  protected ActivityLocationsBinding(Object _bindingComponent, View _root, int _localFieldCount,
      SlcButton btnConfirm, ImageView imgBack, RowLocationsBinding layoutDropOff,
      RowLocationsBinding layoutNewStops, RowLocationsBinding layoutPickup,
      RelativeLayout rlTollbar, RecyclerView rvLocations) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnConfirm = btnConfirm;
    this.imgBack = imgBack;
    this.layoutDropOff = layoutDropOff;
    // Each contained binding is registered right after its field is assigned.
    setContainedBinding(this.layoutDropOff);
    this.layoutNewStops = layoutNewStops;
    setContainedBinding(this.layoutNewStops);
    this.layoutPickup = layoutPickup;
    setContainedBinding(this.layoutPickup);
    this.rlTollbar = rlTollbar;
    this.rvLocations = rvLocations;
  }

  @NonNull
  public static ActivityLocationsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityLocationsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // attachToRoot decides whether the inflated root is added to root; the non-deprecated overload
    // above forwards here.
    return ViewDataBinding.<ActivityLocationsBinding>inflateInternal(inflater, R.layout.activity_locations, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityLocationsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityLocationsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent and attachToRoot false: the caller attaches the returned root.
    return ViewDataBinding.<ActivityLocationsBinding>inflateInternal(inflater, R.layout.activity_locations, null, false, component);
  }

  public static ActivityLocationsBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityLocationsBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes the view was inflated from activity_locations.
    return (ActivityLocationsBinding)bind(component, view, R.layout.activity_locations);
  }
}
