/*
 * Shows a two-column grid of files saved in app-private storage, newest first, and lets the user
 * pick, share or delete one. onCreate binds the views, sets up the toolbar and ad, and reads the
 * "activity" and "listtype" extras into activityName and listType. It then calls loadSigns.
 * listType decides both the folder loadSigns reads and how onSignSelected reacts. The activity
 * passes itself to SignFilesAdapter as the SignActionListener, so the adapter's clicks come back
 * to onSignSelected, showDeleteDialog and shareSignImage. It also passes itself to the sort in
 * loadSigns as the Comparator.
 */
package com.dravito.digitalsignature.kotlin

import android.annotation.SuppressLint
import android.app.Activity
import android.content.ContentValues
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Bundle
import android.provider.MediaStore
import android.util.Log
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdView
import androidx.viewbinding.ViewBindings
import com.google.android.material.floatingactionbutton.FloatingActionButton

import com.dravito.digitalsignature.R

import listeners.AddSignClickListener
import listeners.DeleteCancelListener
import listeners.DeleteConfirmListener
import listeners.SignActionListener

import java.io.File
import java.io.IOException
import java.util.Arrays
import java.util.Comparator

import adapter.SignFilesAdapter

import databinding.SignsListBinding

class SignsList : AppCompatActivity(), SignActionListener, Comparator<File?> {

    private lateinit var binding: SignsListBinding

    private lateinit var toolbar: Toolbar
    private lateinit var signDetailsAdapter: SignFilesAdapter

    private var activityName = ""
    private var listType: String? = null
    /**
     * Latest sorted listing handed to the adapter; null until loadSigns runs.
     */
    private var signFiles: Array<File>? = null


