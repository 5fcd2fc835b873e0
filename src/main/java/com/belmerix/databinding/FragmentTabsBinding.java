/*
 * Gives typed access to the fragment_tabs layout: a PtrFrameLayout, three tab frames and the
 * TabHost parts under a RelativeLayout root. inflate builds the tree and hands it to bind. bind
 * finds each of the seven children by id and throws with the first missing id's name rather than
 * return a partial object. The TabHost, tab strip and content frame are found by the platform ids
 * android.R.id.tabhost, tabs and tabcontent, not by app ids.
 */
package com.belmerix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TabWidget;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belmerix.R;

import in.srain.cube.views.ptr.PtrFrameLayout;

public final class FragmentTabsBinding implements ViewBinding {
	@NonNull
	private final RelativeLayout rootView;

	/**
	 * A pull-to-refresh container from the in.srain.cube library, looked up like any other child
	 * view.
	 */
	@NonNull
	public final PtrFrameLayout storeHousePtrFrame;

	/**
	 * This and the two fields below are separate frames, each matched by its own app id tab_1,
	 * tab_2 and tab_3.
	 */
	@NonNull
	public final FrameLayout tab1;

	@NonNull
	public final FrameLayout tab2;

	@NonNull
	public final FrameLayout tab3;

	/**
	 * Matched by android.R.id.tabcontent, the id TabHost.setup uses to find its content frame.
	 */
	@NonNull
	public final FrameLayout tabcontent;

	/**
	 * Matched by android.R.id.tabhost and searched among the views under rootView, so it is a
	 * descendant of the root and not the root itself.
	 */
	@NonNull
	public final TabHost tabhost;

	/**
	 * Matched by android.R.id.tabs, the id TabHost.setup uses to find its tab strip.
	 */
	@NonNull
	public final TabWidget tabs;

	private FragmentTabsBinding(@NonNull RelativeLayout rootView,
			@NonNull PtrFrameLayout storeHousePtrFrame, @NonNull FrameLayout tab1,
			@NonNull FrameLayout tab2, @NonNull FrameLayout tab3,
			@NonNull FrameLayout tabcontent, @NonNull TabHost tabhost,
			@NonNull TabWidget tabs) {
		this.rootView = rootView;
		this.storeHousePtrFrame = storeHousePtrFrame;
		this.tab1 = tab1;
		this.tab2 = tab2;
		this.tab3 = tab3;
		this.tabcontent = tabcontent;
		this.tabhost = tabhost;
		this.tabs = tabs;
	}

	@Override
	@NonNull
	public RelativeLayout getRoot() {
		return rootView;
	}

	@NonNull
	public static FragmentTabsBinding inflate(@NonNull LayoutInflater inflater) {
		return inflate(inflater, null, false);
	}

	@NonNull
	public static FragmentTabsBinding inflate(@NonNull LayoutInflater inflater,
			@Nullable ViewGroup parent, boolean attachToParent) {
		// The parent only provides layout parameters; attaching is done below and then needs a
		// non-null parent.
		View root = inflater.inflate(R.layout.fragment_tabs, parent, false);
		if (attachToParent) {
			parent.addView(root);
		}
		return bind(root);
	}

	@NonNull
	public static FragmentTabsBinding bind(@NonNull View rootView) {
		// Breaks out with the id of the first required view that is missing.
		int id;
		// App ids are checked before platform ids; if tab_2 were absent, the lookup stops with id
		// set to R.id.tab_2 and the TabHost parts are never searched.
		missingId: {
			id = R.id.store_house_ptr_frame;
			PtrFrameLayout storeHousePtrFrame = ViewBindings.findChildViewById(rootView, id);
			if (storeHousePtrFrame == null) {
				break missingId;
			}

			id = R.id.tab_1;
			FrameLayout tab1 = ViewBindings.findChildViewById(rootView, id);
			if (tab1 == null) {
				break missingId;
			}

			id = R.id.tab_2;
			FrameLayout tab2 = ViewBindings.findChildViewById(rootView, id);
			if (tab2 == null) {
				break missingId;
			}

			id = R.id.tab_3;
			FrameLayout tab3 = ViewBindings.findChildViewById(rootView, id);
			if (tab3 == null) {
				break missingId;
			}

			// Platform ids resolve through the framework's resources, and getResourceName below
			// still gives a readable name if one of them is missing.
			id = android.R.id.tabcontent;
			FrameLayout tabcontent = ViewBindings.findChildViewById(rootView, id);
			if (tabcontent == null) {
				break missingId;
			}

			id = android.R.id.tabhost;
			TabHost tabhost = ViewBindings.findChildViewById(rootView, id);
			if (tabhost == null) {
				break missingId;
			}

			id = android.R.id.tabs;
			TabWidget tabs = ViewBindings.findChildViewById(rootView, id);
			if (tabs == null) {
				break missingId;
			}

			// Requires the root to be a RelativeLayout; any other root type throws a
			// ClassCastException here.
			return new FragmentTabsBinding((RelativeLayout) rootView, storeHousePtrFrame, tab1, tab2,
					tab3, tabcontent, tabhost, tabs);
		}
		String missingId = rootView.getResources().getResourceName(id);
		throw new NullPointerException("Missing required view with ID: ".concat(missingId));
	}
}
