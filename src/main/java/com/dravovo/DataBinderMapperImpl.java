/*
 * Turns an inflated view into the generated binding for each of the app's nine binding layouts,
 * and answers the reverse lookups the binding library asks for. getDataBinder first maps the
 * layout resource id to a small internal number. It then checks the root's tag against the
 * expected layout/NAME_0 before constructing the matching BindingImpl. getLayoutId goes the other
 * way, from a root tag to the layout resource id, and convertBrIdToString names binding-variable
 * ids. Both of those lookup tables live in holder classes, so they are built only on first use.
 */
package com.dravovo;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.dravovo.databinding.ActivityHomeBindingImpl;
import com.dravovo.databinding.ActivityLocationsBindingImpl;
import com.dravovo.databinding.ActivityOutstandingBindingImpl;
import com.dravovo.databinding.ActivityRideBindingImpl;
import com.dravovo.databinding.ActivitySearchBindingImpl;
import com.dravovo.databinding.AppBarHomeBindingImpl;
import com.dravovo.databinding.FragmentHomeBindingImpl;
import com.dravovo.databinding.HeaderAddressBindingImpl;
import com.dravovo.databinding.RowLocationsBindingImpl;

import java.util.HashMap;

/**
 * Maps each binding layout to its binding class; the root of an inflated binding layout carries the
 * tag "layout/NAME_0".
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Internal numbers start at 1 because SparseIntArray.get returns 0 for a missing key, so 0 can
   * stand for a layout this mapper does not know.
   */
  private static final int LAYOUT_ACTIVITYHOME = 1;

  private static final int LAYOUT_ACTIVITYLOCATIONS = 2;

  private static final int LAYOUT_ACTIVITYOUTSTANDING = 3;

  private static final int LAYOUT_ACTIVITYRIDE = 4;

  private static final int LAYOUT_ACTIVITYSEARCH = 5;

  private static final int LAYOUT_APPBARHOME = 6;

  private static final int LAYOUT_FRAGMENTHOME = 7;

  private static final int LAYOUT_HEADERADDRESS = 8;

  private static final int LAYOUT_ROWLOCATIONS = 9;

  /**
   * Sized for the nine layouts; keyed by R.layout id, with the LAYOUT_ constants above as values.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(9);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.dravovo.R.layout.activity_home, LAYOUT_ACTIVITYHOME);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.dravovo.R.layout.activity_locations, LAYOUT_ACTIVITYLOCATIONS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.dravovo.R.layout.activity_outstanding, LAYOUT_ACTIVITYOUTSTANDING);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.dravovo.R.layout.activity_ride, LAYOUT_ACTIVITYRIDE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.dravovo.R.layout.activity_search, LAYOUT_ACTIVITYSEARCH);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.dravovo.R.layout.app_bar_home, LAYOUT_APPBARHOME);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.dravovo.R.layout.fragment_home, LAYOUT_FRAGMENTHOME);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.dravovo.R.layout.header_address, LAYOUT_HEADERADDRESS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.dravovo.R.layout.row_locations, LAYOUT_ROWLOCATIONS);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // For example, R.layout.row_locations gives 9, while a layout without a binding gives the
    // default 0 and falls through to the null return.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      // A root without a tag cannot be matched to a binding layout, so it is rejected outright
      // instead of returning null.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        // Every case has the same shape: the tag must be exactly layout/NAME_0 for the layout
        // requested, otherwise IllegalArgumentException, so a view inflated from one layout is
        // never bound with another layout's class.
        case  LAYOUT_ACTIVITYHOME: {
          if ("layout/activity_home_0".equals(tag)) {
            return new ActivityHomeBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_home is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYLOCATIONS: {
          if ("layout/activity_locations_0".equals(tag)) {
            return new ActivityLocationsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_locations is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYOUTSTANDING: {
          if ("layout/activity_outstanding_0".equals(tag)) {
            return new ActivityOutstandingBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_outstanding is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYRIDE: {
          if ("layout/activity_ride_0".equals(tag)) {
            return new ActivityRideBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_ride is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYSEARCH: {
          if ("layout/activity_search_0".equals(tag)) {
            return new ActivitySearchBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_search is invalid. Received: " + tag);
        }
        case  LAYOUT_APPBARHOME: {
          if ("layout/app_bar_home_0".equals(tag)) {
            return new AppBarHomeBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for app_bar_home is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTHOME: {
          if ("layout/fragment_home_0".equals(tag)) {
            return new FragmentHomeBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_home is invalid. Received: " + tag);
        }
        case  LAYOUT_HEADERADDRESS: {
          if ("layout/header_address_0".equals(tag)) {
            return new HeaderAddressBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for header_address is invalid. Received: " + tag);
        }
        case  LAYOUT_ROWLOCATIONS: {
          if ("layout/row_locations_0".equals(tag)) {
            return new RowLocationsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for row_locations is invalid. Received: " + tag);
        }
      }
    }
    // Null tells the caller that this mapper has no binding for the layout id, so another mapper
    // can be asked.
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // No binding layout has a <merge> root, so there is never more than one root view.
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // A null tag returns 0, the same answer as an unknown tag.
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    // An unknown tag maps to 0 instead of failing when the null Integer is unboxed.
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // Only id 0 (_all) is registered; any other id gets null from the SparseArray.
    return InnerBrLookup.sKeys.get(localId);
  }

  /**
   * Holder class: its static block fills the table on the first access to sKeys, not when the
   * mapper loads.
   */
  private static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(1);

    static {
      sKeys.put(BR._all, "_all");
    }
  }

  private static class InnerLayoutIdLookup {
    /**
     * The reverse of INTERNAL_LAYOUT_ID_LOOKUP: root tag to layout resource id, nine entries, each
     * tag the same string getDataBinder tests.
     */
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(9);

    static {
      sKeys.put("layout/activity_home_0", com.dravovo.R.layout.activity_home);
      sKeys.put("layout/activity_locations_0", com.dravovo.R.layout.activity_locations);
      sKeys.put("layout/activity_outstanding_0", com.dravovo.R.layout.activity_outstanding);
      sKeys.put("layout/activity_ride_0", com.dravovo.R.layout.activity_ride);
      sKeys.put("layout/activity_search_0", com.dravovo.R.layout.activity_search);
      sKeys.put("layout/app_bar_home_0", com.dravovo.R.layout.app_bar_home);
      sKeys.put("layout/fragment_home_0", com.dravovo.R.layout.fragment_home);
      sKeys.put("layout/header_address_0", com.dravovo.R.layout.header_address);
      sKeys.put("layout/row_locations_0", com.dravovo.R.layout.row_locations);
    }
  }
}
