/*
 * Shows one follower's avatar and name. The screen switches between a read-only mode and an edit
 * mode that follows the name field's focus. Saving, removing and back handling go to
 * EditFollowerPresenter, which reports back through showLoading, onSavedFollower,
 * onRemovedFollower and the other view methods. The uid and the saved name are read from and
 * written to the fragment's arguments rather than kept in fields. While the fragment is resumed
 * the status bar is dark gray; it turns to a translucent tint while the loading window is up and
 * back to white on stop.
 */
package com.belmerix.ui.module.follower.edit_follower

import android.content.res.ColorStateList
import android.graphics.Paint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.os.bundleOf

import com.belmerix.R
import com.belmerix.executor.AppExecutors
import com.belmerix.extensions.getCompatColor
import com.belmerix.gp920beta.utilities.Avatars
import com.belmerix.ui.module.base.BaseFragment
import com.belmerix.ui.module.base.FragmentBackHandler
import com.belmerix.ui.module.follower.editFollower.EditFollowerPresenter
import com.belmerix.ui.module.follower.editFollower.EditFollowersContract
import com.belmerix.utils.KeyboardUtils
import com.belmerix.utils.ScreenUtils
import com.belmerix.utils.dialog.IOSDialog
import com.belmerix.widget.LoadingWindow

import kotlinx.android.synthetic.main.fragment_edit_follower.*

import kotlin.text.trim

/**
 * name is var because a successful save replaces it, and non-edit mode restores the field from it.
 * Both are kept in the arguments, which the system hands back when it re-creates the fragment
 * through the no-argument constructor (after a rotation or process death).
 */
class EditFollowerFragment(uid: Int = 0, name: String = "") : BaseFragment(), EditFollowersContract.View, View.OnClickListener, View.OnTouchListener, FragmentBackHandler {

    init {
        arguments = bundleOf(KEY_UID to uid, KEY_NAME to name)
    }
    /**
     * requireArguments cannot fail here because init always sets a bundle.
     */
    private val uid: Int get() = requireArguments().getInt(KEY_UID)
    private var name: String
        get() = requireArguments().getString(KEY_NAME).orEmpty()
        set(value) = requireArguments().putString(KEY_NAME, value)

    /**
     * Built in initParam, which runs after initView.
     */
    private lateinit var presenter: EditFollowerPresenter
    private lateinit var avatars: Avatars
    private var loadingWindow: LoadingWindow? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
            inflater.inflate(R.layout.fragment_edit_follower, container, false)

