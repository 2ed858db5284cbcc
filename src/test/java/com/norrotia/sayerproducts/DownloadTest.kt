/*
 * Checks the download path end to end. A first launch fetches categories and products into SQLite,
 * stores the server's catalogue version and registers the installation for push. A later launch
 * first shows the stored rows and reloads them once the remote version has risen. An unreachable
 * server leaves the loading overlay up. Server data is changed through the REST helper and
 * restored in finally, so the other tests see the same catalogue.
 */
package com.norrotia.sayerproducts

import android.view.View
import com.norrotia.sayerproducts.BD.SayerSQLiteHelper
import com.norrotia.sayerproducts.Utils.VersionCodes
import com.parse.Parse
import com.parse.ParseInstallation
import com.parse.ParseTestAccess
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLog
import java.net.URLEncoder

/** The catalogue comes from the Parse server into SQLite. */
@RunWith(RobolectricTestRunner::class)
class DownloadTest : ServerTest() {

    @Test
    fun firstLaunchDownloadsTheCatalogue() {
        val activity = firstLaunch()
        val db = SayerSQLiteHelper(activity)

        // The table and the screen list the same three categories in the same order.
        assertEquals(listOf("Barnices", "Esmaltes", "Primarios"), db.getCategories()!!.map { it.name })
        assertEquals(listOf("Barnices", "Esmaltes", "Primarios"), shownNames(activity))
        val products = db.getProducts()!!
        assertEquals(5, products.size)
        val epoxy = products.first { it.claveP == "PE-100" }
        // A product's nameEn holds its category's English name, compared here without case.
        assertEquals("primers", epoxy.nameEn!!.toLowerCase())
        // categoryP keeps the objectId of the category, which is what getProductsFilter later
        // filters on.
        assertEquals(db.getCategories()!!.first { it.nameEn == "Primers" }.objectId, epoxy.categoryP)
        assertEquals("30 minutos", epoxy.dryingTimeP)
        // The stored version now equals the server's; later launches compare against it.
        assertEquals(serverVersion(), VersionCodes(activity).get())

        val id = ParseInstallation.getCurrentInstallation().installationId
        val where = URLEncoder.encode("{\"installationId\":\"$id\"}", "UTF-8")
        // The installation is saved in the background, so the test polls until the server holds
        // exactly one record with this installationId.
        waitFor { rest("GET", "installations?where=$where").getJSONArray("results").length() == 1 }
        val installation = rest("GET", "installations?where=$where").getJSONArray("results").getJSONObject(0)
        // The installation is subscribed to the NotiSayer channel.
        assertEquals("NotiSayer", installation.getJSONArray("channels").getString(0))
    }

    @Test
    fun laterLaunchShowsStoredCatalogueThenReloadsOnNewVersion() {
        val first = firstLaunch()
        val version = serverVersion()
        val category = SayerSQLiteHelper(first).getCategories()!![0].objectId
        // A product added on the server under the first category, which the app has not downloaded
        // yet.
        val added = rest("POST", "classes/Product", "{\"name\":\"Barniz Nuevo\",\"clave\":\"BN-999\",\"presentation\":\"Litro\"," +
                "\"category\":{\"__type\":\"Pointer\",\"className\":\"Category\",\"objectId\":\"$category\"}}").getString("objectId")
        try {
            // Raising the remote version by one is what makes the next launch reload.
            rest("PUT", "config", "{\"params\":{\"versionProducts\":${version + 1}}}")
            val again = Robolectric.buildActivity(MainActivity::class.java).setup().get()
            // Right after the launch the stored categories are already shown, before any reload.
            assertEquals(listOf("Barnices", "Esmaltes", "Primarios"), shownNames(again))

            // Both conditions must hold, the new version stored and the overlay hidden, which
            // marks the end of the reload.
            waitFor { VersionCodes(again).get() == version + 1 && again.findViewById<View>(R.id.loanding).visibility == View.GONE }
            assertTrue(SayerSQLiteHelper(again).getProductsFilter(category)!!.any { it.claveP == "BN-999" })
        } finally {
            // Both changes are undone even when an assertion fails, so the next test starts from
            // the same catalogue and version.
            rest("DELETE", "classes/Product/$added")
            rest("PUT", "config", "{\"params\":{\"versionProducts\":$version}}")
        }
    }

    @Test
    fun unreachableServerLogsTheErrorAndKeepsTheOverlay() {
        // Drops the base class's Parse setup and re-initializes against a local port with no
        // server, so every request fails, with retries that end quickly.
        ParseTestAccess.reset()
        ParseTestAccess.retryAtOnce()
        Parse.initialize(Parse.Configuration.Builder(RuntimeEnvironment.getApplication())
                .applicationId("sayerproducts").server("http://127.0.0.1:9/parse/").build())
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        waitFor { ShadowLog.getLogsForTag("Prueba").isNotEmpty() }

        // The logged message carries Parse's code 100, which ParseException uses for a failed
        // connection.
        assertEquals("14 errorCode: 100", ShadowLog.getLogsForTag("Prueba")[0].msg)
        val overlay = activity.findViewById<View>(R.id.loanding)
        assertEquals(View.VISIBLE, overlay.visibility)
        // performClick returns true, so the overlay still has a click listener and takes taps
        // meant for the screen below it.
        assertTrue(overlay.performClick())
    }
}
