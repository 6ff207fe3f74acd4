/*
 * Checks HomeActivityKotlin's navigation: the storage-gated PDF and photo entries with permission
 * granted and with it denied, the plain cards and drawer rows, the share chooser, the drawer
 * toggle, and the Library screen's cards. The click helper clicks, runs the main looper for one
 * second and pops the next started intent, so each call consumes one start. settle adds a
 * computeScroll between two idles to finish the drawer's slide. The denial test builds a fresh
 * activity for each entry, so one entry's request never carries over to the next.
 */
package com.dravito.digitalsignature.kotlin

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.content.pm.PermissionGroupInfo
import android.net.Uri
import android.os.Looper
import android.view.View
import android.widget.ImageButton
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import com.dravito.digitalsignature.DigitalSignatureActivity
import com.dravito.digitalsignature.Make_Signature
import com.dravito.digitalsignature.R
import com.permissionx.guolindev.dialog.RationaleDialog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class HomeTest {
    /**
     * These are both storage permissions; the denial test compares the request to this array as a
     * set, so their order does not matter.
     */
    private val storage = arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)

    /**
     * One second of looper time covers posted work and the drawer's timed slide.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))

    /** Lets the drawer's slide run to its end, as drawn frames would. */
    private fun settle(drawer: DrawerLayout) {
        idle()
        drawer.computeScroll()
        idle()
    }

    /** Clicks the view and returns the intent of the screen it started, or null. */
    private fun click(a: Activity, id: Int): Intent? {
        a.findViewById<View>(id).performClick()
        idle()
        // nextStartedActivity removes the intent it returns, so each click sees only the screen it
        // started itself.
        return shadowOf(a).nextStartedActivity
    }

    @Test
    fun withStorageGrantedPdfAndPhotoEntriesOpenTheirScreens() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(*storage)
        val home = Robolectric.buildActivity(HomeActivityKotlin::class.java).setup().get()
        // The _cv ids are home cards and the _lin ids are drawer rows; both the PDF signing and
        // PDF viewing entries open DigitalSignatureActivity with the FileSearch action.
        for (id in intArrayOf(R.id.sign_pdf_cv, R.id.view_pdf_cv, R.id.sig_lin, R.id.view_pdf_lin)) {
            val i = click(home, id)!!
            assertEquals(DigitalSignatureActivity::class.java.name, i.component!!.className)
            assertEquals("FileSearch", i.getStringExtra("ActivityAction"))
        }
        for (id in intArrayOf(R.id.sign_image_cv, R.id.sig_photo_lin))
            // Both photo entries open SignOnPhotoKotlin; no extras are checked for them.
            assertEquals(SignOnPhotoKotlin::class.java.name, click(home, id)!!.component!!.className)
    }

    @Test
    fun withStorageDeniedNothingOpensAndTheUserIsTold() {
        // A device knows the storage group that PermissionX's reason dialog names.
        shadowOf(RuntimeEnvironment.getApplication().packageManager).addPermissionGroupInfo(
            PermissionGroupInfo().apply { name = "android.permission-group.STORAGE"; labelRes = R.string.app_name })
        // Each entry gets a new activity, because each has its own permission request, dialog and
        // toast.
        for (id in intArrayOf(R.id.sign_pdf_cv, R.id.sign_image_cv)) {
            val home = Robolectric.buildActivity(HomeActivityKotlin::class.java).setup().get()
            home.findViewById<View>(id).performClick()
            idle()
            val asked = shadowOf(home).lastRequestedPermission
            assertEquals(storage.toSet(), asked.requestedPermissions.toSet())
            // The denial is fed back by hand, using the request code and permissions the activity
            // asked with, just as the system would return them.
            home.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                IntArray(asked.requestedPermissions.size) { PackageManager.PERMISSION_DENIED })
            idle()
            // The reason (or settings) dialog comes first; declining it ends the request.
            (ShadowDialog.getLatestDialog() as? RationaleDialog)?.takeIf { it.isShowing }?.negativeButton?.performClick()
            idle()
            assertEquals("Storage permission is needed to open files", ShadowToast.getTextOfLatestToast())
            // The only screen started is the system's permission prompt.
            assertTrue(generateSequence { shadowOf(home).nextStartedActivity }.all { it.action == PackageManager.ACTION_REQUEST_PERMISSIONS })
            // The reset keeps the next entry's toast assertion from passing on this entry's
            // message.
            ShadowToast.reset()
        }
    }

    @Test
    fun cardsRowsShareAndDrawerIcon() {
        val home = Robolectric.buildActivity(HomeActivityKotlin::class.java).setup().get()
        // Each card and its matching drawer row must open the same screen, so the map pairs both
        // ids with one class.
        val screens = mapOf(R.id.make_sign_cv to Make_Signature::class.java, R.id.make_sign_lin to Make_Signature::class.java,
            R.id.lib_cv to Library::class.java, R.id.lib_lin to Library::class.java,
            R.id.privacy_policy_cv to PrivacyPolicy::class.java, R.id.policy_lin to PrivacyPolicy::class.java,
            R.id.about_us_cv to AboutUs::class.java, R.id.about_lin to AboutUs::class.java)
        for ((id, screen) in screens) assertEquals(screen.name, click(home, id)!!.component!!.className)

        val chooser = click(home, R.id.share_lin)!!
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        // The chooser carries the actual send intent in EXTRA_INTENT.
        val send = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND, send.action)
        assertEquals("text/plain", send.type)
        // Only the end of the share text is checked, so the text before the package name can
        // change without breaking this test.
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT)!!.endsWith(home.packageName))

        val drawer = home.binding.drawerLayout
        val icon = (0 until home.toolbar.childCount).map { home.toolbar.getChildAt(it) }.first { it is ImageButton }
        // Each toggle needs settle; without it, isDrawerOpen would read the state before the slide
        // has ended.
        icon.performClick(); settle(drawer)
        assertTrue(drawer.isDrawerOpen(GravityCompat.START))
        icon.performClick(); settle(drawer)
        assertFalse(drawer.isDrawerOpen(GravityCompat.START))
    }

    @Test
    fun libraryCardsOpenTheListsAndTheSavedPdfs() {
        val library = Robolectric.buildActivity(Library::class.java).setup().get()
        for ((id, type) in listOf(R.id.trans_signed_crdView to "signs", R.id.img_crdView to "images")) {
            val i = click(library, id)!!
            assertEquals(SignsList::class.java.name, i.component!!.className)
            assertEquals("library", i.getStringExtra("activity"))
            assertEquals(type, i.getStringExtra("listtype"))
        }
        // signedpdfs under the internal files dir is the folder whose PDFs the Library's PDF card
        // passes on.
        val saved = File(library.filesDir, "signedpdfs").apply { mkdirs() }
        File(saved, "b.pdf").writeText("%PDF")
        // The files are written in reverse order, so the expected a-then-b list shows the screen
        // sorts them by name.
        File(saved, "a.pdf").writeText("%PDF")
        val i = click(library, R.id.pdf_crdV)!!
        assertEquals(DigitalSignatureActivity::class.java.name, i.component!!.className)
        assertEquals("PDFOpen", i.getStringExtra("ActivityAction"))
        assertEquals(listOf("a.pdf", "b.pdf").map { Uri.fromFile(File(saved, it)) }, i.getParcelableArrayListExtra<Uri>("PDFOpen"))

        // The back arrow is the toolbar's first ImageButton, and clicking it finishes the Library
        // screen.
        val back = (0 until library.toolbar.childCount).map { library.toolbar.getChildAt(it) }.first { it is ImageButton }
        back.performClick()
        assertTrue(library.isFinishing)
    }
}
