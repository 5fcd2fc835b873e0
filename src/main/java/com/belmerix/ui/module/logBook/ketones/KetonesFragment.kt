/*
 * Shows the ketones list. After the view is created, it builds a presenter with shared services
 * and asks it for local records. The answer comes back through onGetLocalKetonesRecord or
 * setNoKetonesView. Each result either replaces the adapter and layout manager and shows the list,
 * or swaps in the empty-state layout. The hosting screen uses listIsTop and refreshKetonesFragment
 * to check the scroll position and to reload.
 */
package com.belmerix.ui.module.logBook.ketones

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import com.belmerix.GP920Application
import com.belmerix.databinding.FragmentKetonesBinding
import com.belmerix.gp920beta.utilities.EntriesAlgorithm
import com.belmerix.ui.module.base.BaseFragment

class KetonesFragment : BaseFragment(), KetonesContract.View {
    private lateinit var binding: FragmentKetonesBinding
    /**
     * Null until initParam runs, so a refresh before onViewCreated does nothing.
     */
    private var presenter: KetonesPresenter? = null
    /**
     * Set only when records arrive while the fragment is visible. listIsTop reads it only after
     * finding a non-null adapter, which is assigned at the same time.
     */
    private lateinit var layoutManager: LinearLayoutManager
    private var adapter: KetonesRecordAdapter? = null
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = FragmentKetonesBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
        initParam()
    }

    override fun initView() {

    }

    override fun initParam() {
        presenter = KetonesPresenter(this, EntriesAlgorithm.getInstance(), GP920Application.getInstance().resourceService)
        presenter?.getLocalKetonesRecord()
    }

    override fun onGetLocalKetonesRecord(dataItemList: List<KetonesDataItem>) {
        // Results that arrive while the fragment is not visible are dropped, and the earlier list
        // stays on screen.
        if (isVisible) {
            layoutManager = LinearLayoutManager(requireActivity())
            binding.recycleKetones.apply {
                visibility = View.VISIBLE
                binding.includeKetonesNoData.root.visibility = View.GONE
                // A new adapter is built on every load instead of updating the old one.
                this@KetonesFragment.adapter = KetonesRecordAdapter(dataItemList)
                setAdapter(this@KetonesFragment.adapter)
                layoutManager = this@KetonesFragment.layoutManager
            }
        }
    }

    override fun setNoKetonesView() {
        if (isVisible) {
            binding.recycleKetones.visibility = View.GONE
            binding.includeKetonesNoData.root.visibility = View.VISIBLE
        }
    }

    /**
     * Reports top when no list has been shown yet, when the list is empty, or when item 0 is fully
     * visible; a partly scrolled first item counts as not at top. The adapter checks come first so
     * that the lateinit layoutManager is never read before it has been set.
     */
    fun listIsTop(): Boolean = adapter == null || adapter?.itemCount == 0 || layoutManager.findFirstCompletelyVisibleItemPosition() == 0

    fun refreshKetonesFragment() {
        presenter?.getLocalKetonesRecord()
    }

}
