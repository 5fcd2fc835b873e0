/*
 * Shows a swipeable pager of glucose readings around one opened record. Each record has its own
 * draft comment box, and the draft can be posted to a chat channel of an authorized connection. A
 * slide-down bar shows queued in-app notifications. In onCreate, initParam loads the connections
 * and fills the parallel lists recordEntities and arrayListData, then initView wires the listeners
 * and picks the comment-bar state; each onResume rebuilds the pager adapter from those lists and
 * restores the focused page from configuration. The page index intNowFocus ties together the
 * pager, the draft text, the static key and the title, while posting first finds or creates the
 * record's channel discussion and network completion arrives later as EventBus events.
 */
package com.belmerix.ui.module.glucoseResultInformation

import android.annotation.SuppressLint
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.text.Spanned
import android.text.TextWatcher
import android.util.Log
import android.view.MotionEvent
import android.view.View
import android.widget.Toast
import android.view.animation.TranslateAnimation
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.text.HtmlCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.viewpager.widget.ViewPager
import com.belmerix.R
import com.belmerix.database.entity.matterMost.TeamIdAndGlucoseMessageChannel
import com.belmerix.databinding.ActivityGlucoseResultInformationBinding
import com.belmerix.event.MatterMostEvent
import com.belmerix.executor.AppExecutors
import com.belmerix.gp920beta.adapter.GlucoseResultInformationAdapter
import com.belmerix.gp920beta.customize.Indicator
import com.belmerix.gp920beta.database.DatabaseHelper
import com.belmerix.gp920beta.database.dao.ConnectionsDAO
import com.belmerix.gp920beta.database.dao.KeyDAO
import com.belmerix.gp920beta.database.tables.GlucoseRecord
import com.belmerix.gp920beta.database.tables.PhotoLink
import com.belmerix.gp920beta.item.EntriesHistoryItem
import com.belmerix.gp920beta.models.ConnectionsEntity
import com.belmerix.gp920beta.models.GlucoseRecordEntity
import com.belmerix.gp920beta.networks.callbacks.matterMost.MatterMostMeasurementDiscussionCallback
import com.belmerix.gp920beta.utilities.DateFormatTools
import com.belmerix.gp920beta.utilities.EntriesAlgorithm
import com.belmerix.gp920beta.utilities.InformationRiseState
import com.belmerix.gp920beta.utilities.NetworkUtil
import com.belmerix.gp920beta.utilities.Profile
import com.belmerix.ui.adapter.GlucoseDmsChannelAdapter
import com.belmerix.ui.module.base.BaseActivity
import com.belmerix.ui.module.glucoseResultInformation.fragment.GlucoseResultInformationItemFragment
import com.belmerix.utils.BroadcastMessageManager
import com.belmerix.utils.InputHelper
import com.belmerix.utils.KeyboardUtils
import com.belmerix.utils.NotificationType
import com.belmerix.utils.showWithScreenWidth
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import java.util.Collections
import java.util.Locale
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Implements its own click, text, page, touch and channel-pick listeners, so this one instance
 * handles every view it wires. onClick then dispatches by view id.
 */
class GlucoseResultInformationActivity : BaseActivity(), View.OnClickListener, TextWatcher, ViewPager.OnPageChangeListener, View.OnTouchListener, GlucoseDmsChannelAdapter.OnItemClickListener {
    private lateinit var binding: ActivityGlucoseResultInformationBinding
    private lateinit var broadcastReceiver: BroadcastReceiver
    /**
     * Raw Y where the current drag on the notification bar began. On release it is compared with
     * the final Y to decide whether to dismiss.
     */
    private var dragStartY: Int = 0

    /**
     * Record whose id came in the intent. A blank entity replaces it when no undeleted record
     * matches, and its measure date labels the title.
     */
    private lateinit var entityFromBundle: GlucoseRecordEntity

    /**
     * Rebuilt on every refreshDataAdapter and null until the first one, so callers reach it
     * through safe calls.
     */
    private var gluResInfoPagerAdapter: GlucoseResultInformationAdapter? = null
    /**
     * True from the moment a notification bar starts showing until 700 ms after it is hidden. It
     * blocks a second bar and gates both the receiver and onResume.
     */
    private var isBroadcastInShow: Boolean = false
    /**
     * True only between onResume and onPause or a back press. While false, no notification is
     * taken or shown.
     */
    private var isStillInInfoActivity: Boolean = false
    /**
     * Limits the automatic keyboard to the first time the channel view opens after arriving from
     * the chat screen.
     */
    private var firstIntent: Boolean = false

    /**
     * Index into recordEntities and arrayListData of the page in view. It is saved to
     * configuration on pause and by parserEntriesHistoryData, and read back in refreshDataAdapter.
     */
    private var intNowFocus: Int = 0

    private var glucoseDmsChannelAdapter: GlucoseDmsChannelAdapter? = null
    private var glucoseResultInformationItemFragment: GlucoseResultInformationItemFragment? = null
    private var indicator: Indicator? = null
    /**
     * True while the comment box holds text. A back press then asks for confirmation instead of
     * leaving.
     */
    private var isCommentHasView: Boolean = false
    /**
     * Set while a discussion is being created on the server. Until the callback clears it, posting
     * is refused with a retry message.
     */
    private var isNeedGetRootIdApi: Boolean = false
    /**
     * One-shot flag set by the post button. queryTeamIdAndGlucoseMessageChannel reads and clears
     * it to decide whether to send once the channel is known.
     */
    private var isPostPressed: Boolean = false
    /**
     * Last raw Y seen during a drag; each move is measured from here.
     */
    private var lastY: Int = 0

    /**
     * Connection picked in the list. It is used for posting only when more than one connection
     * exists.
     */
    private var selectConnectClinicEntity: ConnectionsEntity? = null
    /**
     * Channel details for the current connection. rootId and props are filled only after a
     * discussion exists, and postGlucoseComment will not send without a rootId.
     */
    private var teamIdAndGlucoseMessageChannel: TeamIdAndGlucoseMessageChannel? = null

    private val TAG: String = "GlucoseResultInformationActivity"

    /**
     * Kept parallel to recordEntities: entry i is the fragment Bundle built from record i. Both
     * lists must be added to, replaced and indexed together.
     */
    private var arrayListData: MutableList<Bundle> = ArrayList()
    private var recordEntities: MutableList<GlucoseRecordEntity> = ArrayList()
    private val glucoseRecordDAO by lazy { sqLiteDatabaseManager.provideGlucoseRecordDAO() }

