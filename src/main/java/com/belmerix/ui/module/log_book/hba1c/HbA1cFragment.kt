/*
 * Shows a list of HbA1c records and a header card for the latest one. An HbA1cPresenter queries
 * the database and calls back into showHaveData, showHaveNoData and setFirstHbA1cData. The
 * presenter is built when the view is created and rebuilt each time the fragment is unhidden. Each
 * resume or unhide starts a fresh query. Deletion, from an adapter callback or a long press on the
 * header, first asks for confirmation and then goes ahead only when the device is online; the
 * presenter reports back through deleteDataFinish.
 */
package com.belmerix.ui.module.log_book.hba1c

import android.app.AlertDialog
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import com.belmerix.GP920Application
import com.belmerix.R
import com.belmerix.bionimeutils.AppUtils
import com.belmerix.database.entity.HbA1cRecord
import com.belmerix.databinding.FragmentHba1cBinding
import com.belmerix.extensions.getCompatColor
import com.belmerix.gp920beta.networks.NetworkController
import com.belmerix.gp920beta.utilities.DateFormatTools
import com.belmerix.gp920beta.utilities.ElapsedTime
import com.belmerix.gp920beta.utilities.NetworkUtil
import com.belmerix.ui.adapter.HbA1cAdapter
import com.belmerix.utils.DateFormatCalculationUtils
import java.util.Locale

class HbA1cFragment : Fragment(), HbA1cContract.View, HbA1cAdapter.HbA1cAdapterCallback, View.OnLongClickListener {
    val TAG = "HbA1cFragment"

    private lateinit var binding: FragmentHba1cBinding
    /**
     * These sources are fetched from the application singletons on first access, not when the
     * fragment is constructed.
     */
    private val newHbA1cRecordDataSource by lazy { GP920Application.getDatabaseManager().provideNewHbA1cRecordDataSource() }
    private val resourceService by lazy { GP920Application.getInstance().getResourceService() }
    private val configurationService by lazy { GP920Application.getSqLiteDatabaseManager().provideConfigurationService() }

    private lateinit var presenter: HbA1cPresenter

    private var hbA1cAdapter: HbA1cAdapter? = null
    private lateinit var layoutManager: LinearLayoutManager
    /**
     * Set by setFirstHbA1cData. It stays null until the presenter delivers header data, and while
     * it is null a long press on the header returns false.
     */
    private var firstHbA1cRecord: HbA1cRecord? = null


