/*
 * Shows the non-user glucose records. onCreateView inflates the binding, and onViewCreated then
 * builds a NonUserGlucosePresenter and asks it for local records. The result comes back through
 * one of two view callbacks. onGetLocalNonUserGlucoseRecord shows the RecyclerView and hides the
 * empty-state layout, and setNoRecordView does the reverse.
 */
package com.belmerix.ui.module.meterDeviantRecord.notBelongUser.glucose

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.LinearLayoutManager

import com.belmerix.GP920Application
import com.belmerix.databinding.FragmentNonUserGlucoseBinding
import com.belmerix.gp920beta.utilities.EntriesAlgorithm
import com.belmerix.ui.module.base.BaseFragment
import com.belmerix.ui.module.meterDeviantRecord.abnormalTime.fragment.glucose.AbnormalTimeGlucoseAdapter

class NonUserGlucoseFragment: BaseFragment(), NonUserGlucoseContract.View {
    private lateinit var binding: FragmentNonUserGlucoseBinding
    private lateinit var presenter: NonUserGlucosePresenter
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentNonUserGlucoseBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // This runs after onCreateView has set binding, which both view callbacks need when the
        // presenter answers.
        initParam()
        initView()
    }

    override fun initParam() {
        presenter = NonUserGlucosePresenter(
            this, EntriesAlgorithm.getInstance(), GP920Application.getInstance().resourceService
        )
        presenter.getLocalNonUserGlucoseRecord()
    }

    override fun initView() {

    }

    override fun onGetLocalNonUserGlucoseRecord(deviantDataItemList: List<com.belmerix.ui.module.meterDeviantRecord.abnormalTime.fragment.glucose.DeviantDataItem>) {
        binding.apply {
            recycleNonUserGlucose.visibility = View.VISIBLE
            includeNonUserGlucoseNoData.root.visibility = View.GONE
            // Each delivery builds a new adapter and layout manager. The adapter is the
            // abnormal-time one, because it matches the item type this callback receives.
            recycleNonUserGlucose.adapter = AbnormalTimeGlucoseAdapter(deviantDataItemList)
            recycleNonUserGlucose.layoutManager = LinearLayoutManager(requireActivity())
        }
    }

    override fun setNoRecordView() {
        binding.apply {
            recycleNonUserGlucose.visibility = View.GONE
            includeNonUserGlucoseNoData.root.visibility = View.VISIBLE
        }
    }
}
