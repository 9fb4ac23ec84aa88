/*
 * Holds typed, final references to 24 id-bearing views of the fragment_home layout, mostly
 * SlcButton, SlcEditText and SlcTextView widgets plus the LinearLayout and FrameLayout containers
 * that group them. A caller gets an instance from an inflate overload, which inflates
 * R.layout.fragment_home, or from bind on an already inflated root. A concrete subclass fills
 * every field once in its constructor, and the fields cannot be reassigned. The overloads without
 * a component forward DataBindingUtil's default component to the deprecated ones that accept it.
 */
package com.dravovo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.dravovo.R;
import com.dravovo.uc.SlcButton;
import com.dravovo.uc.SlcEditText;
import com.dravovo.uc.SlcTextView;
import com.google.android.material.textfield.TextInputLayout;

/**
 * Binding for the fragment_home layout; the map is a MapFragment found by its id inside llFrame.
 */
public abstract class FragmentHomeBinding extends ViewDataBinding {
  @NonNull
  public final SlcButton btnCancel;

  @NonNull
  public final SlcButton btnCancelSRide;

  @NonNull
  public final SlcButton btnDoneSRide;

  @NonNull
  public final SlcButton btnOutStanding;

  @NonNull
  public final SlcButton btnRideNow;

  @NonNull
  public final SlcButton btnSave;

  @NonNull
  public final TextInputLayout dateWrapper;

  @NonNull
  public final SlcEditText etTitle;

  @NonNull
  public final ImageView imgAddStop;

  @NonNull
  public final ImageView imgFavDrop;

  @NonNull
  public final ImageView imgFavPick;

  @NonNull
  public final LinearLayout llFavDialog;

  @NonNull
  public final FrameLayout llFrame;

  @NonNull
  public final LinearLayout llMylocationDestinationCustomer;

  @NonNull
  public final LinearLayout llPaymentOption;

  @NonNull
  public final LinearLayout llRideTime;

  @NonNull
  public final LinearLayout llSchedule;

  @NonNull
  public final LinearLayout llScheduleRide;

  @NonNull
  public final SlcEditText tvRideDate;

  @NonNull
  public final SlcTextView tvSelectedCard;

  @NonNull
  public final SlcTextView tvSelectedTime;

  @NonNull
  public final SlcTextView txtDropOff;

  @NonNull
  public final SlcTextView txtPickUp;

  /**
   * Declared as a plain View, so widget-specific calls on it need a cast.
   */
  @NonNull
  public final View view;

  /**
   * After the three library arguments, the 24 views follow in alphabetical order of field name,
   * from btnCancel to view. Where neighbouring parameters share a type, as the six SlcButton
   * parameters do, a swap still compiles but binds the wrong view.
   */
  protected FragmentHomeBinding(Object _bindingComponent, View _root, int _localFieldCount,
      SlcButton btnCancel, SlcButton btnCancelSRide, SlcButton btnDoneSRide,
      SlcButton btnOutStanding, SlcButton btnRideNow, SlcButton btnSave,
      TextInputLayout dateWrapper, SlcEditText etTitle, ImageView imgAddStop, ImageView imgFavDrop,
      ImageView imgFavPick, LinearLayout llFavDialog, FrameLayout llFrame,
      LinearLayout llMylocationDestinationCustomer, LinearLayout llPaymentOption,
      LinearLayout llRideTime, LinearLayout llSchedule, LinearLayout llScheduleRide,
      SlcEditText tvRideDate, SlcTextView tvSelectedCard, SlcTextView tvSelectedTime,
      SlcTextView txtDropOff, SlcTextView txtPickUp, View view) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnCancel = btnCancel;
    this.btnCancelSRide = btnCancelSRide;
    this.btnDoneSRide = btnDoneSRide;
    this.btnOutStanding = btnOutStanding;
    this.btnRideNow = btnRideNow;
    this.btnSave = btnSave;
    this.dateWrapper = dateWrapper;
    this.etTitle = etTitle;
    this.imgAddStop = imgAddStop;
    this.imgFavDrop = imgFavDrop;
    this.imgFavPick = imgFavPick;
    this.llFavDialog = llFavDialog;
    this.llFrame = llFrame;
    this.llMylocationDestinationCustomer = llMylocationDestinationCustomer;
    this.llPaymentOption = llPaymentOption;
    this.llRideTime = llRideTime;
    this.llSchedule = llSchedule;
    this.llScheduleRide = llScheduleRide;
    this.tvRideDate = tvRideDate;
    this.tvSelectedCard = tvSelectedCard;
    this.tvSelectedTime = tvSelectedTime;
    this.txtDropOff = txtDropOff;
    this.txtPickUp = txtPickUp;
    this.view = view;
  }

  @NonNull
  public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Attaches the new view to root when attachToRoot is true; otherwise root only provides layout
    // params for the new root view.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentHomeBinding>inflateInternal(inflater, R.layout.fragment_home, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is used, so the root's layout_ attributes do not become layout params until the
    // caller adds the view to a parent.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentHomeBinding>inflateInternal(inflater, R.layout.fragment_home, null, false, component);
  }

  public static FragmentHomeBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentHomeBinding bind(@NonNull View view, @Nullable Object component) {
    // view must be the root of a tree inflated from fragment_home; the fixed layout id decides
    // which binding class the library creates for it.
    return (FragmentHomeBinding)bind(component, view, R.layout.fragment_home);
  }
}
