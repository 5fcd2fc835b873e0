/*
 * Binds the security-and-certification screen layout to typed references, so callers reach its
 * views without looking up IDs themselves. Callers either inflate the layout through inflate,
 * which then hands its root to bind, or pass an already inflated root straight to bind. bind
 * resolves each required child by resource ID in a fixed order and wraps the included toolbar in
 * its own binding. It calls the private constructor only when every lookup succeeds. Otherwise it
 * throws an exception naming the first absent view, so a returned binding never holds a null
 * reference.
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
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belmerix.R;

/**
 * Instances come only from bind, since the constructor is private, and every field is final and
 * set exactly once there.
 */
public final class ActivityEuSecurityAndCertificationBinding implements ViewBinding {
  /**
   * Top view of the inflated layout, returned by getRoot. bind gives the same object to main as
   * well.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Guideline guidelineEnd;

  @NonNull
  public final Guideline guidelineStart;

  @NonNull
  public final AppCompatImageView imgEuSecurityAndCertificationCE;

  @NonNull
  public final AppCompatImageView imgEuSecurityAndCertificationEUREP;

  @NonNull
  public final AppCompatImageView imgEuSecurityAndCertificationMD;

  @NonNull
  public final AppCompatImageView imgEuSecurityAndCertificationManual;

  /**
   * Holds the included toolbar layout as its own binding, so callers reach its children through
   * this field instead of a raw view.
   */
  @NonNull
  public final IncludeToobarBinding includeSecurityAndCertificationToolBar;

  /**
   * Not looked up by ID: bind fills it with the root view itself, so main and getRoot() return the
   * same ConstraintLayout.
   */
  @NonNull
  public final ConstraintLayout main;

  @NonNull
  public final AppCompatTextView textEuSecurityAndCertificationAppName;

  @NonNull
  public final AppCompatTextView textEuSecurityAndCertificationAuthorized;

  @NonNull
  public final AppCompatTextView textEuSecurityAndCertificationAuthorizedValue;

  @NonNull
  public final AppCompatTextView textEuSecurityAndCertificationCNS;

  @NonNull
  public final AppCompatTextView textEuSecurityAndCertificationISO;

  @NonNull
  public final AppCompatTextView textEuSecurityAndCertificationLocation;

  /**
   * Held as a plain View, so methods of a more specific class need a cast at the caller.
   */
  @NonNull
  public final View textEuSecurityAndCertificationLocationLine;

  @NonNull
  public final AppCompatTextView textEuSecurityAndCertificationLocationValue;

  @NonNull
  public final AppCompatTextView textEuSecurityAndCertificationManufacturer;

  @NonNull
  public final View textEuSecurityAndCertificationManufacturerLine;

  @NonNull
  public final AppCompatTextView textEuSecurityAndCertificationManufacturerValue;

  @NonNull
  public final AppCompatTextView textEuSecurityAndCertificationRegistrationNo;

  @NonNull
  public final AppCompatTextView textEuSecurityAndCertificationUDI;

  @NonNull
  public final View textEuSecurityAndCertificationUDILine;

  @NonNull
  public final AppCompatTextView textEuSecurityAndCertificationUDIValue;

