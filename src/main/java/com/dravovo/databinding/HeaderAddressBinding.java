/*
 * Exposes typed, final references to the four id-bearing views of the header_address layout: two
 * pin images and two address labels. An instance comes from a static inflate overload on
 * R.layout.header_address or from bind on an inflated root. The subclass fills the fields once in
 * its constructor, and overloads without a component pass DataBindingUtil's default one.
 */
package com.dravovo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.dravovo.R;
import com.dravovo.uc.SlcTextView;

/**
 * Binding for the header_address layout, included by activity_ride: the current leg's start and
 * stop addresses with their pins.
 */
public abstract class HeaderAddressBinding extends ViewDataBinding {
  @NonNull
  public final ImageView imgStartPin;

  @NonNull
  public final ImageView imgStopPin;

  @NonNull
  public final SlcTextView tvRideDrop;

  @NonNull
  public final SlcTextView tvRidePick;

  /**
   * Parameter order is alphabetical by field name: imgStartPin, imgStopPin, tvRideDrop,
   * tvRidePick. Both pairs share a type, so swapping either pair compiles yet binds the wrong
   * view.
   */
  protected HeaderAddressBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView imgStartPin, ImageView imgStopPin, SlcTextView tvRideDrop, SlcTextView tvRidePick) {
    super(_bindingComponent, _root, _localFieldCount);
    this.imgStartPin = imgStartPin;
    this.imgStopPin = imgStopPin;
    this.tvRideDrop = tvRideDrop;
    this.tvRidePick = tvRidePick;
  }

  @NonNull
  public static HeaderAddressBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static HeaderAddressBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // If attachToRoot is false, root only supplies layout params and the returned root stays
    // detached.
    return ViewDataBinding.<HeaderAddressBinding>inflateInternal(inflater, R.layout.header_address, root, attachToRoot, component);
  }

  @NonNull
  public static HeaderAddressBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static HeaderAddressBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<HeaderAddressBinding>inflateInternal(inflater, R.layout.header_address, null, false, component);
  }

  public static HeaderAddressBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static HeaderAddressBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must be the root of a tree inflated from header_address, whose layout id fixes the
    // binding class.
    return (HeaderAddressBinding)bind(component, view, R.layout.header_address);
  }
}
