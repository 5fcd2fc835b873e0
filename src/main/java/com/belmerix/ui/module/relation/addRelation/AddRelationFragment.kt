/*
 * Shows a confirmation screen for the relation named in the navigation arguments and sends the
 * relation request through AddRelationPresenter. onViewCreated runs initParam before initView,
 * because initView reads the name copied from the arguments, and clicks use the presenter built
 * there. The Add Now button stays disabled and faded until the check box is ticked. Tapping the
 * label text also toggles the box, and every change reaches setButtonEnabled through
 * onCheckedChanged. The presenter answers through the contract's View methods, which show a toast
 * dialog or move to the relation list.
 */
package com.belmerix.ui.module.relation.addRelation

import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import com.belmerix.R
import com.belmerix.databinding.FragmentAddRelationBinding
import com.belmerix.extensions.dip2PxFloat
import com.belmerix.gp920beta.database.dao.ConnectionsDAO
import com.belmerix.ui.module.base.BaseFragment
import com.belmerix.widget.ToastDialog
import com.bumptech.glide.Glide
import kotlin.math.roundToInt

class AddRelationFragment : BaseFragment(), View.OnClickListener, AddRelationContract.View, CompoundButton.OnCheckedChangeListener {

    /**
     * Result keys shared with the presenter. showDialog gives SUCCESS and REQUEST_OVER_LIMIT their
     * own messages, while MORE_FIVE, like any other string, falls to the wait message.
     */
    companion object {
        const val SUCCESS = "success"
        const val MORE_FIVE = "moreFive"
        const val REQUEST_OVER_LIMIT = "REQUEST_OVER_LIMIT"
    }

    private lateinit var binding: FragmentAddRelationBinding
    private val args: AddRelationFragmentArgs by navArgs()
    private lateinit var presenter: AddRelationContract.Presenter
    /**
     * These hold "0" until initParam copies the navigation arguments in. uid is the value the Add
     * Now button sends.
     */
    private var name = "0"
    private var type = "0"
    private var uid = "0"

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        binding = FragmentAddRelationBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initParam()
        initView()
    }

    /**
     * Builds the presenter from the DAO instance, a main-looper handler and the base class's
     * networkController, with this fragment as its view.
     */
    override fun initParam() {
        presenter = AddRelationPresenter(
            connectionsDAO = ConnectionsDAO.getInstance(requireContext()),
            uiHandler = Handler(Looper.getMainLooper()),
            networkController = networkController,
            view = this
        )
        name = args.relationName
        type = args.relationType
        uid = args.relationUid
    }

    /**
     * The listeners are registered before the first setButtonEnabled call, so the starting state
     * comes from the box's current checked value and later toggles follow through
     * onCheckedChanged.
     */
    override fun initView() {
        Glide.with(requireContext()).load(R.drawable.ic_clinic_default_avatar).circleCrop().into(binding.imgAddRelationFragmentClinicAvatar)
        binding.textAddRelationFragmentClinicName.text = name
        binding.textAddRelationFragmentLimit.text = "(${getString(R.string.invite_limit)})"
        binding.imgAddRelationFragmentClose.setOnClickListener(this)
        binding.textAddRelationFragmentCheckBoxText.setOnClickListener(this)
        binding.btnAddRelationFragmentAddNow.setOnClickListener(this)
        binding.checkBoxAddRelationFragmentCheckBox.setOnCheckedChangeListener(this)

        // Button enable setting
        setButtonEnabled(binding.checkBoxAddRelationFragmentCheckBox.isChecked)
    }

    /**
     * Builds a new background on every call instead of changing the existing one: a blue fill with
     * 8dp corners. It is fully opaque when enabled; when disabled, its alpha is 0.3 × 255 = 76.5,
     * which rounds to 77.
     */
    private fun setButtonEnabled(isEnabled: Boolean){
        binding.btnAddRelationFragmentAddNow.isEnabled = isEnabled
        binding.btnAddRelationFragmentAddNow.background = GradientDrawable().also {
            it.setColor(requireContext().getColorStateList(R.color.enterprise_blue))
            it.alpha = if (isEnabled) 255 else 0.3.times(255).roundToInt()
            it.cornerRadius = dip2PxFloat(requireContext(), 8f)
        }
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.imgAddRelationFragmentClose -> findNavController().popBackStack()
            // Flipping the box here fires onCheckedChanged, which updates the button the same way
            // a direct tap on the box does.
            R.id.textAddRelationFragmentCheckBoxText -> binding.checkBoxAddRelationFragmentCheckBox.isChecked =
                !binding.checkBoxAddRelationFragmentCheckBox.isChecked
            // Sends the uid from the navigation arguments. A disabled view gets no clicks, so this
            // runs only while the box is ticked.
            R.id.btnAddRelationFragmentAddNow -> presenter.sendAddRelation(uid)
        }
    }

    override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
        setButtonEnabled(isChecked)
    }

    override fun navigateToRelationList() {
        findNavController().navigate(R.id.action_global_relationListFragment)
    }

    override fun showSuccessDialog() {
        val dialog = ToastDialog(getString(R.string.invite_requestSend))
        dialog.show(parentFragmentManager, "")
    }

    /**
     * Maps a result key to a message. For example, "moreFive" or an unknown string matches neither
     * branch and shows the wait-five text.
     */
    override fun showDialog(msg: String) {
        val dialog = when (msg) {
            SUCCESS -> ToastDialog(getString(R.string.invite_requestSend))
            REQUEST_OVER_LIMIT -> ToastDialog(getString(R.string.invite_request_limit_today))
            else -> ToastDialog(getString(R.string.invite_wait_five))
        }
        dialog.show(parentFragmentManager, "")
    }
}
