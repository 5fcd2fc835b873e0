/*
 * Inflates the follower-editing layout and binds its views: a name input, an avatar image, a
 * guideline and five texts. bind uses the root itself as constraintEditFollower, then looks up the
 * other eight children by id in order and throws NullPointerException naming the first id with no
 * view. The custom AvatarImageView is resolved like the platform widgets, so the view at that id
 * must be of that class. Both inflate overloads go through bind.
 */
package com.belmerix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belmerix.R;
import com.belmerix.gp920beta.utilities.AvatarImageView;

/**
 * rootView and constraintEditFollower refer to the same ConstraintLayout object, so either field
 * reaches the root.
 */
public final class FragmentEditFollowerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout constraintEditFollower;

  @NonNull
  public final AppCompatEditText editFollowerName;

  @NonNull
  public final Guideline guideLineEditFollowerTitle;

  /**
   * AvatarImageView comes from the app's utilities package, and the layout must declare that class
   * at this id.
   */
  @NonNull
  public final AvatarImageView imgEditFollowerAvatar;

  @NonNull
  public final AppCompatTextView textEditFollowerLeft;

  @NonNull
  public final AppCompatTextView textEditFollowerName;

  @NonNull
  public final AppCompatTextView textEditFollowerRemove;

  @NonNull
  public final AppCompatTextView textEditFollowerRight;

  @NonNull
  public final AppCompatTextView textEditFollowerTitle;

  private FragmentEditFollowerBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout constraintEditFollower,
      @NonNull AppCompatEditText editFollowerName, @NonNull Guideline guideLineEditFollowerTitle,
      @NonNull AvatarImageView imgEditFollowerAvatar, @NonNull AppCompatTextView textEditFollowerLeft,
      @NonNull AppCompatTextView textEditFollowerName,
      @NonNull AppCompatTextView textEditFollowerRemove,
      @NonNull AppCompatTextView textEditFollowerRight,
      @NonNull AppCompatTextView textEditFollowerTitle) {
    this.rootView = rootView;
    this.constraintEditFollower = constraintEditFollower;
    this.editFollowerName = editFollowerName;
    this.guideLineEditFollowerTitle = guideLineEditFollowerTitle;
    this.imgEditFollowerAvatar = imgEditFollowerAvatar;
    this.textEditFollowerLeft = textEditFollowerLeft;
    this.textEditFollowerName = textEditFollowerName;
    this.textEditFollowerRemove = textEditFollowerRemove;
    this.textEditFollowerRight = textEditFollowerRight;
    this.textEditFollowerTitle = textEditFollowerTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentEditFollowerBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached; the caller attaches the returned root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentEditFollowerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent supplies layout parameters only; with attachToParent true it must be non-null for the
    // addView below.
    View root = inflater.inflate(R.layout.fragment_edit_follower, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentEditFollowerBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // The root itself serves as constraintEditFollower and needs no lookup. This cast runs
      // before any id is assigned, so a root of another type throws ClassCastException instead of
      // reaching the missing-view message.
      ConstraintLayout constraintEditFollower = (ConstraintLayout) rootView;

      id = R.id.editFollowerName;
      // findChildViewById is generic, so its result is cast to the declared type on assignment; a
      // view of another class at this id throws ClassCastException.
      AppCompatEditText editFollowerName = ViewBindings.findChildViewById(rootView, id);
      if (editFollowerName == null) {
        break missingId;
      }

      id = R.id.guideLineEditFollowerTitle;
      // A Guideline is a View as well and is found the same way, even though it draws nothing.
      Guideline guideLineEditFollowerTitle = ViewBindings.findChildViewById(rootView, id);
      if (guideLineEditFollowerTitle == null) {
        break missingId;
      }

      id = R.id.imgEditFollowerAvatar;
      AvatarImageView imgEditFollowerAvatar = ViewBindings.findChildViewById(rootView, id);
      if (imgEditFollowerAvatar == null) {
        break missingId;
      }

      id = R.id.textEditFollowerLeft;
      AppCompatTextView textEditFollowerLeft = ViewBindings.findChildViewById(rootView, id);
      if (textEditFollowerLeft == null) {
        break missingId;
      }

      id = R.id.textEditFollowerName;
      AppCompatTextView textEditFollowerName = ViewBindings.findChildViewById(rootView, id);
      if (textEditFollowerName == null) {
        break missingId;
      }

      id = R.id.textEditFollowerRemove;
      AppCompatTextView textEditFollowerRemove = ViewBindings.findChildViewById(rootView, id);
      if (textEditFollowerRemove == null) {
        break missingId;
      }

      id = R.id.textEditFollowerRight;
      AppCompatTextView textEditFollowerRight = ViewBindings.findChildViewById(rootView, id);
      if (textEditFollowerRight == null) {
        break missingId;
      }

      id = R.id.textEditFollowerTitle;
      AppCompatTextView textEditFollowerTitle = ViewBindings.findChildViewById(rootView, id);
      if (textEditFollowerTitle == null) {
        break missingId;
      }

      // The root is passed twice, once as rootView and once as constraintEditFollower.
      return new FragmentEditFollowerBinding((ConstraintLayout) rootView, constraintEditFollower,
          editFollowerName, guideLineEditFollowerTitle, imgEditFollowerAvatar, textEditFollowerLeft,
          textEditFollowerName, textEditFollowerRemove, textEditFollowerRight,
          textEditFollowerTitle);
    }
    // This line is reached only through a break, so id holds one of the eight looked-up ids and
    // never the root's.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
