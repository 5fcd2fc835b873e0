/*
 * Gives typed access to the views of the fragment_relation_info layout: a send button, a
 * guideline, two images and five text views under a ConstraintLayout root. Both inflate overloads
 * create the tree and pass it to bind. bind checks the nine children in a fixed order and either
 * builds the object through the private constructor or throws, naming the first id it could not
 * find.
 */
package com.belmerix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belmerix.R;

public final class FragmentRelationInfoBinding implements ViewBinding {
	/**
	 * Root of the tree, returned by getRoot as a ConstraintLayout.
	 */
	@NonNull
	private final ConstraintLayout rootView;

	@NonNull
	public final AppCompatButton btnRelationInfoFragmentSendMessage;

	/**
	 * A ConstraintLayout Guideline serves as a layout anchor with no visible content, yet bind
	 * still refuses a tree that lacks it.
	 */
	@NonNull
	public final Guideline guideLineRelationInfoFragmentCenterAnchor;

	@NonNull
	public final AppCompatImageView imgRelationInfoFragmentBack;

	@NonNull
	public final AppCompatImageView imgRelationInfoFragmentClinicAvatar;

	@NonNull
	public final AppCompatTextView textRelationInfoFragmentClinicName;

	@NonNull
	public final AppCompatTextView textRelationInfoFragmentDeauthorize;

	@NonNull
	public final AppCompatTextView textRelationInfoFragmentDot;

	@NonNull
	public final AppCompatTextView textRelationInfoFragmentLatestTime;

	@NonNull
	public final AppCompatTextView textRelationInfoFragmentStatus;

	/**
	 * Reached only from bind after each argument has been found, so no field is ever null.
	 */
	private FragmentRelationInfoBinding(@NonNull ConstraintLayout rootView,
			@NonNull AppCompatButton btnRelationInfoFragmentSendMessage,
			@NonNull Guideline guideLineRelationInfoFragmentCenterAnchor,
			@NonNull AppCompatImageView imgRelationInfoFragmentBack,
			@NonNull AppCompatImageView imgRelationInfoFragmentClinicAvatar,
			@NonNull AppCompatTextView textRelationInfoFragmentClinicName,
			@NonNull AppCompatTextView textRelationInfoFragmentDeauthorize,
			@NonNull AppCompatTextView textRelationInfoFragmentDot,
			@NonNull AppCompatTextView textRelationInfoFragmentLatestTime,
			@NonNull AppCompatTextView textRelationInfoFragmentStatus) {
		this.rootView = rootView;
		this.btnRelationInfoFragmentSendMessage = btnRelationInfoFragmentSendMessage;
		this.guideLineRelationInfoFragmentCenterAnchor = guideLineRelationInfoFragmentCenterAnchor;
		this.imgRelationInfoFragmentBack = imgRelationInfoFragmentBack;
		this.imgRelationInfoFragmentClinicAvatar = imgRelationInfoFragmentClinicAvatar;
		this.textRelationInfoFragmentClinicName = textRelationInfoFragmentClinicName;
		this.textRelationInfoFragmentDeauthorize = textRelationInfoFragmentDeauthorize;
		this.textRelationInfoFragmentDot = textRelationInfoFragmentDot;
		this.textRelationInfoFragmentLatestTime = textRelationInfoFragmentLatestTime;
		this.textRelationInfoFragmentStatus = textRelationInfoFragmentStatus;
	}

	@Override
	@NonNull
	public ConstraintLayout getRoot() {
		return rootView;
	}

	/**
	 * With no parent the root is not attached, and the caller must place getRoot into a container
	 * itself.
	 */
	@NonNull
	public static FragmentRelationInfoBinding inflate(@NonNull LayoutInflater inflater) {
		return inflate(inflater, null, false);
	}

