/*
 * Offers typed, final references to the four views of the row_locations layout, including item,
 * which is the layout's root. Instances come from a static inflate overload on
 * R.layout.row_locations or from bind on an inflated row root. The subclass assigns the fields
 * once in its constructor, and overloads without a component forward DataBindingUtil's default
 * component.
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

/**
 * Binding for the row_locations layout; item is the row's root, which the including layout may
 * give another id.
 */
public abstract class RowLocationsBinding extends ViewDataBinding {
  @NonNull
  public final ImageView handle;

  @NonNull
  public final LinearLayout item;

  @NonNull
  public final SlcTextView textAddress;

  /**
   * Holds an ImageView, so it takes image calls, not text.
   */
  @NonNull
  public final ImageView txtLeft;

  /**
   * Views come in alphabetical order of field name: handle, item, textAddress, txtLeft. handle and
   * txtLeft are both ImageView, so swapping them still compiles.
   */
  protected RowLocationsBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView handle, LinearLayout item, SlcTextView textAddress, ImageView txtLeft) {
    super(_bindingComponent, _root, _localFieldCount);
    this.handle = handle;
    this.item = item;
    this.textAddress = textAddress;
    this.txtLeft = txtLeft;
  }

  @NonNull
  public static RowLocationsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static RowLocationsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot false, root only lends layout params, and the row stays detached for the
    // caller to add.
    return ViewDataBinding.<RowLocationsBinding>inflateInternal(inflater, R.layout.row_locations, root, attachToRoot, component);
  }

  @NonNull
  public static RowLocationsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static RowLocationsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<RowLocationsBinding>inflateInternal(inflater, R.layout.row_locations, null, false, component);
  }

  public static RowLocationsBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static RowLocationsBinding bind(@NonNull View view, @Nullable Object component) {
    // view must be the row's root LinearLayout, the same view later exposed as item.
    return (RowLocationsBinding)bind(component, view, R.layout.row_locations);
  }
}
