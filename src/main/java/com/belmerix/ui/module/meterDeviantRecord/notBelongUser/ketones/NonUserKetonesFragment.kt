/*
 * Hosts the ketones list of the deviant-record screen. onViewCreated builds the presenter and asks
 * it for records, and the presenter answers through one of the two view methods. Those methods
 * switch visibility between the RecyclerView and the included no-data layout.
 */
package com.belmerix.ui.module.meterDeviantRecord.notBelongUser.ketones

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.LinearLayoutManager

import com.belmerix.GP920Application
import com.belmerix.databinding.FragmentNonUserKetonesBinding
import com.belmerix.gp920beta.utilities.EntriesAlgorithm
import com.belmerix.ui.module.base.BaseFragment

class NonUserKetonesFragment : BaseFragment(), NonUserKetonesContract.View {

    /**
     * This is set in initParam. The binding is set in onCreateView, and both callbacks rely on it.
     */
    private lateinit var presenter: NonUserKetonesPresenter
    private lateinit var binding: FragmentNonUserKetonesBinding

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentNonUserKetonesBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The presenter's callbacks write to binding, so the binding has to be inflated before
        // this call.
        initParam()
        initView()
    }

    override fun initView() {
    }

    override fun initParam() {
        presenter = NonUserKetonesPresenter(this, EntriesAlgorithm.getInstance(), GP920Application.getInstance().resourceService)

        presenter.getLocalNonUserKetonesRecord()
    }

    override fun onGetLocalNonUserKetonesRecord(deviantDataItemList: List<DeviantDataItem>) {
        binding.recycleNonUserKetones.visibility = View.VISIBLE
        binding.includeNonUserKetonesNoData.root.visibility = View.GONE
        // Each result builds a new adapter and layout manager that replace the previous ones.
        // requireActivity throws if the fragment is no longer attached when the result arrives.
        val adapter = NonUserKetonesAdapter(deviantDataItemList)
        binding.recycleNonUserKetones.adapter = adapter
        binding.recycleNonUserKetones.layoutManager = LinearLayoutManager(requireActivity())
    }

    override fun setNoRecordView() {
        // This is the reverse of the visibility switch in onGetLocalNonUserKetonesRecord.
        binding.recycleNonUserKetones.visibility = View.GONE
        binding.includeNonUserKetonesNoData.root.visibility = View.VISIBLE
    }

}
