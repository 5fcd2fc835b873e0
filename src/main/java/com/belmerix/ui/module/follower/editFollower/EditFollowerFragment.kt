/*
 * Shows one follower's avatar and name, and lets the user rename or remove that follower through
 * EditFollowerPresenter, which reports back through the EditFollowersContract.View callbacks. The
 * uid and current name live in the fragment arguments, and a successful save writes the new name
 * back there. The header's left and right buttons change role between view mode (close/edit) and
 * edit mode (cancel/save) through showOnNonEditMod and showOnEditMod. While the presenter works, a
 * LoadingWindow dims the screen and status bar, and the removed, remove-failed and saved callbacks
 * dismiss it. onViewCreated sets up the views before it creates the presenter.
 */
package com.belmerix.ui.module.follower.editFollower

import android.content.res.ColorStateList
import android.graphics.Paint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.os.bundleOf
import com.belmerix.R
import com.belmerix.databinding.FragmentEditFollowerBinding
import com.belmerix.executor.AppExecutors
import com.belmerix.extensions.getCompatColor
import com.belmerix.gp920beta.utilities.Avatars
import com.belmerix.gp920beta.utilities.WindowInsetsHelper
import com.belmerix.ui.module.base.BaseFragment
import com.belmerix.ui.module.base.FragmentBackHandler
import com.belmerix.utils.KeyboardUtils
import com.belmerix.utils.ScreenUtils
import com.belmerix.utils.dialog.IOSDialog
import com.belmerix.widget.LoadingWindow