    @SuppressLint("RestrictedApi")
 override fun onCreate(savedInstanceState: Bundle?) {
     super.onCreate(savedInstanceState)
     // Bind the layout's views, failing on the first one that is missing
     val view = layoutInflater.inflate(R.layout.activity_signs_list, null, false)
     val adView = ViewBindings.findChildViewById(view, R.id.adView) as AdView?
         ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.adView))
     val floatingActionBtn = ViewBindings.findChildViewById(view, R.id.floating_action_btn) as FloatingActionButton?
         ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.floating_action_btn))
     val ntFoundTxt = ViewBindings.findChildViewById(view, R.id.nt_found_txt) as TextView?
         ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.nt_found_txt))
     val rv = ViewBindings.findChildViewById(view, R.id.rv) as RecyclerView?
         ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.rv))
     val signCheckLayout = ViewBindings.findChildViewById(view, R.id.sign_check_layout) as LinearLayout?
         ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.sign_check_layout))
     binding = SignsListBinding(view as LinearLayout, adView, floatingActionBtn, ntFoundTxt, rv, signCheckLayout)
     setContentView(binding.root)

     toolbar = findViewById<Toolbar>(R.id.c_toolbar)
     setSupportActionBar(toolbar)
     toolbar.title = "Signatures"
     toolbar.subtitle = ""
     // Assumes the toolbar's first child is its title TextView; the cast fails otherwise.
     val mTitleTextView = toolbar.getChildAt(0) as TextView
     mTitleTextView.textSize = 16f
     toolbar.setNavigationIcon(R.drawable.back_icon)
     toolbar.setNavigationOnClickListener { onBackPressed() }
     /**********************Ad View Editor***********************/
     val adRequest = AdRequest.Builder().build()
     binding.adView.loadAd(adRequest)
     /************************************************Code to Determine this activity and list ype****************************/
     val intent = intent
     val activityName = intent.getStringExtra("activity")
     // Extras are read only when "activity" is "library"; any other caller leaves activityName
     // empty and listType null, which makes onSignSelected return the picked path instead of
     // opening it.
     if (activityName != null && activityName.isNotEmpty()) {
         if (activityName == "library") {
             this.activityName = activityName
             val typelist = intent.getStringExtra("listtype")
             Log.d("dadsad", "inside intent")
             if (typelist.equals("signs")) {
             } else if (typelist.equals("images")) {
             }
             listType = typelist
         }
     }
     // equals on a null listType returns false, so only an explicit "images" list hides the add
     // button and switches the empty text and title.
     if (listType.equals("images")) {
         binding.floatingActionBtn.visibility = View.INVISIBLE
         binding.ntFoundTxt.text = "No Signed Images Found"
         toolbar.title = "Signed Images"
     }
     binding.floatingActionBtn.setOnClickListener(AddSignClickListener(this))
     loadSigns()
 }

 /**
  * Exposes the binding outside the activity; calling it before onCreate throws, since the property
  * is lateinit.
  */
 fun getBinding(): SignsListBinding{
     return binding
 }

 /**
  * Same lateinit rule as getBinding: valid only after onCreate.
  */
 fun getToolbar():Toolbar{
     return toolbar
 }

    fun loadSigns() {
        val filesDir = filesDir
        val dir: File
        // Every listType except "images", null included, reads filesDir/sigs; only "images" reads
        // filesDir/imagesigns.
        dir = if (listType.equals("signs") || !listType.equals("images")) File(filesDir,"/sigs") else File(filesDir,"/imagesigns")
        // Creates the folder on first use so the listing below sees an empty directory rather than
        // a missing one.
        if (!dir.exists()) {
            dir.mkdir()
        }
        val files = dir.listFiles()
        Arrays.sort(files, this)
        signFiles = files
        if (signFiles != null) {
            // An empty folder shows signCheckLayout; otherwise it is hidden but keeps its space
            // (INVISIBLE, not GONE).
            if (signFiles!!.size == 0) binding.signCheckLayout.visibility = View.VISIBLE else binding.signCheckLayout.setVisibility(View.INVISIBLE)
            val layoutManager = GridLayoutManager(this, 2)
            binding.rv.setLayoutManager(layoutManager)
            // A new adapter is built on every call, so a reload after onActivityResult replaces
            // the whole list.
            signDetailsAdapter = SignFilesAdapter(signFiles!!, this)
            binding.rv.setAdapter(signDetailsAdapter)
            signDetailsAdapter.notifyDataSetChanged()
        }
    }

    /**
     * Reads p1 before p0, which reverses the order so newer files sort first: p0 at 100 ms and p1
     * at 200 ms give lhsTime 200 > rhsTime 100, which returns 1 and puts p0 after p1.
     */
    override fun compare(p0: File?, p1: File?): Int {
        val lhsTime = p1?.lastModified()!!
        val rhsTime = p0?.lastModified()!!
        return if (lhsTime < rhsTime) {
            -1
        } else if (lhsTime > rhsTime) {
            1
        } else {
            0
        }
    }

    /**
     * OK hands the file and this activity to DeleteConfirmListener; Cancel goes to
     * DeleteCancelListener.
     */
    override fun showDeleteDialog(file: File) {
        val alert = AlertDialog.Builder(this)
        alert.setMessage("Are you sure want to delete this file?").setPositiveButton("OK",
            DeleteConfirmListener(file, this)).setNegativeButton("Cancel",
            DeleteCancelListener()).create().show()
    }

    /**
     * Copies the file into the shared MediaStore image collection as a PNG and offers the new
     * content URI to other apps through ACTION_SEND.
     */
    override fun shareSignImage(path: File) {
        val bmp: Bitmap = BitmapFactory.decodeFile(path.absolutePath)
        val contentValues: ContentValues
        // MediaStore date columns are in seconds, hence the division of the millisecond clock.
        val time = System.currentTimeMillis() / 1000
        contentValues = ContentValues()
        contentValues.put(MediaStore.Images.ImageColumns.DISPLAY_NAME, "pngSignature")
        contentValues.put(MediaStore.Images.ImageColumns.MIME_TYPE, "image/png")
        contentValues.put(MediaStore.Images.Media.DATE_ADDED, time)
        contentValues.put(MediaStore.Images.Media.DATE_MODIFIED, time)
        val resolver = contentResolver
        val uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues)
        try {
            val stream = resolver.openOutputStream(uri!!)
            try {
                // Quality 0 has no effect here because PNG is lossless.
                bmp.compress(Bitmap.CompressFormat.PNG, 0, stream!!)
            } catch (t: Throwable) {
                try {
                    stream!!.close()
                } catch (closeError: Throwable) {
                    t.addSuppressed(closeError)
                }
                throw t
            }
            stream!!.close()
        } catch (e: IOException) {
            if (uri != null) {
                resolver.delete(uri, null, null)
            }
            return
        }
        val shareIntent = Intent(Intent.ACTION_SEND)
        shareIntent.type = "image/png"
        shareIntent.putExtra(Intent.EXTRA_STREAM, uri)
        startActivity(shareIntent)
    }

    /**
     * From the library, a picked signed image opens ShowSignedImage with its path, while a picked
     * signature does nothing. From any other caller, the path goes back as "signpath" with
     * RESULT_OK and the activity closes.
     */
    override fun onSignSelected(signFile: String?) {
        if (activityName == "library") {
            if (listType.equals("signs")) {
            } else if (listType.equals("images")) {
                val sign = Intent(this, ShowSignedImage::class.java)
                sign.putExtra("path", signFile)
                startActivity(sign)
            }
        } else {
            val rs = Intent()
            rs.putExtra("signpath", signFile)
            setResult(Activity.RESULT_OK, rs)
            finish()
        }
    }

   override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a successful result for request 121 that carries data reloads the list.
        if (requestCode == 121 && resultCode == Activity.RESULT_OK && data != null) {
            loadSigns()
        }
    }

    /**
     * Destroying the AdView releases its loading and display resources along with the activity.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (binding.adView != null) {
            binding.adView.destroy()
        }
    }

    companion object {
        private const val ZERO_INT = 0
    }
}
