/*
 * Shows a screen that asks the user to confirm adding a relation whose name, type and uid arrive
 * as navigation arguments. Setup runs in onViewCreated: initParam builds the presenter and copies
 * the arguments into fields, then initView fills the texts and wires the listeners. initView must
 * run after initParam because it displays name. The add button stays disabled until the
 * confirmation checkbox is ticked, and pressing it hands uid to the presenter, which reports back
 * through navigateToRelationList, showSuccessDialog or showDialog.
 */
package com.belmerix.ui.module.relation.add_relation

import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton

import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatCheckBox
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs

import com.belmerix.GlideApp
import com.belmerix.R
import com.belmerix.extensions.DensityExtensionKt
import com.belmerix.gp920beta.database.dao.ConnectionsDAO
import com.belmerix.gp920beta.networks.NetworkController
import com.belmerix.ui.module.base.BaseFragment
import com.belmerix.widget.ToastDialog

import kotlin.math.roundToInt

class AddRelationFragment : BaseFragment(),
    View.OnClickListener,
    AddRelationContract.View, CompoundButton.OnCheckedChangeListener {

    /**
     * Parsed lazily from the fragment's arguments through AddRelationFragmentArgs.fromBundle, so a
     * missing or null argument throws on first access.
     */
    private val args: AddRelationFragmentArgs by navArgs()
    private lateinit var presenter: AddRelationContract.Presenter
    /**
     * Placeholders until initParam overwrites all three with the navigation arguments.
     */
    private var type = "0"
    private var uid = "0"
    private var name = "0"

    companion object {
        /**
         * Result strings compared in showDialog, where any value other than the first two falls to
         * the default message.
         */
        const val SUCCESS = "success"
        const val REQUEST_OVER_LIMIT = "REQUEST_OVER_LIMIT"
        const val MORE_FIVE = "moreFive"
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_add_relation, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initParam()
        initView()
    }

    override fun initParam() {
        // The presenter gets the connections DAO, a Handler on the main looper, the
        // networkController property and this fragment as its view.
        presenter = AddRelationPresenter(
            ConnectionsDAO.getInstance(requireContext()),
            Handler(Looper.getMainLooper()),
            networkController,
            this
        )
        name = args.relationName
        type = args.relationType
        uid = args.relationUid
    }

    override fun initView() {
        GlideApp.with(requireContext())
            .load(R.drawable.ic_clinic_default_avatar)
            .circleCrop()
            .into(
                requireView().findViewById<AppCompatImageView>(R.id.imgAddRelationFragmentClinicAvatar)
            )

        val inviteText = requireView().findViewById<AppCompatTextView>(R.id.textAddRelationFragmentClinicName)
        inviteText.text = name
        val inviteLimit = requireView().findViewById<AppCompatTextView>(R.id.textAddRelationFragmentLimit)
        inviteLimit.text = "(${getString(R.string.invite_limit)})"

        val btnClose = requireView().findViewById<AppCompatImageView>(R.id.imgAddRelationFragmentClose)
        btnClose.setOnClickListener(this)
        val checkBoxText = requireView().findViewById<AppCompatTextView>(R.id.textAddRelationFragmentCheckBoxText)
        checkBoxText.setOnClickListener(this)
        val btnAddNow = requireView().findViewById<AppCompatButton>(R.id.btnAddRelationFragmentAddNow)
        btnAddNow.setOnClickListener(this)
        val checkBox = requireView().findViewById<AppCompatCheckBox>(R.id.checkBoxAddRelationFragmentCheckBox)
        // Registering a listener does not fire it, so the next line applies the checkbox's current
        // state to the button once.
        checkBox.setOnCheckedChangeListener(this)
        setButtonEnabled(checkBox.isChecked)
    }

    /**
     * A new rounded GradientDrawable in enterprise_blue is built on each call. It is fully opaque
     * when enabled, and when disabled its alpha is 0.3 * 255 = 76.5, rounded to 77.
     */
    private fun setButtonEnabled(isEnabled: Boolean) {
        val btnAddNow = requireView().findViewById<AppCompatButton>(R.id.btnAddRelationFragmentAddNow)
        btnAddNow.isEnabled = isEnabled
        btnAddNow.background = GradientDrawable().apply {
            setColor(requireContext().getColorStateList(R.color.enterprise_blue))
            alpha = if (isEnabled) 255 else (0.3 * 255).roundToInt()
            cornerRadius = DensityExtensionKt.dip2PxFloat(requireContext(), 8f)
        }
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.imgAddRelationFragmentClose -> {
                findNavController().popBackStack()
            }
            // Reachable only while the checkbox is ticked, since setButtonEnabled disables the
            // button otherwise.
            R.id.btnAddRelationFragmentAddNow -> {
                presenter.sendAddRelation(uid)
            }
            R.id.textAddRelationFragmentCheckBoxText -> {
                // Tapping the label toggles the checkbox, which fires onCheckedChanged and so
                // updates the add button too.
                val checkBox = requireView().findViewById<AppCompatCheckBox>(R.id.checkBoxAddRelationFragmentCheckBox)
                checkBox.isChecked = !checkBox.isChecked
            }
        }
    }

    override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
        setButtonEnabled(isChecked)
    }

    override fun navigateToRelationList() {
        findNavController().navigate(R.id.action_global_relationListFragment)
    }

    override fun showSuccessDialog() {
        // Shows the same message that showDialog gives for SUCCESS.
        val dialog = ToastDialog(getString(R.string.invite_requestSend))
        dialog.show(parentFragmentManager, "")
    }

    override fun showDialog(msg: String) {
        // For example, REQUEST_OVER_LIMIT shows the invite_request_limit_today text, while
        // MORE_FIVE or any unrecognised value shows invite_wait_five from the else branch.
        val dialog = when(msg) {
            SUCCESS -> {
                ToastDialog(getString(R.string.invite_requestSend))
            }
            REQUEST_OVER_LIMIT -> {
                ToastDialog(getString(R.string.invite_request_limit_today))
            }
            else -> {
                ToastDialog(getString(R.string.invite_wait_five))
            }
        }
        dialog.show(parentFragmentManager, "")
    }
}
