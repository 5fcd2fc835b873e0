/*
 * Binds the views of the security-and-certification layout to typed final fields, so callers reach
 * them without repeated lookups. Both inflate overloads inflate the layout and pass its root to
 * bind, and callers can also pass an already inflated root to bind directly. bind resolves every
 * required id in a fixed order and wraps the included toolbar in its own binding. It calls the
 * private constructor only after all lookups succeed, so a returned instance never holds a null
 * field. If any id is absent, bind throws instead of returning a partial binding.
 */
package com.belmerix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belmerix.R;

/**
 * Only bind creates instances, since the constructor is private, and each field is assigned once
 * and never reassigned.
 */
public final class ActivitySecurityAndCertificationBinding implements ViewBinding {
  /**
   * Kept private and returned through getRoot, typed as the layout's top-level ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * A ConstraintLayout Group draws nothing itself; changing its visibility shows or hides every
   * view it references at once.
   */
  @NonNull
  public final Group groupChinaICP;

  @NonNull
  public final Group groupSecurityAndCertificationCE;

  @NonNull
  public final Group groupSecurityAndCertificationFDA;

  @NonNull
  public final AppCompatImageView imgSecurityAndCertificationCE;

  /**
   * Holds the included layout's binding rather than a raw View, so the toolbar's own children are
   * reached as fields of that object.
   */
  @NonNull
  public final IncludeToobarBinding includeSecurityAndCertificationToolBar;

  @NonNull
  public final AppCompatTextView textSecurityAndCertification0197;

  @NonNull
  public final AppCompatTextView textSecurityAndCertificationCertificate;

  @NonNull
  public final AppCompatTextView textSecurityAndCertificationCns;

  @NonNull
  public final AppCompatTextView textSecurityAndCertificationICP;

  @NonNull
  public final AppCompatTextView textSecurityAndCertificationICPUrl;

  @NonNull
  public final AppCompatTextView textSecurityAndCertificationMohw;

  @NonNull
  public final AppCompatTextView textSecurityAndCertificationTitle;

