/*
 * Runs the customer-service chat screen. It wires a message list and an input widget to
 * CustomerServiceManager and registers itself as that manager's listener. Control runs in a loop:
 * onStart asks the manager to log in with the phone number from the launching intent. onReady and
 * each received or sent message then call getAllMessage, and the list that comes back in
 * onGetMessage goes to MessageAdapter. Images enter the chat through onActivityResult, after this
 * screen checks or requests the camera permission for the input view. Errors are uploaded with the
 * phone number, and a login from another device triggers a fresh login check.
 */
package com.belmerix.customerservice.ui

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.util.Log
import android.view.ViewTreeObserver
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.belmerix.customerservice.R
import com.belmerix.customerservice.cs.CustomerServiceListener
import com.belmerix.customerservice.cs.CustomerServiceManager
import com.belmerix.customerservice.cs.easemob.EaseMobError
import com.belmerix.customerservice.cs.model.BaseMessage
import com.belmerix.customerservice.extensions.IntentExtraString
import com.belmerix.customerservice.utils.ImageUtils
import com.belmerix.customerservice.utils.LogUtils
import com.belmerix.customerservice.widget.CustomerServiceInputView

class CustomerServiceActivity : AppCompatActivity(), CustomerServiceListener<BaseMessage> {

    private val TAG = CustomerServiceActivity::class.java.simpleName

    private val messageAdapter = MessageAdapter()

    /**
     * Assigned in initParam during onCreate, so it is always set before onStart and the listener
     * callbacks read it.
     */
    private lateinit var phoneNumber: String

    companion object {
        /**
         * Extension property on Intent, stored as the "USER_PHONE_NUMBER" extra; reading it can
         * yield null when the extra is absent.
         */
        private var Intent.phoneNumber by IntentExtraString("USER_PHONE_NUMBER")

        /**
         * Builds an explicit intent, stores the phone number on it and starts the activity at
         * once; it returns nothing despite its name.
         */
        fun intent(activity: Activity, phoneNumber: String) {
            val intent = Intent(activity, CustomerServiceActivity::class.java)
            intent.phoneNumber = phoneNumber
            activity.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_customer_service)
        initView()
        initParam()

        // Registered last, so every callback can rely on the views and phoneNumber already being
        // set up.
        CustomerServiceManager.addListener(this)
    }

    private fun initView() {
        findViewById<RecyclerView>(R.id.recyclerCustomerServiceMessageList).adapter = messageAdapter
        findViewById<RecyclerView>(R.id.recyclerCustomerServiceMessageList).layoutManager = LinearLayoutManager(this)
        // Whatever the input view posts is forwarded unchanged; completion comes back through
        // onSentMessage.
        findViewById<CustomerServiceInputView>(R.id.widgetCustomerServiceInputView).onPost = { CustomerServiceManager.postMessage(it) }
        // The live input view leaves the camera permission to its host before opening the camera.
        findViewById<CustomerServiceInputView>(R.id.widgetCustomerServiceInputView).checkCameraPermission = {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
                findViewById<CustomerServiceInputView>(R.id.widgetCustomerServiceInputView).openCamera()
            } else {
                // The user's answer arrives in onRequestPermissionsResult under the same request
                // code.
                ActivityCompat.requestPermissions(this, arrayOf(Manifest.permission.CAMERA), CustomerServiceInputView.OPEN_CAMERA_REQUEST_CODE)
            }
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // firstOrNull covers an empty grantResults array, which Android returns when the request
        // is interrupted; only one permission is requested, so the first entry is the camera.
        if (requestCode == CustomerServiceInputView.OPEN_CAMERA_REQUEST_CODE && grantResults.firstOrNull() == PackageManager.PERMISSION_GRANTED) {
            findViewById<CustomerServiceInputView>(R.id.widgetCustomerServiceInputView).openCamera()
        }
    }

    private fun initParam() {
        // A missing extra becomes an empty string, which is then passed to checkLogin and to error
        // uploads.
        phoneNumber = intent.phoneNumber ?: ""
    }

