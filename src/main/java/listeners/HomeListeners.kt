package listeners

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.Toast
import androidx.core.view.GravityCompat
import com.dravito.digitalsignature.DigitalSignatureActivity
import com.dravito.digitalsignature.Make_Signature
import com.dravito.digitalsignature.R
import com.dravito.digitalsignature.kotlin.AboutUs
import com.dravito.digitalsignature.kotlin.HomeActivityKotlin
import com.dravito.digitalsignature.kotlin.Library
import com.dravito.digitalsignature.kotlin.PrivacyPolicy
import com.dravito.digitalsignature.kotlin.SignOnPhotoKotlin
import com.google.android.gms.ads.initialization.InitializationStatus
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener
import com.permissionx.guolindev.callback.ExplainReasonCallback
import com.permissionx.guolindev.callback.ForwardToSettingsCallback
import com.permissionx.guolindev.callback.RequestCallback
import com.permissionx.guolindev.request.ExplainScope
import com.permissionx.guolindev.request.ForwardScope

// The home screen's card and drawer-row listeners and its storage-permission callbacks.

/** Opens the PDF screen, which starts with its file picker, once storage access is granted. */
open class SignClickListener(private val home: HomeActivityKotlin) : View.OnClickListener {
    override fun onClick(v: View?) {
        home.requestSignPermission(Intent(home, DigitalSignatureActivity::class.java).putExtra("ActivityAction", "FileSearch"))
    }
}

class SignPdfClickListener(home: HomeActivityKotlin) : SignClickListener(home)
class ViewPdfClickListener(home: HomeActivityKotlin) : SignClickListener(home)
class ViewPdfCardListener(home: HomeActivityKotlin) : SignClickListener(home)

/** Opens the photo screen once storage access is granted. */
open class SignPhotoClickListener(private val home: HomeActivityKotlin) : View.OnClickListener {
    override fun onClick(v: View?) {
        home.requestImagePermission(Intent(home, SignOnPhotoKotlin::class.java))
    }
}

class SignImageClickListener(home: HomeActivityKotlin) : SignPhotoClickListener(home)

/** Starts the given screen. */
open class OpenScreenListener(private val activity: Activity, private val screen: Class<*>) : View.OnClickListener {
    override fun onClick(v: View?) {
        activity.startActivity(Intent(activity, screen))
    }
}

class MakeSignClickListener(home: HomeActivityKotlin) : OpenScreenListener(home, Make_Signature::class.java)
class MakeSignCardListener(home: HomeActivityKotlin) : OpenScreenListener(home, Make_Signature::class.java)
class LibraryClickListener(home: HomeActivityKotlin) : OpenScreenListener(home, Library::class.java)
class LibCardListener(home: HomeActivityKotlin) : OpenScreenListener(home, Library::class.java)
class PolicyClickListener(home: HomeActivityKotlin) : OpenScreenListener(home, PrivacyPolicy::class.java)
class PrivacyPolicyCardListener(home: HomeActivityKotlin) : OpenScreenListener(home, PrivacyPolicy::class.java)
class AboutClickListener(home: HomeActivityKotlin) : OpenScreenListener(home, AboutUs::class.java)
class AboutUsCardListener(home: HomeActivityKotlin) : OpenScreenListener(home, AboutUs::class.java)

/** Offers the app's name and store link to any app that takes plain text. */
class ShareClickListener(private val home: HomeActivityKotlin) : View.OnClickListener {
    override fun onClick(v: View?) {
        val send = Intent(Intent.ACTION_SEND).setType("text/plain")
            .putExtra(Intent.EXTRA_SUBJECT, home.getString(R.string.app_name))
            .putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=" + home.packageName)
        home.startActivity(Intent.createChooser(send, "Share via"))
    }
}

/** The toolbar icon: opens the drawer, or closes it when it is open. */
class DrawerNavListener(private val home: HomeActivityKotlin) : View.OnClickListener {
    override fun onClick(v: View?) {
        val drawer = home.binding.drawerLayout
        if (drawer.isDrawerOpen(GravityCompat.START)) drawer.closeDrawer(GravityCompat.START)
        else drawer.openDrawer(GravityCompat.START)
    }
}

/** Loads the first interstitial once ads are initialised. */
class AdsInitListener(private val home: HomeActivityKotlin) : OnInitializationCompleteListener {
    override fun onInitializationComplete(status: InitializationStatus) {
        home.loadInterstitialAd()
    }
}

/** Follows the intent when every storage permission is granted, else says they are needed. */
open class SignPermissionCallback(private val home: HomeActivityKotlin, private val intent: Intent) : RequestCallback {
    override fun onResult(allGranted: Boolean, grantedList: List<String>, deniedList: List<String>) {
        if (allGranted) home.startActivity(intent)
        else Toast.makeText(home, "Storage permission is needed to open files", Toast.LENGTH_SHORT).show()
    }
}

class ImagePermissionCallback(home: HomeActivityKotlin, intent: Intent) : SignPermissionCallback(home, intent)

/** Explains, after a denial, why storage access is asked for. */
open class SignRationale : ExplainReasonCallback {
    override fun onExplainReason(scope: ExplainScope, deniedList: List<String>) {
        scope.showRequestReasonDialog(deniedList, "Storage access is needed to open and save your files", "OK", "Cancel")
    }
}

class ImageRationale : SignRationale()

/** Sends the user to the app's settings when storage access was denied for good. */
open class SignSettingsForward : ForwardToSettingsCallback {
    override fun onForwardToSettings(scope: ForwardScope, deniedList: List<String>) {
        scope.showForwardToSettingsDialog(deniedList, "Allow storage access in Settings", "Settings", "Cancel")
    }
}

class ImageSettingsForward : SignSettingsForward()
