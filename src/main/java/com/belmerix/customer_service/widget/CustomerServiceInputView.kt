/*
 * A chat input bar that inflates its own layout, sends clicks and text edits to itself, and hands
 * results to its host. The more icon shows or hides a menu group. The photo and camera icons start
 * activities on the hosting Activity using the companion request codes, so the host's result
 * handling must match them. The camera path stores its output file in a companion field, which the
 * host reads or deletes afterwards. The post label only works while the text has non-blank
 * content, and it passes that text to onPost.
 */
package com.belmerix.customer_service.widget

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.provider.MediaStore
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.core.content.FileProvider
import com.belmerix.customer_service.R
import com.belmerix.customer_service.extensions.getCompatColor
import com.belmerix.customer_service.utils.FileUtils
import java.io.File

class CustomerServiceInputView(context: Context, attrs: AttributeSet) : ConstraintLayout(context, attrs),
    View.OnClickListener, TextWatcher {

    private var isShowMoreMenu: Boolean = false

    init {
        // Inflating with this as the root attaches the layout's children here, which is why the
        // later findViewById calls on this view find them.
        LayoutInflater.from(context).inflate(R.layout.widget_customer_service_input, this)
        initVew()
    }

    private fun initVew() {
        findViewById<AppCompatImageView>(R.id.imgCustomerServiceInputMore).setOnClickListener(this)
        findViewById<AppCompatImageView>(R.id.imgCustomerServiceInputPhoto).setOnClickListener(this)
        findViewById<AppCompatImageView>(R.id.imgCustomerServiceInputCamera).setOnClickListener(this)
        findViewById<AppCompatTextView>(R.id.textCustomerServiceInputPost).setOnClickListener(this)
        findViewById<AppCompatEditText>(R.id.editCustomerServiceInputMessage).addTextChangedListener(this)
        // This must run after setOnClickListener on the same label, because setting a click
        // listener makes the view clickable again. The label stays inert until afterTextChanged
        // sees text.
        findViewById<AppCompatTextView>(R.id.textCustomerServiceInputPost).isClickable = false
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.imgCustomerServiceInputMore -> {
                // The flag starts false, so the first tap sets the group VISIBLE and the next tap
                // sets it GONE.
                this.isShowMoreMenu = !this.isShowMoreMenu
                val group = findViewById<Group>(R.id.groupCustomerServiceInputMoreMenu)
                group.visibility = if (isShowMoreMenu) {
                    View.VISIBLE
                } else {
                    View.GONE
                }
            }
            R.id.imgCustomerServiceInputPhoto -> {
                val intent = Intent(Intent.ACTION_GET_CONTENT)
                intent.type = "image/*"
                (context as Activity).startActivityForResult(intent, OPEN_ALBUM_REQUEST_CODE)
            }
            R.id.imgCustomerServiceInputCamera -> {
                val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                // If no app can handle the capture intent, the tap does nothing and no temp file
                // is created.
                if (intent.resolveActivity(context.packageManager) != null) {
                    // The file has to exist before a content URI can be made for it. Other apps
                    // get this URI instead of a raw file path.
                    imgTempFile = FileUtils.createImageFile(this.context)

                    // The authority string must match a FileProvider declared in the manifest, or
                    // getUriForFile throws.
                    val fileUri = FileProvider.getUriForFile(
                        context,
                        "${context.packageName}.customer_service.fileprovider",
                        imgTempFile
                    )

                    // With EXTRA_OUTPUT set, the camera app writes the full image into imgTempFile
                    // instead of returning a thumbnail in the result.
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri)
                    (context as Activity).startActivityForResult(intent, OPEN_CAMERA_REQUEST_CODE)
                }
            }
            R.id.textCustomerServiceInputPost -> {
                // The text is sent untrimmed and is not cleared here. Callers use clearText after
                // posting.
                onPost?.invoke(
                    findViewById<AppCompatEditText>(R.id.editCustomerServiceInputMessage).text.toString()
                )
            }
        }
    }

    /**
     * Set by the host. While it is null, tapping post does nothing.
     */
    var onPost: ((message: String) -> Unit)? = null

    override fun afterTextChanged(s: Editable?) {
        s?.let {
            // Trimming means whitespace-only input counts as empty. For example, "  " disables
            // post, while " a" enables it.
            val isEnable = s.toString().trim().isNotEmpty()
            findViewById<AppCompatTextView>(R.id.textCustomerServiceInputPost).isClickable = isEnable
            findViewById<AppCompatTextView>(R.id.textCustomerServiceInputPost).isFocusable = isEnable
            findViewById<AppCompatTextView>(R.id.textCustomerServiceInputPost).setTextColor(
                if (isEnable) context.getCompatColor(R.color.enterprise_blue)
                else context.getCompatColor(R.color.enterprise_lightgray)
            )
        }
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
    }

    fun clearText() {
        // Clearing fires afterTextChanged with empty text, which greys out and disables the post
        // label again.
        findViewById<AppCompatEditText>(R.id.editCustomerServiceInputMessage).setText("")
    }

    companion object {
        /**
         * This field is shared by every instance. getCameraFile and removeCameraFile need a camera
         * launch first, because reading an unset lateinit throws.
         */
        private lateinit var imgTempFile: File
        const val OPEN_ALBUM_REQUEST_CODE = 12
        const val OPEN_CAMERA_REQUEST_CODE = 556

        fun getCameraFile(): File = imgTempFile

        fun removeCameraFile() {
            FileUtils.removeFile(imgTempFile)
        }
    }
}
