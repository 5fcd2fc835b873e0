/*
 * Hosts the ketone abnormal-time list. onCreateView inflates the binding, then onViewCreated
 * builds the presenter and asks it for local records, and the presenter answers through the two
 * View callbacks. One callback shows the RecyclerView with a new adapter over the given rows, and
 * the other swaps in the included empty-state layout. The binding must exist before initParam
 * runs, because both callbacks touch it.
 */
package com.belmerix.ui.module.meterDeviantRecord.abnormalTime.fragment.ketones

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import com.belmerix.GP920Application
import com.belmerix.databinding.FragmentAbnormalTimeKetonesBinding
import com.belmerix.gp920beta.utilities.EntriesAlgorithm
import com.belmerix.ui.module.base.BaseFragment
import com.belmerix.ui.module.meterDeviantRecord.abnormalTime.fragment.glucose.DeviantDataItem

class AbnormalTimeKetonesFragment : BaseFragment(), AbnormalTimeKetonesContract.View {

    /**
     * Set in onCreateView. Reading it before then throws UninitializedPropertyAccessException.
     */
    private lateinit var binding: FragmentAbnormalTimeKetonesBinding
    private lateinit var presenter: AbnormalTimeKetonesPresenter

    override fun initView() {
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = FragmentAbnormalTimeKetonesBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // initParam starts the load, so a callback may arrive before initView runs.
        initParam()
        initView()
    }

    override fun initParam() {
        presenter = AbnormalTimeKetonesPresenter(
            this,
            EntriesAlgorithm.getInstance(),
            GP920Application.getInstance().resourceService
        )
        presenter.getLocalAbnormalTimeKetonesRecord()
    }

    override fun onGetLocalAbnormalTimeKetonesRecord(deviantDataItemList: List<DeviantDataItem>) {
        binding.recycleAbnormalTimeKetones.visibility = View.VISIBLE
        binding.includeAbnormalTimeKetonesNoData.root.visibility = View.GONE
        // A new adapter and layout manager are set on each delivery, instead of updating the
        // existing adapter.
        val adapter = AbnormalTimeKetonesAdapter(deviantDataItemList)
        binding.recycleAbnormalTimeKetones.adapter = adapter
        binding.recycleAbnormalTimeKetones.layoutManager = LinearLayoutManager(requireActivity())
    }

    override fun setNoRecordView() {
        binding.recycleAbnormalTimeKetones.visibility = View.GONE
        binding.includeAbnormalTimeKetonesNoData.root.visibility = View.VISIBLE
    }


}
