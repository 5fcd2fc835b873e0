/*
 * Fragment that shows the pairs list and hands the loading to a PairsPresenter it builds in
 * onViewCreated. onResume, onHiddenChanged and refreshAdapterAndListView each ask the presenter to
 * set the glucose unit and then to load the records. The View callbacks switch between the no-data
 * panel and the list. Each time the list is built, a new adapter is attached and the saved
 * first-visible position and offset are restored. While the list scrolls, the fragment updates
 * that position and passes it, with the month title now shown, to the presenter.
 */
package com.belmerix.ui.module.pair

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.widget.ProgressBar
import android.widget.RelativeLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.belmerix.R
import com.belmerix.databinding.FragmentPairsBinding
import com.belmerix.gp920beta.adapter.PairsRcDataAdapter
import com.belmerix.gp920beta.item.EntriesHistoryItem
import com.belmerix.gp920beta.item.PairsItem
import com.belmerix.gp920beta.models.GlucoseRecordEntity
import com.belmerix.gp920beta.utilities.EntriesAlgorithm
import com.belmerix.ui.module.base.BaseFragment

class PairsFragment : BaseFragment(), PairsContract.View {

    val TAG: String = "PairsFragment"

    private lateinit var binding: FragmentPairsBinding
    private var linearManager: LinearLayoutManager? = null
    private lateinit var presenter: PairsPresenter
    /**
     * Adapter position of the first visible row, saved while scrolling and used to restore the
     * scroll when the list is rebuilt.
     */
    private var index: Int = 0
    /**
     * Pixel offset of that row's top edge from the list's top padding; negative when the row is
     * partly scrolled off.
     */
    private var top: Int = 0
    private var pairsDataAdapter: PairsRcDataAdapter? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = FragmentPairsBinding.bind(inflater.inflate(R.layout.fragment_pairs, container, false))
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initParam()
        initView()
    }

    override fun onResume() {
        super.onResume()
        // Reloads only while shown; when the fragment is hidden, onHiddenChanged reloads once it
        // becomes visible again.
        if (isVisible) {
            presenter!!.setGlucoseUnit()
            presenter!!.getRecord()
        }
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // A hide/show switch does not call onResume, so the reload on becoming visible happens
        // here, with the unit set before the records load as in the other paths.
        if (!hidden) {
            presenter!!.setGlucoseUnit()
            presenter!!.getRecord()
        }
    }

    /**
     * Uses the base fragment's database manager and configuration service; it runs from
     * onViewCreated before initView, so the presenter exists before onResume can use it.
     */
    override fun initParam() {
        presenter = PairsPresenter(
            this,
            resources,
            EntriesAlgorithm.getInstance(),
            sqLiteDatabaseManager.provideGlucoseRecordDAO(),
            configurationService)
    }

    override fun initView() {
        binding.pairsRecyclerView.setHasFixedSize(true)
        // The header stays invisible but keeps its space until showPairsList has data to show.
        binding.tlytHeader.visibility = View.INVISIBLE
        val container = RelativeLayout(context)
        val progressBar = ProgressBar(requireContext(), null, android.R.attr.progressBarStyleLarge)
        progressBar.isIndeterminate = true
        progressBar.visibility = View.VISIBLE
        val relativeLayoutParams = RelativeLayout.LayoutParams(100, 100)
        relativeLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT)
        container.addView(progressBar, relativeLayoutParams)
        // This manager is reused by every adapter set in showPairsList and read by the scroll
        // listener and listIsTop; it stays null until initView runs.
        linearManager = LinearLayoutManager(context).apply {
            orientation = LinearLayoutManager.VERTICAL
        }
    }

    override fun showEmptyView() {
        if (isVisible) {
            binding.includePairNoData.textHba1cNoDataSubTitle.text = getString(R.string.no_data_logbook)
            binding.includePairNoData.root.visibility = View.VISIBLE
        }
    }

    override fun showPairsList(
        glucoseRecordEntityArrayList: List<GlucoseRecordEntity>,
        unit: com.belmerix.utils.Unit,
        pairsItems: List<PairsItem>,
        sections: List<List<EntriesHistoryItem>>
    ) {
        // Results that arrive while the fragment is hidden or detached leave the views untouched.
        if (isVisible) {
            binding.tlytHeader.visibility = View.VISIBLE

            // A new adapter is built on every call rather than updating the old one, which puts
            // the list back at the top; the scroll restore below undoes that.
            pairsDataAdapter = PairsRcDataAdapter(
                requireActivity(),
                pairsItems,
                unit,
                sections)

            binding.pairsRecyclerView.layoutManager = linearManager
            binding.pairsRecyclerView.adapter = pairsDataAdapter
            binding.pairsRecyclerView.addOnScrollListener(onScrollListener)
            // Restores the saved position; for example, index 5 with top -30 shows row 5 with 30
            // px of it above the list's top padding.
            linearManager!!.scrollToPositionWithOffset(index, top)
            showList()
        }
    }

    private fun showList() {
        binding.includePairNoData.root.visibility = View.GONE
    }

    override fun updateTitleDate(year: String, month: String) {
        // The year is replaced and animated only when it differs, so moving from March to April of
        // the same year animates just the month, which is set and animated on every call.
        if (binding.tvYear.text.toString() != year) {
            binding.tvYear.text = year
            binding.tvYear.startAnimation(
                AnimationUtils.loadAnimation(
                    this.context,
                    R.anim.animation_scroll
                )
            )
        }
        binding.tvMonth.text = month
        binding.tvMonth.startAnimation(
            AnimationUtils.loadAnimation(
                this.context,
                R.anim.animation_scroll
            )
        )
    }

    private val onScrollListener: RecyclerView.OnScrollListener =
        object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(
                recyclerView: RecyclerView,
                newState: Int,
            ) {
                super.onScrollStateChanged(recyclerView, newState)
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                val topView = linearManager?.getChildAt(0)

                // Remember the first visible position and its offset so the list can be restored
                index = linearManager?.findFirstVisibleItemPosition() ?: 0
                // With a top padding of 16 and the first child's top at 10, top becomes -6; with
                // no child on screen it falls back to 0.
                top = topView?.top?.minus(linearManager!!.paddingTop) ?: 0
                // Runs on every scroll event, passing the new first position and the month text
                // currently displayed.
                presenter!!.parserMonth(index, binding.tvMonth.text.toString())
            }
        }

    /**
     * Returns false until both the adapter and the layout manager exist; after that it returns
     * true when the list has no items or its first item is completely visible.
     */
    fun listIsTop(): Boolean {
        return if (pairsDataAdapter == null || linearManager == null) {
            false
        } else {
            pairsDataAdapter == null || pairsDataAdapter!!.itemCount == 0 || linearManager != null && linearManager!!.findFirstCompletelyVisibleItemPosition() == 0
        }
    }

    fun refreshAdapterAndListView() {
        // The presenter is assigned in onViewCreated, so calls made before the view exists are
        // skipped instead of throwing UninitializedPropertyAccessException.
        if (::presenter.isInitialized) {
            presenter!!.setGlucoseUnit()
            presenter!!.getRecord()
        }
    }

    companion object {
        private const val EMPTY = 666
    }
}
