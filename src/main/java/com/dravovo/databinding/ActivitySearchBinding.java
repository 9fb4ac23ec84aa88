/*
 * Declares the typed view fields of the search layout and the static factories that produce a
 * binding for it. A subclass resolves each view and passes it to the protected constructor, which
 * sets each final field once. The inflate overloads without a component pass
 * DataBindingUtil.getDefaultComponent() to the deprecated overloads, which call inflateInternal
 * with R.layout.activity_search. bind follows the same pattern for a view that is already
 * inflated.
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
import androidx.recyclerview.widget.RecyclerView;

import com.dravovo.R;
import com.dravovo.uc.SlcEditText;
import com.dravovo.uc.SlcTextView;

/**
 * Binding for the activity_search layout; the map itself is a MapFragment found by its id.
 */
public abstract class ActivitySearchBinding extends ViewDataBinding {
  @NonNull
  public final ImageView clear;

  @NonNull
  public final ImageView imgBack;

  @NonNull
  public final ImageView imgCenterPin;

  @NonNull
  public final ImageView imgSavedList;

  @NonNull
  public final RecyclerView listFav;

  @NonNull
  public final RecyclerView listSearch;

  @NonNull
  public final SlcEditText searchEt;

  @NonNull
  public final SlcTextView txtApply;

  @NonNull
  public final SlcTextView txtSelectAddress;

  @NonNull
  public final SlcTextView txtTitle;

  /**
   * _localFieldCount is the number of observed fields the subclass tracks; the search subclass
   * passes 0.
   */
  protected ActivitySearchBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView clear, ImageView imgBack, ImageView imgCenterPin, ImageView imgSavedList,
      RecyclerView listFav, RecyclerView listSearch, SlcEditText searchEt, SlcTextView txtApply,
      SlcTextView txtSelectAddress, SlcTextView txtTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.clear = clear;
    this.imgBack = imgBack;
    this.imgCenterPin = imgCenterPin;
    this.imgSavedList = imgSavedList;
    this.listFav = listFav;
    this.listSearch = listSearch;
    this.searchEt = searchEt;
    this.txtApply = txtApply;
    this.txtSelectAddress = txtSelectAddress;
    this.txtTitle = txtTitle;
  }

  @NonNull
  public static ActivitySearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // When attachToRoot is true the inflated layout is added to root; when false root only
    // supplies layout parameters.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivitySearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Both inflate paths end here with the same layout id, so every instance describes the same
    // view tree.
    return ViewDataBinding.<ActivitySearchBinding>inflateInternal(inflater, R.layout.activity_search, root, attachToRoot, component);
  }

  @NonNull
  public static ActivitySearchBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivitySearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With no parent and attachToRoot false, the caller must add the returned root view to a
    // hierarchy itself.
    return ViewDataBinding.<ActivitySearchBinding>inflateInternal(inflater, R.layout.activity_search, null, false, component);
  }

  public static ActivitySearchBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivitySearchBinding bind(@NonNull View view, @Nullable Object component) {
    // The layout id selects which binding to create for the view; the result is cast to this type.
    return (ActivitySearchBinding)bind(component, view, R.layout.activity_search);
  }
}
