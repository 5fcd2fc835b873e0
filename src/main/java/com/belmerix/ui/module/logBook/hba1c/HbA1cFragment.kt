/*
 * Shows a user's HbA1c records as a summary card for the record the presenter passes as first,
 * plus a scrollable list, with loading and deleting done by an HbA1cPresenter that calls back into
 * the view methods. The presenter is rebuilt on every resume with the current A1c target, then
 * asked to query the database. showHaveData or showHaveNoData then decide which of the card, list
 * and empty-state views are visible, and setFirstHbA1cData fills the card. Deleting from a list
 * row or by long-pressing the card goes through a confirmation dialog and reaches the presenter
 * only when connectivity is on; deleteDataFinish then removes the row.
 */
package com.belmerix.ui.module.logBook.hba1c

import android.content.DialogInterface
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager

import com.belmerix.GP920Application
import com.belmerix.R
import com.belmerix.bionimeutils.AppUtils
import com.belmerix.database.dataSource.INewHbA1cRecordDataSource
import com.belmerix.database.entity.HbA1cRecord
import com.belmerix.databinding.FragmentHba1cBinding
import com.belmerix.extensions.getCompatColor
import com.belmerix.gp920beta.database.ConfigurationService
import com.belmerix.gp920beta.networks.NetworkController
import com.belmerix.gp920beta.utilities.DateFormatTools
import com.belmerix.gp920beta.utilities.ElapsedTime
import com.belmerix.gp920beta.utilities.NetworkUtil
import com.belmerix.ui.adapter.HbA1cAdapter
import com.belmerix.ui.resource.IResourceService
import com.belmerix.ui.resource.ResourceService
import com.belmerix.utils.showWithScreenWidth
import com.belmerix.utils.DateFormatCalculationUtils

import java.util.Locale

