/*
 * Drives SignOnPhotoKotlin end to end: choosing a background photo, adding stickers through each
 * option of the sign sheet, dragging a sticker and saving the composite as a PNG. Helpers make
 * solid-colour PNGs, click menu items, feed results back with receiveResult and send touch events
 * straight to the StickerView. Saving runs on another thread, so the save tests poll for the toast
 * that marks its end.
 */
package com.dravito.digitalsignature.kotlin

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.net.Uri
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.widget.ImageView
import com.dravito.digitalsignature.R
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.xiaopo.flying.sticker.StickerView
import com.xiaopo.flying.sticker.TextSticker
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.io.File

@RunWith(RobolectricTestRunner::class)
class SignOnPhotoTest {
    /**
     * JUnit creates a new test instance for each test, so every test gets its own activity and
     * sticker view.
     */
    private val photo = Robolectric.buildActivity(SignOnPhotoKotlin::class.java).setup().get()
    private val stickers: StickerView = photo.findViewById(R.id.sticker_view)

    /** A PNG the test makes, as a picker or a pick screen would hand it over. */
    private fun image(name: String, color: Int) = File(photo.cacheDir, name).apply {
        // A solid colour lets the saved frame be read back pixel by pixel to tell the photo from
        // the sticker.
        outputStream().use { Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888).apply { eraseColor(color) }.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }

