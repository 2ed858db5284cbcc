/*
 * Keeps one integer in a private preferences file; apply() writes to disk in the background, but a
 * get() that follows already sees the new value.
 */
package com.norrotia.sayerproducts.Utils

import android.content.Context

/**
 * The catalogue version (remote config versionProducts) that the local copy holds; 0 while none
 * has been stored.
 */
class VersionCodes(context: Context) {
    private val preferences = context.getSharedPreferences("versionCodes", Context.MODE_PRIVATE)

    fun get(): Int {
        return preferences.getInt("versionProducts", 0)
    }

    fun set(version: Int) {
        preferences.edit().putInt("versionProducts", version).apply()
    }
}
