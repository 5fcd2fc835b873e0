/*
 * Binds the dialog_bottom_choose_address layout to typed references for its eight required child
 * views, two of them WheelView instances. Both inflate overloads build the tree and hand the root
 * to bind. bind resolves each id under that root in a fixed order. It either returns a binding
 * holding every reference or throws a NullPointerException naming the first id it could not find.
 * Nothing beyond these final references is stored, so each binding belongs to exactly one inflated
 * tree.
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

public final class DialogBottomChooseAddressBinding implements ViewBinding {

    /**
     * Held privately and returned by getRoot with its concrete ConstraintLayout type, so callers
     * need no cast.
     */
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final AppCompatButton btnSelectAddressOk;

    /**
     * Found by R.id.cardSelectView only beneath this binding's own root. The store dialog binding
     * looks up the same id name under its own root, so the two bindings never resolve to the same
     * view unless given the same tree.
     */
    @NonNull
    public final ConstraintLayout cardSelectView;

    @NonNull
    public final AppCompatEditText editSelectAddress;

    @NonNull
    public final AppCompatImageView imgSelectAddress;

    @NonNull
    public final AppCompatImageView imgSelectAddressClear;

    @NonNull
    public final AppCompatTextView textSelectAddressCancel;

    @NonNull
    public final WheelView wheelViewCountryValue;

    @NonNull
    public final WheelView wheelViewTownValue;

    private DialogBottomChooseAddressBinding(@NonNull ConstraintLayout rootView,
        @NonNull AppCompatButton btnSelectAddressOk, @NonNull ConstraintLayout cardSelectView,
        @NonNull AppCompatEditText editSelectAddress, @NonNull AppCompatImageView imgSelectAddress,
        @NonNull AppCompatImageView imgSelectAddressClear, @NonNull AppCompatTextView textSelectAddressCancel,
        @NonNull WheelView wheelViewCountryValue, @NonNull WheelView wheelViewTownValue) {
        this.rootView = rootView;
        this.btnSelectAddressOk = btnSelectAddressOk;
        this.cardSelectView = cardSelectView;
        this.editSelectAddress = editSelectAddress;
        this.imgSelectAddress = imgSelectAddress;
        this.imgSelectAddressClear = imgSelectAddressClear;
        this.textSelectAddressCancel = textSelectAddressCancel;
        this.wheelViewCountryValue = wheelViewCountryValue;
        this.wheelViewTownValue = wheelViewTownValue;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogBottomChooseAddressBinding inflate(@NonNull LayoutInflater inflater) {
        // Convenience form with no parent: the root is inflated detached and without container
        // layout params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogBottomChooseAddressBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating against parent but with false keeps the returned view as the layout root,
        // while still letting parent supply layout params. The manual addView below then attaches
        // it only when asked, which requires parent to be non-null.
        View root = inflater.inflate(R.layout.dialog_bottom_choose_address, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogBottomChooseAddressBinding bind(@NonNull View rootView) {
        // Any missing view breaks out with its id, which is reported below.
        int id;
        // The eight lookups run in sequence, and the block is left at the first null. A layout
        // missing both imgSelectAddressClear and wheelViewTownValue therefore reports only
        // imgSelectAddressClear.
        missingId: {
            id = R.id.btnSelectAddressOk;
            AppCompatButton btnSelectAddressOk = ViewBindings.findChildViewById(rootView, id);
            if (btnSelectAddressOk == null) {
                break missingId;
            }

            id = R.id.cardSelectView;
            ConstraintLayout cardSelectView = ViewBindings.findChildViewById(rootView, id);
            if (cardSelectView == null) {
                break missingId;
            }

            id = R.id.editSelectAddress;
            AppCompatEditText editSelectAddress = ViewBindings.findChildViewById(rootView, id);
            if (editSelectAddress == null) {
                break missingId;
            }

            id = R.id.imgSelectAddress;
            AppCompatImageView imgSelectAddress = ViewBindings.findChildViewById(rootView, id);
            if (imgSelectAddress == null) {
                break missingId;
            }

            id = R.id.imgSelectAddressClear;
            AppCompatImageView imgSelectAddressClear = ViewBindings.findChildViewById(rootView, id);
            if (imgSelectAddressClear == null) {
                break missingId;
            }

            id = R.id.textSelectAddressCancel;
            AppCompatTextView textSelectAddressCancel = ViewBindings.findChildViewById(rootView, id);
            if (textSelectAddressCancel == null) {
                break missingId;
            }

            id = R.id.wheelViewCountryValue;
            WheelView wheelViewCountryValue = ViewBindings.findChildViewById(rootView, id);
            if (wheelViewCountryValue == null) {
                break missingId;
            }

            id = R.id.wheelViewTownValue;
            WheelView wheelViewTownValue = ViewBindings.findChildViewById(rootView, id);
            if (wheelViewTownValue == null) {
                break missingId;
            }

            // Reached only when every lookup succeeded. The cast still fails with
            // ClassCastException if the supplied root is not a ConstraintLayout.
            return new DialogBottomChooseAddressBinding((ConstraintLayout) rootView, btnSelectAddressOk, cardSelectView,
                editSelectAddress, imgSelectAddress, imgSelectAddressClear, textSelectAddressCancel,
                wheelViewCountryValue, wheelViewTownValue);
        }
        // getResourceName turns the int id into its full package:type/entry name for the message.
        // It runs only on this failure path.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
