/*
 * Wraps the R.layout.fragment_information_content tree, exposing its included glucose-record
 * section as a nested InformationGlucoseRecordBinding and its RecyclerView as a field. inflate
 * builds the tree and forwards its root to bind. bind looks up the two children in order and
 * throws a NullPointerException naming the first one that is absent.
 */
package com.belmerix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belmerix.R;

public final class FragmentInformationContentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Nested binding for the included layout, built from the view found under
   * R.id.includeInformationContent.
   */
  @NonNull
  public final InformationGlucoseRecordBinding includeInformationContent;

  @NonNull
  public final RecyclerView recyclerInformationContentView;

  private FragmentInformationContentBinding(@NonNull ConstraintLayout rootView,
      @NonNull InformationGlucoseRecordBinding includeInformationContent,
      @NonNull RecyclerView recyclerInformationContentView) {
    this.rootView = rootView;
    this.includeInformationContent = includeInformationContent;
    this.recyclerInformationContentView = recyclerInformationContentView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentInformationContentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentInformationContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params here. Attaching, when requested, goes through addView, so
    // bind gets the inflated root rather than parent; a true attachToParent therefore needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.fragment_information_content, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentInformationContentBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.includeInformationContent;
      View includeInformationContent = ViewBindings.findChildViewById(rootView, id);
      if (includeInformationContent == null) {
        break missingId;
      }
      // Built before the recycler is checked, so a missing recycler still throws after this nested
      // bind has already run.
      InformationGlucoseRecordBinding binding_includeInformationContent = InformationGlucoseRecordBinding.bind(includeInformationContent);

      id = R.id.recyclerInformationContentView;
      RecyclerView recyclerInformationContentView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerInformationContentView == null) {
        break missingId;
      }

      // Throws ClassCastException if the layout's root is not a ConstraintLayout.
      return new FragmentInformationContentBinding((ConstraintLayout) rootView,
          binding_includeInformationContent, recyclerInformationContentView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
