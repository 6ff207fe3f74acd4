/*
 * Launches the home screen from a coroutine started in onCreate, right after a full-screen layout
 * with no title bar is set. Nothing delays the call, so the layout shows only until the coroutine
 * runs and the splash finishes itself.
 */
package com.dravito.digitalsignature

import android.os.Bundle
import android.view.Window
import android.view.WindowManager
import androidx.appcompat.app.AppCompatActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Shows its layout full screen without a title bar, then starts the home screen and finishes
 * itself from a coroutine.
 */
class SpalshKotlin : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {

        // Both window settings come before super.onCreate and setContentView, because a window
        // feature must be requested before any content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_kot_atc)

        GlobalScope.launch {
            openNextScreen()
        }
    }

    private suspend fun openNextScreen() {
        withContext(Dispatchers.IO) {
            startActivity(android.content.Intent(this@SpalshKotlin, com.dravito.digitalsignature.kotlin.HomeActivityKotlin::class.java))
            finish()
        }
    }
}