    private val connectionsDAO by lazy { ConnectionsDAO.getInstance(this) }
    private var connectionsEntityArrayList: ArrayList<ConnectionsEntity> = ArrayList()

    private val keyDAO by lazy { KeyDAO(this) }
    /**
     * Key of the record in focus, reloaded on every page change. It is combined with the
     * connection uid to find or create that record's discussion.
     */
    private var staticKey: String = ""

    private fun isHaveNetWork(): Boolean {
        return NetworkUtil.getConnectivityEnable(this)
    }

    /**
     * Extra handed to the pager adapter; it is replaced from the result Intent in
     * onActivityResult.
     */
    private var tag: String? = ""
    /**
     * Measure date of the opened record in yyyyMMdd form, reformatted into the title on each page
     * change.
     */
    private var strDate: String = ""
    /**
     * Name of the connection whose channel is open. The fragment uses it to scroll to that channel
     * and refresh its comments.
     */
    private var entityName: String = ""

    /**
     * Main-looper handler that holds both notification-bar timers, so onTouch can cancel them.
     */
    private val broadcastHandler: Handler = Handler(Looper.getMainLooper())

    /**
     * The caller is identified by the classTag extra. When it is the chat screen, the channel view
     * opens at once and the keyboard is shown.
     */
    private fun isIntentFromChatActivity(): Boolean {
        return InputHelper.isNotEmpty(classTag) && classTag == "ChatActivity"
    }

    private var classTag: String? = ""
    private fun isIntentFromNewGlucoseResultActivity(): Boolean {
        return InputHelper.isNotEmpty(classTag) && classTag == "NewGlucoseResultActivity"
    }


    /**
     * Starts hiding the bar with a 700 ms slide-out, then waits another 700 ms before the next
     * queued notification may show.
     */
    private val broadcastTimerRunnable = Runnable {
        setBarVisibility(binding.linearGlucoseResultInformationMsgGlucose, false)
        broadcastHandler.postDelayed(iterateShowTimer, 700)

    }


    /**
     * Ends one bar cycle. Clearing the flag first is what lets checkUnShowBroadcast and
     * startShowBroadcastBar proceed.
     */
    private val iterateShowTimer = Runnable {
        isBroadcastInShow = false
        checkUnShowBroadcast()
    }

    /**
     * Order matters here: initParam fills the connections and creates the receiver and channel
     * adapter that initView and onStart rely on.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityGlucoseResultInformationBinding.inflate(layoutInflater)
        setContentView(binding.root)
        initParam()
        initView()
        setBackPress()
    }

    override fun onStart() {
        super.onStart()
        // The receiver and EventBus are attached only while started, so broadcasts and events
        // arriving while stopped are not handled here. Each registration is undone in onStop.
        ContextCompat.registerReceiver(this, broadcastReceiver, intentFilter,
            ContextCompat.RECEIVER_VISIBLE_TO_INSTANT_APPS
        )
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    override fun onStop() {
        super.onStop()
        unregisterReceiver(broadcastReceiver)
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }

    /**
     * Built fresh on each access. The priority only affects delivery order for ordered broadcasts.
     */
    private val intentFilter: IntentFilter
        get() {
            val intentFilter = IntentFilter()
            intentFilter.priority = 1000
            intentFilter.addAction("com.belmerix.gp920.download_comment_finish")
            intentFilter.addAction("com.belmerix.gp920.sync_note_photo_complete")
            intentFilter.addAction("com.belmerix.gp920.receive_notification_inapp")
            return intentFilter
        }

    /**
     * Rebuilds the pager on every resume. This also applies records reloaded in onActivityResult,
     * since that runs before onResume.
     */
    override fun onResume() {
        super.onResume()
        refreshDataAdapter()
        isStillInInfoActivity = true
        if (!isBroadcastInShow) {
            checkUnShowBroadcast()
        }
        // Runs after the adapter refresh so the loaded draft matches the restored focus index.
        setUnsentComment()
    }

    override fun onPause() {
        super.onPause()
        isStillInInfoActivity = false
        // Saves the focused index so refreshDataAdapter restores the same page on return.
        configurationService.setConfig(getString(R.string.config_section_glycemic_goal), getString(R.string.config_name_glu_res_info), "$intNowFocus")
    }

    /**
     * Resets the leave guard, then loads connections before getData, because getData creates the
     * channel adapter and static key only when connections exist.
     */
    override fun initParam() {
        isCommentHasView = false
        // Only connections that are authorized and enabled count; an empty list means the comment
        // bar is hidden.
        connectionsEntityArrayList = connectionsDAO.authorizedAndEnableMM

        tag = intent.getStringExtra("TAG")
        classTag = intent.getStringExtra("classTag")
        // A missing id extra gives 0, and getData then falls back to a blank entity.
        this.getData(intent.getIntExtra(GlucoseRecord.ID, 0))
        initReceiver()
    }

    /**
     * Wires the listeners and sets the first comment-bar state. It is DEFAULT with the connection
     * list when connections exist and NO_CHANNEL otherwise; with more than five connections the
     * list scrolls nested.
     */
    override fun initView() {
        binding.imgGlucoseResultInformationBackPressed.setOnClickListener(this)

        binding.includeGlucoseCommentPost.editIncludeGlucoseCommentPost.addTextChangedListener(this)
        binding.includeGlucoseCommentPost.btnIncludeGlucoseCommentPost.setOnClickListener(this)
        binding.includeGlucoseCommentPost.root.setOnClickListener(this)

        binding.includeInformationMessage.imgIncludeInformationMessageMessageClose.setOnClickListener(this)
        binding.includeInformationMessage.viewIncludeInformationMessageBackground.setOnClickListener(this)

        binding.includeGlucoseCommentPost.includeIncludeGlucoseCommentPostChannel.imgIncludeGlucoseCommentPostChannelMessageClose.setOnClickListener(this)
        binding.includeGlucoseCommentPost.includeIncludeGlucoseComment.root.setOnClickListener(this)

        binding.includeInformationMessage.recyclerIncludeInformationMessage.setHasFixedSize(true)
        binding.includeInformationMessage.recyclerIncludeInformationMessage.layoutManager = LinearLayoutManager(this)
        if (isHaveGlucoseMessageChannel() && glucoseDmsChannelAdapter != null) {
            switchDmsChannelView(GlucoseCommentStatus.DEFAULT_CHANNEL)
            binding.includeInformationMessage.recyclerIncludeInformationMessage.adapter = glucoseDmsChannelAdapter
            if (connectionsEntityArrayList.size > 5) {
                binding.includeInformationMessage.recyclerIncludeInformationMessage.isNestedScrollingEnabled = true
            }
        } else {
            switchDmsChannelView(GlucoseCommentStatus.NO_CHANNEL)
        }
        // The post button starts disabled until afterTextChanged sees text.
        setCommentPostButton(false)
        binding.viewPagerGlucoseResultInformation.addOnPageChangeListener(this)
    }

