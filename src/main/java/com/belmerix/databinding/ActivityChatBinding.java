/*
 * Holds the views of the activity_chat layout, a ConstraintLayout root with a media Group, two
 * images, a RecyclerView and a text view. It also holds two bindings for included layouts. bind
 * first takes the root itself and then finds each child by ID in order. For each include it finds
 * the included view and passes it to that include's own bind, keeping the returned binding as a
 * public field. On the first missing ID the block is exited and a NullPointerException names that
 * ID.
 */
package com.belmerix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belmerix.R;

public final class ActivityChatBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Refers to the same object as rootView, since bind assigns the cast root to both.
   */
  @NonNull
  public final ConstraintLayout constraintChatRoot;

  @NonNull
  public final Group groupChatMedia;

  @NonNull
  public final ImageView imgChatAlbums;

  @NonNull
  public final ImageView imgChatCamera;

  /**
   * Built by IncludeChatInputBinding.bind from the view found under include_chat_input, so callers
   * reach the included views through this object.
   */
  @NonNull
  public final IncludeChatInputBinding includeChatInput;

  /**
   * Built the same way from the view under include_chat_toolbar.
   */
  @NonNull
  public final ToolbarV3ShadowBinding includeChatToolbar;

  @NonNull
  public final RecyclerView recyclerChatList;

  @NonNull
  public final TextView textChatUnAuthorized;

  /**
   * Private; bind creates it only after every lookup has succeeded.
   */
  private ActivityChatBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout constraintChatRoot, @NonNull Group groupChatMedia,
      @NonNull ImageView imgChatAlbums, @NonNull ImageView imgChatCamera,
      @NonNull IncludeChatInputBinding includeChatInput,
      @NonNull ToolbarV3ShadowBinding includeChatToolbar, @NonNull RecyclerView recyclerChatList,
      @NonNull TextView textChatUnAuthorized) {
    this.rootView = rootView;
    this.constraintChatRoot = constraintChatRoot;
    this.groupChatMedia = groupChatMedia;
    this.imgChatAlbums = imgChatAlbums;
    this.imgChatCamera = imgChatCamera;
    this.includeChatInput = includeChatInput;
    this.includeChatToolbar = includeChatToolbar;
    this.recyclerChatList = recyclerChatList;
    this.textChatUnAuthorized = textChatUnAuthorized;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityChatBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityChatBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout parameters; the manual addView keeps the returned root as
    // the layout's own root.
    View root = inflater.inflate(R.layout.activity_chat, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityChatBinding bind(@NonNull View rootView) {
    // On the first missing view, break out and report its resource name.
    int id;
    missingId: {
      // The root is taken directly, with no ID lookup or null check, because findChildViewById
      // searches only below rootView; a root that is not a ConstraintLayout throws
      // ClassCastException before any ID is checked.
      ConstraintLayout constraintChatRoot = (ConstraintLayout) rootView;

      id = R.id.group_chat_media;
      Group groupChatMedia = ViewBindings.findChildViewById(rootView, id);
      if (groupChatMedia == null) {
        break missingId;
      }

      id = R.id.img_chat_albums;
      ImageView imgChatAlbums = ViewBindings.findChildViewById(rootView, id);
      if (imgChatAlbums == null) {
        break missingId;
      }

      id = R.id.img_chat_camera;
      ImageView imgChatCamera = ViewBindings.findChildViewById(rootView, id);
      if (imgChatCamera == null) {
        break missingId;
      }

      id = R.id.include_chat_input;
      // Found as a plain View because the include is wrapped in its own binding type; a missing
      // include breaks out with its own ID before the nested bind is called.
      View includeChatInput = ViewBindings.findChildViewById(rootView, id);
      if (includeChatInput == null) {
        break missingId;
      }
      // The nested bind runs before the remaining lookups, so it still runs when a later view such
      // as recycler_chat_list is missing and this method then throws.
      IncludeChatInputBinding binding_includeChatInput = IncludeChatInputBinding.bind(includeChatInput);

      id = R.id.include_chat_toolbar;
      View includeChatToolbar = ViewBindings.findChildViewById(rootView, id);
      if (includeChatToolbar == null) {
        break missingId;
      }
      ToolbarV3ShadowBinding binding_includeChatToolbar = ToolbarV3ShadowBinding.bind(includeChatToolbar);

      id = R.id.recycler_chat_list;
      RecyclerView recyclerChatList = ViewBindings.findChildViewById(rootView, id);
      if (recyclerChatList == null) {
        break missingId;
      }

      id = R.id.textChatUnAuthorized;
      TextView textChatUnAuthorized = ViewBindings.findChildViewById(rootView, id);
      if (textChatUnAuthorized == null) {
        break missingId;
      }

      return new ActivityChatBinding((ConstraintLayout) rootView, constraintChatRoot,
          groupChatMedia, imgChatAlbums, imgChatCamera, binding_includeChatInput,
          binding_includeChatToolbar, recyclerChatList, textChatUnAuthorized);
    }
    // For example, if img_chat_camera were absent, id would still hold R.id.img_chat_camera, and
    // the message would report its full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
