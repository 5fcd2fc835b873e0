/*
 * Shows the abnormal-time glucose list. Once its view exists, it builds a presenter and asks it to
 * load records. It then switches between the RecyclerView and the no-data layout depending on
 * which contract callback the presenter invokes. Both callbacks use binding, which onCreateView
 * assigns before the presenter is created.
 */
package com.belmerix.ui.module.meterDeviantRecord.abnormalTime.fragment.glucose

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import com.belmerix.GP920Application
import com.belmerix.databinding.FragmentAbnormalTimeGlucoseBinding
import com.belmerix.gp920beta.utilities.EntriesAlgorithm
import com.belmerix.ui.module.base.BaseFragment

class AbnormalTimeGlucoseFragment : BaseFragment(), AbnormalTimeGlucoseContract.View {

    private lateinit var binding: FragmentAbnormalTimeGlucoseBinding
    private lateinit var presenter: AbnormalTimeGlucosePresenter

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentAbnormalTimeGlucoseBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Must follow onCreateView, because the presenter can call back into this view, and those
        // callbacks use binding.
        initParam()
        initView()
    }

    /**
     * Nothing to set up ahead of time; the adapter and layout manager are attached only when
     * records arrive.
     */
    override fun initView() {
    }

    override fun initParam() {
        presenter = AbnormalTimeGlucosePresenter(this, EntriesAlgorithm.getInstance(), GP920Application.getInstance().resourceService)
        presenter.getLocalAbnormalTimeGlucoseRecord()
    }

    override fun onGetLocalAbnormalTimeGlucoseRecord(deviantDataItemList: List<DeviantDataItem>) {
        // Both visibilities are set on every call, so a list that arrives after the empty state
        // hides the placeholder again.
        binding.recycleAbnormalTimeGlucose.visibility = View.VISIBLE
        binding.includeAbnormalTimeGlucoseNoData.root.visibility = View.GONE
        // Each result attaches a new adapter and layout manager instead of updating an existing
        // adapter's list.
        val abnormalTimeGlucoseAdapter = AbnormalTimeGlucoseAdapter(deviantDataItemList)
        binding.recycleAbnormalTimeGlucose.adapter = abnormalTimeGlucoseAdapter
        binding.recycleAbnormalTimeGlucose.layoutManager = LinearLayoutManager(requireActivity())
    }

    override fun setNoRecordView() {
        binding.recycleAbnormalTimeGlucose.visibility = View.GONE
        binding.includeAbnormalTimeGlucoseNoData.root.visibility = View.VISIBLE
    }

}