    /**
     * The binding is assigned before the root is returned, so any use of it before onCreateView
     * throws for an uninitialized lateinit.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) = FragmentHba1cBinding.inflate(inflater, container, false).also {
        binding = it
    }.root

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
        initParam()
    }


    private fun initView() {
        layoutManager = LinearLayoutManager(activity)
        binding.recyclerHba1c.setHasFixedSize(true)
        binding.recyclerHba1c.layoutManager = layoutManager

        binding.constraintHba1cTitleValue.setOnLongClickListener(this)

        // Posting waits for layout so the divider has a measured width. The connection text is
        // then capped at that width minus 20dp, converted to pixels.
        binding.viewHba1cTitleValueDivider.post {
            requireView().findViewById<AppCompatTextView>(R.id.textHba1cTitleValueConnection).maxWidth =  requireView().findViewById<View>(R.id.viewHba1cTitleValueDivider).width -  AppUtils.dp2px(context, 20f)
        }

    }

    private fun initParam() {
        // The A1c target is read here when the presenter is built; showHaveData reads it again for each new adapter.
        presenter = HbA1cPresenter(
            this, newHbA1cRecordDataSource, getA1cTarget(), configurationService, resourceService, NetworkController.getInstance())
    }


    override fun onResume() {
        super.onResume()
        presenter.queryA1cRecordDAOFromDatabase()
    }

    /**
     * Showing a hidden fragment does not call onResume, so the query is run here. Rebuilding the
     * presenter first picks up a changed A1c target.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden) {
            initParam()
            presenter.queryA1cRecordDAOFromDatabase()
        }
    }

    override fun showHaveNoData() {
        // Callbacks that arrive while the fragment is hidden or detached leave the views
        // unchanged.
        if (isVisible) {
            binding.cardViewHba1cTitleValue.visibility = View.INVISIBLE
            binding.includeHba1cHaveNoData.root.visibility = View.VISIBLE
            binding.recyclerHba1c.visibility = View.GONE
        }

    }

    override fun showHaveData(hbA1cRecordList: List<HbA1cRecord>, is24Hour: Boolean) {

        // The adapter is replaced even when the fragment is not visible, so listIsTop and
        // deleteDataFinish act on this new adapter even if the recycler never received it.
        hbA1cAdapter = HbA1cAdapter(hbA1cRecordList, getA1cTarget(), this, is24Hour)

        Log.d(TAG, "showHaveData: " + isVisible)
        if (isVisible) {
            binding.cardViewHba1cTitleValue.visibility = View.VISIBLE
            binding.includeHba1cHaveNoData.root.visibility = View.GONE
            binding.recyclerHba1c.visibility = View.VISIBLE

            binding.recyclerHba1c.adapter = hbA1cAdapter

        }

    }

    fun refreshA1cFragment() {
        presenter.queryA1cRecordDAOFromDatabase()
    }

    //當list位置在最上面時(沒有捲動時) true，捲動後(在中間) false
    fun listIsTop(): Boolean {
        // With no adapter or an empty list, the list counts as at the top. Otherwise it is at the
        // top only when item 0 is fully visible; a result of -1 (no fully visible item) gives
        // false.
        val adapter = hbA1cAdapter ?: return true
        if (adapter.itemCount == 0) return true
        return !(layoutManager.findFirstCompletelyVisibleItemPosition() != 0)
    }


    private fun getA1cTarget(): String {
        // Both a missing entry and the stored value "NONE" give "7.0". A stored "6.5" is returned
        // as is.
        return configurationService.getConfig(
            resourceService.getString(R.string.config_section_glycemic_goal),
            resourceService.getString(R.string.config_name_glycemic_a1c), "7.0").let { return if (it == "NONE") "7.0" else it }
    }

    override fun setFirstHbA1cData(hbA1cRecord: HbA1cRecord, isHbA1cValueNotWarring: Boolean, is24Hour: Boolean) {
        firstHbA1cRecord = hbA1cRecord
        // Without a context (fragment detached), the header is not updated, but the record is
        // still kept for long presses.
        context?.let {
            val effectiveDate = hbA1cRecord.effectiveDate

            // Green when the presenter reports no warning, otherwise orange.
            if (isHbA1cValueNotWarring) binding.constraintHba1cTitleValue.setBackgroundColor(it.getCompatColor(R.color.enterprise_green))
            else binding.constraintHba1cTitleValue.setBackgroundColor(it.getCompatColor(R.color.enterprise_orange))

            // Shows one decimal in the default locale, so 6.54 displays as "6.5", or "6,5" where a
            // comma is the decimal separator.
            binding.textHba1cTitleValueValue.text = String.format(Locale.getDefault(), "%.1f", hbA1cRecord.hbA1cValue)
            // effectiveDate is read as UTC in yyyyMMddHHmmss and shown in local time; the 12-hour
            // pattern adds the am/pm marker.
            binding.textHba1cTitleValueDate.text = DateFormatTools.getCustomUTCtoLocal(effectiveDate, "yyyyMMddHHmmss", if (is24Hour) "yyyy/MM/dd HH:mm" else "yyyy/MM/dd aa hh:mm ")
            val elapsedTimeForDaysAgo = ElapsedTime(it).getElapsedTimeForDaysAgo(DateFormatCalculationUtils.getTimeToMillisecond("yyyyMMddHHmmss", effectiveDate, true))

            binding.textHba1cTitleValueAgo.text = elapsedTimeForDaysAgo

            val source = hbA1cRecord.source
            val isManual = hbA1cRecord.isManual == 1

            // An empty source hides the label. Manual records show the source after two spaces.
            // Other records use the from_source text and, after layout, cap the label at the
            // divider width minus the edit icon width.
            if (source.isNotEmpty()) {

                binding.textHba1cTitleValueConnection.visibility = View.VISIBLE

                if (isManual) binding.textHba1cTitleValueConnection.text = String.format(Locale.getDefault(), "  %s", source)
                else {
                    binding.textHba1cTitleValueConnection.text = String.format(Locale.getDefault(), it.getString(R.string.from_source), source)
                    binding.viewHba1cTitleValueDivider.post {
                        binding.textHba1cTitleValueConnection.maxWidth = binding.viewHba1cTitleValueDivider.width - requireView().findViewById<AppCompatImageView>(R.id.imgHba1cTitleValueEdit).width
                    }
                }
            } else binding.textHba1cTitleValueConnection.visibility = View.GONE


            // The edit icon is hidden for manual records. The sync-pending label stays visible
            // unless isSyncToServer is 1.
            binding.imgHba1cTitleValueEdit.visibility = if (isManual) View.GONE else View.VISIBLE
            binding.textHba1cTitleValueSyncPending.visibility = if (hbA1cRecord.isSyncToServer == 1) View.INVISIBLE else View.VISIBLE
        }
    }

    /**
     * On OK, the presenter deletes the record only if the device is online; otherwise a toast asks
     * the user to check the connection. Cancel does nothing.
     */
    override fun deleteHbA1c(hbA1cRecord: HbA1cRecord, position: Int) {
        AlertDialog.Builder(context)
            .setTitle(resourceService.getString(R.string.delete))
            .setMessage(resourceService.getString(R.string.delete_record_message))
            .setPositiveButton(getString(R.string.ok)) { _, _ ->
                if (NetworkUtil.getConnectivityEnable(context)) presenter.deleteHbA1cData(hbA1cRecord)
                else Toast.makeText(context, resources.getString(R.string.please_check_connection), Toast.LENGTH_SHORT).show()
            }.setNegativeButton(getString(R.string.cancel)) { _, _ ->
            }.show()
    }


    /**
     * Removes the row at the position given by the presenter; nothing happens if no adapter exists
     * yet.
     */
    override fun deleteDataFinish(position: Int) {
        hbA1cAdapter?.deleteItem(position)
    }

    override fun onLongClick(v: View): Boolean {
        // The dialog is offered only for header records that are manual and already synced.
        // Whenever a header record exists, the long press is consumed (returns true), even if no
        // dialog is shown.
        firstHbA1cRecord?.let { deleteHbA1c ->
            if (deleteHbA1c.isManual == 1 && deleteHbA1c.isSyncToServer == 1)
                AlertDialog.Builder(context)
                    .setTitle(resourceService.getString(R.string.delete))
                    .setMessage(resourceService.getString(R.string.delete_record_message))
                    .setPositiveButton(getString(R.string.ok)) { _, _ ->
                        if (NetworkUtil.getConnectivityEnable(context)) presenter.deleteHbA1cData(deleteHbA1c)
                        else Toast.makeText(context, resources.getString(R.string.please_check_connection), Toast.LENGTH_SHORT).show()
                    }.setNegativeButton(getString(R.string.cancel)) { _, _ ->
                    }.show()
            return true
        }
        return false
    }
}