	@NonNull
	public static FragmentRelationInfoBinding inflate(@NonNull LayoutInflater inflater,
			@Nullable ViewGroup parent, boolean attachToParent) {
		// attachToRoot is always false here; the parent only supplies layout parameters, and
		// attaching happens below when asked for.
		View root = inflater.inflate(R.layout.fragment_relation_info, parent, false);
		// parent must be non-null when attachToParent is true, because addView is called on it
		// directly.
		if (attachToParent) {
			parent.addView(root);
		}
		return bind(root);
	}

	@NonNull
	public static FragmentRelationInfoBinding bind(@NonNull View rootView) {
		// Breaks out with the id of the first required view that is missing.
		int id;
		// Lookups run in the order below, and id is overwritten before each one; if
		// textRelationInfoFragmentDot were absent, the first six succeed, id holds
		// R.id.textRelationInfoFragmentDot at the break, and later views are never searched.
		missingId: {
			id = R.id.btnRelationInfoFragmentSendMessage;
			// findChildViewById searches the views under rootView and yields null when none has
			// this id, which is the only condition tested here.
			AppCompatButton btnRelationInfoFragmentSendMessage = ViewBindings.findChildViewById(rootView, id);
			if (btnRelationInfoFragmentSendMessage == null) {
				break missingId;
			}

			id = R.id.guideLineRelationInfoFragmentCenterAnchor;
			Guideline guideLineRelationInfoFragmentCenterAnchor = ViewBindings.findChildViewById(rootView, id);
			if (guideLineRelationInfoFragmentCenterAnchor == null) {
				break missingId;
			}

			id = R.id.imgRelationInfoFragmentBack;
			AppCompatImageView imgRelationInfoFragmentBack = ViewBindings.findChildViewById(rootView, id);
			if (imgRelationInfoFragmentBack == null) {
				break missingId;
			}

			id = R.id.imgRelationInfoFragmentClinicAvatar;
			AppCompatImageView imgRelationInfoFragmentClinicAvatar = ViewBindings.findChildViewById(rootView, id);
			if (imgRelationInfoFragmentClinicAvatar == null) {
				break missingId;
			}

			id = R.id.textRelationInfoFragmentClinicName;
			AppCompatTextView textRelationInfoFragmentClinicName = ViewBindings.findChildViewById(rootView, id);
			if (textRelationInfoFragmentClinicName == null) {
				break missingId;
			}

			id = R.id.textRelationInfoFragmentDeauthorize;
			AppCompatTextView textRelationInfoFragmentDeauthorize = ViewBindings.findChildViewById(rootView, id);
			if (textRelationInfoFragmentDeauthorize == null) {
				break missingId;
			}

			id = R.id.textRelationInfoFragmentDot;
			AppCompatTextView textRelationInfoFragmentDot = ViewBindings.findChildViewById(rootView, id);
			if (textRelationInfoFragmentDot == null) {
				break missingId;
			}

			id = R.id.textRelationInfoFragmentLatestTime;
			AppCompatTextView textRelationInfoFragmentLatestTime = ViewBindings.findChildViewById(rootView, id);
			if (textRelationInfoFragmentLatestTime == null) {
				break missingId;
			}

			id = R.id.textRelationInfoFragmentStatus;
			AppCompatTextView textRelationInfoFragmentStatus = ViewBindings.findChildViewById(rootView, id);
			if (textRelationInfoFragmentStatus == null) {
				break missingId;
			}

			// The cast assumes the bound tree's root is a ConstraintLayout; any other root type
			// fails with a ClassCastException after all nine lookups have passed.
			return new FragmentRelationInfoBinding((ConstraintLayout) rootView,
					btnRelationInfoFragmentSendMessage, guideLineRelationInfoFragmentCenterAnchor,
					imgRelationInfoFragmentBack, imgRelationInfoFragmentClinicAvatar,
					textRelationInfoFragmentClinicName, textRelationInfoFragmentDeauthorize,
					textRelationInfoFragmentDot, textRelationInfoFragmentLatestTime,
					textRelationInfoFragmentStatus);
		}
		// Only reached through a break, with id still holding the lookup that returned null.
		String missingId = rootView.getResources().getResourceName(id);
		throw new NullPointerException("Missing required view with ID: ".concat(missingId));
	}
}
