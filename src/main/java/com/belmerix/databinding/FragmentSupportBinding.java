/*
 * Gives typed access to the fragment_support layout: an included top bar, kept as its own binding,
 * and a RecyclerView under a ConstraintLayout root. inflate builds the tree and passes it to bind.
 * bind checks both children and either constructs the object or throws with the resource name of
 * the first missing id.
 */
package com.belmerix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belmerix.R;

public final class FragmentSupportBinding implements ViewBinding {
	@NonNull
	private final ConstraintLayout rootView;

	/**
	 * Holds the included bar's binding rather than its root view, so its inner views are reached
	 * through that object.
	 */
	@NonNull
	public final IncludeSupportTopBarBinding includeSupportTopBar;

	@NonNull
	public final RecyclerView recyclerSupportConversation;

	private FragmentSupportBinding(@NonNull ConstraintLayout rootView,
			@NonNull IncludeSupportTopBarBinding includeSupportTopBar,
			@NonNull RecyclerView recyclerSupportConversation) {
		this.rootView = rootView;
		this.includeSupportTopBar = includeSupportTopBar;
		this.recyclerSupportConversation = recyclerSupportConversation;
	}

	@Override
	@NonNull
	public ConstraintLayout getRoot() {
		return rootView;
	}

	@NonNull
	public static FragmentSupportBinding inflate(@NonNull LayoutInflater inflater) {
		return inflate(inflater, null, false);
	}

	@NonNull
	public static FragmentSupportBinding inflate(@NonNull LayoutInflater inflater,
			@Nullable ViewGroup parent, boolean attachToParent) {
		// The parent supplies layout parameters only; attaching is done below, and then parent
		// must be non-null.
		View root = inflater.inflate(R.layout.fragment_support, parent, false);
		if (attachToParent) {
			parent.addView(root);
		}
		return bind(root);
	}

	@NonNull
	public static FragmentSupportBinding bind(@NonNull View rootView) {
		// Breaks out with the id of the first required view that is missing.
		int id;
		// If the included bar is missing, id still holds R.id.includeSupportTopBar at the break,
		// and the list is never looked up.
		missingId: {
			id = R.id.includeSupportTopBar;
			View includeSupportTopBar = ViewBindings.findChildViewById(rootView, id);
			if (includeSupportTopBar == null) {
				break missingId;
			}
			// Called only after the include's root has been found, so
			// IncludeSupportTopBarBinding.bind never receives null from here.
			IncludeSupportTopBarBinding binding_includeSupportTopBar = IncludeSupportTopBarBinding.bind(includeSupportTopBar);

			id = R.id.recyclerSupportConversation;
			RecyclerView recyclerSupportConversation = ViewBindings.findChildViewById(rootView, id);
			if (recyclerSupportConversation == null) {
				break missingId;
			}

			// The root must be a ConstraintLayout for this cast to succeed.
			return new FragmentSupportBinding((ConstraintLayout) rootView, binding_includeSupportTopBar,
					recyclerSupportConversation);
		}
		String missingId = rootView.getResources().getResourceName(id);
		throw new NullPointerException("Missing required view with ID: ".concat(missingId));
	}
}
