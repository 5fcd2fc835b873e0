/*
 * Gives direct, typed access to the thirteen child views of the activity_main_bottom_navigation
 * layout and to its ConstraintLayout root, so callers avoid repeated id lookups. Both inflate
 * overloads end in bind, and bind is the only caller of the private constructor. bind looks up
 * each child by id in a fixed order and throws on the first one that is absent. As a result, every
 * public field of a returned instance is non-null and never changes, and getRoot returns the same
 * view that bind received.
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
 * Final, with a private constructor, so the only way to get an instance is through bind or the
 * inflate methods that call it.
 */
public final class ActivityMainBottomNavigationBinding implements ViewBinding {
  /**
   * The view passed to bind, cast to ConstraintLayout. It is exposed only through getRoot, which
   * is what a caller attaches to a window or parent to show the layout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * A ConstraintLayout Group. Setting its visibility applies to every view it references in the
   * layout, so those views can be shown or hidden together instead of one by one.
   */
  @NonNull
  public final Group groupMainBottomNavigationSupportUnread;

  @NonNull
  public final AppCompatImageView imgMainBottomNavigationAboutMe;

  @NonNull
  public final AppCompatImageView imgMainBottomNavigationBodysign;

  @NonNull
  public final AppCompatImageView imgMainBottomNavigationLogbook;

  @NonNull
  public final AppCompatImageView imgMainBottomNavigationOverView;

  @NonNull
  public final AppCompatImageView imgMainBottomNavigationSupport;

  @NonNull
  public final AppCompatImageView imgMainBottomNavigationSupportUnread;

  @NonNull
  public final AppCompatTextView tvMainBottomNavigationAboutMe;

  @NonNull
  public final AppCompatTextView tvMainBottomNavigationBodysign;

  @NonNull
  public final AppCompatTextView tvMainBottomNavigationLogBook;

  @NonNull
  public final AppCompatTextView tvMainBottomNavigationOverView;

  @NonNull
  public final AppCompatTextView tvMainBottomNavigationSupport;

  @NonNull
  public final AppCompatTextView tvMainBottomNavigationSupportUnread;

  private ActivityMainBottomNavigationBinding(@NonNull ConstraintLayout rootView,
      @NonNull Group groupMainBottomNavigationSupportUnread,
      @NonNull AppCompatImageView imgMainBottomNavigationAboutMe,
      @NonNull AppCompatImageView imgMainBottomNavigationBodysign,
      @NonNull AppCompatImageView imgMainBottomNavigationLogbook,
      @NonNull AppCompatImageView imgMainBottomNavigationOverView,
      @NonNull AppCompatImageView imgMainBottomNavigationSupport,
      @NonNull AppCompatImageView imgMainBottomNavigationSupportUnread,
      @NonNull AppCompatTextView tvMainBottomNavigationAboutMe,
      @NonNull AppCompatTextView tvMainBottomNavigationBodysign,
      @NonNull AppCompatTextView tvMainBottomNavigationLogBook,
      @NonNull AppCompatTextView tvMainBottomNavigationOverView,
      @NonNull AppCompatTextView tvMainBottomNavigationSupport,
      @NonNull AppCompatTextView tvMainBottomNavigationSupportUnread) {
    this.rootView = rootView;
    this.groupMainBottomNavigationSupportUnread = groupMainBottomNavigationSupportUnread;
    this.imgMainBottomNavigationAboutMe = imgMainBottomNavigationAboutMe;
    this.imgMainBottomNavigationBodysign = imgMainBottomNavigationBodysign;
    this.imgMainBottomNavigationLogbook = imgMainBottomNavigationLogbook;
    this.imgMainBottomNavigationOverView = imgMainBottomNavigationOverView;
    this.imgMainBottomNavigationSupport = imgMainBottomNavigationSupport;
    this.imgMainBottomNavigationSupportUnread = imgMainBottomNavigationSupportUnread;
    this.tvMainBottomNavigationAboutMe = tvMainBottomNavigationAboutMe;
    this.tvMainBottomNavigationBodysign = tvMainBottomNavigationBodysign;
    this.tvMainBottomNavigationLogBook = tvMainBottomNavigationLogBook;
    this.tvMainBottomNavigationOverView = tvMainBottomNavigationOverView;
    this.tvMainBottomNavigationSupport = tvMainBottomNavigationSupport;
    this.tvMainBottomNavigationSupportUnread = tvMainBottomNavigationSupportUnread;
  }