  /**
   * Only bind calls this, after all lookups have succeeded. Many parameters share the types
   * AppCompatTextView and View, so a reordered argument in that call would still compile but point
   * a field at the wrong view.
   */
  private ActivityEuSecurityAndCertificationBinding(@NonNull ConstraintLayout rootView,
      @NonNull Guideline guidelineEnd, @NonNull Guideline guidelineStart,
      @NonNull AppCompatImageView imgEuSecurityAndCertificationCE,
      @NonNull AppCompatImageView imgEuSecurityAndCertificationEUREP,
      @NonNull AppCompatImageView imgEuSecurityAndCertificationMD,
      @NonNull AppCompatImageView imgEuSecurityAndCertificationManual,
      @NonNull IncludeToobarBinding includeSecurityAndCertificationToolBar,
      @NonNull ConstraintLayout main, @NonNull AppCompatTextView textEuSecurityAndCertificationAppName,
      @NonNull AppCompatTextView textEuSecurityAndCertificationAuthorized,
      @NonNull AppCompatTextView textEuSecurityAndCertificationAuthorizedValue,
      @NonNull AppCompatTextView textEuSecurityAndCertificationCNS,
      @NonNull AppCompatTextView textEuSecurityAndCertificationISO,
      @NonNull AppCompatTextView textEuSecurityAndCertificationLocation,
      @NonNull View textEuSecurityAndCertificationLocationLine,
      @NonNull AppCompatTextView textEuSecurityAndCertificationLocationValue,
      @NonNull AppCompatTextView textEuSecurityAndCertificationManufacturer,
      @NonNull View textEuSecurityAndCertificationManufacturerLine,
      @NonNull AppCompatTextView textEuSecurityAndCertificationManufacturerValue,
      @NonNull AppCompatTextView textEuSecurityAndCertificationRegistrationNo,
      @NonNull AppCompatTextView textEuSecurityAndCertificationUDI,
      @NonNull View textEuSecurityAndCertificationUDILine,
      @NonNull AppCompatTextView textEuSecurityAndCertificationUDIValue) {
    this.rootView = rootView;
    this.guidelineEnd = guidelineEnd;
    this.guidelineStart = guidelineStart;
    this.imgEuSecurityAndCertificationCE = imgEuSecurityAndCertificationCE;
    this.imgEuSecurityAndCertificationEUREP = imgEuSecurityAndCertificationEUREP;
    this.imgEuSecurityAndCertificationMD = imgEuSecurityAndCertificationMD;
    this.imgEuSecurityAndCertificationManual = imgEuSecurityAndCertificationManual;
    this.includeSecurityAndCertificationToolBar = includeSecurityAndCertificationToolBar;
    this.main = main;
    this.textEuSecurityAndCertificationAppName = textEuSecurityAndCertificationAppName;
    this.textEuSecurityAndCertificationAuthorized = textEuSecurityAndCertificationAuthorized;
    this.textEuSecurityAndCertificationAuthorizedValue = textEuSecurityAndCertificationAuthorizedValue;
    this.textEuSecurityAndCertificationCNS = textEuSecurityAndCertificationCNS;
    this.textEuSecurityAndCertificationISO = textEuSecurityAndCertificationISO;
    this.textEuSecurityAndCertificationLocation = textEuSecurityAndCertificationLocation;
    this.textEuSecurityAndCertificationLocationLine = textEuSecurityAndCertificationLocationLine;
    this.textEuSecurityAndCertificationLocationValue = textEuSecurityAndCertificationLocationValue;
    this.textEuSecurityAndCertificationManufacturer = textEuSecurityAndCertificationManufacturer;
    this.textEuSecurityAndCertificationManufacturerLine = textEuSecurityAndCertificationManufacturerLine;
    this.textEuSecurityAndCertificationManufacturerValue = textEuSecurityAndCertificationManufacturerValue;
    this.textEuSecurityAndCertificationRegistrationNo = textEuSecurityAndCertificationRegistrationNo;
    this.textEuSecurityAndCertificationUDI = textEuSecurityAndCertificationUDI;
    this.textEuSecurityAndCertificationUDILine = textEuSecurityAndCertificationUDILine;
    this.textEuSecurityAndCertificationUDIValue = textEuSecurityAndCertificationUDIValue;
  }

