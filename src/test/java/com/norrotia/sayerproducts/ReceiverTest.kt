/*
 * Sends the broadcast that Parse's push service sends and checks the notification posted by the
 * manifest's receiver: its text, and the stack of screens its content intent opens. Robolectric's
 * notification and PendingIntent shadows expose both without a tap.
 */
package com.norrotia.sayerproducts

import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.os.Looper
import com.norrotia.sayerproducts.Views.NewsActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** A push, delivered as the device's push service broadcasts it, through the manifest's Receiver. */
@RunWith(RobolectricTestRunner::class)
class ReceiverTest : ServerTest() {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * The shadow of the system NotificationManager, which records every posted notification.
     */
    private val notifications = shadowOf(app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager)

    private fun push(json: String) {
        // setPackage makes the broadcast explicit to this app, so the manifest receiver gets it;
        // com.parse.Data carries the push JSON.
        app.sendBroadcast(Intent("com.parse.push.intent.RECEIVE").setPackage(app.packageName).putExtra("com.parse.Data", json))
        // Broadcasts are delivered on the main looper, so it has to run before the notification
        // can be checked.
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** The screens that a tap on the notification opens, bottom first. */
    private fun opened(): List<Intent> {
        // single() also fails unless exactly one notification was posted.
        return shadowOf(notifications.allNotifications.single().contentIntent).savedIntents.toList()
    }

    @Test
    fun pushWithUrlOpensTheNewsAtThatUrlAboveMainScreen() {
        push("{\"alert\":\"Nuevos barnices\",\"url\":\"http://127.0.0.1/promo\"}")
        val notification = notifications.allNotifications.single()
        assertEquals("Nuevos barnices", shadowOf(notification).contentText.toString())
        val screens = opened()
        // The main screen sits below the news page, so Back from the news returns to the app.
        assertEquals(listOf(MainActivity::class.java.name, NewsActivity::class.java.name), screens.map { it.component!!.className })
        assertEquals("http://127.0.0.1/promo", screens[1].getStringExtra("url"))
    }

    @Test
    fun eachNotificationKeepsItsOwnUrl() {
        push("{\"alert\":\"Primera\",\"url\":\"http://127.0.0.1/uno\"}")
        // The pause puts the two pushes in different milliseconds; each notification must then
        // still open its own url, not the latest one.
        Thread.sleep(2)
        push("{\"alert\":\"Segunda\",\"url\":\"http://127.0.0.1/dos\"}")
        val urls = notifications.allNotifications.associate {
            // The last saved intent is the top screen, the news page, which is the one carrying
            // the url.
            shadowOf(it).contentText.toString() to shadowOf(it.contentIntent).savedIntents.last().getStringExtra("url")
        }
        assertEquals(mapOf("Primera" to "http://127.0.0.1/uno", "Segunda" to "http://127.0.0.1/dos"), urls)
    }

    @Test
    fun pushWithoutUrlOpensMainScreen() {
        push("{\"alert\":\"Hola\"}")
        assertEquals(listOf(MainActivity::class.java.name), opened().map { it.component!!.className })
    }

    @Test
    fun pushWithoutAlertPostsNothing() {
        push("{\"url\":\"http://127.0.0.1/promo\"}")
        // Without an alert nothing is posted, even when a url is given.
        assertEquals(0, notifications.size())
    }
}
