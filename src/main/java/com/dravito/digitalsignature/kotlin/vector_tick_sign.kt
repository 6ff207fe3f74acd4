/*
 * Lets the user pick one of three tick images. The chosen drawable is decoded and saved as
 * tick.png in the app's internal files directory. Its absolute path goes back to the caller under
 * "signpath" with RESULT_OK, and the screen closes. The back arrow finishes without setting a
 * result, so the caller gets RESULT_CANCELED.
 */
package com.dravito.digitalsignature.kotlin

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import com.dravito.digitalsignature.R
import java.io.File
import java.io.FileOutputStream

/** Shows the tick marks; a tapped tick is written as a PNG in the app's files, its path returned. */
class vector_tick_sign : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_vector_tick_sign)
        val toolbar = findViewById<Toolbar>(R.id.c_toolbar)
        setSupportActionBar(toolbar)
        (toolbar.getChildAt(0) as TextView).textSize = 16f
        toolbar.setNavigationIcon(R.drawable.back_icon)
        toolbar.setNavigationOnClickListener { finish() }
        // Pairs each tick view id with the drawable that is saved when that view is tapped.
        val ticks = listOf(R.id.tick_green to R.drawable.tick_green, R.id.tick_blue to R.drawable.tick_blue,
            R.id.tick_black to R.drawable.tick_black)
        for ((view, art) in ticks) findViewById<View>(view).setOnClickListener { onTickSelected(art) }
    }

    private fun onTickSelected(art: Int) {
        // Every pick uses the same file name, so each pick overwrites the previous tick.png.
        val file = File(filesDir, "tick.png")
        // use closes the stream even if decoding or compressing throws.
        FileOutputStream(file).use {
            // PNG is lossless, so the quality value 100 has no effect on the output.
            BitmapFactory.decodeResource(resources, art).compress(Bitmap.CompressFormat.PNG, 100, it)
        }
        val rs = Intent()
        rs.putExtra("signpath", file.absolutePath)
        setResult(Activity.RESULT_OK, rs)
        finish()
    }
}
