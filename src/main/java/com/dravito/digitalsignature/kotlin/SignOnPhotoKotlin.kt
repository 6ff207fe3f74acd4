/*
 * Lets the user choose a background photo, lay signatures, ticks, stamps, images and text over it
 * as movable stickers, and save the combined frame as a PNG. Menu actions start pickers or other
 * screens under request codes 121 to 126. onActivityResult sends each result either to the
 * background image view or into the StickerView. hasSelectedPhoto becomes true only after a
 * background decodes, and it gates both the sign sheet and saving. Saving locks the sticker view
 * and takes a snapshot of the frame. SaveBitmapTask then writes the file off the main thread,
 * unlocks the view and may show an interstitial that was loaded in onCreate.
 */
package com.dravito.digitalsignature.kotlin

import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.LoadAdError
import android.app.Activity
import android.app.ProgressDialog
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.net.Uri
import android.os.AsyncTask
import android.os.Bundle
import android.text.Layout
import android.view.Menu
import android.view.MenuItem
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.viewbinding.ViewBindings
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.dravito.digitalsignature.R
import com.xiaopo.flying.sticker.StickerView
import common.AppState
import databinding.ActivitySignOnPhotoKotlinBinding
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback
import com.xiaopo.flying.sticker.Sticker
import com.xiaopo.flying.sticker.TextSticker
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.text.SimpleDateFormat
import java.util.Date

class SignOnPhotoKotlin : AppCompatActivity() {

    private lateinit var binding: ActivitySignOnPhotoKotlinBinding
    /**
     * This stays null until the load callback supplies an ad, and it is reset to null when loading
     * fails. SaveBitmapTask receives whatever value it holds at save time, so a save made before
     * loading ends shows no ad.
     */
    private var interstitialAd: InterstitialAd? = null
    /**
     * This is set only by request 121 when the picked stream decodes to a bitmap, and nothing sets
     * it back to false.
     */
    private var hasSelectedPhoto: Boolean = false
    /**
     * This is reassigned on every save from the frame's drawing cache. It is read nowhere else.
     */
    private lateinit var cachedBitmap: Bitmap
    private lateinit var toolbar: Toolbar
    /**
     * A new dialog is built each time the sign action is chosen, and each of its buttons dismisses
     * it after starting the next screen.
     */
    private lateinit var bottomSheetDialog: BottomSheetDialog

