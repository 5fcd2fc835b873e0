/*
 * Binds the dialog_bottom_choose_store layout to typed references for its seven required child
 * views, including one WheelView. Both inflate overloads create the tree and pass the root to
 * bind. bind looks up each id under that root in a fixed order and then either constructs the
 * binding or throws a NullPointerException naming the first missing id. The binding stores only
 * these final references and has no other state.
 */
package com.belmerix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belmerix.R;
import com.belmerix.widget.wheel.WheelView;

public final class DialogBottomChooseStoreBinding implements ViewBinding {

    /**
     * Private root kept for getRoot, which narrows the return type to ConstraintLayout.
     */
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final AppCompatButton btnSelectStoreOk;

    /**
     * Resolved by R.id.cardSelectView beneath this binding's own root only, so it does not collide
     * with the same id name in the address dialog's separate tree.
     */
    @NonNull
    public final ConstraintLayout cardSelectView;

    @NonNull
    public final AppCompatEditText editSelectStore;

    @NonNull
    public final AppCompatImageView imgSelectStore;

    @NonNull
    public final AppCompatImageView imgSelectStoreClear;

    @NonNull
    public final AppCompatTextView textSelectStoreCancel;

    @NonNull
    public final WheelView wheelViewAlertValue;

    private DialogBottomChooseStoreBinding(@NonNull ConstraintLayout rootView,
        @NonNull AppCompatButton btnSelectStoreOk, @NonNull ConstraintLayout cardSelectView,
        @NonNull AppCompatEditText editSelectStore, @NonNull AppCompatImageView imgSelectStore,
        @NonNull AppCompatImageView imgSelectStoreClear, @NonNull AppCompatTextView textSelectStoreCancel,
        @NonNull WheelView wheelViewAlertValue) {
        this.rootView = rootView;
        this.btnSelectStoreOk = btnSelectStoreOk;
        this.cardSelectView = cardSelectView;
        this.editSelectStore = editSelectStore;
        this.imgSelectStore = imgSelectStore;
        this.imgSelectStoreClear = imgSelectStoreClear;
        this.textSelectStoreCancel = textSelectStoreCancel;
        this.wheelViewAlertValue = wheelViewAlertValue;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogBottomChooseStoreBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent, so the root is left detached and without layout params from a
        // container.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogBottomChooseStoreBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
        boolean attachToParent) {
        // Passing parent with false lets parent supply layout params while the call still returns
        // the layout root rather than parent. attachToParent true then adds it by hand and needs
        // parent to be non-null.
        View root = inflater.inflate(R.layout.dialog_bottom_choose_store, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogBottomChooseStoreBinding bind(@NonNull View rootView) {
        // Any missing view breaks out with its id, which is reported below.
        int id;
        // Each failed lookup leaves the block with id still set to the view that was being sought.
        // If editSelectStore and wheelViewAlertValue were both absent, editSelectStore would be
        // reported, because it is checked third and the block exits there.
        missingId: {
            id = R.id.btnSelectStoreOk;
            AppCompatButton btnSelectStoreOk = ViewBindings.findChildViewById(rootView, id);
            if (btnSelectStoreOk == null) {
                break missingId;
            }

            id = R.id.cardSelectView;
            ConstraintLayout cardSelectView = ViewBindings.findChildViewById(rootView, id);
            if (cardSelectView == null) {
                break missingId;
            }

            id = R.id.editSelectStore;
            AppCompatEditText editSelectStore = ViewBindings.findChildViewById(rootView, id);
            if (editSelectStore == null) {
                break missingId;
            }

            id = R.id.imgSelectStore;
            AppCompatImageView imgSelectStore = ViewBindings.findChildViewById(rootView, id);
            if (imgSelectStore == null) {
                break missingId;
            }

            id = R.id.imgSelectStoreClear;
            AppCompatImageView imgSelectStoreClear = ViewBindings.findChildViewById(rootView, id);
            if (imgSelectStoreClear == null) {
                break missingId;
            }

            id = R.id.textSelectStoreCancel;
            AppCompatTextView textSelectStoreCancel = ViewBindings.findChildViewById(rootView, id);
            if (textSelectStoreCancel == null) {
                break missingId;
            }

            id = R.id.wheelViewAlertValue;
            WheelView wheelViewAlertValue = ViewBindings.findChildViewById(rootView, id);
            if (wheelViewAlertValue == null) {
                break missingId;
            }

            // Runs only after all seven lookups succeed. The root must be a ConstraintLayout or
            // this cast throws.
            return new DialogBottomChooseStoreBinding((ConstraintLayout) rootView, btnSelectStoreOk, cardSelectView,
                editSelectStore, imgSelectStore, imgSelectStoreClear, textSelectStoreCancel, wheelViewAlertValue);
        }
        // Converts the failing int id to its readable package:type/entry resource name so the
        // exception names the exact view.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
