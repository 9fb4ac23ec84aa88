/*
 * Exposes the views of the activity_home layout as typed final fields. Static inflate and bind
 * methods either build a new instance or attach one to an existing view. Every inflate overload
 * ends in ViewDataBinding.inflateInternal with the activity_home layout, and every bind overload
 * ends in the protected ViewDataBinding.bind. The overloads without a component argument pass
 * DataBindingUtil.getDefaultComponent(). The constructor is protected, so instances come from
 * these factories and from a concrete subclass that resolves the views.
 */
package com.dravovo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.material.navigation.NavigationView;
import com.dravovo.R;
import com.dravovo.uc.SlcTextView;

public abstract class ActivityHomeBinding extends ViewDataBinding {
  /**
   * Holds the binding of the included app bar layout, not a plain view; its views are reached
   * through that binding's own fields.
   */
  @NonNull
  public final AppBarHomeBinding appBar;

  @NonNull
  public final LinearLayout bottomvw;

  @NonNull
  public final DrawerLayout drawerLayout;

  @NonNull
  public final SlcTextView navFootertvVersion;

  @NonNull
  public final NavigationView navView;

  @NonNull
  public final SlcTextView tvTerms;

  /**
   * setContainedBinding is called only for appBar, the one field that is itself a binding; the
   * plain views are just stored.
   */
  protected ActivityHomeBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppBarHomeBinding appBar, LinearLayout bottomvw, DrawerLayout drawerLayout,
      SlcTextView navFootertvVersion, NavigationView navView, SlcTextView tvTerms) {
    super(_bindingComponent, _root, _localFieldCount);
    this.appBar = appBar;
    setContainedBinding(this.appBar);
    this.bottomvw = bottomvw;
    this.drawerLayout = drawerLayout;
    this.navFootertvVersion = navFootertvVersion;
    this.navView = navView;
    this.tvTerms = tvTerms;
  }

  @NonNull
  public static ActivityHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * The deprecated overloads take an explicit component; the overloads without one forward here
   * with the default component.
   */
  @Deprecated
  @NonNull
  public static ActivityHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityHomeBinding>inflateInternal(inflater, R.layout.activity_home, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent and attachToRoot false, so the caller must add the returned root view
   * to a hierarchy itself.
   */
  @NonNull
  public static ActivityHomeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivityHomeBinding>inflateInternal(inflater, R.layout.activity_home, null, false, component);
  }

  /**
   * Wraps an already inflated view instead of inflating a new one; the cast in the component
   * overload assumes the view came from activity_home.
   */
  public static ActivityHomeBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityHomeBinding bind(@NonNull View view, @Nullable Object component) {
    return (ActivityHomeBinding)bind(component, view, R.layout.activity_home);
  }
}
