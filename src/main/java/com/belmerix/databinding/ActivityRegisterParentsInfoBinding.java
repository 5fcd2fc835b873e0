/*
 * Binds the parents-info registration screen: a next button inside its own container, a scroll
 * area, a header text, a toolbar, a divider and three entry rows. The three rows reuse one
 * included layout, and each is found by its own id and wrapped by IncludeEnterInfoBinding, so one
 * class serves the name, phone and relation entries through separate instances. inflate builds the
 * tree from R.layout.activity_register_parents_info and delegates to bind, which checks the ids in
 * order and throws on the first absent one.
 */
package com.belmerix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belmerix.R;
import com.belmerix.widget.BaseToolbar;

public final class ActivityRegisterParentsInfoBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatButton btnNext;

  /**
   * Same type as includeEnterPhone and includeEnterRelation; which entry a caller gets depends
   * only on the include id bound in bind.
   */
  @NonNull
  public final IncludeEnterInfoBinding includeEnterName;

  @NonNull
  public final IncludeEnterInfoBinding includeEnterPhone;

  @NonNull
  public final IncludeEnterInfoBinding includeEnterRelation;

  @NonNull
  public final ScrollView scrollContent;

  @NonNull
  public final AppCompatTextView testHeader;

  @NonNull
  public final BaseToolbar toolbar;

  /**
   * A ConstraintLayout child, separate from the root ConstraintLayout held in rootView.
   */
  @NonNull
  public final ConstraintLayout viewBtnNext;

  @NonNull
  public final View viewLine;

  private ActivityRegisterParentsInfoBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatButton btnNext, @NonNull IncludeEnterInfoBinding includeEnterName,
      @NonNull IncludeEnterInfoBinding includeEnterPhone,
      @NonNull IncludeEnterInfoBinding includeEnterRelation, @NonNull ScrollView scrollContent,
      @NonNull AppCompatTextView testHeader, @NonNull BaseToolbar toolbar,
      @NonNull ConstraintLayout viewBtnNext, @NonNull View viewLine) {
    this.rootView = rootView;
    this.btnNext = btnNext;
    this.includeEnterName = includeEnterName;
    this.includeEnterPhone = includeEnterPhone;
    this.includeEnterRelation = includeEnterRelation;
    this.scrollContent = scrollContent;
    this.testHeader = testHeader;
    this.toolbar = toolbar;
    this.viewBtnNext = viewBtnNext;
    this.viewLine = viewLine;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityRegisterParentsInfoBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater ignores layout parameters declared on the layout's root
    // element.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRegisterParentsInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout parameters only; the addView below does the attaching, when asked
    // for.
    View root = inflater.inflate(R.layout.activity_register_parents_info, parent, false);
    // A true attachToParent needs a non-null parent, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityRegisterParentsInfoBinding bind(@NonNull View rootView) {
    // A missing required view breaks out to the exception below, reporting its id.
    int id;
    missingId: {
      // Checked before the includes, so a tree missing both btnNext and an entry row reports
      // btnNext.
      id = R.id.btnNext;
      AppCompatButton btnNext = ViewBindings.findChildViewById(rootView, id);
      if (btnNext == null) {
        break missingId;
      }

      id = R.id.includeEnterName;
      View includeEnterName = ViewBindings.findChildViewById(rootView, id);
      if (includeEnterName == null) {
        break missingId;
      }
      // Bound as soon as it is found; the phone and relation rows are wrapped the same way, each
      // with its own id.
      IncludeEnterInfoBinding binding_includeEnterName = IncludeEnterInfoBinding.bind(includeEnterName);

      id = R.id.includeEnterPhone;
      View includeEnterPhone = ViewBindings.findChildViewById(rootView, id);
      if (includeEnterPhone == null) {
        break missingId;
      }
      IncludeEnterInfoBinding binding_includeEnterPhone = IncludeEnterInfoBinding.bind(includeEnterPhone);

      id = R.id.includeEnterRelation;
      View includeEnterRelation = ViewBindings.findChildViewById(rootView, id);
      if (includeEnterRelation == null) {
        break missingId;
      }
      IncludeEnterInfoBinding binding_includeEnterRelation = IncludeEnterInfoBinding.bind(includeEnterRelation);

      id = R.id.scrollContent;
      ScrollView scrollContent = ViewBindings.findChildViewById(rootView, id);
      if (scrollContent == null) {
        break missingId;
      }

      id = R.id.testHeader;
      AppCompatTextView testHeader = ViewBindings.findChildViewById(rootView, id);
      if (testHeader == null) {
        break missingId;
      }

      id = R.id.toolbar;
      BaseToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.viewBtnNext;
      ConstraintLayout viewBtnNext = ViewBindings.findChildViewById(rootView, id);
      if (viewBtnNext == null) {
        break missingId;
      }

      id = R.id.viewLine;
      View viewLine = ViewBindings.findChildViewById(rootView, id);
      if (viewLine == null) {
        break missingId;
      }

      // rootView is cast only here, after all nine lookups succeed, so a root that is not a
      // ConstraintLayout shows up as ClassCastException rather than as a missing id.
      return new ActivityRegisterParentsInfoBinding((ConstraintLayout) rootView, btnNext,
          binding_includeEnterName, binding_includeEnterPhone, binding_includeEnterRelation,
          scrollContent, testHeader, toolbar, viewBtnNext, viewLine);
    }
    // Example: without R.id.viewLine, every earlier lookup succeeds and the message ends with the
    // resource name of viewLine.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
