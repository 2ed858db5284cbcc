/*
 * Turns each incoming Parse push into a system notification, overriding the base receiver's
 * handling. The push's JSON payload chooses the screen: with a "url" key, a tap opens NewsActivity
 * carrying that url, and otherwise it opens MainActivity. A back stack is built under that screen,
 * wrapped in a PendingIntent, and attached to a notification that shows the payload's "alert"
 * text. Any JSONException, such as one from a payload without "alert", is logged and no
 * notification is posted.
 */
package com.norrotia.sayerproducts.Notifications

import android.app.Notification
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.media.RingtoneManager
import android.support.v4.app.NotificationCompat
import android.support.v4.app.TaskStackBuilder
import com.norrotia.sayerproducts.MainActivity
import com.norrotia.sayerproducts.R
import com.norrotia.sayerproducts.Views.NewsActivity
import com.parse.ParsePushBroadcastReceiver
import java.util.Date
import org.json.JSONException
import org.json.JSONObject

class Receiver : ParsePushBroadcastReceiver() {

    override fun onPushReceive(context: Context, intent: Intent) {

        try {

            // The payload arrives as a JSON string in the "com.parse.Data" extra; a malformed
            // string throws JSONException and jumps to the catch.
            val json = JSONObject(intent.extras.getString("com.parse.Data"))
            println("PRUEBA PUSH: " + json.toString())

            val resultIntent: Intent
            // For example, {"alert":"Hi","url":"x"} opens NewsActivity with url "x", and
            // {"alert":"Hi"} alone opens MainActivity.
            if (json.has("url")) {
                resultIntent = Intent(context, NewsActivity::class.java).apply{
                    putExtra("url", json.getString("url"))
                }

            } else {
                resultIntent = Intent(context, MainActivity::class.java)
            }
            val stackBuilder = TaskStackBuilder.create(context)
            // Puts the opened screen's parents from the manifest (MainActivity for NewsActivity)
            // under it, so Back from it returns to MainActivity.
            stackBuilder.addParentStack(resultIntent.component)
            stackBuilder.addNextIntent(resultIntent)

            // A request code from the current time gives each notification its own PendingIntent,
            // so FLAG_UPDATE_CURRENT does not hand an older notification the latest push's url.
            val resultPendingIntent = stackBuilder.getPendingIntent(
                    Date().time.toInt(),
                    PendingIntent.FLAG_UPDATE_CURRENT
            )
            // The same alert text fills both the collapsed one-line view and the expanded
            // BigTextStyle view.
            val notification = NotificationCompat.Builder(context)
                    .setSmallIcon(R.mipmap.ic_launcher_round)
                    .setTicker("Sayer")
                    .setWhen(0)
                    .setAutoCancel(true)
                    .setContentTitle("Sayer")
                    .setContentIntent(resultPendingIntent)
                    .setStyle(NotificationCompat.BigTextStyle().bigText(json.getString("alert")))
                    .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
                    .setDefaults(Notification.DEFAULT_SOUND or Notification.DEFAULT_VIBRATE)
                    .setLargeIcon(BitmapFactory.decodeResource(context.resources,
                            R.mipmap.ic_launcher))
                    .setContentText(json.getString("alert"))
                    .build()

            // Notification id from the last five digits of the current time
            val time = Date().time.toString()
            // A time string ending in 04217 gives id 4217, so ids range from 0 to 99999 and pushes
            // in different milliseconds usually get separate slots.
            val idNotificaion = time.substring((time.length - 5)).toInt()


            val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            notificationManager.notify(idNotificaion, notification)

        } catch (e: JSONException) {
            // Only JSON errors are caught here; the notification is skipped and the stack trace
            // goes to the log.
            println("PRUEBA PUSH ERROR: " + e.message)
            e.printStackTrace()
        }

    }
}
