/*
 * Runs once when the process starts, before any screen, so every Parse query and push in the app
 * uses this setup.
 */
package com.norrotia.sayerproducts

import android.app.Application
import com.norrotia.sayerproducts.ModelsParse.CategoryP
import com.norrotia.sayerproducts.ModelsParse.ProductP
import com.parse.Parse
import com.parse.ParseObject

/**
 * Registers the Parse subclasses and connects Parse to the server that the resources name.
 */
class SayerApplication : Application() {
    override fun onCreate() {
        super.onCreate()
        // Subclasses are registered before initialize, so queries on these classes return
        // CategoryP and ProductP objects.
        ParseObject.registerSubclass(CategoryP::class.java)
        ParseObject.registerSubclass(ProductP::class.java)
        Parse.initialize(Parse.Configuration.Builder(this)
                .applicationId(getString(R.string.parse_app_id))
                .clientKey(getString(R.string.parse_client_key))
                .server(getString(R.string.parse_server))
                .build())
    }
}
