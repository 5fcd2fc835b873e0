/*
 * Binds R.layout.fragment_main_logbook, whose root is a PtrClassicRefreshLayout containing a
 * FrameLayout and a MainLogbookBarView. inflate builds the tree and passes its root to bind, which
 * requires both children by ID and reports the first one missing through a NullPointerException.
 * The root is stored twice: as rootView behind getRoot, and as the public
 * ptrFrameMainLogbookRefresh.
 */
package com.belmerix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belmerix.R;
import com.belmerix.utils.PtrClassicRefreshLayout;
import com.belmerix.widget.MainLogbookBarView;

public final class FragmentMainLogbookBinding implements ViewBinding {
  @NonNull
  private final PtrClassicRefreshLayout rootView;

  @NonNull
  public final FrameLayout frameLayoutMainLogbook;

  @NonNull
  public final MainLogbookBarView mainLogbookBarMainLogbook;

  /**
   * Refers to the same object as rootView.
   */
  @NonNull
  public final PtrClassicRefreshLayout ptrFrameMainLogbookRefresh;

  private FragmentMainLogbookBinding(@NonNull PtrClassicRefreshLayout rootView,
      @NonNull FrameLayout frameLayoutMainLogbook,
      @NonNull MainLogbookBarView mainLogbookBarMainLogbook,
      @NonNull PtrClassicRefreshLayout ptrFrameMainLogbookRefresh) {
    this.rootView = rootView;
    this.frameLayoutMainLogbook = frameLayoutMainLogbook;
    this.mainLogbookBarMainLogbook = mainLogbookBarMainLogbook;
    this.ptrFrameMainLogbookRefresh = ptrFrameMainLogbookRefresh;
  }

  @Override
  @NonNull
  public PtrClassicRefreshLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMainLogbookBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMainLogbookBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so that root, not parent, goes to bind; addView below attaches it when
    // asked, which needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_main_logbook, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMainLogbookBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.frameLayoutMainLogbook;
      FrameLayout frameLayoutMainLogbook = ViewBindings.findChildViewById(rootView, id);
      if (frameLayoutMainLogbook == null) {
        break missingId;
      }

      id = R.id.mainLogbookBarMainLogbook;
      MainLogbookBarView mainLogbookBarMainLogbook = ViewBindings.findChildViewById(rootView, id);
      if (mainLogbookBarMainLogbook == null) {
        break missingId;
      }

      // Unlike in the log book binding, the root cast happens only after both children are found.
      // A missing child is therefore reported before a wrong root type could raise
      // ClassCastException.
      PtrClassicRefreshLayout ptrFrameMainLogbookRefresh = (PtrClassicRefreshLayout) rootView;
      return new FragmentMainLogbookBinding((PtrClassicRefreshLayout) rootView,
          frameLayoutMainLogbook, mainLogbookBarMainLogbook, ptrFrameMainLogbookRefresh);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
