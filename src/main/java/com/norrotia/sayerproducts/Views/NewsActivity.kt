/*
 * Loads a WebView with the intent's "url" extra, or with the resource address when that extra is
 * absent; the left icon acts as Back.
 */
package com.norrotia.sayerproducts.Views

import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.webkit.WebViewClient
import com.norrotia.sayerproducts.R
import kotlinx.android.synthetic.main.activity_news.*

/**
 * Shows the news page: the "url" extra that a push gives, or else the app's news address.
 */
class NewsActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_news)

        tittle.text = resources.getString(R.string.tittle_news)
        // A plain WebViewClient keeps link taps inside this view instead of handing them to a
        // browser.
        web.webViewClient = WebViewClient()
        web.loadUrl(intent.getStringExtra("url") ?: resources.getString(R.string.url_news))

        icon_izq.setOnClickListener { onBackPressed() }
    }
}
