/*
 * Holds typed references to the views of the activity_input_invitationcode layout. inflate creates
 * the tree and passes its root to bind, which looks up each child by ID in a fixed order and
 * builds the instance only when all are present. This binding has no nested include bindings, so
 * every field is a direct lookup below the root.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belmerix.R;
import com.belmerix.qrcode.zxing.ZXingView;

public final class ActivityInputInvitationcodeBinding implements ViewBinding {
    /**
     * Root view passed to bind. The constructor call casts it to ConstraintLayout, and getRoot
     * returns it unchanged.
     */
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * Typed as the application's own ZXingView class. The lookup succeeds only if the view at this
     * ID is that class or a subclass; otherwise assignment throws ClassCastException.
     */
    @NonNull
    public final ZXingView capturePreviewScanQRCode;

    @NonNull
    public final AppCompatImageView imgScanQRCodeCancel;

    @NonNull
    public final AppCompatImageView imgScanQRCodeCaptureMaskBottom;

    @NonNull
    public final AppCompatImageView imgScanQRCodeCaptureMaskEnd;

    @NonNull
    public final AppCompatImageView imgScanQRCodeCaptureMaskStart;

    @NonNull
    public final AppCompatImageView imgScanQRCodeCaptureMaskTop;

    @NonNull
    public final AppCompatImageView imgScanQRCodeCropView;

    @NonNull
    public final AppCompatTextView textScanQRCodeInfo;

    @NonNull
    public final AppCompatTextView textScanQRCodeInputTheStoreCode;

    @NonNull
    public final AppCompatTextView textScanQRCodeTitle;

    /**
     * Private, so instances come only from bind with every argument already checked for null.
     */
    private ActivityInputInvitationcodeBinding(@NonNull ConstraintLayout rootView,
            @NonNull ZXingView capturePreviewScanQRCode,
            @NonNull AppCompatImageView imgScanQRCodeCancel,
            @NonNull AppCompatImageView imgScanQRCodeCaptureMaskBottom,
            @NonNull AppCompatImageView imgScanQRCodeCaptureMaskEnd,
            @NonNull AppCompatImageView imgScanQRCodeCaptureMaskStart,
            @NonNull AppCompatImageView imgScanQRCodeCaptureMaskTop,
            @NonNull AppCompatImageView imgScanQRCodeCropView,
            @NonNull AppCompatTextView textScanQRCodeInfo,
            @NonNull AppCompatTextView textScanQRCodeInputTheStoreCode,
            @NonNull AppCompatTextView textScanQRCodeTitle) {
        this.rootView = rootView;
        this.capturePreviewScanQRCode = capturePreviewScanQRCode;
        this.imgScanQRCodeCancel = imgScanQRCodeCancel;
        this.imgScanQRCodeCaptureMaskBottom = imgScanQRCodeCaptureMaskBottom;
        this.imgScanQRCodeCaptureMaskEnd = imgScanQRCodeCaptureMaskEnd;
        this.imgScanQRCodeCaptureMaskStart = imgScanQRCodeCaptureMaskStart;
        this.imgScanQRCodeCaptureMaskTop = imgScanQRCodeCaptureMaskTop;
        this.imgScanQRCodeCropView = imgScanQRCodeCropView;
        this.textScanQRCodeInfo = textScanQRCodeInfo;
        this.textScanQRCodeInputTheStoreCode = textScanQRCodeInputTheStoreCode;
        this.textScanQRCodeTitle = textScanQRCodeTitle;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Convenience form with no parent and no attaching. The root gets no layout params from a
     * parent.
     */
    @NonNull
    public static ActivityInputInvitationcodeBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityInputInvitationcodeBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates detached and attaches through addView only on request. A true attachToParent
        // therefore requires a non-null parent.
        View root = inflater.inflate(R.layout.activity_input_invitationcode, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityInputInvitationcodeBinding bind(@NonNull View rootView) {
        // Updated before every lookup, so after a break it holds the ID of the view that was not
        // found.
        int id;
        // Any failed check leaves the block and skips the return, falling through to the throw.
        // The first missing view in the written order is the one reported.
        missingId: {
            id = R.id.capturePreviewScanQRCode;
            // Looked up first, so a layout without this view fails here before any image or text
            // view is checked.
            ZXingView capturePreviewScanQRCode = ViewBindings.findChildViewById(rootView, id);
            if (capturePreviewScanQRCode == null) {
                break missingId;
            }

            id = R.id.imgScanQRCodeCancel;
            AppCompatImageView imgScanQRCodeCancel = ViewBindings.findChildViewById(rootView, id);
            if (imgScanQRCodeCancel == null) {
                break missingId;
            }

            id = R.id.imgScanQRCodeCaptureMaskBottom;
            AppCompatImageView imgScanQRCodeCaptureMaskBottom = ViewBindings.findChildViewById(rootView, id);
            if (imgScanQRCodeCaptureMaskBottom == null) {
                break missingId;
            }

            id = R.id.imgScanQRCodeCaptureMaskEnd;
            AppCompatImageView imgScanQRCodeCaptureMaskEnd = ViewBindings.findChildViewById(rootView, id);
            if (imgScanQRCodeCaptureMaskEnd == null) {
                break missingId;
            }

            id = R.id.imgScanQRCodeCaptureMaskStart;
            AppCompatImageView imgScanQRCodeCaptureMaskStart = ViewBindings.findChildViewById(rootView, id);
            if (imgScanQRCodeCaptureMaskStart == null) {
                break missingId;
            }

            id = R.id.imgScanQRCodeCaptureMaskTop;
            AppCompatImageView imgScanQRCodeCaptureMaskTop = ViewBindings.findChildViewById(rootView, id);
            if (imgScanQRCodeCaptureMaskTop == null) {
                break missingId;
            }

            id = R.id.imgScanQRCodeCropView;
            AppCompatImageView imgScanQRCodeCropView = ViewBindings.findChildViewById(rootView, id);
            if (imgScanQRCodeCropView == null) {
                break missingId;
            }

            id = R.id.textScanQRCodeInfo;
            AppCompatTextView textScanQRCodeInfo = ViewBindings.findChildViewById(rootView, id);
            if (textScanQRCodeInfo == null) {
                break missingId;
            }

            id = R.id.textScanQRCodeInputTheStoreCode;
            AppCompatTextView textScanQRCodeInputTheStoreCode = ViewBindings.findChildViewById(rootView, id);
            if (textScanQRCodeInputTheStoreCode == null) {
                break missingId;
            }

            id = R.id.textScanQRCodeTitle;
            AppCompatTextView textScanQRCodeTitle = ViewBindings.findChildViewById(rootView, id);
            if (textScanQRCodeTitle == null) {
                break missingId;
            }

            // Reached only when all lookups succeeded. The root is cast to ConstraintLayout here,
            // so a root of another type throws ClassCastException at this point.
            return new ActivityInputInvitationcodeBinding((ConstraintLayout) rootView,
                    capturePreviewScanQRCode, imgScanQRCodeCancel, imgScanQRCodeCaptureMaskBottom,
                    imgScanQRCodeCaptureMaskEnd, imgScanQRCodeCaptureMaskStart,
                    imgScanQRCodeCaptureMaskTop, imgScanQRCodeCropView, textScanQRCodeInfo,
                    textScanQRCodeInputTheStoreCode, textScanQRCodeTitle);
        }
        // Resolves the numeric ID of the first missing view to its package:type/entry name. If
        // textScanQRCodeTitle alone were absent, the message would name R.id.textScanQRCodeTitle.
        String missingId = rootView.getResources().getResourceName(id);
        // Throws instead of returning an incomplete binding, so every field of a constructed
        // instance is non-null.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
