/*
 * Drives the main, product-list, product and news screens after a first launch against the test
 * server, reading what the RecyclerView rows show and which activity a tap starts. Every test
 * begins with firstLaunch, so the catalogue is already in SQLite. Robolectric records a started
 * intent but does not run it, so each opened screen is built here from that recorded intent. The
 * assertions rest on the server's sample catalogue of three categories and five products.
 */
package com.norrotia.sayerproducts

import android.content.Intent
import android.net.Uri
import android.view.View
import android.webkit.WebView
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.norrotia.sayerproducts.Views.NewsActivity
import com.norrotia.sayerproducts.Views.ProductActivity
import com.norrotia.sayerproducts.Views.ProductsActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** Browsing the downloaded catalogue through the app's screens, tall enough to list it all. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h800dp")
class BrowseTest : ServerTest() {
    /**
     * The product tab's expected names, in the order the tab shows them, which is alphabetical.
     */
    private val allProducts = listOf("Barniz Marino", "Barniz Poliuretano", "Esmalte Alquidálico", "Primario Epóxico", "Sellador Acrílico")

    private fun search(activity: android.app.Activity, text: String): List<String> {
        // Setting the text is what triggers filtering; shownNames then lets the main looper run,
        // so the list lays out its new rows before they are read.
        activity.findViewById<EditText>(R.id.search).setText(text)
        return shownNames(activity)
    }

    /** Taps a row, and opens the screen that the tap started. */
    private fun <T : android.app.Activity> tap(row: View, screen: Class<T>): T {
        row.performClick()
        // The click only records the intent; nextStartedActivity removes it from the queue, so
        // each tap's intent is read once.
        val intent = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        // Fails here if the row opened a different screen, before that screen is built.
        assertEquals(screen.name, intent.component!!.className)
        // setup() runs create, start and resume and makes the screen visible, so it reads the
        // intent's extras as it would on a device.
        return Robolectric.buildActivity(screen, intent).setup().get()
    }

    private fun text(activity: android.app.Activity, id: Int): String {
        return activity.findViewById<TextView>(id).text.toString()
    }

