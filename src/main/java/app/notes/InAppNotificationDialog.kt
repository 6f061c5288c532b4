/*
 * Shows a dialog for an in-app message whose strings arrive as a map in the fragment arguments,
 * and turns the message's action link into a click handler. onCreateDialog inflates the layout,
 * reads the map and calls populateDialog, which fills the image, title, description and two
 * buttons from the map. The primary button splits the action link into a host and a path, and
 * routeNotificationAction picks a purchase screen, an installed app or a browser from the host.
 * Both secondary button handlers simply dismiss the dialog.
 */
package app.notes

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.Window
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.DialogFragment
import app.lists.MessageKeys
import app.lists.PackageChecks
import com.telbeza.Lonestar.cardiacicd.R
import com.telbeza.lonestar.StandaloneApplication
import com.telbeza.lonestar.activities.PurchaseOptionsActivity
import com.squareup.picasso.Picasso
import java.io.Serializable

class InAppNotificationDialog: DialogFragment() {
    // Result code 2 from the purchase options screen closes this dialog
    private val launcher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) {
        if (it.resultCode == 2) {
            dismiss()
        }
    }
    private lateinit var customDialog: Dialog
    private lateinit var dataReceived: HashMap<String, String>
    private lateinit var mContext: Context
    private lateinit var inAppImageView: ImageView
    private lateinit var primaryButton: Button
    private lateinit var secondaryButton: Button

    // Splits a "scheme://host/path" link into its host and path parts
    private fun parseHostAndPath(urlString: String?): Pair<String, String> {
        if (null != urlString) {
            val beginIndex = urlString.indexOf("://", 0, true) + 3

            var endIndex = urlString.indexOf("/", beginIndex)

            if (endIndex == -1) {
                endIndex = urlString.length
            }

            if (beginIndex >= 0 && endIndex >= beginIndex) {
                val host = urlString.substring(beginIndex, endIndex)
                val path = urlString.substring(minOf(endIndex + 1, urlString.length), urlString.length)

                return Pair(host, path)
            }
        }

        return Pair("", "")
    }

    /**
     * These are two separate if statements rather than one else-if chain, so the purchase check
     * runs and then the open-app and open-URL checks are still evaluated. Host names are compared
     * case-insensitively.
     */
    private fun routeNotificationAction(host: String, path: String) {
        if (host.equals(MessageKeys.HOST_PURCHASE, ignoreCase = true)) {
            openPurchaseOptions(path)
        }

        if (host.equals(MessageKeys.HOST_OPEN_APP, ignoreCase = true)) {
            openInstalledApp(path)
        } else if (host.equals(MessageKeys.HOST_OPEN_URL, ignoreCase = true)) {
            openUrl(path)
        }
    }

    private fun openInstalledApp(path: String?) {
        try {
            if (null != path) {
                // Takes everything after the first "=", so "id=com.example.app" yields
                // "com.example.app"; with no "=", indexOf gives -1 and the whole path is used.
                val packageName =
                    path.substring(path.indexOf("=") + 1)
                if (packageName.isNotEmpty()
                    && PackageChecks.isPackageInstalled(StandaloneApplication.getAppContext(), packageName)
                ) {
                    val launchIntent = mContext.packageManager
                        .getLaunchIntentForPackage(packageName)
                    mContext.startActivity(launchIntent!!)
                } else {
                    openUrl(path)
                }
            }
        } catch (ignore: Exception) {
        }
    }

    private fun openUrl(path: String?) {
        try {
            // Empty or null paths are ignored, and any failure to start a viewer for the URI is
            // swallowed.
            if (null != path && path.isNotEmpty()) {
                val uri = Uri.parse(path)
                val intent = Intent(Intent.ACTION_VIEW, uri)
                mContext.startActivity(intent)
            }
        } catch (ignore: java.lang.Exception) {
        }
    }

    private fun openPurchaseOptions(path: String) {
        val purchaseOptionsIntent =
            Intent(context, PurchaseOptionsActivity::class.java)
        // The path from the action link is passed as the selected SKU. The launcher then waits for
        // the result code that closes this dialog.
        purchaseOptionsIntent.putExtra("selectedSku", path)
        purchaseOptionsIntent.putExtra("inapp_notification", true)
        launcher.launch(purchaseOptionsIntent)
    }

    private fun populateDialog() {
        try {
            inAppImageView =
                customDialog.findViewById(R.id.inAppNotificationImage)
            primaryButton = customDialog.findViewById(R.id.primaryButton)
            secondaryButton = customDialog.findViewById(R.id.secondaryButton)
            val inAppBodyDescriptionTextView =
                customDialog.findViewById<TextView>(R.id.inAppDescription)
            val inAppTitleTextView =
                customDialog.findViewById<TextView>(R.id.inAppTitle)
            val isTablet =
                StandaloneApplication.getAppContext().resources.getBoolean(R.bool.isTablet)
            // On tablets this default is replaced by the tablet image entry, which becomes null
            // when the map has no such key, because a map lookup returns null rather than
            // throwing.
            var inAppImageLink = dataReceived[MessageKeys.IMAGE_URL]
            if (isTablet) {
                try {
                    inAppImageLink = dataReceived[MessageKeys.TABLET_IMAGE_URL]
                } catch (ignored: Exception) {
                    ignored.printStackTrace()
                }
            }
            val primaryButtonLabel = dataReceived[MessageKeys.PRIMARY_BUTTON_LABEL]
            val secondaryButtonLabel = dataReceived[MessageKeys.SECONDARY_BUTTON_LABEL]
            val inAppDescription = dataReceived[MessageKeys.DESCRIPTION]
            val inAppTitle = dataReceived[MessageKeys.TITLE]
            // The link is parsed once here, and each click on the primary button reuses the same
            // host and path.
            val pair = parseHostAndPath(dataReceived[MessageKeys.ACTION_LINK])
            val host = pair.first
            val path = pair.second

            Picasso.get().load(inAppImageLink).into(inAppImageView)
            if (primaryButtonLabel != null) {
                primaryButton.text = primaryButtonLabel
                primaryButton.visibility = View.VISIBLE
                primaryButton.setOnClickListener { v: View -> onPrimaryClick(host, path, v) }
            } else {
                primaryButton.visibility = View.GONE
            }
            if (secondaryButtonLabel != null) {
                secondaryButton.text = secondaryButtonLabel
                secondaryButton.visibility = View.VISIBLE
                // A label equal to "close" in any letter case gets its own handler, but both
                // handlers only dismiss the dialog.
                if (secondaryButtonLabel.compareTo("close", ignoreCase = true) == 0) {
                    secondaryButton.setOnClickListener { v: View ->
                        onSecondaryCloseClick(
                            v
                        )
                    }
                } else {
                    secondaryButton.setOnClickListener { v: View -> onCloseClick(v) }
                }
            } else {
                // Without a secondary label, the button still shows, labelled "CLOSE", so the
                // dialog can always be dismissed.
                secondaryButton.text = "CLOSE"
                secondaryButton.visibility = View.VISIBLE
                secondaryButton.setOnClickListener { v: View -> onCloseClick(v) }
            }
            // Title and description only become visible when present; otherwise they keep the
            // visibility set in the layout.
            if (inAppDescription != null) {
                inAppBodyDescriptionTextView.text = inAppDescription
                inAppBodyDescriptionTextView.visibility = View.VISIBLE
            }
            if (inAppTitle != null) {
                inAppTitleTextView.text = inAppTitle
                inAppTitleTextView.visibility = View.VISIBLE
            }
            val window = customDialog.window
            window!!.setGravity(Gravity.CENTER)
            try {
                val customWindow = customDialog.window
                customWindow?.setBackgroundDrawableResource(R.drawable.white_card_radius_5)
            } catch (ignored: Exception) {
            }
        } catch (ignored: Exception) {
            ignored.printStackTrace()
        }
    }

    private fun onPrimaryClick(host: String, path: String, v: View) {
        routeNotificationAction(host, path)
    }

    private fun onSecondaryCloseClick(v: View) {
        dismiss()
    }

    private fun onCloseClick(v: View) {
        dismiss()
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        customDialog = super.onCreateDialog(savedInstanceState)
        // The title feature must be requested before setContentView, and the content must be set
        // before populateDialog looks up views in it.
        customDialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        customDialog.setContentView(R.layout.inapp_from_push_notification)
        mContext = requireContext()
        val arguments = arguments
        if (arguments != null) {
            val data: Serializable? = arguments.getSerializable("DATA_RECEIVED")
            // A missing entry or a value that is not a HashMap makes this !! throw. If the
            // arguments are null, dataReceived stays uninitialized, and populateDialog's first
            // access to it throws into its catch block.
            dataReceived = (data as? HashMap<String, String>)!!
        }
        populateDialog()
        return customDialog
    }
}