class HbA1cFragment : Fragment(), HbA1cContract.View, HbA1cAdapter.HbA1cAdapterCallback, View.OnLongClickListener {
    val TAG: String = HbA1cFragment::class.java.simpleName
    /**
     * Resolved lazily on first use, so the application's database managers must be ready before
     * the first view callback or a1cTarget read.
     */
    private val configurationService: ConfigurationService by lazy {
        GP920Application.getSqLiteDatabaseManager().provideConfigurationService()
    }
    private val newHbA1cRecordDataSource: INewHbA1cRecordDataSource by lazy {
        GP920Application.getDatabaseManager().provideNewHbA1cRecordDataSource()
    }
    private val resourceService: ResourceService by lazy {
        GP920Application.getInstance().getResourceService()
    }
    private lateinit var binding: FragmentHba1cBinding
    private lateinit var presenter: HbA1cPresenter
    /**
     * Stays null while there is no data; listIsTop treats null as being at the top.
     */
    private var hbA1cAdapter: HbA1cAdapter? = null
    private lateinit var layoutManager: LinearLayoutManager
    /**
     * Kept so that a long press on the card knows which record it would delete.
     */
    private var firstHbA1cRecord: HbA1cRecord? = null
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false because the fragment manager adds the returned root to the
        // container itself.
        binding = FragmentHba1cBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // initView runs before initParam. The presenter is built here so that refreshA1cFragment
        // can find it initialized once the view exists.
        initView()
        initParam()
    }

    private fun initView() {
        layoutManager = LinearLayoutManager(activity)
        // The summary card stays hidden until showHaveData confirms there is at least one record.
        binding.cardViewHba1cTitleValue.visibility = View.INVISIBLE
        binding.recyclerHba1c.setHasFixedSize(true)
        binding.recyclerHba1c.layoutManager = layoutManager
        with(binding) {
            constraintHba1cTitleValue.setOnLongClickListener(this@HbA1cFragment)
            // Posted so the divider has been laid out and has a real width. The source text is
            // capped at that width minus 20dp.
            viewHba1cTitleValueDivider.post {
                textHba1cTitleValueConnection.maxWidth =
                    viewHba1cTitleValueDivider.width - AppUtils.dp2px(context, 20f)
            }
        }
    }

    /**
     * a1cTarget is read only at construction. A changed glycemic goal reaches the presenter only
     * when this is called again.
     */
    private fun initParam() {
        presenter = HbA1cPresenter(
            this,
            newHbA1cRecordDataSource,
            a1cTarget,
            configurationService,
            resourceService as IResourceService,
            NetworkController.getInstance()
        )
    }

    override fun onResume() {
        super.onResume()
        // The presenter is rebuilt before querying so that a target edited on another screen is
        // used on return.
        initParam()
        presenter.queryA1cRecordDAOFromDatabase()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // A fragment toggled with show/hide gets no onResume, so the list is reloaded here when it
        // becomes visible again.
        if (!hidden) {
            presenter.queryA1cRecordDAOFromDatabase()
        }
    }

    override fun showHaveNoData() {
        // The views are changed only while the fragment is visible. Otherwise they keep their
        // previous state until the next query.
        hbA1cAdapter = null
        if (isVisible) {
            binding.cardViewHba1cTitleValue.visibility = View.INVISIBLE
            binding.recyclerHba1c.visibility = View.GONE
            binding.includeHba1cHaveNoData.root.visibility = View.VISIBLE
        }
    }

    override fun showHaveData(hbA1cRecordList: MutableList<HbA1cRecord>, is24Hour: Boolean) {
        // The adapter is built even when the fragment is hidden, but it is attached to the
        // RecyclerView only when visible.
        hbA1cAdapter = a1cTarget.let { HbA1cAdapter(hbA1cRecordList, it, this, is24Hour) }
        Log.d(TAG, "showHaveData: $isVisible")
        if (isVisible) {
            binding.cardViewHba1cTitleValue.visibility = View.VISIBLE
            binding.includeHba1cHaveNoData.root.visibility = View.GONE
            binding.recyclerHba1c.visibility = View.VISIBLE
            binding.recyclerHba1c.adapter = hbA1cAdapter
        }
    }

    fun refreshA1cFragment() {
        if (::presenter.isInitialized) {
            presenter.queryA1cRecordDAOFromDatabase()
        }
    }

    /**
     * True when there is no adapter, the list is empty, or row 0 is fully visible. A partly
     * scrolled first row gives -1 or a higher index, so the result is false.
     */
    fun listIsTop(): Boolean {
        return hbA1cAdapter == null || hbA1cAdapter!!.itemCount == 0 || layoutManager.findFirstCompletelyVisibleItemPosition() == 0
    }

    /**
     * The configured A1c goal, defaulting to "7.0". The stored value "NONE" is also turned into
     * "7.0".
     */
    private val a1cTarget: String
        get() {
            val resultTarget: String = configurationService.getConfig(
                resourceService.getString(R.string.config_section_glycemic_goal),
                resourceService.getString(R.string.config_name_glycemic_a1c),
                "7.0"
            )
            return if (resultTarget != "NONE") {
                resultTarget
            } else "7.0"
        }

    /**
     * The record is stored even when the fragment has no context. In that case none of the card
     * views are updated.
     */
    override fun setFirstHbA1cData(hbA1cRecord: HbA1cRecord, isHbA1cValueNotWarring: Boolean, is24Hour: Boolean) {
        firstHbA1cRecord = hbA1cRecord
        context?.let {
            val effectiveDate = hbA1cRecord.effectiveDate
            // A green background when the presenter flags the value as not warning, and orange
            // otherwise.
            if (isHbA1cValueNotWarring) {
                binding.constraintHba1cTitleValue.setBackgroundColor(
                    it.getCompatColor(
                        R.color.enterprise_green
                    )
                )
            } else {
                binding.constraintHba1cTitleValue.setBackgroundColor(
                    it.getCompatColor(
                        R.color.enterprise_orange
                    )
                )
            }
            // One decimal place in the device locale: 6.54 gives "6.5", or "6,5" in comma-decimal
            // locales.
            val hbA1c = String.format(Locale.getDefault(), "%.1f", hbA1cRecord.hbA1cValue)
            binding.textHba1cTitleValueValue.text = hbA1c
            // The 12-hour pattern adds an AM/PM marker and ends with a trailing space.
            val pattern = if (is24Hour) "yyyy/MM/dd HH:mm" else "yyyy/MM/dd aa hh:mm "
            binding.textHba1cTitleValueDate.text =
                DateFormatTools.getCustomUTCtoLocal(
                    effectiveDate, "yyyyMMddHHmmss",
                    pattern
                )
            // The stored date string uses the yyyyMMddHHmmss layout, and the same layout is parsed
            // here for the "days ago" text.
            val recordTime = DateFormatCalculationUtils.getTimeToMillisecond("yyyyMMddHHmmss", effectiveDate, true)
            val elapsedTime = ElapsedTime(it).getElapsedTimeForDaysAgo(recordTime)
            binding.textHba1cTitleValueAgo.text = elapsedTime
            val source = hbA1cRecord.source
            val manual = hbA1cRecord.isManual == 1
            val hasSource: Boolean
            // hasSource is assigned inside the if-expression branches, so it always matches the
            // visibility chosen: an empty source hides the label.
            binding.textHba1cTitleValueConnection.visibility = if (source.isNotEmpty()) {
                hasSource = true
                View.VISIBLE
            } else {
                hasSource = false
                View.GONE
            }
            if (hasSource) {
                // A manual record shows the raw source after two spaces. Any other record uses the
                // from_source format string.
                if (manual) {
                    binding.textHba1cTitleValueConnection.text = String.format(
                        Locale.getDefault(),
                        "  %s",
                        source
                    )
                } else {
                    binding.textHba1cTitleValueConnection.text = String.format(
                        Locale.getDefault(),
                        it.getString(R.string.from_source),
                        source
                    )
                    // After layout, the width is capped at the divider width minus the edit icon
                    // width, replacing the 20dp cap set in initView.
                    binding.viewHba1cTitleValueDivider.post {
                        binding.textHba1cTitleValueConnection.maxWidth =
                            binding.viewHba1cTitleValueDivider.width - binding.imgHba1cTitleValueEdit.width
                    }
                }
            }
            // The edit icon is hidden for manual records and shown for the rest.
            binding.imgHba1cTitleValueEdit.visibility = if (manual) View.GONE else View.VISIBLE
            // The pending label is only shown while the record has not been synced yet
            binding.textHba1cTitleValueSyncPending.visibility =
                if (hbA1cRecord.isSyncToServer == 1) View.INVISIBLE else View.VISIBLE
        }
    }

    /**
     * The position is not used here. The presenter reports completion through deleteDataFinish,
     * which receives a position.
     */
    override fun deleteHbA1c(hbA1cRecord: HbA1cRecord, position: Int) {
        AlertDialog.Builder(requireActivity())
            .setTitle(resourceService.getString(R.string.delete))
            .setMessage(resourceService.getString(R.string.delete_record_message))
            .setPositiveButton(
                getString(R.string.ok)
            ) { _: DialogInterface?, _: Int ->
                if (NetworkUtil.getConnectivityEnable(context)) {
                    presenter.deleteHbA1cData(hbA1cRecord)
                } else {
                    Toast.makeText(
                        context,
                        resources.getString(R.string.please_check_connection),
                        Toast.LENGTH_SHORT
                    ).show()
                }
            }
            .setNegativeButton(
                getString(R.string.cancel)
            ) { _: DialogInterface?, _: Int ->
            }
            .showWithScreenWidth(requireActivity())
    }

    /**
     * Does nothing when no adapter is present, for example after showHaveNoData.
     */
    override fun deleteDataFinish(position: Int) {
        hbA1cAdapter?.deleteItem(position)
    }

    override fun onLongClick(v: View): Boolean {
        firstHbA1cRecord?.let {
            // Only manual records that are already synced get the delete dialog. For other records
            // the long press is consumed with no effect.
            if (it.isManual == 1 && it.isSyncToServer == 1) {
                AlertDialog.Builder(requireActivity())
                    .setTitle(resourceService.getString(R.string.delete))
                    .setMessage(resourceService.getString(R.string.delete_record_message))
                    .setPositiveButton(
                        getString(R.string.ok)
                    ) { _: DialogInterface?, _: Int ->
                        if (NetworkUtil.getConnectivityEnable(context)) {
                            presenter.deleteHbA1cData(it)
                        } else {
                            Toast.makeText(
                                context,
                                resources.getString(R.string.please_check_connection),
                                Toast.LENGTH_SHORT
                            ).show()
                        }
                    }
                    .setNegativeButton(
                        getString(R.string.cancel)
                    ) { _: DialogInterface?, _: Int ->
                    }
                    .showWithScreenWidth(requireActivity())
            }
            // Consumes the long press whenever a first record exists. It returns false only when
            // the card has never been filled.
            return true
        }
        return false
    }
}