    /**
     * Each block checks its own request code together with RESULT_OK and non-null data, so a
     * cancelled or empty result does nothing. Code 121 sets the background, codes 122, 123 and 124
     * add image stickers from different sources, and codes 125 and 126 add text stickers.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A content URI that does not decode leaves the previous background and flag unchanged. An
        // IOException is printed and otherwise ignored.
        if(requestCode == 121 && resultCode == RESULT_OK && data != null){
            var inputStream: InputStream? = null
            val filepath:Uri? = data.data
            try{
                if(filepath != null){
                    inputStream = contentResolver.openInputStream(filepath)
                }
                if(inputStream != null){

                    // use closes the stream even if decoding throws.
                    val bitmap = inputStream.use { BitmapFactory.decodeStream(it) }
                    if(bitmap != null){
                        binding.bkImg.setImageBitmap(bitmap)
                        hasSelectedPhoto = true
                    }

                }
            } catch(ex: IOException){
                ex.printStackTrace()
            }

        }

        // Both the signature list and the tick screen return here under code 122. Either one must
        // put a file path in the "signpath" extra.
        if(requestCode == 122 && resultCode == RESULT_OK && data != null){
            val signpath = data.getStringExtra("signpath")
            val bitmap = BitmapFactory.decodeFile(signpath)
            addSticker(BitmapDrawable(resources,bitmap))
        }
        if(requestCode == 124 && resultCode == RESULT_OK && data != null){
            var inputStream: InputStream? = null
            // The "stampsbitmap" extra is a path inside the app's assets, not a file path. If it
            // cannot be opened, a toast is shown and the error is rethrown, ending the callback.
            val stampspath = data.getStringExtra("stampsbitmap")
            if(stampspath != null){
                try{
                    inputStream = assets.open(stampspath)
                } catch(e:IOException){
                    Toast.makeText(
                        applicationContext,
                        "Error",
                        Toast.LENGTH_SHORT
                    ).show()
                    throw RuntimeException(e)
                }
            }
            if(inputStream != null){
                val bitmap = inputStream.use { BitmapFactory.decodeStream(it) }
                if(bitmap != null){
                    addSticker(BitmapDrawable(resources,bitmap))
                }
            }
        }
        // Requests 125 and 126 are handled the same way. They differ only in the "condition" value
        // (1 or 2) that was sent to TextOnPdf. resizeText fits the black text between the 1 and
        // 100 size limits set just above.
        if(requestCode == 125 && resultCode == RESULT_OK && data != null){
            val signText: String? = data.getStringExtra("signText")

            if(signText != null){
                val textSticker = TextSticker(this)
                textSticker.text = signText
                textSticker.setMaxTextSize(100.0f)
                textSticker.setMinTextSize(1.0f)
                textSticker.setTextColor(Color.BLACK)
                textSticker.setTextAlign(Layout.Alignment.ALIGN_NORMAL)
                textSticker.resizeText()
                binding.stickerView.addSticker(textSticker)
            }
        }
        if(requestCode == 126 && resultCode == RESULT_OK && data != null){
            val signText: String? = data.getStringExtra("signText")

            if(signText != null){
                val textSticker = TextSticker(this)
                textSticker.text = signText
                textSticker.setMaxTextSize(100.0f)
                textSticker.setMinTextSize(1.0f)
                textSticker.setTextColor(Color.BLACK)
                textSticker.setTextAlign(Layout.Alignment.ALIGN_NORMAL)
                textSticker.resizeText()
                binding.stickerView.addSticker(textSticker)
            }
        }
        // This works like request 121, but the decoded picture becomes a sticker and
        // hasSelectedPhoto is left as it is.
        if(requestCode == 123 && resultCode == RESULT_OK && data != null){
            var inputStream: InputStream? = null
            val filepath:Uri? = data.data
            try{
                if(filepath != null){
                    inputStream = contentResolver.openInputStream(filepath)
                }
                if(inputStream != null){
                    val bitmap = inputStream.use { BitmapFactory.decodeStream(it) }
                    if(bitmap != null){
                        addSticker(BitmapDrawable(resources,bitmap))
                    }
                }
            } catch(ex: IOException){
                ex.printStackTrace()
            }
        }
    }

    // The image is shown as the drawable of a text sticker whose placeholder text is transparent.
    private fun addSticker(drawable: BitmapDrawable) {
        val sticker = TextSticker(this)
        // The sticker's bounds follow the drawable's size.
        sticker.setDrawable(drawable)
        // The single character is fixed at size 1, so the text takes almost no room next to the
        // image.
        sticker.text = "."
        sticker.setMaxTextSize(1.0f)
        sticker.setMinTextSize(1.0f)
        sticker.setTextColor(Color.TRANSPARENT)
        sticker.setTextAlign(Layout.Alignment.ALIGN_CENTER)
        sticker.resizeText()
        binding.stickerView.addSticker(sticker)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Each findChildViewById result is checked, and a missing id throws a NullPointerException
        // that names the resource. The cast of the root requires the layout's top view to be a
        // LinearLayout.
        val view = layoutInflater.inflate(R.layout.activity_sign_on_photo_kotlin, null, false)
        val bkImg = ViewBindings.findChildViewById(view, R.id.bk_img) as ImageView?
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.bk_img))
        val insTxt = ViewBindings.findChildViewById(view, R.id.ins_txt) as TextView?
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.ins_txt))
        val mianFrame = ViewBindings.findChildViewById(view, R.id.mian_frame) as FrameLayout?
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.mian_frame))
        val stickerView = ViewBindings.findChildViewById(view, R.id.sticker_view) as StickerView?
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.sticker_view))
        binding = ActivitySignOnPhotoKotlinBinding(view as LinearLayout, bkImg, insTxt, mianFrame, stickerView)
        setContentView(binding.root)

        toolbar = binding.root.findViewById(R.id.c_toolbar)
        setSupportActionBar(toolbar)
        (toolbar)?.title = "Photo Signature"
        (toolbar)?.subtitle = ""
        // The toolbar's first child is assumed to be its title TextView. If it is anything else,
        // this cast throws.
        val textView = toolbar?.getChildAt(0) as TextView
        textView.textSize = 16f
        (toolbar)?.setNavigationIcon(R.drawable.back_icon)
        (toolbar)?.setNavigationOnClickListener { finish() }

        // The ad is requested once per onCreate. The result arrives later through the callback.
        loadInterstitialAd()

        // Returning false leaves the touch unconsumed, so StickerView still handles it. Any touch
        // on the stickers hides the instruction text.
        binding.stickerView.setOnTouchListener(object : View.OnTouchListener{
            override fun onTouch(v: View?, event: MotionEvent): Boolean{
                binding.insTxt.visibility = View.INVISIBLE
                return false
            }
        })

        binding.bkImg.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v:View?){
                // Tapping the background photo brings the instruction text back.
                binding.insTxt.visibility = View.VISIBLE
            }
        })

        binding.stickerView.setOnStickerOperationListener(object :
            StickerView.OnStickerOperationListener {
            override fun onStickerAdded(sticker: Sticker) {
            }

            override fun onStickerClicked(sticker: Sticker) {
            }

            override fun onStickerDeleted(sticker: Sticker) {
            }

            override fun onStickerDragFinished(sticker: Sticker?) {
            }

            override fun onStickerZoomFinished(sticker: Sticker) {
            }

            override fun onStickerFlipped(sticker: Sticker) {
            }

            override fun onStickerDoubleTapped(sticker: Sticker) {
            }

        })
    }

    /**
     * As a nested, non-inner class, the task holds only the objects it is given. It must be
     * started from the main thread through execute: onPreExecute and onPostExecute run there, and
     * doInBackground runs on a worker thread.
     */
    class SaveBitmapTask(
        private val context: Context,
        private val bitmap: Bitmap,
        private val stickerView: StickerView,
        private val interstitialAd: InterstitialAd?
    ) : AsyncTask<Void, Void, Boolean>() {
        /**
         * This is created in onPreExecute, which always runs before onPostExecute dismisses it.
         */
        private lateinit var progressDialog: ProgressDialog

        override fun onPreExecute() {
            progressDialog = ProgressDialog(context)
            progressDialog.setTitle("Saving....")
            progressDialog.setCanceledOnTouchOutside(false)
            progressDialog.show()
        }

        override fun doInBackground(vararg p0: Void?): Boolean {
            // The folder is under the app's internal files directory. If mkdir fails, opening the
            // stream throws FileNotFoundException, which is an IOException, so the task returns
            // false.
            val imagesFolder = File(context.filesDir, "imagesigns")
            if (!imagesFolder.exists()) {
                imagesFolder.mkdir()
            }
            // The name has one-second resolution. Two saves in the same second produce the same
            // name, and the later write replaces the earlier file.
            val timeStamp = SimpleDateFormat("ddMMyyyy_HHmmss").format(Date())
            val mImageName = "MI_$timeStamp.png"
            val file = File("" + imagesFolder.path + File.separator + mImageName)
            val fOut: FileOutputStream
            try {
                fOut = FileOutputStream(file)
                // Scaling to the bitmap's own width and height with filtering off gives an image
                // of the same size, which is then written out.
                val newBitmap =
                    Bitmap.createScaledBitmap(bitmap, bitmap.width, bitmap.height, false)
                if (newBitmap != null) {
                    // PNG is lossless, so the quality value of 100 has no effect.
                    val written = newBitmap.compress(Bitmap.CompressFormat.PNG, 100, fOut)
                    // The stream is closed before the result is checked, so it is closed on both
                    // outcomes. A failed write then reaches the catch, which deletes the file.
                    fOut.close()
                    if (!written) throw IOException("PNG not written")
                }
            } catch (e: IOException) {
                // A file that was not written whole is removed, and the toast says so.
                file.delete()
                return false
            }
            return true
        }

        override fun onPostExecute(saved: Boolean) {
            progressDialog.dismiss()
            // This runs on the main thread. It undoes the lock set by the save action, so the
            // stickers can be edited again.
            stickerView.setLocked(false)
            stickerView.invalidate()
            Toast.makeText(
                context,
                if (saved) "Successfully Saved To Gallery" else "Image Not Saved",
                Toast.LENGTH_SHORT
            ).show()


            // The interstitial is shown on every second save.
            if (AppState.adCounter % 2 == 0) {
                // The context is the activity that started the task, so this cast holds for tasks
                // started from this screen.
                interstitialAd?.show(context as Activity)
            }
            // AppState.adCounter goes up after every save, whether or not the save succeeded. For
            // example, with the counter at 0 the ad is shown and the counter becomes 1. The next
            // save skips the ad and sets it to 2.
            AppState.adCounter++

        }
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        val menuInflater = menuInflater
        menuInflater.inflate(R.menu.sign_on_photo_menu, menu)

        return true
    }

