/*
 * Shows a grid of PNG stamps bundled in one assets folder and returns the chosen stamp's asset
 * path to the activity that started it. onCreate reads the folder name, column count and toolbar
 * title from the intent, and decodes the folder's images into stampBitmaps. It then hands them to
 * StampsAdapter with this activity as the StampPickListener. The adapter's pick comes back to
 * onStampSelected, which sets the result and finishes.
 */
package com.dravito.digitalsignature.kotlin

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Bundle
import android.util.Log
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdView
import androidx.viewbinding.ViewBindings
import databinding.ActivityStampsBinding

import com.dravito.digitalsignature.R

import listeners.StampPickListener

import java.io.FileNotFoundException
import java.io.InputStream
import java.util.ArrayList

import adapter.StampsAdapter

class Stamps : AppCompatActivity(), StampPickListener {

    private lateinit var binding: ActivityStampsBinding

    /**
     * Decoded stamps in load order, shared with the adapter.
     */
    private var stampBitmaps: ArrayList<Bitmap>? = null
    private var columnCount = 0
    private lateinit var fileName: String
    private lateinit var toolbarTitle: String

    private lateinit var toolbar: Toolbar


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Bind the layout's views, failing on the first one that is missing
        val view = layoutInflater.inflate(R.layout.activity_stamps, null, false)
        val adView = ViewBindings.findChildViewById(view, R.id.adView) as AdView?
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.adView))
        val rv = ViewBindings.findChildViewById(view, R.id.rv) as RecyclerView?
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.rv))
        binding = ActivityStampsBinding(view as LinearLayout, adView, rv)
        setContentView(binding.root)

        val intent = intent
        // A missing extra becomes the text "null" through toString, not a Kotlin null.
        fileName = intent.getStringExtra("fileName").toString()
        // Defaults to 0 when absent; the grid below needs a span count of at least one, so callers
        // must pass a positive value.
        columnCount = intent.getIntExtra("numberOfColmns", ZERO_INT)
        toolbarTitle = intent.getStringExtra("toolbarTitle").toString()

        Log.d("dsadasdsad","$fileName ${columnCount}")

        toolbar = findViewById<Toolbar>(R.id.c_toolbar)
        setSupportActionBar(toolbar)
        toolbar.title = toolbarTitle
        toolbar.subtitle = ""
        val mTitleTextView = toolbar.getChildAt(0) as TextView
        mTitleTextView.textSize = 16f
        toolbar.setNavigationIcon(R.drawable.back_icon)
        toolbar.setNavigationOnClickListener { onBackPressed() }

         /**********************Ad View Editor***********************/
        val adRequest = AdRequest.Builder().build()
        binding.adView.loadAd(adRequest)

        stampBitmaps = ArrayList()
        // Only the number of entries in the folder is used. Files are opened by name from 1.png up
        // to that count, so a folder with 3 entries loads 1.png, 2.png and 3.png.
        val files = assets.list(fileName)
        if (files != null) {
            for (i in files.indices) {
                var inputStream: InputStream? = null
                try {
                    inputStream = assets.open("$fileName/${i + 1}.png")
                    // use closes the asset stream once the bitmap is decoded, even if decoding
                    // throws.
                    val bitmap = inputStream.use { BitmapFactory.decodeStream(it) }
                    stampBitmaps?.add(bitmap!!)
                } catch (e: FileNotFoundException) {
                    e.printStackTrace()
                }
            }
        }

        // stampBitmaps was just assigned, so this branch always runs, and an empty folder gives an
        // empty grid.
        if (stampBitmaps != null) {
            val gridLayoutManager = GridLayoutManager(this, columnCount)
            binding.rv.layoutManager = gridLayoutManager
            val adapter = StampsAdapter(stampBitmaps!!, this)
            binding.rv.adapter = adapter
            adapter.notifyDataSetChanged()
        }

    }

    /**
     * Exposes the binding outside the activity; valid only after onCreate, since the property is
     * lateinit.
     */
    fun getBinding(): ActivityStampsBinding{
        return binding
    }

    fun getToolbar(): Toolbar{
        return toolbar
    }

    /**
     * Returns an asset path built from the folder and the adapter's index under "stampsbitmap";
     * folder "x" with index 2 gives "x/2.png".
     */
    override fun onStampSelected(index: Int) {
        Log.d("mnamdsa", index.toString())
        val rs = Intent()
        rs.putExtra("stampsbitmap", "$fileName/$index.png")
        setResult(Activity.RESULT_OK, rs)
        finish()
    }

    /**
     * Destroying the AdView releases its resources along with the activity.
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