    override fun onStart() {
        super.onStart()
        // Runs on every start, including a return from the camera, the gallery or the background,
        // not only on first launch.
        CustomerServiceManager.checkLogin(phoneNumber)
    }

    override fun onDestroy() {
        super.onDestroy()
        // The manager is released on every destroy; a new instance sets up the session again
        // through its own onStart.
        CustomerServiceManager.release()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A gallery result needs data to carry the picked URI. A camera result may have null data
        // because the photo is written to the file from getCameraFile.
        if (data == null && requestCode != CustomerServiceInputView.OPEN_CAMERA_REQUEST_CODE) return
        // 12: image picked from the gallery, 556: image taken with the camera
        when (requestCode) {
            CustomerServiceInputView.OPEN_ALBUM_REQUEST_CODE -> {
                if (resultCode == Activity.RESULT_OK) {
                    // A cancelled pick or one without a URI ends silently.
                    val uri = data?.data ?: return
                    try {
                        // getImage can return null or throw; either way nothing is posted, and
                        // exceptions are only logged.
                        val filePath = ImageUtils.getImage(this, uri)
                        filePath ?: return
                        CustomerServiceManager.postImage(filePath.absolutePath)
                    } catch (e: Exception) {
                        Log.d(TAG, "onActivityResult: ${e.message}")
                    }
                }
            }
            CustomerServiceInputView.OPEN_CAMERA_REQUEST_CODE -> {
                if (resultCode == Activity.RESULT_OK) {
                    // The photo is compressed in place before its path is posted; on cancel the
                    // prepared file is removed instead.
                    val file = CustomerServiceInputView.getCameraFile()
                    ImageUtils.compressQuality(file)
                    CustomerServiceManager.postImage(file.absolutePath)
                } else CustomerServiceInputView.removeCameraFile()
            }
        }
    }

    override fun onReady() {
        Log.d(TAG, "onReady: ")
        CustomerServiceManager.getAllMessage()
    }

    override fun onGetMessage(list: List<BaseMessage>) {
        // Skipping empty lists keeps the scroll target from becoming -1; the previous rows stay
        // displayed.
        if (list.isEmpty()) return
        Log.d(TAG, "onGetMessage: ${list.size}")
        // Added before setData so it fires on the layout that the adapter update causes. It
        // scrolls to the last index (5 messages → position 4), then removes itself so it runs
        // once.
        findViewById<RecyclerView>(R.id.recyclerCustomerServiceMessageList).viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                findViewById<RecyclerView>(R.id.recyclerCustomerServiceMessageList).scrollToPosition(list.size - 1)
                findViewById<RecyclerView>(R.id.recyclerCustomerServiceMessageList).viewTreeObserver.removeOnGlobalLayoutListener(this)
            }
        })
        messageAdapter.setData(list)
    }

    override fun onReceivedMessage() {
        Log.d(TAG, "onReceivedMessage: ")
        CustomerServiceManager.getAllMessage()
    }

    override fun onSentMessage() {
        Log.d(TAG, "onSentMessage: ")
        CustomerServiceManager.getAllMessage()
        // The input is cleared only after the manager reports the send, so failed text stays
        // editable.
        findViewById<CustomerServiceInputView>(R.id.widgetCustomerServiceInputView).clearText()
    }

    override fun onError(error: EaseMobError) {
        // error.msg is a string resource id: it is resolved to text for the upload and passed as
        // an id to the Toast.
        LogUtils.uploadError(phoneNumber, getString(error.msg))
        Toast.makeText(this, error.msg, Toast.LENGTH_SHORT).show()
    }

    override fun onDisconnected(error: EaseMobError) {
        LogUtils.uploadError(phoneNumber, getString(error.msg))
        // Other disconnect reasons are only reported; no reconnect is attempted for them.
        if (error == EaseMobError.USER_LOGIN_ANOTHER_DEVICE) {
            CustomerServiceManager.checkLogin(phoneNumber)
        }
    }
}