    private fun choosePhoto() {
        shadowOf(photo).clickMenuItem(R.id.action_image)
        val pick = shadowOf(photo).nextStartedActivityForResult
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, pick.intent.action)
        // The photo pick uses request code 121; the sign options use codes 122 to 126.
        assertEquals(121, pick.requestCode)
        shadowOf(photo).receiveResult(pick.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(image("bg.png", Color.YELLOW))))
    }

    /** Sign menu, then the sheet's option: returns what that option started. */
    private fun signOption(id: Int): Intent {
        shadowOf(photo).clickMenuItem(R.id.action_sign)
        val sheet = ShadowDialog.getLatestDialog() as BottomSheetDialog
        sheet.findViewById<android.view.View>(id)!!.performClick()
        assertFalse(sheet.isShowing)
        // The request code is copied onto the intent as code, so callers can check it together
        // with the component.
        return shadowOf(photo).nextStartedActivityForResult.let { assertNotNull(it); it.intent.putExtra("code", it.requestCode) }
    }

    private fun touch(action: Int, x: Float, y: Float) =
        stickers.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, x, y, 0))

    private fun drag(dx: Float) {
        // The down event lands on the sticker's mapped centre, on its body and not on a corner
        // icon; the move then shifts both axes by dx.
        val b = stickers.currentSticker!!.mappedBound
        touch(MotionEvent.ACTION_DOWN, b.centerX(), b.centerY())
        touch(MotionEvent.ACTION_MOVE, b.centerX() + dx, b.centerY() + dx)
        touch(MotionEvent.ACTION_UP, b.centerX() + dx, b.centerY() + dx)
    }

    /** The save task runs off the main thread: waits for the toast that ends it. */
    private fun awaitToast(): String? {
        val deadline = System.currentTimeMillis() + 10000
        while (ShadowToast.getTextOfLatestToast() == null && System.currentTimeMillis() < deadline) {
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
        }
        return ShadowToast.getTextOfLatestToast()
    }

    @Test
    fun anUnwritableFileIsReportedNotSaved() {
        choosePhoto()
        // A plain file named imagesigns takes the path the save folder needs, so writing under it
        // fails and the failure toast is shown.
        File(photo.filesDir, "imagesigns").createNewFile()
        shadowOf(photo).clickMenuItem(R.id.action_save)
        assertEquals("Image Not Saved", awaitToast())
    }

    @Test
    fun signAndSaveNeedAPhotoFirst() {
        for (id in intArrayOf(R.id.action_sign, R.id.action_save)) {
            // The reset keeps the second id's assertion from passing on the first id's toast.
            ShadowToast.reset()
            shadowOf(photo).clickMenuItem(id)
            assertEquals("Please Select Photo First", ShadowToast.getTextOfLatestToast())
        }
        // Neither click opened a sheet or started a screen.
        assertNull(ShadowDialog.getLatestDialog())
        assertNull(shadowOf(photo).nextStartedActivity)
    }

    @Test
    fun eachSignOptionOpensItsScreenAndItsResultAddsASticker() {
        choosePhoto()
        assertNotNull(photo.findViewById<ImageView>(R.id.bk_img).drawable)
        val sig = image("sig.png", Color.BLUE)
        // Each entry holds the option's button id, the expected screen class (null for the system
        // document picker), the expected request code, and the result sent back to the screen.
        val options = listOf(
            Triple(R.id.sig_lin, SignsList::class.java.name, 122) to Intent().putExtra("signpath", sig.path),
            Triple(R.id.tick_lin, vector_tick_sign::class.java.name, 122) to Intent().putExtra("signpath", sig.path),
            Triple(R.id.img_lin, null, 123) to Intent().setData(Uri.fromFile(sig)),
            Triple(R.id.stamp_lin, Stamps::class.java.name, 124) to Intent().putExtra("stampsbitmap", "stamps/1.png"),
            Triple(R.id.text_lin, TextOnPdf::class.java.name, 125) to Intent().putExtra("signText", "Approved"),
            Triple(R.id.date_lin, TextOnPdf::class.java.name, 126) to Intent().putExtra("signText", "01/02/2024"))
        val started = options.mapIndexed { n, (option, result) ->
            val i = signOption(option.first)
            assertEquals(option.second, i.component?.className)
            assertEquals(option.third, i.getIntExtra("code", 0))
            shadowOf(photo).receiveResult(i, Activity.RESULT_OK, result)
            // Each result adds exactly one sticker, so the count runs from 1 to 6.
            assertEquals(n + 1, stickers.stickerCount)
            i
        }
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, started[2].action)
        assertEquals("stamps", started[3].getStringExtra("fileName"))
        assertTrue(started[3].getIntExtra("numberOfColmns", 0) > 0)
        assertEquals(listOf(1, 2), started.slice(4..5).map { it.getIntExtra("condition", 0) })
        // The sticker added last becomes the current one, here the date text.
        assertEquals("01/02/2024", (stickers.currentSticker as TextSticker).text)
    }

    @Test
    fun aStickerDragsAndSaveWritesTheFrameWhileLocked() {
        choosePhoto()
        val i = signOption(R.id.sig_lin)
        shadowOf(photo).receiveResult(i, Activity.RESULT_OK, Intent().putExtra("signpath", image("sig.png", Color.BLUE).path))
        val sticker = stickers.currentSticker!!
        // A blue pixel at 0,0 shows the sticker holds the bitmap from the signature file.
        assertEquals(Color.BLUE, (sticker.drawable as BitmapDrawable).bitmap.getPixel(0, 0))
        val start = sticker.mappedBound
        drag(30f)
        // A 30 px drag moves the sticker's bound by 30 px, within half a pixel.
        assertEquals(start.left + 30, sticker.mappedBound.left, 0.5f)

        shadowOf(photo).clickMenuItem(R.id.action_save)
        // Saving locks the stickers right away, while the write is still running, so the second
        // drag must leave the position unchanged.
        assertTrue(stickers.isLocked)
        drag(30f)
        assertEquals(start.left + 30, sticker.mappedBound.left, 0.5f)
        assertEquals("Successfully Saved To Gallery", awaitToast())
        // The lock is lifted once the save has finished.
        assertFalse(stickers.isLocked)
        val saved = File(photo.filesDir, "imagesigns").listFiles()!!.single()
        assertTrue(saved.name.endsWith(".png"))
        val png = BitmapFactory.decodeFile(saved.path)
        val moved = sticker.mappedBound
        // The saved frame has blue at the moved sticker's centre and the yellow photo where the
        // sticker first sat, so the sticker is drawn at its new place.
        assertEquals(Color.BLUE, png.getPixel(moved.centerX().toInt(), moved.centerY().toInt()))
        assertEquals(Color.YELLOW, png.getPixel(start.centerX().toInt(), start.centerY().toInt()))
    }
}