    // For back press there are two way to press, one is to press the phone back button, and the other is to press the top left exit key
    private fun setBackPress() {
        val onBackPressedDispatcher = onBackPressedDispatcher
        // The callback stays enabled until leaving. It first guards an unsent draft, then sets the
        // POSITION result when positive, disables itself and re-dispatches so the default handling
        // finishes the activity.
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                if (isCommentHasView) {
                    showCommentDialog()
                    return
                }
                isStillInInfoActivity = false
                val position = intent.getIntExtra("POSITION", 0)
                if (position > 0) {
                    setResult(RESULT_OK, Intent().putExtra("POSITION", position))
                }
                // let the dispatcher fall through to the default back handling
                isEnabled = false
                onBackPressedDispatcher.onBackPressed()
            }
        })
    }

    /**
     * Loads the opened record and its neighbouring records. It prefers the section extra, then a
     * lookup by id, then an asynchronous load of the whole day. Only the asynchronous path
     * refreshes the pager itself, because it may finish after onResume has already built it.
     */
    private fun getData(id: Int) {
        val entityByIdNotDelete = glucoseRecordDAO.getGlucoseRecordEntityByIdNotDelete(id)
        if (entityByIdNotDelete != null) {
            entityFromBundle = entityByIdNotDelete
        } else {
            // Placeholder so later reads of entityFromBundle do not fail; its date still feeds the
            // title and the day lookup.
            entityFromBundle = GlucoseRecordEntity(applicationContext)
            Log.d(TAG, "can't get data by id from database.")
        }
        strDate = entityFromBundle.displayMeasureDate
        @Suppress("UNCHECKED_CAST")
        val section: MutableList<EntriesHistoryItem>? = intent.getSerializableExtra("section") as MutableList<EntriesHistoryItem>?

        if (section == null) {
            val entriesAlgorithm = EntriesAlgorithm.getInstance()
            val queryEntriesHistoryItems = entriesAlgorithm.getISQueryEntriesHistoryItems(id)
            if (queryEntriesHistoryItems.isNotEmpty()) {
                parserEntriesHistoryData(queryEntriesHistoryItems)
            } else {
                // The day to load comes from the inputGlucoseDay extra and defaults to the
                // record's own measure date.
                val inputGlucoseDay = intent.getStringExtra("inputGlucoseDay") ?: entityFromBundle.displayMeasureDate
                val nowUtcTime = DateFormatTools.getCurrentDateTime()
                Log.d(TAG, "displayMeasureDate: $inputGlucoseDay")
                Log.d(TAG, "nowUtcTime: $nowUtcTime")
                entriesAlgorithm.getDateEntriesHistoryRowItem(inputGlucoseDay, nowUtcTime) { itemList ->
                    if (itemList.isNotEmpty()) {
                        entriesAlgorithm.getEntriesHistorySections(false, itemList) { sections ->
                            val index = entriesAlgorithm.findSectionIndexByRecordId(id, sections)
                            @Suppress("UNCHECKED_CAST")
                            parserEntriesHistoryData(sections[index] as MutableList<EntriesHistoryItem>?)
                            refreshDataAdapter()
                            setUnsentComment()
                        }
                    }
                }
            }
        } else {
            parserEntriesHistoryData(section)
        }

        // The channel adapter and static key exist only when at least one connection is available.
        // initView checks the adapter before showing the default comment bar.
        if (isHaveGlucoseMessageChannel()) {
            glucoseDmsChannelAdapter = GlucoseDmsChannelAdapter(this, connectionsEntityArrayList)
            glucoseDmsChannelAdapter?.setOnItemClickListener(this)
            staticKey = keyDAO.getStaticKeyByRecordId(id)
        }
    }

    // Convert glucoseRecordEntity into the data required by the fragment
    private fun parserEntriesHistoryData(itemList: MutableList<EntriesHistoryItem>?) {
        if (itemList != null) {
            // Reverses the caller's list in place, so pager order is the opposite of the given
            // order. For example, items a, b, c become c, b, a, and opening b sets intNowFocus to
            // 1.
            Collections.reverse(itemList)
            for (i in itemList.indices) {
                // Items without a glucose entity are skipped, so pager indices count records, not
                // list positions.
                val glucoseEntity = itemList[i]?.glucoseEntity
                if (glucoseEntity != null) {
                    recordEntities.add(glucoseEntity)
                    arrayListData.add(getBundleData(glucoseEntity))

                    // Focus follows the opened record's id and is saved at once, because
                    // refreshDataAdapter reads the index back from configuration.
                    if (glucoseEntity.id == entityFromBundle.id) {
                        intNowFocus = recordEntities.size - 1
                        configurationService.setConfig(getString(R.string.config_section_glycemic_goal), getString(R.string.config_name_glu_res_info), "$intNowFocus")
                    }
                }
            }
        }
    }

    /**
     * Copies the record fields the fragment shows into a Bundle keyed by the GlucoseRecord column
     * names, plus a pictures string.
     */
    private fun getBundleData(entity: GlucoseRecordEntity): Bundle {
        val bundle = Bundle()
        bundle.putInt(GlucoseRecord.ID, entity.id)
        bundle.putInt(GlucoseRecord.DISPLAY_GLUCOSE_VALUE, entity.displayGlucoseValue)
        bundle.putString(
            GlucoseRecord.DISPLAY_DATE_TIME,
            entity.displayMeasureDatetime
        )
        bundle.putString(
            GlucoseRecord.DISPLAY_MEASURE_DATE,
            entity.displayMeasureDate
        )
        bundle.putString(
            GlucoseRecord.DISPLAY_MEASURE_TIME,
            entity.displayMeasureTime
        )
        bundle.putInt(
            GlucoseRecord.IS_CS_DATA,
            entity.isCsData
        )
        bundle.putInt(
            GlucoseRecord.IS_OUT_OF_RANGE,
            entity.isOutOfRange
        )
        bundle.putInt(
            GlucoseRecord.IS_OUT_OF_TEMPERATURE,
            entity.isOutOfTemperature
        )
        bundle.putInt(
            GlucoseRecord.IS_OUT_OF_AVG,
            entity.isOutOfAvg
        )
        bundle.putInt(GlucoseRecord.MEASURE_MARK, entity.measureMark)
        bundle.putInt(
            GlucoseRecord.DISPLAY_MEASURE_MARK,
            entity.displayMeasureMark
        )
        bundle.putInt(
            GlucoseRecord.MEASURE_PERIOD,
            entity.measurePeriod
        )
        bundle.putInt(
            GlucoseRecord.DISPLAY_MEASURE_PERIOD,
            entity.displayMeasurePeriod
        )
        bundle.putInt(GlucoseRecord.DATA_TYPE, entity.dataType)
        // The pictures value is an empty string when the record has no photos.
        bundle.putString(
            "pictures",
            getAttachPictures(entity.id.toString())
        )
        return bundle
    }

    // Get attached pictures of glucoseItems
    private fun getAttachPictures(strId: String): String {
        val strBufAttachPic = StringBuilder()
        val db = DatabaseHelper.getInstance(this).readableDatabase
        val photo = PhotoLink()
        // LIKE with no wildcard matches the whole id string.
        val where = PhotoLink.REFERENCE_ID + " LIKE '" + strId + "'"
        try {
            // use closes the cursor even when reading throws.
            photo.query(db, null, where, null, null, null).use { mCursor ->
                if (mCursor.count > 0) {
                    val iCount = mCursor.count

                    for (i in 0 until iCount) {
                        mCursor.moveToPosition(i)
                        val strPicture = mCursor.getString(mCursor.getColumnIndex(PhotoLink.PHOTO_LINK))

                        strBufAttachPic.append(";")
                        strBufAttachPic.append(strPicture)
                    }
                }
            }
        } catch (e: Exception) {
            Log.e("GlucoseResultInfo.", "getAttachPictures, " + e.message)
        }
        return strBufAttachPic.toString()
    }

    /**
     * Both handled actions act on the pager fragment at intNowFocus. The non-empty check avoids
     * asking an adapter that was built from no records.
     */
    private fun initReceiver() {
        broadcastReceiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                intent.action?.let {
                    Log.d(TAG, "onReceive: $it")
                    when {
                        it == "com.belmerix.gp920.sync_note_photo_complete" -> {
                            if (!arrayListData.isNullOrEmpty()) {
                                glucoseResultInformationItemFragment = gluResInfoPagerAdapter?.getItem(intNowFocus) as GlucoseResultInformationItemFragment
                                glucoseResultInformationItemFragment?.refreshNote()
                            }
                        }

                        it == "com.belmerix.gp920.receive_notification_inapp" -> {
                            // While a bar is up, the message stays with BroadcastMessageManager;
                            // iterateShowTimer checks again once the bar has closed.
                            if (isBroadcastInShow) {
                                return
                            }
                            if (!arrayListData.isNullOrEmpty()) {
                                glucoseResultInformationItemFragment = gluResInfoPagerAdapter?.getItem(intNowFocus) as GlucoseResultInformationItemFragment
                            }
                            checkUnShowBroadcast()
                        }
                    }
                }
            }
        }
    }


    /**
     * Mirrors the callback in setBackPress. A non-empty draft asks for confirmation; otherwise a
     * positive POSITION extra is returned with RESULT_OK before leaving.
     */
    override fun onBackPressed() {
        if (isCommentHasView) {
            showCommentDialog()
        } else {
            isStillInInfoActivity = false
            val position = intent.getIntExtra("POSITION", 0)
            if (position > 0) {
                setResult(RESULT_OK, Intent().putExtra("POSITION", position))
                Log.d(TAG, "onBackPressed: $position")
            }
            onBackPressedDispatcher.onBackPressed()
        }
    }

    /**
     * The positive button only dismisses and keeps the draft. The negative one clears the flag and
     * the text, which saves an empty draft through afterTextChanged, then repeats the back press,
     * which now leaves because isCommentHasView is false.
     */
    private fun showCommentDialog() {
        val outInstance = AlertDialog.Builder(this)
            .setMessage(R.string.glucose_result_information_comment_dialog_message)
            .setPositiveButton(R.string.glucose_result_information_comment_dialog_sure, null)
            .setNegativeButton(R.string.glucose_result_information_comment_dialog_leave) { _, _ ->
                isCommentHasView = false
                binding.includeGlucoseCommentPost.editIncludeGlucoseCommentPost.setText("")
                onBackPressedDispatcher.onBackPressed()
            }
        outInstance.showWithScreenWidth(this)
    }

    /**
     * Reloads only for this request code with RESULT_OK and data. The lists are replaced, not
     * appended to, and the pager is rebuilt in onResume.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == GLUCOSE_RESULT_ITEM) {
            if (resultCode == RESULT_OK) {
                data?.let {
                    // clear data,or the data from other date and time will be added
                    arrayListData = ArrayList()
                    recordEntities = ArrayList()
                    getData(data.getIntExtra(GlucoseRecord.ID, 0))
                    tag = data.getStringExtra("TAG")
                }
            }
        }
    }

    /**
     * Refresh the adapter and tell the fragment to load the content
     */
    private fun refreshDataAdapter() {
        //Restoring the view has been focused before
        intNowFocus = configurationService.getConfig(
            getString(R.string.config_section_glycemic_goal),
            getString(R.string.config_name_glu_res_info), "$intNowFocus"
        ).toInt()
        // The adapter gets copies of both lists, so later list changes reach the pager only on the
        // next refresh.
        val informationRiseState = InformationRiseState(ArrayList(recordEntities))
        gluResInfoPagerAdapter = GlucoseResultInformationAdapter(supportFragmentManager,
            ArrayList(arrayListData), informationRiseState,
            tag
        )
        binding.viewPagerGlucoseResultInformation.adapter = gluResInfoPagerAdapter

        // The title is the date reformatted from yyyyMMdd to yyyy/MM/dd plus the position. With
        // focus 1 of 3 records it reads "( 2 <of> 3 )", using the localized word.
        val dateFormatFormat = DateFormatTools.getCustomDateFormat(entityFromBundle.displayMeasureDate, "yyyyMMdd", "yyyy/MM/dd") + "  ( " + (intNowFocus + 1) + " " + getString(R.string.glucose_result_information_of) + " " + recordEntities.size + " )"
        binding.textGlucoseResultInformationDone.text = dateFormatFormat


        // With no records the pager stays empty and the fragment and page state are left as they
        // were.
        if (!arrayListData.isNullOrEmpty()) {
            val list: MutableList<String> = ArrayList()
            Log.d(TAG, "refreshDataAdapter: $arrayListData")
            for (i in arrayListData.indices) {
                list.add(i.toString())
            }
            indicator?.setTabs(list)
            indicator?.setViewPager(binding.viewPagerGlucoseResultInformation)
            binding.viewPagerGlucoseResultInformation.currentItem = intNowFocus


            glucoseResultInformationItemFragment = gluResInfoPagerAdapter?.getItem(intNowFocus) as GlucoseResultInformationItemFragment
            // Called directly so the title, draft, static key and comment bar update even if
            // setting currentItem does not notify the listener.
            onPageSelected(intNowFocus)
        }

        // Arriving from the chat screen opens the channel named by the CONNECTION_UID extra
        // straight away.
        if (isIntentFromChatActivity() && isHaveGlucoseMessageChannel()) {
            showGlucoseCommentByConnectionsUid()
        }
    }


    /**
     * Putting the draft into the box triggers afterTextChanged. That saves it back and sets both
     * the post button and isCommentHasView.
     */
    private fun setUnsentComment() {
        if (recordEntities.isNotEmpty()) {
            binding.includeGlucoseCommentPost.editIncludeGlucoseCommentPost.setText(recordEntities[intNowFocus].unsentComment)
        }
    }

    /**
     * The disabled look is a transparent background with gray text; clickability follows the flag.
     */
    private fun setCommentPostButton(canClick: Boolean) {
        if (canClick) {
            binding.includeGlucoseCommentPost.btnIncludeGlucoseCommentPost.isClickable = true
            binding.includeGlucoseCommentPost.btnIncludeGlucoseCommentPost.background = ContextCompat.getDrawable(this, R.drawable.take_notes_border)
            binding.includeGlucoseCommentPost.btnIncludeGlucoseCommentPost.setTextColor(ContextCompat.getColor(this, R.color.enterprise_white))
        } else {
            binding.includeGlucoseCommentPost.btnIncludeGlucoseCommentPost.isClickable = false
            binding.includeGlucoseCommentPost.btnIncludeGlucoseCommentPost.setBackgroundColor(
                ContextCompat.getColor(
                    this,
                    R.color.transparency_100
                )
            )
            binding.includeGlucoseCommentPost.btnIncludeGlucoseCommentPost.setTextColor(
                ContextCompat.getColor(
                    this,
                    R.color.enterprise_smokygray
                )
            )
        }
    }

    /**
     * Takes the next queued notification only if one exists and the screen is active. It sends a
     * refresh broadcast for the result or profile screens depending on the type, then shows the
     * text in the bar; unknown types still show their text.
     */
    private fun checkUnShowBroadcast() {
        if (BroadcastMessageManager.getInstance().messageCount > 0 && isStillInInfoActivity) {
            val message: JsonObject = BroadcastMessageManager.getInstance().broadcastMessage
            // Expects the message object to carry a string "message" and an int "type".
            val content: String = message["message"].asString
            val type: NotificationType? = NotificationType.getNotificationType(message["type"].asInt)
            when (type) {
                NotificationType.NEW_POCT_DATA -> {
                    sendBroadcast(Intent("com.belmerix.gp920.receive_update_result_inside_detail"))
                }
                NotificationType.CLINIC_RELATIONSHIP -> {
                    sendBroadcast(Intent("com.belmerix.gp920.receive_update_me_inside_detail"))
                }
                NotificationType.A1C_DATA -> {
                    sendBroadcast(Intent("com.belmerix.gp920.receive_update_result_inside_detail"))
                }
                else -> {
                }
            }

            startShowBroadcastBar(content)
        }
    }

    private fun startShowBroadcastBar(message: String) {
        // Only one bar at a time, and only while the screen is active. isStillInInfoActivity is
        // set in onResume and cleared in onPause and on back press.
        if (isBroadcastInShow || !isStillInInfoActivity) {
            return
        }
        isBroadcastInShow = true
        binding.textGlucoseResultInformationMsgGlucose.text = message
        setBarVisibility(binding.linearGlucoseResultInformationMsgGlucose, true)
        binding.linearGlucoseResultInformationMsgGlucose.setOnTouchListener(this)
        // The bar stays up 5.7 s from the start of its 700 ms slide-in. After the 700 ms
        // slide-out, iterateShowTimer runs, so the next message can appear about 6.4 s after this
        // one started.
        broadcastHandler.postDelayed(broadcastTimerRunnable, 5700)
    }

    /**
     * Shows the bar by sliding it in from 300 px above and hides it by sliding it up 300 px;
     * fillAfter keeps the end position. Hiding sets GONE, resets the drag margin and drops the
     * touch listener only after the 700 ms animation. A call that matches the current visibility
     * does nothing.
     */
    private fun setBarVisibility(targetLayout: LinearLayoutCompat, isVisible: Boolean) {
        if (isVisible) {
            if (targetLayout.visibility != View.VISIBLE) {
                targetLayout.visibility = View.VISIBLE
                val animationDown = TranslateAnimation(0f, 0f, -300f, 0f)
                animationDown.duration = 700L
                animationDown.fillAfter = true
                targetLayout.startAnimation(animationDown)
            }
        } else {
            if (targetLayout.visibility != View.GONE) {
                val animationDown = TranslateAnimation(0f, 0f, 0f, -300f)
                animationDown.duration = 700L
                animationDown.fillAfter = true
                targetLayout.startAnimation(animationDown)

                // Resetting topMargin here undoes any offset left by dragging in onTouch.
                Handler(Looper.getMainLooper()).postDelayed({
                    targetLayout.visibility = View.GONE
                    val layoutParams = binding.linearGlucoseResultInformationMsgGlucose.layoutParams as ConstraintLayout.LayoutParams
                    layoutParams.topMargin = 0
                    binding.linearGlucoseResultInformationMsgGlucose.setOnTouchListener(null)
                    binding.linearGlucoseResultInformationMsgGlucose.layoutParams = layoutParams
                }, 700)
            }
        }
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

    }


    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

    }

    /**
     * Every keystroke saves the focused record's draft to the database. Returns early when there
     * are no records, since there is nothing to index.
     */
    override fun afterTextChanged(s: Editable) {
        if (recordEntities.isEmpty()) {
            Log.d(TAG, "afterTextChanged: recordEntities is null")
            return
        }
        recordEntities[intNowFocus].unsentComment = s.toString()
        glucoseRecordDAO.saveUnsentCommentToDatabase(recordEntities[intNowFocus])
        Log.d(TAG, "afterTextChanged() called with: s = [$s]")
        binding.includeGlucoseCommentPost.editIncludeGlucoseCommentPost.run {
            // Empty text disables the post button and clears the leave guard; any text enables
            // both.
            isCommentHasView = if (InputHelper.isEmpty(binding.includeGlucoseCommentPost.editIncludeGlucoseCommentPost.text.toString())) {
                setCommentPostButton(false)
                false
            } else {
                setCommentPostButton(true)
                true
            }
        }
    }


    override fun onClick(v: View) {
        when (v.id) {
            // Resolves which connection to post to, then looks up or creates its channel before
            // sending.
            R.id.btnIncludeGlucoseCommentPost -> {
                getConnectionsEntity()
            }

            R.id.imgGlucoseResultInformationBackPressed -> {
                onBackPressedDispatcher.onBackPressed()
            }

            R.id.imgIncludeGlucoseCommentPostChannelMessageClose -> {
                KeyboardUtils.hideKeyboard(currentFocus, this)
                switchDmsChannelView(GlucoseCommentStatus.DEFAULT_CHANNEL)
            }

            R.id.imgIncludeInformationMessageMessageClose, R.id.viewIncludeInformationMessageBackground -> {
                switchDmsChannelView(GlucoseCommentStatus.DEFAULT_CHANNEL)
            }

            // With exactly one connection the picker is skipped and its channel opens directly;
            // otherwise the list is shown.
            R.id.includeIncludeGlucoseComment -> {
                if (connectionsEntityArrayList.size == 1) {
                    showGlucoseComment()
                    glucoseResultInformationItemFragment?.smoothScrollToChannel(entityName)
                } else {
                    switchDmsChannelView(GlucoseCommentStatus.SELECT_CHANNEL)
                }


            }
        }
    }

    /**
     * Used only when there is a single connection, so it takes the first entry.
     */
    private fun showGlucoseComment() {
        val connectionsEntity: ConnectionsEntity = connectionsEntityArrayList[0]
        binding.includeGlucoseCommentPost.includeIncludeGlucoseCommentPostChannel.textIncludeGlucoseCommentPostChannelName.text = setChannelNameColor(connectionsEntity.name)
        entityName = connectionsEntity.name
        glucoseResultInformationItemFragment?.setCallFromChat(isIntentFromChatActivity())
        switchDmsChannelView(GlucoseCommentStatus.CHANNEL_COMMENT)
    }

    /**
     * The picked connection counts only when there are several; otherwise the first one is used.
     * Expects at least one connection; with none, initView chose NO_CHANNEL, which hides the post
     * bar.
     */
    private fun getConnectionsEntity() {
        val connectionsUidTemp = if (connectionsEntityArrayList.size > 1 && selectConnectClinicEntity != null) {
            selectConnectClinicEntity!!.uid
        } else {
            connectionsEntityArrayList[0].uid
        }
        isPostPressed = true
        queryTeamIdAndGlucoseMessageChannel(connectionsUidTemp)
    }

    /**
     * A missing or disabled CONNECTION_UID finds no entity and leaves the bar unchanged.
     * isPostPressed is false on this path, so the lookup restores the channel without sending.
     */
    private fun showGlucoseCommentByConnectionsUid() {
        val connectionsUid = intent.getIntExtra("CONNECTION_UID", 0)
        val entity = connectionsDAO.queryConnectionIsEnableMMServiceByUid(connectionsUid)
        if (entity != null) {
            val entityName = entity.name
            binding.includeGlucoseCommentPost.includeIncludeGlucoseCommentPostChannel.textIncludeGlucoseCommentPostChannelName.text = setChannelNameColor(entityName)
            this@GlucoseResultInformationActivity.entityName = entityName

            queryTeamIdAndGlucoseMessageChannel(entity.uid)
            glucoseResultInformationItemFragment?.setCallFromChat(isIntentFromChatActivity())
        }
    }

    /**
     * Four comment-bar states. DEFAULT shows the compact prompt; SELECT makes the post bar
     * INVISIBLE, keeping its space, behind the connection list; CHANNEL_COMMENT shows the channel
     * header and input group; NO_CHANNEL hides all of it. SELECT changes only two views, so it
     * builds on whichever state it replaces.
     */
    private fun switchDmsChannelView(status: GlucoseCommentStatus) {
        when(status) {
            GlucoseCommentStatus.DEFAULT_CHANNEL -> {
                binding.includeGlucoseCommentPost.root.visibility = View.VISIBLE
                binding.includeGlucoseCommentPost.includeIncludeGlucoseComment.root.visibility = View.VISIBLE
                binding.includeInformationMessage.root.visibility = View.GONE
                binding.includeGlucoseCommentPost.includeIncludeGlucoseCommentPostChannel.root.visibility = View.GONE
                binding.includeGlucoseCommentPost.groupIncludeGlucoseComment.visibility = View.GONE
            }

            GlucoseCommentStatus.SELECT_CHANNEL -> {
                binding.includeGlucoseCommentPost.root.visibility = View.INVISIBLE
                binding.includeInformationMessage.root.visibility = View.VISIBLE
            }

            GlucoseCommentStatus.CHANNEL_COMMENT -> {
                binding.includeGlucoseCommentPost.root.visibility = View.VISIBLE
                binding.includeGlucoseCommentPost.includeIncludeGlucoseComment.root.visibility = View.GONE
                binding.includeInformationMessage.root.visibility = View.GONE
                binding.includeGlucoseCommentPost.includeIncludeGlucoseCommentPostChannel.root.visibility = View.VISIBLE
                binding.includeGlucoseCommentPost.groupIncludeGlucoseComment.visibility = View.VISIBLE
                // Posted to the view queue so the keyboard request runs after the new visibility
                // is applied; firstIntent limits it to the first time.
                binding.includeInformationMessage.recyclerIncludeInformationMessage.post {
                    if (isIntentFromChatActivity() && !firstIntent) {
                        firstIntent = true
                        KeyboardUtils.showKeyboardOnIntent(binding.includeGlucoseCommentPost.editIncludeGlucoseCommentPost, this)
                    }
                }
            }

            GlucoseCommentStatus.NO_CHANNEL -> {
                binding.includeGlucoseCommentPost.root.visibility = View.GONE
                binding.includeGlucoseCommentPost.includeIncludeGlucoseComment.root.visibility = View.GONE
                binding.includeInformationMessage.root.visibility = View.GONE
                binding.includeGlucoseCommentPost.groupIncludeGlucoseComment.visibility = View.GONE
            }
        }
    }

    private fun isHaveGlucoseMessageChannel(): Boolean {
        return connectionsEntityArrayList.size > 0
    }

    private enum class GlucoseCommentStatus {
        NO_CHANNEL, DEFAULT_CHANNEL, SELECT_CHANNEL, CHANNEL_COMMENT
    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
        //nothing to do
    }

    /**
     * Ignores position and reads currentItem, so the direct call from refreshDataAdapter behaves
     * the same as a swipe.
     */
    override fun onPageSelected(position: Int) {

        intNowFocus = binding.viewPagerGlucoseResultInformation.currentItem

        val dateFormatFormat = DateFormatTools.getCustomDateFormat(
            strDate, "yyyyMMdd", "yyyy/MM/dd") + "  ( " + (intNowFocus + 1) +
                " " + getString(R.string.glucose_result_information_of) +
                " " + recordEntities.size + " )"
        binding.textGlucoseResultInformationDone.text = dateFormatFormat

        // fetch fragment when page changed
        glucoseResultInformationItemFragment = gluResInfoPagerAdapter?.getItem(intNowFocus) as GlucoseResultInformationItemFragment
        // intNowFocus is already updated, so the afterTextChanged fired by this setText saves the
        // draft to the new record, not the previous one.
        binding.includeGlucoseCommentPost.editIncludeGlucoseCommentPost.setText(recordEntities[intNowFocus].unsentComment)

        // Each record has its own static key, so the next channel lookup finds that record's own
        // discussion.
        staticKey = keyDAO.getStaticKeyByRecordId(recordEntities[intNowFocus].id)
        if (isHaveGlucoseMessageChannel()) {
            // Returns to the compact prompt, so a channel must be chosen again for the new record.
            switchDmsChannelView(GlucoseCommentStatus.DEFAULT_CHANNEL)
        }
    }

    override fun onPageScrollStateChanged(state: Int) {

    }


    @SuppressLint("ClickableViewAccessibility")
    override fun onTouch(v: View, event: MotionEvent): Boolean {
        // Lets the user drag the bar upward. DOWN cancels both pending timers, and MOVE shifts
        // topMargin by the finger delta only while the top stays at or above its rest position. UP
        // dismisses after a net upward drag of more than 50 px; otherwise the bar snaps back and
        // hides after 2.7 s. Returning true consumes the whole gesture.
        when (event.action and MotionEvent.ACTION_MASK) {
            MotionEvent.ACTION_DOWN -> {
                broadcastHandler.removeCallbacks(iterateShowTimer)
                broadcastHandler.removeCallbacks(broadcastTimerRunnable)
                lastY = event.rawY.toInt()
                dragStartY = lastY
            }

            MotionEvent.ACTION_MOVE -> {
                val dy = event.rawY.toInt() - lastY
                // Example: with top at 0 and the finger moving up 20 px, dy is -20 and the margin
                // becomes -20. A move that would push the top below 0 is ignored, and lastY keeps
                // its old value.
                val top = v.top + dy
                if (top <= 0) {
                    val layoutParams = v.layoutParams as ConstraintLayout.LayoutParams
                    layoutParams.topMargin = top
                    v.layoutParams = layoutParams
                    lastY = event.rawY.toInt()
                    binding.linearGlucoseResultInformationMsgGlucose.invalidate()
                }
            }

            MotionEvent.ACTION_UP -> {
                // Example: a drag starting at 400 and released at 340 gives -60, so the bar closes
                // now. Released at 380 it gives -20, so the bar snaps back.
                if ((event.rawY.toInt() - dragStartY) < -50) {
                    binding.linearGlucoseResultInformationMsgGlucose.setOnTouchListener(null)
                    broadcastHandler.post(broadcastTimerRunnable)
                } else {
                    val layoutParams = v.layoutParams as ConstraintLayout.LayoutParams
                    layoutParams.topMargin = 0
                    v.layoutParams = layoutParams
                    binding.linearGlucoseResultInformationMsgGlucose.invalidate()
                    broadcastHandler.postDelayed(broadcastTimerRunnable, 2700)
                }
            }
        }
        return true
    }

    /**
     * Runs on the main thread. A finished post refreshes the channel's comments, clears the box
     * (saving an empty draft), marks the channel read and disables the button. A finished
     * message-list fetch only refreshes comments.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMatterMostEvent(event: MatterMostEvent) {
        when (event.action) {
            "com.belmerix.gp920.post_comment_finish" -> {
                Log.d(TAG, "onMatterMostEvent: POST_COMMENT_FINISH")
                glucoseResultInformationItemFragment?.refreshComment(entityName)
                binding.includeGlucoseCommentPost.editIncludeGlucoseCommentPost.setText("")
                setMessageBeenRead()
                setCommentPostButton(false)
            }

            "com.belmerix.gp920.get_message_list_finish" -> {
                Log.d(TAG, "onMatterMostEvent: GET_MESSAGE_LIST_FINISH")
                glucoseResultInformationItemFragment?.refreshComment(entityName)
            }
        }
    }

    /**
     * Handles a pick in the connection list: shows the channel label, remembers the connection for
     * posting and scrolls the fragment to that channel. No lookup runs until the post button is
     * pressed.
     */
    override fun onItemClick(entity: ConnectionsEntity) {
        binding.includeGlucoseCommentPost.includeIncludeGlucoseCommentPostChannel.textIncludeGlucoseCommentPostChannelName.text = setChannelNameColor(entity.name)
        entityName = entity.name
        selectConnectClinicEntity = entity
        switchDmsChannelView(GlucoseCommentStatus.CHANNEL_COMMENT)
        glucoseResultInformationItemFragment?.smoothScrollToChannel(entity.name)
    }

    /**
     * Refuses while a discussion is still being created. Otherwise it needs network access and
     * complete channel details, including a rootId, before disabling the button and posting. Any
     * gap shows the failure toast and keeps the draft.
     */
    private fun postGlucoseComment(commentContent: String) {
        if (isNeedGetRootIdApi) {
            Toast.makeText(this, getString(R.string.try_again), Toast.LENGTH_SHORT).show()
            return
        }
        if (isHaveNetWork() && teamIdAndGlucoseMessageChannel != null) {
            val serverInfo = teamIdAndGlucoseMessageChannel?.serverInfo ?: ""
            val channelId = teamIdAndGlucoseMessageChannel?.channelId ?: ""
            val token = teamIdAndGlucoseMessageChannel?.token ?: ""
            val rootId = teamIdAndGlucoseMessageChannel?.rootId ?: ""
            val propsJsonObj = teamIdAndGlucoseMessageChannel?.props

            if (isChannelNull(serverInfo, channelId, token, rootId, propsJsonObj)) {
                showGlucoseCommentError()
                return
            }
            setCommentPostButton(false)
            networkController.postMatterMostCommentWithGlucose(serverInfo, token, channelId, commentContent, rootId, propsJsonObj)
        } else {
            showGlucoseCommentError()
        }
    }

    /**
     * Finds the current user's member record in the channel by profile uid and, if one exists,
     * marks the channel read on the server.
     */
    private fun setMessageBeenRead() {
        if (isHaveNetWork() && teamIdAndGlucoseMessageChannel != null) {
            val cp = Profile.getInstance(this)

            val serverInfo = teamIdAndGlucoseMessageChannel?.serverInfo ?: ""
            val channelId = teamIdAndGlucoseMessageChannel?.channelId ?: ""
            val token = teamIdAndGlucoseMessageChannel?.token ?: ""
            val teamId = teamIdAndGlucoseMessageChannel?.teamId ?: ""
            databaseManager.queryMatterMostMemberChat(channelId, cp.uid.toLong()) { item ->
                if (item != null) {
                    networkController.setMatterMostBeenRead(serverInfo, teamId, channelId, item, token)
                }
            }
        }
    }

    /**
     * True when any required string is empty, or when props exist but are JSON null. Null props
     * are allowed, so a channel without props can still post.
     */
    private fun isChannelNull(serverInfo: String, channelId: String, token: String, rootId: String, propsJsonObj: JsonObject?): Boolean {
        return InputHelper.isEmpty(serverInfo) ||
                InputHelper.isEmpty(channelId) ||
                InputHelper.isEmpty(token) ||
                (InputHelper.isEmpty(rootId)) ||
                (propsJsonObj != null && propsJsonObj.isJsonNull)
    }

    /**
     * Two-step lookup. A stored discussion for the connection uid plus staticKey is used as it is.
     * Otherwise the connection's server, channel, token and team build a new entry without a
     * rootId, and when online a discussion is created on the server to supply one. Offline, the
     * entry stays without a rootId, so a later post fails in isChannelNull.
     */
    private fun queryTeamIdAndGlucoseMessageChannel(connectionsUidTemp: Int) {
        // Only a tap on the post button sends; the lookup on resume restores the channel alone.
        val isPost = isPostPressed
        // Clearing it before the asynchronous query makes the next call, whatever triggers it,
        // start as a non-posting lookup.
        isPostPressed = false
        databaseManager.queryTeamIdAndGlucoseMessageChannelByUidAndKey(connectionsUidTemp, staticKey) { item ->
            if (item != null) {
                teamIdAndGlucoseMessageChannel = item
                if (isPost) {
                    sendMessageToChannel()
                }
                switchDmsChannelView(GlucoseCommentStatus.CHANNEL_COMMENT)
            } else {
                databaseManager.queryServerInfoAndChannelIdAndTokenByClinicId(connectionsUidTemp) { entity ->
                    if (entity != null) {
                        teamIdAndGlucoseMessageChannel = TeamIdAndGlucoseMessageChannel()
                        val teamId = entity.teamId
                        val serverInfo = entity.serverInfo
                        val channelId = entity.channelId
                        val token = entity.token

                        teamIdAndGlucoseMessageChannel?.serverInfo = serverInfo
                        teamIdAndGlucoseMessageChannel?.channelId = channelId
                        teamIdAndGlucoseMessageChannel?.token = token
                        teamIdAndGlucoseMessageChannel?.teamId = teamId

                        if (isHaveNetWork()) {
                            // Set before the request so a post tap during creation gets the retry
                            // toast instead of sending without a rootId.
                            isNeedGetRootIdApi = true
                            createMatterMostMeasurementDiscussion(connectionsUidTemp, teamId, channelId, isPost)
                        }
                        switchDmsChannelView(GlucoseCommentStatus.CHANNEL_COMMENT)
                    }
                }
            }
        }
    }

    /**
     * On success it clears the pending flag and stores rootId and parsed props, but only if the
     * channel entry exists and both values are non-empty. It then sends if the post button started
     * the lookup; an empty rootId makes that send fail in isChannelNull. On failure it re-enables
     * the button, clears the flag and shows the error toast on the main thread.
     */
    private fun createMatterMostMeasurementDiscussion(entityUid: Int, teamId: String, channelId: String, isPost: Boolean) {
        networkController.createMatterMostMeasurementDiscussion(staticKey, entityUid, teamId, channelId, object : MatterMostMeasurementDiscussionCallback.Listener {
            override fun onSuccess(rootId: String, props: String) {
                isNeedGetRootIdApi = false
                if (teamIdAndGlucoseMessageChannel != null && InputHelper.isNotEmpty(rootId) && InputHelper.isNotEmpty(props)) {
                    teamIdAndGlucoseMessageChannel?.rootId = rootId
                    // props must parse as a JSON object; Gson throws for any other JSON shape.
                    teamIdAndGlucoseMessageChannel?.props = JsonParser.parseString(props).asJsonObject
                }
                if (isPost) {
                    sendMessageToChannel()
                }

            }

            override fun onFail() {
                setCommentPostButton(true)
                isNeedGetRootIdApi = false
                AppExecutors.getInstance().mainThread().execute { showGlucoseCommentError() }
            }
        })
    }

    /**
     * Sends whatever the box holds at sending time, which can differ from the text when the post
     * button was pressed. Empty text sends nothing.
     */
    private fun sendMessageToChannel() {
        val commentContent = binding.includeGlucoseCommentPost.editIncludeGlucoseCommentPost.text.toString()
        if (InputHelper.isNotEmpty(commentContent)) {
            postGlucoseComment(commentContent)

        }
    }

    /**
     * Builds the label as HTML: the name in dark gray and the localized discuss-with text in light
     * gray, separated by two spaces. Chinese locales put the name first; all others put it last.
     */
    private fun setChannelNameColor(entityName: String): Spanned {
        val channelNameText = "<font color=#373737>$entityName</font> "
        var discussWithText = "<font color=#919191>" + getString(R.string.include_information_message_discuss_with) + "</font> "

        if (Locale.getDefault().language == "zh") {
            discussWithText = channelNameText + "  " + discussWithText
        } else {
            discussWithText += "  "
            discussWithText += channelNameText
        }
        return HtmlCompat.fromHtml(discussWithText, HtmlCompat.FROM_HTML_MODE_LEGACY)
    }

    /**
     * Shared failure message for no network, incomplete channel details and failed discussion
     * creation.
     */
    private fun showGlucoseCommentError() {
        Toast.makeText(this, getString(R.string.post_comment_failed) + " " + getString(R.string.please_check_connection), Toast.LENGTH_SHORT).show()
    }

    companion object {
        /**
         * Request code that onActivityResult matches before reloading records from the returned
         * id.
         */
        private const val GLUCOSE_RESULT_ITEM = 557

    }

}