class EditFollowerFragment(uid: Int = 0, name: String = "") :
        BaseFragment(),
        EditFollowersContract.View, View.OnClickListener, View.OnTouchListener, FragmentBackHandler {

    // Kept in the arguments, which the system hands back when it re-creates the fragment through
    // the no-argument constructor (after a rotation or process death), so the follower survives.
    init {
        arguments = bundleOf(KEY_UID to uid, KEY_NAME to name)
    }
    /**
     * If the key were missing this would read 0, but the init block always stores it.
     */
    private val uid: Int get() = requireArguments().getInt(KEY_UID)
    /**
     * The setter writes into the arguments bundle, so a saved rename outlives re-creation.
     * showOnNonEditMod reloads the field from here, which makes this the last saved name.
     */
    private var name: String
        get() = requireArguments().getString(KEY_NAME).orEmpty()
        set(value) = requireArguments().putString(KEY_NAME, value)

    private lateinit var binding: FragmentEditFollowerBinding
    private lateinit var avatars: Avatars
    private lateinit var presenter: EditFollowerPresenter
    /**
     * This is created on the first showLoading and reused after that, so repeated saves or
     * removals share one window.
     */
    private var loadingWindow: LoadingWindow? = null

    override fun onCreateView(inflater: LayoutInflater,
                              container: ViewGroup?,
                              savedInstanceState: Bundle?): View {
        binding = FragmentEditFollowerBinding.inflate(layoutInflater, container, false)
        return binding.root
    }

    override fun initParam() {
        presenter = EditFollowerPresenter(
                requireContext(),
                databaseManager.provideFollowerDataSource(),
                networkController,
                AppExecutors.getInstance(),
                this
        )
        avatars = Avatars.getInstance(context)
        // The avatar is looked up by the follower's uid, widened to Long.
        binding.imgEditFollowerAvatar.setImageBitmap(avatars.getAvatar(uid.toLong()))
    }

    override fun initView() {
        binding.apply {
            textEditFollowerRight.visibility = View.GONE
            // The root must be focusable in touch mode to take focus from the name field in
            // showOnNonEditMod and touchConstraintLayout. Otherwise focus would stay on the field
            // and the keyboard logic would not run.
            constraintEditFollower.isFocusableInTouchMode = true
            constraintEditFollower.isFocusable = true
            constraintEditFollower.setOnTouchListener(this@EditFollowerFragment)
            textEditFollowerLeft.setOnClickListener(this@EditFollowerFragment)
            textEditFollowerRight.setOnClickListener(this@EditFollowerFragment)
            textEditFollowerRemove.setOnClickListener(this@EditFollowerFragment)
            textEditFollowerRemove.paint.flags = Paint.UNDERLINE_TEXT_FLAG
            textEditFollowerRemove.paint.isAntiAlias = true
            // Focus on the name field, not the mode calls, decides whether the keyboard, label and
            // tint are shown.
            editFollowerName.setOnFocusChangeListener { _, hasFocus -> onEditingChanged(hasFocus) }
        }
        // The screen starts in view mode. The explicit onEditingChanged(false) sets the gray tint
        // and hidden label, because the focus listener does not fire if the field never had focus.
        showOnNonEditMod()
        onEditingChanged(false)
    }

    override fun showOnNonEditMod() {
        binding.apply {
            textEditFollowerLeft.text = getString(R.string.button_close)
            textEditFollowerRight.text = getString(R.string.edit)
            textEditFollowerRemove.visibility = View.VISIBLE
            // Resetting the text from the stored name throws away unsaved typing when editing is
            // cancelled.
            editFollowerName.setText(name)
            editFollowerName.isEnabled = false
            editFollowerName.clearFocus()
            constraintEditFollower.requestFocus()
        }
    }

    override fun showOnEditMod() {
        binding.apply {
            textEditFollowerLeft.text = getString(R.string.cancel)
            textEditFollowerRight.text = getString(R.string.save)
            textEditFollowerRemove.visibility = View.GONE
            editFollowerName.isEnabled = true
            constraintEditFollower.clearFocus()
            // Focusing the now enabled field fires its focus listener, which calls
            // onEditingChanged(true) to show the keyboard and the blue tint.
            editFollowerName.requestFocus()
        }
    }

    /**
     * The label is made INVISIBLE rather than GONE, so its space is kept and the field does not
     * jump when editing starts.
     */
    override fun onEditingChanged(isEditing: Boolean) {
        if (isEditing) {
            KeyboardUtils.showSoftInput(requireActivity())
            binding.textEditFollowerName.visibility = View.VISIBLE
            binding.editFollowerName.setBackgroundTintList(
                    ColorStateList.valueOf(
                        requireContext().getCompatColor(
                            R.color.enterprise_blue
                        )
                    )
                )
        } else {
            KeyboardUtils.hideSoftInput(requireActivity())
            binding.textEditFollowerName.visibility = View.INVISIBLE
            binding.editFollowerName.setBackgroundTintList(
                    ColorStateList.valueOf(
                        requireContext().getCompatColor(
                            R.color.enterprise_light_gray
                        )
                    )
                )
        }
    }

    private fun showRemoveCheck() {
        IOSDialog.Builder(requireContext())
                .setTitle(getString(R.string.remove_follower))
                .setMessage(getString(R.string.remove_follower_dialog_message))
                .setNegativeButton(R.string.cancel, null)
                .setPositiveButton(
                        R.string.delete
                ) { _, _ -> presenter.removeFollower(uid, name) }
                .setPositiveButtonTextStyle(R.color.enterprise_danger, true)
                .show()
    }

    private fun removeLoadingWindow() {
        loadingWindow?.onDismissLoadingWindow()
        // This restores the white status bar that showLoading replaced with the dimmed colour.
        ScreenUtils.changeStatusBarColor(activity, R.color.enterprise_white)
    }

    override fun showLoading() {
        ScreenUtils.changeStatusBarColor(activity, R.color.transparency_17)

        if (loadingWindow == null)
            loadingWindow = LoadingWindow()
        // The window is anchored to the decor view at offset 0,0, so it opens over the whole
        // window.
        loadingWindow?.showAsDropDown(requireActivity().window?.decorView, 0, 0)
    }

    override fun showNoNetwork() {
        Toast.makeText(context, getString(R.string.please_check_connection), Toast.LENGTH_LONG)
                .show()
    }

    override fun showToast(msgRes: Int) {
        Toast.makeText(context, getString(msgRes), Toast.LENGTH_LONG).show()
    }

    override fun onTouch(v: View, event: MotionEvent): Boolean {
        if (event.action == MotionEvent.ACTION_DOWN && v is ConstraintLayout) {
            touchConstraintLayout(v)
        }
        // Returning true consumes every touch on the root layout, not just ACTION_DOWN.
        return true
    }

    private fun touchConstraintLayout(view: View) {
        binding.editFollowerName.clearFocus()
        KeyboardUtils.hideSoftInput(requireActivity())
        view.requestFocus()
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.textEditFollowerLeft -> parentFragmentManager.popBackStack()
            R.id.textEditFollowerRight -> {
                // This local name shadows the property. The trimmed field text is passed as the
                // new value and this.name as the current one, so the presenter can compare them,
                // for example "Ann " against "Ann".
                val name = binding.editFollowerName.text.toString().trim()
                presenter.onPositiveClick(uid, name, this.name)
            }
            R.id.textEditFollowerRemove -> showRemoveCheck()
        }
    }

    override fun onRemovedFollower() {
        removeLoadingWindow()
        parentFragmentManager.popBackStack()
    }

    /**
     * The follower stays: the loading window is dismissed and the service's message is shown.
     */
    override fun onRemoveFollowerFail(errMsg: String) {
        removeLoadingWindow()
        Toast.makeText(context, errMsg, Toast.LENGTH_SHORT).show()
    }

    /**
     * Storing the new name first means a later showOnNonEditMod or cancel shows it instead of the
     * old one.
     */
    override fun onSavedFollower(newName: String) {
        this.name = newName
        removeLoadingWindow()
    }

    override fun onBackPressed(): Boolean {
        // The presenter's result decides whether this fragment consumes the back press.
        return presenter.onBackPressed()
    }

    private companion object {
        const val KEY_UID = "uid"
        const val KEY_NAME = "name"
    }

    override fun onResume() {
        super.onResume()
        // The status bar is dark while the screen is in front and goes back to white in onStop.
        ScreenUtils.changeStatusBarColor(activity, R.color.enterprise_darkgray)
    }

    override fun onStop() {
        super.onStop()
        ScreenUtils.changeStatusBarColor(activity, R.color.enterprise_white)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        WindowInsetsHelper.applySystemBarInsetsAsMargin(binding.root)
        // initView runs before initParam creates the presenter. Nothing in initView uses the
        // presenter, and clicks that need it can only arrive later.
        initView()
        initParam()
    }

}
