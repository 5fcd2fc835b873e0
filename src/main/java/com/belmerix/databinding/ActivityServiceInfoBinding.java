/*
 * Binds the service-info layout to typed final fields: an included toolbar, a progress bar and a
 * web view. inflate inflates the layout and hands its root to bind. bind looks up each id in
 * order, wraps the include in its own binding and constructs the instance only when all three are
 * found. Otherwise it throws, naming the id that failed.
 */
package com.belmerix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belmerix.R;

public final class ActivityServiceInfoBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Typed as the included toolbar's binding, so the toolbar's children are fields of that object,
   * not of this one.
   */
  @NonNull
  public final ToolbarServiceInfoBinding includeServiceInfo;

  @NonNull
  public final ProgressBar progressServiceInfoLoading;

  @NonNull
  public final WebView webServiceInfoPage;

  private ActivityServiceInfoBinding(@NonNull ConstraintLayout rootView,
      @NonNull ToolbarServiceInfoBinding includeServiceInfo,
      @NonNull ProgressBar progressServiceInfoLoading, @NonNull WebView webServiceInfoPage) {
    this.rootView = rootView;
    this.includeServiceInfo = includeServiceInfo;
    this.progressServiceInfoLoading = progressServiceInfoLoading;
    this.webServiceInfoPage = webServiceInfoPage;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityServiceInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityServiceInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false makes the inflater return the layout's own root for bind; any requested attachment
    // follows by hand.
    View root = inflater.inflate(R.layout.activity_service_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityServiceInfoBinding bind(@NonNull View rootView) {
    // Any missing view leaves the block with its id kept for the error message.
    int id;
    missingId: {
      id = R.id.includeServiceInfo;
      View includeServiceInfo = ViewBindings.findChildViewById(rootView, id);
      if (includeServiceInfo == null) {
        break missingId;
      }
      // Only the include id is checked in this method; the included root is then bound by its own
      // generated class.
      ToolbarServiceInfoBinding binding_includeServiceInfo = ToolbarServiceInfoBinding.bind(includeServiceInfo);

      id = R.id.progressServiceInfoLoading;
      ProgressBar progressServiceInfoLoading = ViewBindings.findChildViewById(rootView, id);
      if (progressServiceInfoLoading == null) {
        break missingId;
      }

      id = R.id.webServiceInfoPage;
      WebView webServiceInfoPage = ViewBindings.findChildViewById(rootView, id);
      if (webServiceInfoPage == null) {
        break missingId;
      }

      // The cast requires the layout's top view to be a ConstraintLayout.
      return new ActivityServiceInfoBinding((ConstraintLayout) rootView, binding_includeServiceInfo,
          progressServiceInfoLoading, webServiceInfoPage);
    }
    // Converts the last id tried into its resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
