/*
 * Provides a chat-style input bar where the user types and posts a message or attaches an image
 * from the gallery or the camera. Taps on all four controls go through one onClick handler, and
 * text edits go through afterTextChanged, which enables or greys out the post control. Posting and
 * the camera permission step are handed to host callbacks. Gallery and camera pickers are started
 * on the hosting Activity, which gets the results back under the two request codes.
 */
package com.belmerix.customerservice.widget

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.MediaStore
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.FileProvider
import com.belmerix.customerservice.R
import com.belmerix.customerservice.databinding.WidgetCustomerServiceInputBinding
import com.belmerix.customerservice.extensions.getCompatColor
import com.belmerix.customerservice.utils.FileUtils
import java.io.File

class CustomerServiceInputView(context: Context, attrs: AttributeSet) : ConstraintLayout(context, attrs),
    View.OnClickListener, TextWatcher {

    /**
     * Declared before the init block, so it is set first and initVew can already use the bound
     * views.
     */
    private val bind: WidgetCustomerServiceInputBinding = WidgetCustomerServiceInputBinding.bind(LayoutInflater.from(context).inflate(R.layout.widget_customer_service_input, this))
    /**
     * Receives the raw, untrimmed text when post is tapped; if it is null, the tap does nothing.
     */
    var onPost: ((String) -> Unit)? = null
    /**
     * Runs on a camera tap; the view does not open the camera there, openCamera is a separate
     * call.
     */
    var checkCameraPermission: (() -> Unit)? = null
    /**
     * Toggled by the more icon; false means the extra menu group is hidden.
     */
    private var isShowMoreMenu = false

    companion object {

        /**
         * Shared by every instance and set only by openCamera; getCameraFile and removeCameraFile
         * must come after that, since reading an unset lateinit throws.
         */
        private lateinit var imgTempFile: File

        /**
         * The hosting Activity tells gallery results from camera results by these codes.
         */
        const val OPEN_ALBUM_REQUEST_CODE = 12
        const val OPEN_CAMERA_REQUEST_CODE = 556

        fun getCameraFile(): File {
            return imgTempFile
        }

        fun removeCameraFile() {
            FileUtils.removeFile(imgTempFile)
        }
    }

    init {
        initVew()
    }

    private fun initVew() {
        bind.apply {
            imgCustomerServiceInputMore.setOnClickListener(this@CustomerServiceInputView)
            imgCustomerServiceInputPhoto.setOnClickListener(this@CustomerServiceInputView)
            imgCustomerServiceInputCamera.setOnClickListener(this@CustomerServiceInputView)
            textCustomerServiceInputPost.setOnClickListener(this@CustomerServiceInputView)
            editCustomerServiceInputMessage.addTextChangedListener(this@CustomerServiceInputView)
            // Must follow setOnClickListener, which makes the view clickable again; post starts
            // disabled until text is typed.
            textCustomerServiceInputPost.isClickable = false
        }
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.imgCustomerServiceInputMore -> {
                isShowMoreMenu = !isShowMoreMenu
                bind.groupCustomerServiceInputMoreMenu.visibility = if (isShowMoreMenu) View.VISIBLE else View.GONE
            }
            // Starting it needs the view's context to be an Activity, as does openCamera.
            R.id.imgCustomerServiceInputPhoto -> {
                val intent = Intent(Intent.ACTION_GET_CONTENT).apply {
                    type = "image/*"
                }
                (context as Activity).startActivityForResult(intent, OPEN_ALBUM_REQUEST_CODE)
            }
            R.id.imgCustomerServiceInputCamera -> {
                checkCameraPermission?.invoke()
            }
            R.id.textCustomerServiceInputPost -> {
                onPost?.invoke(bind.editCustomerServiceInputMessage.text.toString())
            }
        }
    }

    /**
     * Post is enabled only when the trimmed text is non-empty: "   " leaves it grey and inert, "
     * hi " makes it blue and clickable; a null Editable changes nothing.
     */
    override fun afterTextChanged(s: Editable?) {
        s?.apply {
            val isEdit = s.toString().trim().isNotEmpty()
            bind.textCustomerServiceInputPost.apply {
                isClickable = isEdit
                isFocusable = isEdit
                setTextColor(
                    if (isEdit) getCompatColor(context, R.color.enterprise_blue)
                    else getCompatColor(context, R.color.enterprise_lightgray)
                )
            }
        }
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

    }

    /**
     * Setting empty text also fires afterTextChanged, which disables post again.
     */
    fun clearText() {
        bind.apply {
            editCustomerServiceInputMessage.setText("")
        }
    }

    /**
     * Does nothing when no app handles image capture; otherwise it makes a new image file, exposes
     * it as a content URI and asks the camera app to write the photo there.
     */
    fun openCamera() {
        val takePictureIntent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        if (takePictureIntent.resolveActivity(context.packageManager) != null) {
            imgTempFile = FileUtils.createImageFile(context)
            // The authority is the package name plus a fixed suffix and must match a FileProvider
            // declared for the app, or getUriForFile throws.
            val imgUri: Uri = FileProvider.getUriForFile(context,
                "${context.packageName}.customer_service.fileprovider", imgTempFile)
            takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, imgUri)
            (context as Activity).startActivityForResult(takePictureIntent, OPEN_CAMERA_REQUEST_CODE)
        }
    }
}