  /**
   * Receives views that bind has already checked for null; it performs no lookups or checks of its
   * own.
   */
  private ActivitySecurityAndCertificationBinding(@NonNull ConstraintLayout rootView,
      @NonNull Group groupChinaICP, @NonNull Group groupSecurityAndCertificationCE,
      @NonNull Group groupSecurityAndCertificationFDA,
      @NonNull AppCompatImageView imgSecurityAndCertificationCE,
      @NonNull IncludeToobarBinding includeSecurityAndCertificationToolBar,
      @NonNull AppCompatTextView textSecurityAndCertification0197,
      @NonNull AppCompatTextView textSecurityAndCertificationCertificate,
      @NonNull AppCompatTextView textSecurityAndCertificationCns,
      @NonNull AppCompatTextView textSecurityAndCertificationICP,
      @NonNull AppCompatTextView textSecurityAndCertificationICPUrl,
      @NonNull AppCompatTextView textSecurityAndCertificationMohw,
      @NonNull AppCompatTextView textSecurityAndCertificationTitle) {
    this.rootView = rootView;
    this.groupChinaICP = groupChinaICP;
    this.groupSecurityAndCertificationCE = groupSecurityAndCertificationCE;
    this.groupSecurityAndCertificationFDA = groupSecurityAndCertificationFDA;
    this.imgSecurityAndCertificationCE = imgSecurityAndCertificationCE;
    this.includeSecurityAndCertificationToolBar = includeSecurityAndCertificationToolBar;
    this.textSecurityAndCertification0197 = textSecurityAndCertification0197;
    this.textSecurityAndCertificationCertificate = textSecurityAndCertificationCertificate;
    this.textSecurityAndCertificationCns = textSecurityAndCertificationCns;
    this.textSecurityAndCertificationICP = textSecurityAndCertificationICP;
    this.textSecurityAndCertificationICPUrl = textSecurityAndCertificationICPUrl;
    this.textSecurityAndCertificationMohw = textSecurityAndCertificationMohw;
    this.textSecurityAndCertificationTitle = textSecurityAndCertificationTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySecurityAndCertificationBinding inflate(
      @NonNull LayoutInflater inflater) {
    // With a null parent, no container layout params are generated for the root and nothing is
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySecurityAndCertificationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the inflater returns the layout's own top view, which bind needs;
    // with true it would return the parent instead. The parent is passed only so matching layout
    // params can be built.
    View root = inflater.inflate(R.layout.activity_security_and_certification, parent, false);
    // Attaching happens by hand after inflation and before bind, so a caller asking for it has to
    // supply a parent.
    if (attachToParent) {
      parent.addView(root);
    }
    // The lookups in bind only search below the root, so they work the same whether or not the
    // root was just attached.
    return bind(root);
  }

  @NonNull
  public static ActivitySecurityAndCertificationBinding bind(@NonNull View rootView) {
    // Any missing view leaves the block with its id kept for the error message.
    int id;
    missingId: {
      // Ids are checked in this order, so if this group and a later view are both missing, this id
      // is the one named in the exception.
      id = R.id.groupChinaICP;
      Group groupChinaICP = ViewBindings.findChildViewById(rootView, id);
      if (groupChinaICP == null) {
        break missingId;
      }

      id = R.id.groupSecurityAndCertificationCE;
      Group groupSecurityAndCertificationCE = ViewBindings.findChildViewById(rootView, id);
      if (groupSecurityAndCertificationCE == null) {
        break missingId;
      }

      id = R.id.groupSecurityAndCertificationFDA;
      Group groupSecurityAndCertificationFDA = ViewBindings.findChildViewById(rootView, id);
      if (groupSecurityAndCertificationFDA == null) {
        break missingId;
      }

      id = R.id.imgSecurityAndCertificationCE;
      AppCompatImageView imgSecurityAndCertificationCE = ViewBindings.findChildViewById(rootView, id);
      if (imgSecurityAndCertificationCE == null) {
        break missingId;
      }

      id = R.id.includeSecurityAndCertificationToolBar;
      View includeSecurityAndCertificationToolBar = ViewBindings.findChildViewById(rootView, id);
      if (includeSecurityAndCertificationToolBar == null) {
        break missingId;
      }
      // The include's root view goes to the included layout's generated binding, which resolves
      // the toolbar's children beneath that view. Only the include id itself is checked here.
      IncludeToobarBinding binding_includeSecurityAndCertificationToolBar = IncludeToobarBinding.bind(includeSecurityAndCertificationToolBar);

      id = R.id.textSecurityAndCertification0197;
      AppCompatTextView textSecurityAndCertification0197 = ViewBindings.findChildViewById(rootView, id);
      if (textSecurityAndCertification0197 == null) {
        break missingId;
      }

      id = R.id.textSecurityAndCertificationCertificate;
      AppCompatTextView textSecurityAndCertificationCertificate = ViewBindings.findChildViewById(rootView, id);
      if (textSecurityAndCertificationCertificate == null) {
        break missingId;
      }

      id = R.id.textSecurityAndCertificationCns;
      AppCompatTextView textSecurityAndCertificationCns = ViewBindings.findChildViewById(rootView, id);
      if (textSecurityAndCertificationCns == null) {
        break missingId;
      }

      id = R.id.textSecurityAndCertificationICP;
      AppCompatTextView textSecurityAndCertificationICP = ViewBindings.findChildViewById(rootView, id);
      if (textSecurityAndCertificationICP == null) {
        break missingId;
      }

      id = R.id.textSecurityAndCertificationICPUrl;
      AppCompatTextView textSecurityAndCertificationICPUrl = ViewBindings.findChildViewById(rootView, id);
      if (textSecurityAndCertificationICPUrl == null) {
        break missingId;
      }

      id = R.id.textSecurityAndCertificationMohw;
      AppCompatTextView textSecurityAndCertificationMohw = ViewBindings.findChildViewById(rootView, id);
      if (textSecurityAndCertificationMohw == null) {
        break missingId;
      }

      id = R.id.textSecurityAndCertificationTitle;
      AppCompatTextView textSecurityAndCertificationTitle = ViewBindings.findChildViewById(rootView, id);
      if (textSecurityAndCertificationTitle == null) {
        break missingId;
      }

      // The cast requires the layout's top view to be a ConstraintLayout; any other root type
      // fails here with a ClassCastException, after every lookup has succeeded.
      return new ActivitySecurityAndCertificationBinding((ConstraintLayout) rootView, groupChinaICP,
          groupSecurityAndCertificationCE, groupSecurityAndCertificationFDA,
          imgSecurityAndCertificationCE, binding_includeSecurityAndCertificationToolBar,
          textSecurityAndCertification0197, textSecurityAndCertificationCertificate,
          textSecurityAndCertificationCns, textSecurityAndCertificationICP,
          textSecurityAndCertificationICPUrl, textSecurityAndCertificationMohw,
          textSecurityAndCertificationTitle);
    }
    // Reached only through a break. getResourceName turns the numeric id into its full name, in
    // the form package:id/entryName, so the message names the view instead of giving an integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
