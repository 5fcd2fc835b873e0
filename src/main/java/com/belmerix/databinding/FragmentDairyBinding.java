/*
 * Inflates the dairy layout and binds two required children: a readings list and an include whose
 * views are exposed through IncludeHba1cNoDataBinding. bind looks both up by id in that order and
 * throws NullPointerException naming the first one absent; both inflate overloads call it.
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

/**
 * Field names are camelCase forms of the underscore ids used in bind, such as
 * include_fragment_dairy becoming includeFragmentDairy.
 */
public final class FragmentDairyBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final IncludeHba1cNoDataBinding includeFragmentDairy;

  @NonNull
  public final RecyclerView recyclerFragmentDairyReadings;

  private FragmentDairyBinding(@NonNull ConstraintLayout rootView,
      @NonNull IncludeHba1cNoDataBinding includeFragmentDairy,
      @NonNull RecyclerView recyclerFragmentDairyReadings) {
    this.rootView = rootView;
    this.includeFragmentDairy = includeFragmentDairy;
    this.recyclerFragmentDairyReadings = recyclerFragmentDairyReadings;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDairyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDairyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_dairy, parent, false);
    // With attachToParent true, parent cannot be null, since it is dereferenced here.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDairyBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id tracks the current lookup so that the failure path after the block can name the missing
    // view.
    missingId: {
      id = R.id.include_fragment_dairy;
      View includeFragmentDairy = ViewBindings.findChildViewById(rootView, id);
      if (includeFragmentDairy == null) {
        break missingId;
      }
      IncludeHba1cNoDataBinding binding_includeFragmentDairy = IncludeHba1cNoDataBinding.bind(includeFragmentDairy);

      id = R.id.recycler_fragment_dairy_readings;
      RecyclerView recyclerFragmentDairyReadings = ViewBindings.findChildViewById(rootView, id);
      if (recyclerFragmentDairyReadings == null) {
        break missingId;
      }

      // The root cast assumes a ConstraintLayout at the top of the layout, and it fails with
      // ClassCastException otherwise.
      return new FragmentDairyBinding((ConstraintLayout) rootView, binding_includeFragmentDairy,
          recyclerFragmentDairyReadings);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
