/*
 * Holds the views of the activity_bpm layout: a ConstraintLayout root with a RecyclerView, three
 * buttons and three text views. Both inflate overloads end in bind, which looks up each child by
 * ID. It builds the holder only when all seven children are found. Every field is final and set
 * once in the private constructor, so a binding always points at one fixed view tree.
 */
package com.belmerix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belmerix.R;

public final class ActivityBpmBinding implements ViewBinding {
  /**
   * The same view that was passed to bind, cast to ConstraintLayout there; getRoot hands it back.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView bpmRecyclerView;

  @NonNull
  public final Button btnDisconnect;

  @NonNull
  public final Button btnStartScan;

  @NonNull
  public final Button btnStopScan;

  @NonNull
  public final TextView textDia;

  @NonNull
  public final TextView textHr;

  @NonNull
  public final TextView textSys;

  /**
   * Private, so instances come only from bind, after every view has been checked non-null.
   */
  private ActivityBpmBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView bpmRecyclerView, @NonNull Button btnDisconnect,
      @NonNull Button btnStartScan, @NonNull Button btnStopScan, @NonNull TextView textDia,
      @NonNull TextView textHr, @NonNull TextView textSys) {
    this.rootView = rootView;
    this.bpmRecyclerView = bpmRecyclerView;
    this.btnDisconnect = btnDisconnect;
    this.btnStartScan = btnStartScan;
    this.btnStopScan = btnStopScan;
    this.textDia = textDia;
    this.textHr = textHr;
    this.textSys = textSys;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityBpmBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attachment; with a null parent, the layout parameters
    // declared on the root are not applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityBpmBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false even when attaching, so the parent only supplies layout parameters and
    // bind receives the inflated root rather than the parent; attachToParent true needs a non-null
    // parent or addView throws.
    View root = inflater.inflate(R.layout.activity_bpm, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityBpmBinding bind(@NonNull View rootView) {
    // On the first missing view, break out and report its resource name.
    int id;
    missingId: {
      id = R.id.bpmRecyclerView;
      RecyclerView bpmRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (bpmRecyclerView == null) {
        break missingId;
      }

      id = R.id.btnDisconnect;
      Button btnDisconnect = ViewBindings.findChildViewById(rootView, id);
      if (btnDisconnect == null) {
        break missingId;
      }

      id = R.id.btnStartScan;
      Button btnStartScan = ViewBindings.findChildViewById(rootView, id);
      if (btnStartScan == null) {
        break missingId;
      }

      id = R.id.btnStopScan;
      Button btnStopScan = ViewBindings.findChildViewById(rootView, id);
      if (btnStopScan == null) {
        break missingId;
      }

      id = R.id.textDia;
      TextView textDia = ViewBindings.findChildViewById(rootView, id);
      if (textDia == null) {
        break missingId;
      }

      id = R.id.textHr;
      TextView textHr = ViewBindings.findChildViewById(rootView, id);
      if (textHr == null) {
        break missingId;
      }

      id = R.id.textSys;
      TextView textSys = ViewBindings.findChildViewById(rootView, id);
      if (textSys == null) {
        break missingId;
      }

      // The cast is unchecked; a layout whose root is not a ConstraintLayout throws
      // ClassCastException here, after all lookups succeed.
      return new ActivityBpmBinding((ConstraintLayout) rootView, bpmRecyclerView, btnDisconnect,
          btnStartScan, btnStopScan, textDia, textHr, textSys);
    }
    // id holds the ID of the lookup that failed, because each step assigns it just before
    // searching; if btnStartScan and textHr were both absent, the message names btnStartScan, the
    // earlier of the two.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
