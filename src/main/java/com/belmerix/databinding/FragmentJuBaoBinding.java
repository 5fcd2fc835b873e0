/*
 * Binds R.layout.fragment_ju_bao, whose one required child is a WebView, to a typed field. inflate
 * creates the tree and hands its root to bind, which casts the root to ConstraintLayout and throws
 * a NullPointerException naming the WebView's ID if that view is absent.
 */
package com.belmerix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belmerix.R;

public final class FragmentJuBaoBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final WebView webViewJuBaoFragmentWebView;

  private FragmentJuBaoBinding(@NonNull ConstraintLayout rootView,
      @NonNull WebView webViewJuBaoFragmentWebView) {
    this.rootView = rootView;
    this.webViewJuBaoFragmentWebView = webViewJuBaoFragmentWebView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentJuBaoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentJuBaoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so that root, not parent, reaches bind; a true attachToParent needs a
    // non-null parent for addView.
    View root = inflater.inflate(R.layout.fragment_ju_bao, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentJuBaoBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.webViewJuBaoFragmentWebView;
      WebView webViewJuBaoFragmentWebView = ViewBindings.findChildViewById(rootView, id);
      if (webViewJuBaoFragmentWebView == null) {
        break missingId;
      }

      // Throws ClassCastException unless the layout root is a ConstraintLayout.
      return new FragmentJuBaoBinding((ConstraintLayout) rootView, webViewJuBaoFragmentWebView);
    }
    // Reached only through the break above, when the WebView lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
