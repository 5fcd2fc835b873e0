/*
 * Shows a dialog that asks why a record is being deleted, offering three radio reasons and a
 * free-text field for the "other" reason. The radio listener and the text watcher both update the
 * shared deleteType and textOtherReason fields. Each then calls changeDeleteOnclick to enable or
 * gray out the left delete button. Pressing delete checks connectivity first and then passes the
 * reason's index string and the typed text to DeleteReasonListener. The right button only
 * dismisses. onCreate must build the binding before initParam and initView, because every listener
 * reads it.
 */
package com.belmerix.utils.dialog

import android.app.Dialog
import android.content.Context
import android.os.Build
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.Button
import android.widget.RadioGroup
import android.widget.Toast

import com.belmerix.R
import com.belmerix.databinding.DialogDeleteReasonBinding
import com.belmerix.gp920beta.utilities.NetworkUtil
import com.belmerix.utils.ChangeButtonUtil

class DeleteReasonDialog(
    context: Context,
    private val deleteReasonListener: DeleteReasonListener
) : Dialog(context),
    View.OnClickListener {
    companion object {
        /**
         * index is the string code that onClickRemove receives; for example, WRONG_WAY sends "2".
         */
        enum class DeleteReasonType(var index: String) {
            NOT_MY_GLUCOSE("1"), WRONG_WAY("2"), OTHER("3")
        }

        private const val TAG = "DeleteReasonDialog"
    }

    private lateinit var binding: DialogDeleteReasonBinding
    /**
     * Set to OTHER in initParam even though no radio is checked yet; changeDeleteOnclick ignores
     * it until a radio is checked.
     */
    private lateinit var deleteType: DeleteReasonType
    /**
     * Trimmed text of the other field, kept in sync by the watcher and by selecting OTHER; it is
     * sent with every reason type, not only OTHER.
     */
    private var textOtherReason: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DialogDeleteReasonBinding.inflate(LayoutInflater.from(context))
        setContentView(binding.root)
        // initParam runs before initView so deleteType is assigned before any listener can read
        // it.
        initParam()
        initView()
    }

    private fun initParam() {
        deleteType = DeleteReasonType.OTHER
    }

    private fun initView() {
        // The left button acts as delete and the right button as back; onClick tells them apart by
        // id.
        binding.includeBtnDeleteReasonDialog.btnIncludeLeft.text =
            context.getString(R.string.delete)
        binding.includeBtnDeleteReasonDialog.btnIncludeRight.text =
            context.getString(R.string.dialog_back_choose)
        binding.includeBtnDeleteReasonDialog.btnIncludeLeft.setOnClickListener(this)
        binding.includeBtnDeleteReasonDialog.btnIncludeRight.setOnClickListener(this)

        binding.radioGroupDeleteReasonDialog.setOnCheckedChangeListener(
            mOnCheckedChangeListener
        )
        binding.edOtherDeleteReasonDialog.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            // Runs after every edit. Whitespace-only input trims to "", so OTHER with "   " typed
            // keeps delete grayed.
            override fun afterTextChanged(editable: Editable?) {
                if (editable != null && editable.isNotEmpty()) {
                    textOtherReason = editable.toString().trim()
                    changeDeleteOnclick()
                } else {
                    textOtherReason = ""
                    changeDeleteOnclick()
                }
            }
        })

        // Delete starts gray and is re-enabled only through changeDeleteOnclick.
        setInitDeleteBtnView()
        setDialogWidth()
    }

    /**
     * Applies the gray style with false, whereas the enabled branch of changeDeleteOnclick passes
     * the blue style with true.
     */
    private fun setInitDeleteBtnView() =
        binding.includeBtnDeleteReasonDialog.btnIncludeLeft.run {
            ChangeButtonUtil.bind(
                this,
                context.getDrawable(R.drawable.bg_button_corner_stroke_gray),
                context.getColor(R.color.enterprise_smokygray),
                false
            )
        }

    private fun changeDeleteOnclick() {
        // With no radio checked, edits to the field never change the button.
        if (binding.radioGroupDeleteReasonDialog.checkedRadioButtonId == View.NO_ID) return
        // OTHER needs non-empty trimmed text, while NOT_MY_GLUCOSE or WRONG_WAY enable delete
        // whatever the field holds.
        if (deleteType == DeleteReasonType.OTHER && textOtherReason.isEmpty()) {
            setInitDeleteBtnView()
        } else {
            binding.includeBtnDeleteReasonDialog.btnIncludeLeft.run {
                ChangeButtonUtil.bind(
                    this,
                    context.getDrawable(R.drawable.bg_button_corner_stroke_blue),
                    context.getColor(R.color.enterprise_blue),
                    true
                )
            }
        }
    }

    /**
     * Each check change updates deleteType first, so changeDeleteOnclick judges the new choice.
     */
    private val mOnCheckedChangeListener: RadioGroup.OnCheckedChangeListener = RadioGroup.OnCheckedChangeListener { _, checkId ->
        when (checkId) {
            binding.radioNotMyGlucoseDeleteReasonDialog.id -> {
                deleteType = DeleteReasonType.NOT_MY_GLUCOSE
                // Only focus is cleared; any typed text stays in textOtherReason and is still
                // sent.
                binding.edOtherDeleteReasonDialog.clearFocus()
            }
            binding.radioWrongWayDeleteReasonDialog.id -> {
                deleteType = DeleteReasonType.WRONG_WAY
                binding.edOtherDeleteReasonDialog.clearFocus()
            }
            binding.radioOtherDeleteReasonDialog.id -> {
                // Re-read here so textOtherReason matches the current field text.
                textOtherReason = getEditTextOther().trim()
                deleteType = DeleteReasonType.OTHER
            }
        }
        changeDeleteOnclick()
    }

    /**
     * Returns "" for null or empty text, otherwise the raw untrimmed text, which callers trim.
     */
    private fun getEditTextOther(): String {
        return if (binding.edOtherDeleteReasonDialog.text == null ||
            binding.edOtherDeleteReasonDialog.text?.isEmpty() == true
        ) {
            ""
        } else {
            binding.edOtherDeleteReasonDialog.text.toString()
        }
    }

    private fun setDialogWidth() {
        val windowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val window = window
        val layoutParams = window?.attributes
        val width: Int
        // API 30 and above read currentWindowMetrics bounds, and older versions read display
        // metrics; for example, 1080 px gives a dialog width of 864.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            val windowMetrics = windowManager.currentWindowMetrics
            width = windowMetrics.bounds.width()
        } else {
            val displayMetrics = DisplayMetrics()
            @Suppress("DEPRECATION")
            windowManager.defaultDisplay.getMetrics(displayMetrics)
            width = displayMetrics.widthPixels
        }
        // 設置寬度佔螢幕寬度的 80%
        layoutParams?.width = (width * 0.8).toInt()
        // Reassigning attributes is what applies the changed width to the window.
        this.window?.attributes = layoutParams
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            binding.includeBtnDeleteReasonDialog.btnIncludeLeft.id -> {
                // When offline, a toast is shown and the listener is not called.
                if (!NetworkUtil.getConnectivityEnable(context)) {
                    Toast.makeText(
                        context,
                        context.getString(R.string.please_check_connection),
                        Toast.LENGTH_LONG
                    ).show()
                    return
                }
                // The dialog is not dismissed here; the listener gets, for example, ("3",
                // "duplicate entry").
                deleteReasonListener.onClickRemove(deleteType.index, textOtherReason)
            }

            binding.includeBtnDeleteReasonDialog.btnIncludeRight.id -> {
                dismiss()
            }
        }
    }

    interface DeleteReasonListener {
        fun onClickRemove(deleteType: String, deleteReason: String)
    }
}
