/*
 * Binds the activity_ju_bao layout, which holds a fragment container and an included toolbar that
 * gets its own nested IncludeServiceToolBarBinding. inflate creates the view tree and hands it to
 * bind. bind finds both children under the root and wraps the included toolbar. It throws a
 * NullPointerException with the resource name when either child is absent.
 */
package com.belmerix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belmerix.R;

public final class ActivityJuBaoBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FragmentContainerView fragmentContainerJuBaoContainerView;

  /**
   * Holds a nested binding rather than a raw view, so the toolbar's own children are reached
   * through that binding's fields.
   */
  @NonNull
  public final IncludeServiceToolBarBinding includeJuBaoServerToolbar;

  private ActivityJuBaoBinding(@NonNull ConstraintLayout rootView,
      @NonNull FragmentContainerView fragmentContainerJuBaoContainerView,
      @NonNull IncludeServiceToolBarBinding includeJuBaoServerToolbar) {
    this.rootView = rootView;
    this.fragmentContainerJuBaoContainerView = fragmentContainerJuBaoContainerView;
    this.includeJuBaoServerToolbar = includeJuBaoServerToolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityJuBaoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityJuBaoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false returns the layout root itself, and adding it by hand
    // afterwards keeps one path for both cases. attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_ju_bao, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityJuBaoBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which is reported below.
    int id;
    missingId: {
      id = R.id.fragmentContainerJuBaoContainerView;
      FragmentContainerView fragmentContainerJuBaoContainerView = ViewBindings.findChildViewById(rootView, id);
      if (fragmentContainerJuBaoContainerView == null) {
        break missingId;
      }

      id = R.id.includeJuBaoServerToolbar;
      // Found as a plain View because the include's root type belongs to the nested layout. The
      // nested bind checks that layout's own children.
      View includeJuBaoServerToolbar = ViewBindings.findChildViewById(rootView, id);
      if (includeJuBaoServerToolbar == null) {
        break missingId;
      }
      // If the included layout lacks one of its views, the nested bind throws its own exception,
      // not the one below.
      IncludeServiceToolBarBinding binding_includeJuBaoServerToolbar = IncludeServiceToolBarBinding.bind(includeJuBaoServerToolbar);

      // The cast fails with ClassCastException if the given root is not a ConstraintLayout.
      return new ActivityJuBaoBinding((ConstraintLayout) rootView,
          fragmentContainerJuBaoContainerView, binding_includeJuBaoServerToolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