    @Test
    fun tabsShowCategoriesOrStripedProducts() {
        val activity = firstLaunch()
        // The product tab replaces the category list in the same RecyclerView.
        activity.findViewById<View>(R.id.product).performClick()
        assertEquals(allProducts, shownNames(activity))
        val rows = rows(activity)
        assertEquals("BM-300", rows[0].findViewById<TextView>(R.id.clave).text.toString())
        // Rows alternate: the background shows at positions 0, 2 and 4 and is gone at 1 and 3,
        // which gives the stripes.
        assertEquals(listOf(View.VISIBLE, View.GONE, View.VISIBLE, View.GONE, View.VISIBLE),
                rows.map { it.findViewById<View>(R.id.background).visibility })
        // productSelect marks the product tab as active; it is hidden again once the category tab
        // is chosen.
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.productSelect).visibility)

        activity.findViewById<View>(R.id.category).performClick()
        assertEquals(listOf("Barnices", "Esmaltes", "Primarios"), shownNames(activity))
        assertEquals(View.GONE, activity.findViewById<View>(R.id.productSelect).visibility)
    }

    @Test
    fun searchFiltersTheActiveTab() {
        val activity = firstLaunch()
        // Category search matches part of the name, ignoring case: "ESM" finds only Esmaltes.
        assertEquals(listOf("Esmaltes"), search(activity, "ESM"))
        assertEquals(listOf("Barnices", "Esmaltes", "Primarios"), search(activity, ""))

        activity.findViewById<View>(R.id.product).performClick()
        // On the product tab the query is matched against names and also against claves, ignoring
        // case: "pe-1" finds only the product whose clave is PE-100.
        assertEquals(listOf("Barniz Marino", "Barniz Poliuretano"), search(activity, "barniz"))
        assertEquals(listOf("Primario Epóxico"), search(activity, "pe-1"))
        assertEquals(allProducts, search(activity, ""))
    }

    @Test
    fun categoryListsItsProductsAndSearchesInside() {
        val main = firstLaunch()
        // The first category row is Barnices, and the next screen lists only its products.
        val products = tap(rows(main)[0], ProductsActivity::class.java)

        assertEquals(main.getString(R.string.tittle_products), text(products, R.id.tittle))
        // This screen uses the same ids as the main one: the tab selector is hidden, the back icon
        // is shown and the loading overlay is already gone.
        assertEquals(View.GONE, products.findViewById<View>(R.id.selector).visibility)
        assertEquals(View.VISIBLE, products.findViewById<View>(R.id.icon_izq).visibility)
        assertEquals(View.GONE, products.findViewById<View>(R.id.loanding).visibility)
        assertEquals(listOf("Barniz Marino", "Barniz Poliuretano"), shownNames(products))
        // trim() drops any surrounding whitespace, so only the visible sentence is compared.
        assertEquals("Resistente al agua.", rows(products)[0].findViewById<TextView>(R.id.detail).text.toString().trim())

        // Search here stays within the category: "bm" finds the clave BM-300, and "esmalte" finds
        // nothing even though an Esmalte exists in another category.
        assertEquals(listOf("Barniz Marino"), search(products, "bm"))
        assertEquals(listOf<String>(), search(products, "esmalte"))
        assertEquals(listOf("Barniz Marino", "Barniz Poliuretano"), search(products, ""))

        products.findViewById<View>(R.id.icon_izq).performClick()
        // The back icon finishes this screen instead of starting another one.
        assertTrue(products.isFinishing)
    }

    @Test
    fun productPageShowsItsFieldsAndOpensThePdf() {
        val main = firstLaunch()
        main.findViewById<View>(R.id.product).performClick()
        // Row 2 of the product tab is Esmalte Alquidálico, by the alphabetical order above.
        val page = tap(rows(main)[2], ProductActivity::class.java)

        assertEquals("Esmalte Alquidálico", text(page, R.id.tittle))
        assertEquals("EA-400", text(page, R.id.clave))
        assertEquals(View.GONE, page.findViewById<View>(R.id.detailView).visibility)
        // The descriptions text joins more than one value: it contains Exteriores and ends with
        // the detail sentence.
        assertTrue(text(page, R.id.descriptions).contains("Exteriores"))
        assertTrue(text(page, R.id.descriptions).endsWith("Acabado brillante."))
        assertEquals(listOf("6 horas", "Galón", "Rojo", "11 m2/l", "50%", "1.5 mils", "2021"),
                listOf(R.id.dryingTime, R.id.presentation, R.id.color, R.id.performance, R.id.solid, R.id.thickness, R.id.year).map { text(page, it) })
        // The family image loads asynchronously, so the test polls until a drawable appears
        // instead of asserting at once.
        waitFor { page.findViewById<ImageView>(R.id.imageFamily).drawable != null }

        page.findViewById<View>(R.id.pdf).performClick()
        val pdf = shadowOf(page).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, pdf.action)
        // The PDF address is the urlpdf resource followed by the clave and ".pdf", so EA-400 gives
        // urlpdf + "EA-400.pdf".
        assertEquals(Uri.parse(page.getString(R.string.urlpdf) + "EA-400.pdf"), pdf.data)
        page.findViewById<View>(R.id.icon_izq).performClick()
        assertTrue(page.isFinishing)
    }

    @Test
    fun productWithEmptyFieldsHidesTheirRows() {
        val main = firstLaunch()
        val products = tap(rows(main)[0], ProductsActivity::class.java)
        // Row 1 of Barnices is Barniz Poliuretano, whose optional fields are empty.
        val page = tap(rows(products)[1], ProductActivity::class.java)

        assertEquals("Barniz Poliuretano", text(page, R.id.tittle))
        // Each field's whole row, the *View container with its label, is hidden when the value is
        // empty.
        for (row in listOf(R.id.descriptionsView, R.id.dryingTimeView, R.id.presentationView, R.id.colorView,
                R.id.performanceView, R.id.solidView, R.id.thicknessView, R.id.yearView)) {
            assertEquals(View.GONE, page.findViewById<View>(row).visibility)
        }
        assertEquals(View.VISIBLE, page.findViewById<View>(R.id.pdfView).visibility)
    }

    @Test
    fun newsIconOpensTheNewsPage() {
        val main = firstLaunch()
        main.findViewById<View>(R.id.icon_der).performClick()
        // The news icon's intent is read from the main screen's own shadow and then run by hand.
        val intent = shadowOf(main).nextStartedActivity
        val news = Robolectric.buildActivity(NewsActivity::class.java, intent).setup().get()
        // With no url extra the page loads the url_news resource; lastLoadedUrl records what
        // loadUrl received, with no network needed.
        assertEquals(news.getString(R.string.url_news), shadowOf(news.findViewById<WebView>(R.id.web)).lastLoadedUrl)

        // A copy of the same intent with a url extra, like the one a notification opens.
        val pushed = Robolectric.buildActivity(NewsActivity::class.java, Intent(intent).putExtra("url", "http://127.0.0.1/promo")).setup().get()
        assertEquals("http://127.0.0.1/promo", shadowOf(pushed.findViewById<WebView>(R.id.web)).lastLoadedUrl)
        pushed.findViewById<View>(R.id.icon_izq).performClick()
        assertTrue(pushed.isFinishing)
    }
}
