/*
 * Shows one image file full-screen under a toolbar with a back arrow that closes the screen. The
 * file path comes from the "path" intent extra and is loaded through Picasso.
 */
package com.dravito.digitalsignature.kotlin

import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Bundle
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.viewbinding.ViewBindings
import com.dravito.digitalsignature.R
import com.squareup.picasso.Picasso
import databinding.ActivityShowSignedImageBinding
import java.io.File

class ShowSignedImage : AppCompatActivity() {

    private lateinit var binding: ActivityShowSignedImageBinding
    private lateinit var toolbar: Toolbar

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val view = layoutInflater.inflate(R.layout.activity_show_signed_image, null, false)
        // The layout is inflated with no parent and then bound by hand, so a missing iv view
        // throws a NullPointerException naming the resource. The root view must be a LinearLayout,
        // or the cast below throws.
        val imageView = ViewBindings.findChildViewById(view, R.id.iv) as ImageView?
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.iv))
        binding = ActivityShowSignedImageBinding(view as LinearLayout, imageView)
        val root = binding.root
        setContentView(root)

        toolbar = root.findViewById(R.id.c_toolbar)
        setSupportActionBar(toolbar)
        (toolbar)?.title = "View Image"
        (toolbar)?.subtitle = ""
        val textView = toolbar?.getChildAt(0) as TextView
        textView.textSize = 16f
        (toolbar)?.setNavigationIcon(R.drawable.back_icon)
        (toolbar)?.setNavigationOnClickListener { finish() }


        val path = intent.getStringExtra("path")
        if(path != null && path.isNotEmpty()){
            // The file is decoded here only to check that it is a readable image and to learn its
            // pixel size. If the path is null or empty, or the file does not decode, the image
            // view is left empty.
            val bitmap = BitmapFactory.decodeFile(path)

            if (bitmap != null) {

                val pic = Picasso.get()
                val creator = pic.load(Uri.fromFile(File(path)))
                creator.centerInside()
                // The load is resized to the file's own width and height, so centerInside keeps
                // the whole image at its decoded size.
                creator.resize(bitmap.width, bitmap.height)
                creator.into(binding.iv)
            }
        }
    }

    companion object  {
        const val DEFAULT_INT = 0
    }
}
