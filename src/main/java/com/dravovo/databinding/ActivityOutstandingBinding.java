/*
 * Exposes the activity_outstanding layout as five typed view fields, plus static factories that
 * inflate it or bind an existing view. None of the fields is a nested binding, so the constructor
 * only stores the views and registers nothing with setContainedBinding. Inflate overloads end in
 * ViewDataBinding.inflateInternal with the activity_outstanding layout, and bind overloads end in
 * the protected ViewDataBinding.bind. Overloads without a component argument pass
 * DataBindingUtil.getDefaultComponent().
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
import com.dravovo.uc.SlcButton;
import com.dravovo.uc.SlcTextView;

public abstract class ActivityOutstandingBinding extends ViewDataBinding {
  @NonNull
  public final SlcButton btnProcced;

  @NonNull
  public final ImageView imgOutstanding;

  @NonNull
  public final SlcTextView txtAmount;

  @NonNull
  public final SlcTextView txtSelectCard;

  @NonNull
  public final SlcTextView txtTitle;

  /**
   * Arguments follow the alphabetical order of the field names; the subclass supplies them from
   * its slot array in that order.
   */
  protected ActivityOutstandingBinding(Object _bindingComponent, View _root, int _localFieldCount,
      SlcButton btnProcced, ImageView imgOutstanding, SlcTextView txtAmount,
      SlcTextView txtSelectCard, SlcTextView txtTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnProcced = btnProcced;
    this.imgOutstanding = imgOutstanding;
    this.txtAmount = txtAmount;
    this.txtSelectCard = txtSelectCard;
    this.txtTitle = txtTitle;
  }

  @NonNull
  public static ActivityOutstandingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * The deprecated overloads take an explicit component; the others forward here with the default
   * one.
   */
  @Deprecated
  @NonNull
  public static ActivityOutstandingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityOutstandingBinding>inflateInternal(inflater, R.layout.activity_outstanding, root, attachToRoot, component);
  }

  /**
   * No parent and attachToRoot false, so the caller must add the returned root to a hierarchy.
   */
  @NonNull
  public static ActivityOutstandingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityOutstandingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivityOutstandingBinding>inflateInternal(inflater, R.layout.activity_outstanding, null, false, component);
  }

  public static ActivityOutstandingBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * The cast assumes the view was inflated from activity_outstanding.
   */
  @Deprecated
  public static ActivityOutstandingBinding bind(@NonNull View view, @Nullable Object component) {
    return (ActivityOutstandingBinding)bind(component, view, R.layout.activity_outstanding);
  }
}