  /**
   * Returns the same object bind received, typed as ConstraintLayout rather than plain View.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no layout params from a container. Use the
   * three-argument form when the view will sit inside a known ViewGroup.
   */
  @NonNull
  public static ActivityMainBottomNavigationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMainBottomNavigationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, and attaching is done by hand below. With true, the
    // inflater would return the parent instead of the new view, and bind would cast and search the
    // wrong view. The parent is still passed so the inflater can build matching layout params.
    View root = inflater.inflate(R.layout.activity_main_bottom_navigation, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMainBottomNavigationBinding bind(@NonNull View rootView) {
    // Declared outside the labeled block so the error path after it can still read the last id
    // that was tried.
    int id;
    // Each failed lookup uses break to jump past the return, straight to the exception. Lookups
    // that come after the failing one are never attempted.
    missingId: {
      id = R.id.group_Main_Bottom_Navigation_Support_Unread;
      // findChildViewById searches the children of rootView and returns null when no view carries
      // the id. The result is cast to the type of the variable it is assigned to, so a view of
      // another class with this id fails with ClassCastException rather than returning null.
      Group groupMainBottomNavigationSupportUnread = ViewBindings.findChildViewById(rootView, id);
      if (groupMainBottomNavigationSupportUnread == null) {
        break missingId;
      }

      id = R.id.img_Main_Bottom_Navigation_AboutMe;
      AppCompatImageView imgMainBottomNavigationAboutMe = ViewBindings.findChildViewById(rootView, id);
      if (imgMainBottomNavigationAboutMe == null) {
        break missingId;
      }

      // Example: if the AboutMe image was found but no view has this id, execution leaves the
      // block with id equal to R.id.img_Main_Bottom_Navigation_Bodysign, and the message names
      // that entry.
      id = R.id.img_Main_Bottom_Navigation_Bodysign;
      AppCompatImageView imgMainBottomNavigationBodysign = ViewBindings.findChildViewById(rootView, id);
      if (imgMainBottomNavigationBodysign == null) {
        break missingId;
      }

      id = R.id.img_Main_Bottom_Navigation_Logbook;
      AppCompatImageView imgMainBottomNavigationLogbook = ViewBindings.findChildViewById(rootView, id);
      if (imgMainBottomNavigationLogbook == null) {
        break missingId;
      }

      id = R.id.img_Main_Bottom_Navigation_OverView;
      AppCompatImageView imgMainBottomNavigationOverView = ViewBindings.findChildViewById(rootView, id);
      if (imgMainBottomNavigationOverView == null) {
        break missingId;
      }

      id = R.id.img_Main_Bottom_Navigation_Support;
      AppCompatImageView imgMainBottomNavigationSupport = ViewBindings.findChildViewById(rootView, id);
      if (imgMainBottomNavigationSupport == null) {
        break missingId;
      }

      id = R.id.img_Main_Bottom_Navigation_Support_Unread;
      AppCompatImageView imgMainBottomNavigationSupportUnread = ViewBindings.findChildViewById(rootView, id);
      if (imgMainBottomNavigationSupportUnread == null) {
        break missingId;
      }

      id = R.id.tv_Main_Bottom_Navigation_AboutMe;
      AppCompatTextView tvMainBottomNavigationAboutMe = ViewBindings.findChildViewById(rootView, id);
      if (tvMainBottomNavigationAboutMe == null) {
        break missingId;
      }

      id = R.id.tv_Main_Bottom_Navigation_Bodysign;
      AppCompatTextView tvMainBottomNavigationBodysign = ViewBindings.findChildViewById(rootView, id);
      if (tvMainBottomNavigationBodysign == null) {
        break missingId;
      }

      id = R.id.tv_Main_Bottom_Navigation_LogBook;
      AppCompatTextView tvMainBottomNavigationLogBook = ViewBindings.findChildViewById(rootView, id);
      if (tvMainBottomNavigationLogBook == null) {
        break missingId;
      }

      id = R.id.tv_Main_Bottom_Navigation_OverView;
      AppCompatTextView tvMainBottomNavigationOverView = ViewBindings.findChildViewById(rootView, id);
      if (tvMainBottomNavigationOverView == null) {
        break missingId;
      }

      id = R.id.tv_Main_Bottom_Navigation_Support;
      AppCompatTextView tvMainBottomNavigationSupport = ViewBindings.findChildViewById(rootView, id);
      if (tvMainBottomNavigationSupport == null) {
        break missingId;
      }

      id = R.id.tv_Main_Bottom_Navigation_Support_Unread;
      AppCompatTextView tvMainBottomNavigationSupportUnread = ViewBindings.findChildViewById(rootView, id);
      if (tvMainBottomNavigationSupportUnread == null) {
        break missingId;
      }

      // Reached only when all thirteen lookups succeed. The cast throws ClassCastException if the
      // layout's top view is not a ConstraintLayout.
      return new ActivityMainBottomNavigationBinding((ConstraintLayout) rootView,
          groupMainBottomNavigationSupportUnread, imgMainBottomNavigationAboutMe,
          imgMainBottomNavigationBodysign, imgMainBottomNavigationLogbook,
          imgMainBottomNavigationOverView, imgMainBottomNavigationSupport,
          imgMainBottomNavigationSupportUnread, tvMainBottomNavigationAboutMe,
          tvMainBottomNavigationBodysign, tvMainBottomNavigationLogBook,
          tvMainBottomNavigationOverView, tvMainBottomNavigationSupport,
          tvMainBottomNavigationSupportUnread);
    }
    // Converts the failing integer id into its full resource name, in the form package:id/entry,
    // so the message shows a readable name instead of a number.
    String missingId = rootView.getResources().getResourceName(id);
    // A layout that drops or renames any of these ids therefore fails at bind time, not later when
    // a field is used.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