    /**
     * initView sets up the mode, name and listeners first; initParam then creates the presenter
     * and loads the avatar.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
        initParam()
    }

    override fun onResume() {
        super.onResume()
        ScreenUtils.changeStatusBarColor(activity, R.color.enterprise_darkgray)
    }

    override fun onStop() {
        super.onStop()
        ScreenUtils.changeStatusBarColor(activity, R.color.enterprise_white)
    }

    override fun initParam() {
        // The presenter gets the context, the follower data source, the network controller, the
        // executors and this fragment as its view.
        presenter = EditFollowerPresenter(requireContext(), databaseManager.provideFollowerDataSource(),
                networkController, AppExecutors.getInstance(), this)
        avatars = Avatars.getInstance(context)
        imgEditFollowerAvatar.setImageBitmap(avatars.getAvatar(uid))
    }

    override fun initView() {
        textEditFollowerRight.visibility = View.GONE
        // The background must be able to take focus so that it can pull focus away from the name
        // field.
        constraintEditFollower.isFocusableInTouchMode = true
        constraintEditFollower.isFocusable = true
        constraintEditFollower.setOnTouchListener(this)
        textEditFollowerLeft.setOnClickListener(this)
        textEditFollowerRight.setOnClickListener(this)
        textEditFollowerRemove.setOnClickListener(this)
        // Assigning flags replaces all paint flags, which clears anti-aliasing; the next line
        // turns it back on.
        textEditFollowerRemove.paint.flags = Paint.UNDERLINE_TEXT_FLAG
        textEditFollowerRemove.paint.isAntiAlias = true
        // Focus on the name field is what drives the keyboard, the label and the tint color.
        editFollowerName.setOnFocusChangeListener { _, hasFocus -> onEditingChanged(hasFocus) }
        showOnNonEditMod()
        // The screen starts in the not-editing state: keyboard hidden, label invisible, gray tint.
        onEditingChanged(false)
    }

    override fun showOnNonEditMod() {
        textEditFollowerLeft.text = getString(R.string.button_close)
        textEditFollowerRight.text = getString(R.string.edit)
        textEditFollowerRemove.visibility = View.VISIBLE
        // Resetting the text from name drops any unsaved typing, for example after Cancel.
        editFollowerName.setText(name)
        editFollowerName.isEnabled = false
        editFollowerName.clearFocus()
        constraintEditFollower.requestFocus()
    }

    override fun showOnEditMod() {
        textEditFollowerLeft.text = getString(R.string.cancel)
        textEditFollowerRight.text = getString(R.string.save)
        textEditFollowerRemove.visibility = View.GONE
        // The field is enabled before it requests focus, because a disabled view cannot take
        // focus.
        editFollowerName.isEnabled = true
        constraintEditFollower.clearFocus()
        editFollowerName.requestFocus()
    }

    override fun onEditingChanged(isEditing: Boolean) {
        if (isEditing) {
            KeyboardUtils.showSoftInput(requireActivity())
            textEditFollowerName.visibility = View.VISIBLE
            editFollowerName.setBackgroundTintList(ColorStateList.valueOf(requireContext().getCompatColor(R.color.enterprise_blue)))
        } else {
            KeyboardUtils.hideSoftInput(requireActivity())
            // INVISIBLE rather than GONE keeps the label's space, so the layout does not shift
            // when editing starts.
            textEditFollowerName.visibility = View.INVISIBLE
            editFollowerName.setBackgroundTintList(ColorStateList.valueOf(requireContext().getCompatColor(R.color.enterprise_light_gray)))
        }
    }

    private fun showRemoveCheck() {
        IOSDialog.Builder(requireContext())
                .setTitle(getString(R.string.remove_follower))
                .setMessage(getString(R.string.remove_follower_dialog_message))
                .setNegativeButton(R.string.cancel, null)
                .setPositiveButton(R.string.delete) { _, _ -> presenter.removeFollower(uid, name) }
                .setPositiveButtonTextStyle(R.color.enterprise_danger, true)
                .show()
    }

    private fun removeLoadingWindow() {
        loadingWindow?.onDismissLoadingWindow()
        // Restores the dark color from onResume.
        ScreenUtils.changeStatusBarColor(activity, R.color.enterprise_darkgray)
    }

    override fun showLoading() {
        ScreenUtils.changeStatusBarColor(activity, R.color.transparency_17)
        // The window is created once and reused by later calls.
        if (loadingWindow == null) {
            loadingWindow = LoadingWindow()
        }
        // The window is anchored to the activity's decor view at offset 0,0, so it covers the
        // window.
        loadingWindow?.showAsDropDown(requireActivity().window?.decorView, 0, 0)
    }

    override fun showNoNetwork() {
        Toast.makeText(context, getString(R.string.please_check_connection), Toast.LENGTH_LONG).show()
    }

    override fun showToast(msgRes: Int) {
        Toast.makeText(context, getString(msgRes), Toast.LENGTH_LONG).show()
    }

    private fun touchConstraintLayout(view: View) {
        editFollowerName.clearFocus()
        KeyboardUtils.hideSoftInput(requireActivity())
        view.requestFocus()
    }

    // Touching the background drops focus from the name field and hides the keyboard
    override fun onTouch(v: View, event: MotionEvent): Boolean {
        // Only ACTION_DOWN on the layout itself triggers this; other actions are consumed and do
        // nothing.
        if (event.action == MotionEvent.ACTION_DOWN && v is ConstraintLayout)
            touchConstraintLayout(v)
        // Returning true consumes every touch on the background.
        return true
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            com.belmerix.gp920beta.R.id.textEditFollowerLeft -> requireActivity().onBackPressed()
            // The presenter gets both the trimmed input and the saved name, for example " Ann " is
            // sent as "Ann".
            com.belmerix.gp920beta.R.id.textEditFollowerRight -> presenter.onPositiveClick(uid, editFollowerName.text.toString().trim(), name)
            com.belmerix.gp920beta.R.id.textEditFollowerRemove -> showRemoveCheck()
        }
    }

    override fun onRemovedFollower() {
        removeLoadingWindow()
        // After a removal the screen closes by going back.
        requireActivity().onBackPressed()
    }

    // The follower stays: the loading window is dismissed and the service's message is shown.
    override fun onRemoveFollowerFail(errMsg: String) {
        removeLoadingWindow()
        Toast.makeText(context, errMsg, Toast.LENGTH_SHORT).show()
    }

    override fun onSavedFollower(newName: String) {
        // Updating name first means a later switch to non-edit mode shows the newly saved value.
        name = newName
        removeLoadingWindow()
    }

    /**
     * The presenter alone decides the back result; the fragment adds nothing of its own.
     */
    override fun onBackPressed(): Boolean = presenter.onBackPressed()

    /**
     * Bundle keys shared by init and the uid and name accessors.
     */
    private companion object {
        const val KEY_UID = "uid"
        const val KEY_NAME = "name"
    }
}
