/*
 * Launches the main screen once against the local Parse server, waits for the download and for
 * every row's image, then prints the listed names and draws the window into a PNG. Native graphics
 * mode makes the drawing produce real pixels.
 */
package com.norrotia.sayerproducts

import android.graphics.Bitmap
import android.graphics.Canvas
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * The README's start command, not a test: runs the app in its host as a phone would, against the
 * Parse server of stubs/parse-server, prints what the first screen lists and saves it as a PNG.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class Launcher : ServerTest() {
    @Test
    fun start() {
        val activity = firstLaunch()
        // Images arrive after the rows, so without this wait the PNG would show empty image slots.
        waitFor { rows(activity).all { it.findViewById<android.widget.ImageView>(R.id.imag).drawable != null } }
        println("The first screen lists:")
        shownNames(activity).forEach { println("  $it") }

        val screen = activity.window.decorView
        val bitmap = Bitmap.createBitmap(screen.width, screen.height, Bitmap.Config.ARGB_8888)
        screen.draw(Canvas(bitmap))
        val file = File("target/main-screen.png")
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Screen saved to " + file.absolutePath)
    }
}
