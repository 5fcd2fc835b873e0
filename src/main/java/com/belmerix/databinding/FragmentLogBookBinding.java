/*
 * Binds R.layout.fragment_log_book, whose root is a PtrFrameLayout holding a TabLayout and a
 * ViewPager2. bind requires both children by ID and throws a NullPointerException naming the first
 * one absent; inflate creates the tree and forwards its root. The root serves twice: it is stored
 * as rootView and also as ptrFrameLogBookRefresh.
 */
package com.belmerix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.belmerix.R;
import com.google.android.material.tabs.TabLayout;

import in.srain.cube.views.ptr.PtrFrameLayout;

public final class FragmentLogBookBinding implements ViewBinding {
  @NonNull
  private final PtrFrameLayout rootView;

  /**
   * Same object as rootView, exposed publicly so callers can reach the refresh frame through its
   * own name.
   */
  @NonNull
  public final PtrFrameLayout ptrFrameLogBookRefresh;

  @NonNull
  public final TabLayout tabLogBook;

  @NonNull
  public final ViewPager2 vpLogBook;

  private FragmentLogBookBinding(@NonNull PtrFrameLayout rootView,
      @NonNull PtrFrameLayout ptrFrameLogBookRefresh, @NonNull TabLayout tabLogBook,
      @NonNull ViewPager2 vpLogBook) {
    this.rootView = rootView;
    this.ptrFrameLogBookRefresh = ptrFrameLogBookRefresh;
    this.tabLogBook = tabLogBook;
    this.vpLogBook = vpLogBook;
  }

  @Override
  @NonNull
  public PtrFrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentLogBookBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentLogBookBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so that root, not parent, goes to bind; the addView below needs a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_log_book, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentLogBookBinding bind(@NonNull View rootView) {
    // Cast before any lookup, so a root that is not a PtrFrameLayout fails with ClassCastException
    // even when both children exist.
    PtrFrameLayout ptrFrameLogBookRefresh = (PtrFrameLayout) rootView;

    int id;
    missingId: {
      id = R.id.tabLogBook;
      TabLayout tabLogBook = ViewBindings.findChildViewById(rootView, id);
      if (tabLogBook == null) {
        break missingId;
      }

      id = R.id.vpLogBook;
      ViewPager2 vpLogBook = ViewBindings.findChildViewById(rootView, id);
      if (vpLogBook == null) {
        break missingId;
      }

      // rootView and ptrFrameLogBookRefresh are passed as the same reference.
      return new FragmentLogBookBinding((PtrFrameLayout) rootView, ptrFrameLogBookRefresh,
          tabLogBook, vpLogBook);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
