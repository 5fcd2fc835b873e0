/*
 * Shows the empty state of the relation screens. Its invite button hands control to the hosting
 * RelationActivity, which opens the invitation-code screen.
 */
package com.belmerix.ui.module.relation

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.belmerix.databinding.FragmentNoRelationBinding
import com.belmerix.ui.module.base.BaseFragment

class NoRelationFragment : BaseFragment(), View.OnClickListener {
    private lateinit var binding: FragmentNoRelationBinding
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentNoRelationBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initParam()
        initView()
    }

    override fun initParam() {
    }

    override fun initView() {
        binding.let {
            it.btnInvite.setOnClickListener(this)
        }
    }

    /**
     * This only acts when the fragment is hosted by RelationActivity. The call clears any earlier
     * invitation state there and starts the invitation-code screen for a result, so a scan made
     * from this page flows back through onActivityResult.
     */
    override fun onClick(v: View?) {
        if (requireActivity() is RelationActivity) {
            (requireActivity() as RelationActivity).onCloseClick()
        }
    }
}
