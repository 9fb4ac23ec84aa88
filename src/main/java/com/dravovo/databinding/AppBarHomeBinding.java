/*
 * Gives typed, final references to the three views of the app_bar_home layout: the toolbar, the
 * logo image and the title text. Callers get an instance from a static inflate overload, which
 * inflates R.layout.app_bar_home, or from bind on an existing root view, and the concrete subclass
 * assigns the fields once in its constructor. Overloads without a component argument forward
 * DataBindingUtil's default component.
 */
package com.dravovo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.dravovo.R;
import com.dravovo.uc.SlcTextView;

/**
 * Binding for the app_bar_home layout, included by activity_home: the toolbar with the logo and the
 * page title.
 */
public abstract class AppBarHomeBinding extends ViewDataBinding {
  @NonNull
  public final ImageView logoImageView;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final SlcTextView txtTitle;

  /**
   * Views arrive in alphabetical order of field name, not layout order, so a subclass must pass
   * them in that order.
   */
  protected AppBarHomeBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView logoImageView, Toolbar toolbar, SlcTextView txtTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.logoImageView = logoImageView;
    this.toolbar = toolbar;
    this.txtTitle = txtTitle;
  }

  @NonNull
  public static AppBarHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static AppBarHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot false, root only supplies layout params, and the caller must add the
    // returned root view itself.
    return ViewDataBinding.<AppBarHomeBinding>inflateInternal(inflater, R.layout.app_bar_home, root, attachToRoot, component);
  }

  @NonNull
  public static AppBarHomeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static AppBarHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<AppBarHomeBinding>inflateInternal(inflater, R.layout.app_bar_home, null, false, component);
  }

  public static AppBarHomeBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static AppBarHomeBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must be the root of a tree inflated from app_bar_home; the layout id tells the
    // library which binding to build.
    return (AppBarHomeBinding)bind(component, view, R.layout.app_bar_home);
  }
}