    /**
     * Only three items are handled here. Every item, handled or not, still passes to the
     * superclass for the return value.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {

        when(item.itemId){
            R.id.action_sign -> {
                if(hasSelectedPhoto){
                    bottomSheetDialog = BottomSheetDialog(this)
                    bottomSheetDialog.setContentView(R.layout.bottom_sheet_layout)
                    // findViewById returns null if the sheet layout lacks an id. The safe calls
                    // below then skip wiring that button.
                    val sig_btn = bottomSheetDialog.findViewById<LinearLayout>(R.id.sig_lin)
                    val tick_btn = bottomSheetDialog.findViewById<LinearLayout>(R.id.tick_lin)
                    val text_btn = bottomSheetDialog.findViewById<LinearLayout>(R.id.text_lin)
                    val date_btn = bottomSheetDialog.findViewById<LinearLayout>(R.id.date_lin)
                    val img_btn = bottomSheetDialog.findViewById<LinearLayout>(R.id.img_lin)
                    val stamp_btn = bottomSheetDialog.findViewById<LinearLayout>(R.id.stamp_lin)
                    sig_btn?.setOnClickListener {
                        val siganature = Intent(this,SignsList::class.java)
                        startActivityForResult(siganature, 122)
                        bottomSheetDialog.dismiss()
                    }
                    tick_btn?.setOnClickListener {
                        val tickssignature = Intent(this,vector_tick_sign::class.java)
                        startActivityForResult(tickssignature, 122)
                        bottomSheetDialog.dismiss()
                    }
                    text_btn?.setOnClickListener {
                        val entersigntext = Intent(this,TextOnPdf::class.java)
                        // The value sent here, 1 for plain text and 2 for text with a date,
                        // together with request code 125 or 126, is all that separates the two
                        // text options.
                        entersigntext.putExtra("condition", 1)
                        startActivityForResult(entersigntext, 125)
                        bottomSheetDialog.dismiss()
                    }
                    date_btn?.setOnClickListener {
                        val entersigntextwithdate = Intent(this,TextOnPdf::class.java)
                        entersigntextwithdate.putExtra("condition", 2)
                        startActivityForResult(entersigntextwithdate, 126)
                        bottomSheetDialog.dismiss()
                    }
                    img_btn?.setOnClickListener {
                        // The type is set to JPEG, while EXTRA_MIME_TYPES widens the picker to
                        // JPEG and PNG. The result comes back under code 123 as a sticker.
                        val openGalleryIntent = Intent(Intent.ACTION_OPEN_DOCUMENT)
                        openGalleryIntent.type = "image/jpeg"
                        val mimeTypes = arrayOf("image/jpeg", "image/png")
                        openGalleryIntent.putExtra(Intent.EXTRA_MIME_TYPES, mimeTypes)
                        startActivityForResult(openGalleryIntent, 123)
                        bottomSheetDialog.dismiss()
                    }
                    stamp_btn?.setOnClickListener {
                        // These three extras configure the stamp grid. The chosen stamp comes back
                        // under code 124 as an asset path.
                        val stamps = Intent(this,Stamps::class.java)
                        stamps.putExtra("fileName", "stamps")
                        stamps.putExtra("numberOfColmns", 3)
                        stamps.putExtra("toolbarTitle", "Stamps")
                        startActivityForResult(stamps, 124)
                        bottomSheetDialog.dismiss()
                    }
                    bottomSheetDialog.show()
                }
                else
                {
                    Toast.makeText(
                        this,
                        "Please Select Photo First",
                        Toast.LENGTH_SHORT
                    ).show()
                }
            }
            R.id.action_image -> {

                binding.insTxt.visibility = View.INVISIBLE

                // This is the same picker as the image sticker, but request 121 makes the result
                // the background photo.
                val openGalleryIntent = Intent(Intent.ACTION_OPEN_DOCUMENT)
                openGalleryIntent.type = "image/jpeg"
                val mimeTypes = arrayOf("image/jpeg", "image/png")
                openGalleryIntent.putExtra(Intent.EXTRA_MIME_TYPES, mimeTypes)
                startActivityForResult(openGalleryIntent, 121)

            }
            R.id.action_save -> {
                if(hasSelectedPhoto){
                    // The sticker view is locked and redrawn before the capture, and
                    // SaveBitmapTask unlocks it when it finishes.
                    binding.stickerView.setLocked(true)
                    binding.stickerView.invalidate()
                    // Turning the cache off and then on throws away any earlier snapshot, so
                    // buildDrawingCache renders the frame as it is now.
                    binding.mianFrame.isDrawingCacheEnabled = false
                    binding.mianFrame.isDrawingCacheEnabled = true
                    binding.mianFrame.buildDrawingCache()
                    // The task receives the frame's cache bitmap, captured at the frame's
                    // on-screen size.
                    cachedBitmap = binding.mianFrame.drawingCache
                    SaveBitmapTask(this, cachedBitmap, binding.stickerView ,interstitialAd).execute()
                }
                else
                {
                    Toast.makeText(
                        this,
                        "Please Select Photo First",
                        Toast.LENGTH_SHORT
                    ).show()
                }
            }
            else -> {}
        }
        return super.onOptionsItemSelected(item)
    }

    private fun loadInterstitialAd() {
        // The ad unit id is read from a string resource. Loading runs asynchronously, and the
        // callback below stores the result.
        val adRequest = AdRequest.Builder().build()
        InterstitialAd.load(
            this,
            resources.getString(R.string.inter_ad_id),
            adRequest,
            object : InterstitialAdLoadCallback() {
                override fun onAdFailedToLoad(adError: LoadAdError?) {
                    this@SignOnPhotoKotlin.interstitialAd = null
                }

                override fun onAdLoaded(interstitialAd: InterstitialAd) {
                    this@SignOnPhotoKotlin.interstitialAd = interstitialAd
                    // The callback object is given this activity.
                    interstitialAd.setFullScreenContentCallback(InterstitialCallback(this@SignOnPhotoKotlin))
                }

            })
    }

    companion object  {
        const val DEFAULT_INT = 0
    }
}
