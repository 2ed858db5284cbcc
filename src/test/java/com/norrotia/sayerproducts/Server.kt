/*
 * Base class for the Robolectric tests that talk to a live Parse server on this machine. Before
 * each test it grants the network permissions and clears Parse's saveEventually queue. After each
 * test Parse is torn down, because it keeps static state from one test to the next. The helpers
 * drive the main looper while Parse's threads work, read the visible RecyclerView rows, and call
 * the server's REST API directly to inspect or change its data.
 */
package com.norrotia.sayerproducts

import android.Manifest
import android.app.Activity
import android.os.Looper
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView
import com.parse.ParseTestAccess
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Before
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.net.HttpURLConnection
import java.time.Duration
import java.net.URL

/**
 * What the tests share: the Parse server that stubs/parse-server/start.sh runs, called with its
 * master key, and a first launch of the app that downloads the catalogue from it.
 */
abstract class ServerTest {
    /** The manifest's permissions, which a phone grants at install and Robolectric does not. */
    @Before
    fun grantPermissions() {
        shadowOf(RuntimeEnvironment.getApplication())
                .grantPermissions(Manifest.permission.INTERNET, Manifest.permission.ACCESS_NETWORK_STATE)
        ParseTestAccess.rebuildEventuallyQueue()
    }

    @After
    fun resetParse() {
        ParseTestAccess.reset()
    }

    /** Runs the main looper until the condition holds, while Parse works in the background. */
    fun waitFor(condition: () -> Boolean) {
        // A 30-second limit turns a hang into a failed assertion.
        val end = System.currentTimeMillis() + 30000
        while (!condition()) {
            assertTrue("timed out", System.currentTimeMillis() < end)
            // Advances the paused main looper by 20 ms so posted callbacks and delays run, then
            // sleeps 20 ms so Parse's background threads progress in real time.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            Thread.sleep(20)
        }
    }

    /** A first launch of the main screen, left when the download has finished. */
    fun firstLaunch(): MainActivity {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // A hidden loading overlay is the sign that the download has finished.
        waitFor { activity.findViewById<View>(R.id.loanding).visibility == View.GONE }
        return activity
    }

    /** The rows that the list of this screen shows. */
    fun rows(activity: Activity): List<View> {
        // Runs 100 ms of main-looper time first, so pending adapter updates and layout reach the
        // list.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        val list = activity.findViewById<RecyclerView>(R.id.recycler_category)
        // Only the child views actually laid out are returned, not every adapter item, which is
        // why BrowseTest asks for a tall h800dp screen.
        return (0 until list.childCount).map { list.getChildAt(it) }
    }

    fun shownNames(activity: Activity): List<String> {
        return rows(activity).map { it.findViewById<TextView>(R.id.name).text.toString() }
    }

    fun rest(method: String, path: String, body: String? = null): JSONObject {
        val connection = URL("http://127.0.0.1:1337/parse/$path").openConnection() as HttpURLConnection
        connection.requestMethod = method
        connection.setRequestProperty("X-Parse-Application-Id", "sayerproducts")
        connection.setRequestProperty("X-Parse-Master-Key", "sayer-master-key")
        connection.setRequestProperty("Content-Type", "application/json")
        if (body != null) {
            connection.doOutput = true
            connection.outputStream.use { it.write(body.toByteArray()) }
        }
        // The whole response is read as one JSON object; a reply with status 400 or above makes
        // inputStream throw, which fails the test.
        return JSONObject(connection.inputStream.bufferedReader().readText())
    }

    fun serverVersion(): Int {
        // The remote config's versionProducts, the same key under which the app stores its local
        // copy.
        return rest("GET", "config").getJSONObject("params").getInt("versionProducts")
    }
}
