/*
 * Gives typed access to the views of the linear_float_button layout. The inflate overloads build
 * the view tree and pass its root to bind, which looks up each required child by id, stops at the
 * first one missing, and otherwise stores all of them in a new instance. bind can also be called
 * on a tree inflated elsewhere.
 */
package com.belmerix.chatbotui_android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belmerix.chatbotui_android.R;

/**
 * Instances come only through bind, since the constructor is private, so each field has already
 * passed a null check.
 */
public final class LinearFloatButtonBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView bgLinearFloatButtonNum;

  @NonNull
  public final ImageView imgLinearFloatButton;

  @NonNull
  public final TextView textLinearFloatButtonNum;

  private LinearFloatButtonBinding(@NonNull FrameLayout rootView,
      @NonNull ImageView bgLinearFloatButtonNum, @NonNull ImageView imgLinearFloatButton,
      @NonNull TextView textLinearFloatButtonNum) {
    this.rootView = rootView;
    this.bgLinearFloatButtonNum = bgLinearFloatButtonNum;
    this.imgLinearFloatButton = imgLinearFloatButton;
    this.textLinearFloatButtonNum = textLinearFloatButtonNum;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LinearFloatButtonBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LinearFloatButtonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes inflate return the layout root itself, which bind needs, while parent
    // still shapes its layout params; with attachToParent true, parent must be non-null for
    // addView.
    View root = inflater.inflate(R.layout.linear_float_button, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LinearFloatButtonBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.bgLinearFloatButtonNum;
      ImageView bgLinearFloatButtonNum = ViewBindings.findChildViewById(rootView, id);
      if (bgLinearFloatButtonNum == null) {
        break missingId;
      }

      id = R.id.imgLinearFloatButton;
      ImageView imgLinearFloatButton = ViewBindings.findChildViewById(rootView, id);
      if (imgLinearFloatButton == null) {
        break missingId;
      }

      id = R.id.textLinearFloatButtonNum;
      TextView textLinearFloatButtonNum = ViewBindings.findChildViewById(rootView, id);
      if (textLinearFloatButtonNum == null) {
        break missingId;
      }

      // The layout root must be a FrameLayout, or this cast throws ClassCastException.
      return new LinearFloatButtonBinding((FrameLayout) rootView, bgLinearFloatButtonNum,
          imgLinearFloatButton, textLinearFloatButtonNum);
    }
    // If only imgLinearFloatButton is absent, id still holds R.id.imgLinearFloatButton here, so
    // the message names that entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
