/*
 * Exposes the activity_ride layout as fourteen typed final fields, plus static factories that
 * inflate the layout or bind to an already inflated view. The header field is a
 * HeaderAddressBinding for an included layout, and it is the only field the constructor passes to
 * setContainedBinding. The other thirteen fields are plain views stored as given. Inflate
 * overloads end in ViewDataBinding.inflateInternal with the activity_ride layout and bind
 * overloads in the protected ViewDataBinding.bind. The overloads without a component use
 * DataBindingUtil.getDefaultComponent().
 */
package com.dravovo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.dravovo.R;
import com.dravovo.uc.SlcTextView;

public abstract class ActivityRideBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout bottomConfirm;

  /**
   * A binding, not a view: the included header's views are reached through its own fields.
   */
  @NonNull
  public final HeaderAddressBinding header;

  @NonNull
  public final ImageView imgDriver;

  @NonNull
  public final ImageView imgOnRideCarType;

  @NonNull
  public final LinearLayout llDriverInfo;

  @NonNull
  public final LinearLayout llMap;

  @NonNull
  public final SlcTextView tvDriverName;

  @NonNull
  public final SlcTextView tvdrivercarmodel;

  @NonNull
  public final SlcTextView tvdrivercarnumber;

  @NonNull
  public final SlcTextView txtCancelRide;

  @NonNull
  public final SlcTextView txtChangeDropOff;

  @NonNull
  public final SlcTextView txtChangePickUp;

  @NonNull
  public final SlcTextView txtContact;

  @NonNull
  public final SlcTextView txtEmergency;

  /**
   * Fourteen view arguments follow the three superclass ones, in the alphabetical order of the
   * fields. Callers must keep that order, since many arguments share a type and a swap would still
   * compile.
   */
  protected ActivityRideBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout bottomConfirm, HeaderAddressBinding header, ImageView imgDriver,
      ImageView imgOnRideCarType, LinearLayout llDriverInfo, LinearLayout llMap,
      SlcTextView tvDriverName, SlcTextView tvdrivercarmodel, SlcTextView tvdrivercarnumber,
      SlcTextView txtCancelRide, SlcTextView txtChangeDropOff, SlcTextView txtChangePickUp,
      SlcTextView txtContact, SlcTextView txtEmergency) {
    super(_bindingComponent, _root, _localFieldCount);
    this.bottomConfirm = bottomConfirm;
    this.header = header;
    // Registered right after assignment; no other field here needs this call.
    setContainedBinding(this.header);
    this.imgDriver = imgDriver;
    this.imgOnRideCarType = imgOnRideCarType;
    this.llDriverInfo = llDriverInfo;
    this.llMap = llMap;
    this.tvDriverName = tvDriverName;
    this.tvdrivercarmodel = tvdrivercarmodel;
    this.tvdrivercarnumber = tvdrivercarnumber;
    this.txtCancelRide = txtCancelRide;
    this.txtChangeDropOff = txtChangeDropOff;
    this.txtChangePickUp = txtChangePickUp;
    this.txtContact = txtContact;
    this.txtEmergency = txtEmergency;
  }

  @NonNull
  public static ActivityRideBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Forwards to the deprecated overload with the default component, so both paths reach the same
    // inflateInternal call.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityRideBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityRideBinding>inflateInternal(inflater, R.layout.activity_ride, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityRideBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityRideBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // root is null and attachToRoot false, so no parent layout parameters apply and the caller
    // attaches the returned view.
    return ViewDataBinding.<ActivityRideBinding>inflateInternal(inflater, R.layout.activity_ride, null, false, component);
  }

  public static ActivityRideBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityRideBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes the view was inflated from activity_ride.
    return (ActivityRideBinding)bind(component, view, R.layout.activity_ride);
  }
}