  /**
   * Satisfies ViewBinding by returning the root bind received; no lookup or inflation happens
   * here.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so layout attributes on the root element that depend on a parent's
   * LayoutParams are not applied.
   */
  @NonNull
  public static ActivityEuSecurityAndCertificationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * attachToParent true requires a non-null parent, since parent.addView is called on it directly.
   */
  @NonNull
  public static ActivityEuSecurityAndCertificationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false for attaching, so inflate returns the layout's own root rather than
    // parent. parent, when given, still supplies LayoutParams for that root.
    View root = inflater.inflate(R.layout.activity_eu_security_and_certification, parent, false);
    if (attachToParent) {
      // Attaching happens before bind, but bind only searches below root, so it finds the same
      // views either way.
      parent.addView(root);
    }
    // If a required view is missing, bind throws, so this call fails instead of returning a
    // partial binding.
    return bind(root);
  }

  /**
   * Accepts a root inflated elsewhere. rootView must be a ConstraintLayout and contain every
   * required ID, or this throws.
   */
  @NonNull
  public static ActivityEuSecurityAndCertificationBinding bind(@NonNull View rootView) {
    // Any missing view leaves the block with its ID kept for the error message.
    int id;
    // The block ends in a return, so the code after it runs only when a break was taken, meaning
    // some lookup came back null.
    missingId: {
      // Lookups run in this order and stop at the first null. For example, if both guidelines were
      // absent, id would still hold R.id.guidelineEnd and only that name would be reported.
      id = R.id.guidelineEnd;
      // findChildViewById searches the views below rootView and returns the match as the declared
      // type. A view of the wrong class would fail with ClassCastException at this assignment, not
      // at the null check.
      Guideline guidelineEnd = ViewBindings.findChildViewById(rootView, id);
      if (guidelineEnd == null) {
        break missingId;
      }

      id = R.id.guidelineStart;
      Guideline guidelineStart = ViewBindings.findChildViewById(rootView, id);
      if (guidelineStart == null) {
        break missingId;
      }

      id = R.id.imgEuSecurityAndCertificationCE;
      AppCompatImageView imgEuSecurityAndCertificationCE = ViewBindings.findChildViewById(rootView, id);
      if (imgEuSecurityAndCertificationCE == null) {
        break missingId;
      }

      id = R.id.imgEuSecurityAndCertificationEUREP;
      AppCompatImageView imgEuSecurityAndCertificationEUREP = ViewBindings.findChildViewById(rootView, id);
      if (imgEuSecurityAndCertificationEUREP == null) {
        break missingId;
      }

      id = R.id.imgEuSecurityAndCertificationMD;
      AppCompatImageView imgEuSecurityAndCertificationMD = ViewBindings.findChildViewById(rootView, id);
      if (imgEuSecurityAndCertificationMD == null) {
        break missingId;
      }

      id = R.id.imgEuSecurityAndCertificationManual;
      AppCompatImageView imgEuSecurityAndCertificationManual = ViewBindings.findChildViewById(rootView, id);
      if (imgEuSecurityAndCertificationManual == null) {
        break missingId;
      }

      id = R.id.includeSecurityAndCertificationToolBar;
      // Found as a plain View, because its inner views are resolved by its own binding class in
      // the step below.
      View includeSecurityAndCertificationToolBar = ViewBindings.findChildViewById(rootView, id);
      if (includeSecurityAndCertificationToolBar == null) {
        break missingId;
      }
      // The included layout's binding is given only that subtree's root, and the resulting object
      // is what the field exposes.
      IncludeToobarBinding binding_includeSecurityAndCertificationToolBar = IncludeToobarBinding.bind(includeSecurityAndCertificationToolBar);

      // The root becomes main without a lookup or null check. Because this cast runs before the
      // remaining lookups, a root that is not a ConstraintLayout throws ClassCastException even if
      // a later view is also missing.
      ConstraintLayout mainLayout = (ConstraintLayout) rootView;

      id = R.id.textEuSecurityAndCertificationAppName;
      AppCompatTextView textEuSecurityAndCertificationAppName = ViewBindings.findChildViewById(rootView, id);
      if (textEuSecurityAndCertificationAppName == null) {
        break missingId;
      }

      id = R.id.textEuSecurityAndCertificationAuthorized;
      AppCompatTextView textEuSecurityAndCertificationAuthorized = ViewBindings.findChildViewById(rootView, id);
      if (textEuSecurityAndCertificationAuthorized == null) {
        break missingId;
      }

      id = R.id.textEuSecurityAndCertificationAuthorizedValue;
      AppCompatTextView textEuSecurityAndCertificationAuthorizedValue = ViewBindings.findChildViewById(rootView, id);
      if (textEuSecurityAndCertificationAuthorizedValue == null) {
        break missingId;
      }

      id = R.id.textEuSecurityAndCertificationCNS;
      AppCompatTextView textEuSecurityAndCertificationCNS = ViewBindings.findChildViewById(rootView, id);
      if (textEuSecurityAndCertificationCNS == null) {
        break missingId;
      }

      id = R.id.textEuSecurityAndCertificationISO;
      AppCompatTextView textEuSecurityAndCertificationISO = ViewBindings.findChildViewById(rootView, id);
      if (textEuSecurityAndCertificationISO == null) {
        break missingId;
      }

      id = R.id.textEuSecurityAndCertificationLocation;
      AppCompatTextView textEuSecurityAndCertificationLocation = ViewBindings.findChildViewById(rootView, id);
      if (textEuSecurityAndCertificationLocation == null) {
        break missingId;
      }

      // Looked up as a plain View, so any view class placed under this ID in the layout passes
      // this step.
      id = R.id.textEuSecurityAndCertificationLocationLine;
      View textEuSecurityAndCertificationLocationLine = ViewBindings.findChildViewById(rootView, id);
      if (textEuSecurityAndCertificationLocationLine == null) {
        break missingId;
      }

      id = R.id.textEuSecurityAndCertificationLocationValue;
      AppCompatTextView textEuSecurityAndCertificationLocationValue = ViewBindings.findChildViewById(rootView, id);
      if (textEuSecurityAndCertificationLocationValue == null) {
        break missingId;
      }

      id = R.id.textEuSecurityAndCertificationManufacturer;
      AppCompatTextView textEuSecurityAndCertificationManufacturer = ViewBindings.findChildViewById(rootView, id);
      if (textEuSecurityAndCertificationManufacturer == null) {
        break missingId;
      }

      id = R.id.textEuSecurityAndCertificationManufacturerLine;
      View textEuSecurityAndCertificationManufacturerLine = ViewBindings.findChildViewById(rootView, id);
      if (textEuSecurityAndCertificationManufacturerLine == null) {
        break missingId;
      }

      id = R.id.textEuSecurityAndCertificationManufacturerValue;
      AppCompatTextView textEuSecurityAndCertificationManufacturerValue = ViewBindings.findChildViewById(rootView, id);
      if (textEuSecurityAndCertificationManufacturerValue == null) {
        break missingId;
      }

      id = R.id.textEuSecurityAndCertificationRegistrationNo;
      AppCompatTextView textEuSecurityAndCertificationRegistrationNo = ViewBindings.findChildViewById(rootView, id);
      if (textEuSecurityAndCertificationRegistrationNo == null) {
        break missingId;
      }

      id = R.id.textEuSecurityAndCertificationUDI;
      AppCompatTextView textEuSecurityAndCertificationUDI = ViewBindings.findChildViewById(rootView, id);
      if (textEuSecurityAndCertificationUDI == null) {
        break missingId;
      }

      id = R.id.textEuSecurityAndCertificationUDILine;
      View textEuSecurityAndCertificationUDILine = ViewBindings.findChildViewById(rootView, id);
      if (textEuSecurityAndCertificationUDILine == null) {
        break missingId;
      }

      id = R.id.textEuSecurityAndCertificationUDIValue;
      AppCompatTextView textEuSecurityAndCertificationUDIValue = ViewBindings.findChildViewById(rootView, id);
      if (textEuSecurityAndCertificationUDIValue == null) {
        break missingId;
      }

      // Reached only when every lookup succeeded. rootView is cast again for the rootView field,
      // giving the same object as mainLayout.
      return new ActivityEuSecurityAndCertificationBinding((ConstraintLayout) rootView, guidelineEnd,
          guidelineStart, imgEuSecurityAndCertificationCE, imgEuSecurityAndCertificationEUREP,
          imgEuSecurityAndCertificationMD, imgEuSecurityAndCertificationManual,
          binding_includeSecurityAndCertificationToolBar, mainLayout,
          textEuSecurityAndCertificationAppName, textEuSecurityAndCertificationAuthorized,
          textEuSecurityAndCertificationAuthorizedValue, textEuSecurityAndCertificationCNS,
          textEuSecurityAndCertificationISO, textEuSecurityAndCertificationLocation,
          textEuSecurityAndCertificationLocationLine, textEuSecurityAndCertificationLocationValue,
          textEuSecurityAndCertificationManufacturer, textEuSecurityAndCertificationManufacturerLine,
          textEuSecurityAndCertificationManufacturerValue,
          textEuSecurityAndCertificationRegistrationNo, textEuSecurityAndCertificationUDI,
          textEuSecurityAndCertificationUDILine, textEuSecurityAndCertificationUDIValue);
    }
    // Turns the numeric ID left by the failed lookup into its resource name, so the message shows
    // a readable name rather than a number. getResourceName throws its own exception if the ID has
    // no name.
    String missingId = rootView.getResources().getResourceName(id);
    // Only the first missing ID is named, so after it is added back, a later run may report
    // another one further down the order.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
