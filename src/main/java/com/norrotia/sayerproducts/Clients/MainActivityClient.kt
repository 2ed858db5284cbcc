/*
 * Decides at startup whether to show categories from the local SQLite helper or load them
 * remotely, based on a stored products version code. Background tasks compare that code with the
 * remote Parse config value versionProducts, or save it, so a changed remote version triggers a
 * reload. The fill methods copy Parse results into local Category and Product rows. setChannels
 * subscribes the installation to push notifications.
 */
package com.norrotia.sayerproducts.Clients

import android.content.Context
import android.os.AsyncTask
import android.util.Log

import com.norrotia.sayerproducts.BD.SayerSQLiteHelper
import com.norrotia.sayerproducts.Clients.Interfaces.CallbackClient
import com.norrotia.sayerproducts.Models.Category
import com.norrotia.sayerproducts.Models.Product
import com.norrotia.sayerproducts.ModelsParse.CategoryP
import com.norrotia.sayerproducts.ModelsParse.ProductP
import com.norrotia.sayerproducts.Utils.VersionCodes
import com.parse.ParseConfig
import com.parse.ParseException
import com.parse.ParseInstallation

import java.util.ArrayList

class MainActivityClient(private val context: Context, private val listener: CallbackClient) {

    fun validateDB(helper: SayerSQLiteHelper) {
        listener.showLoading()
        // With a nonzero stored version, local categories are shown at once while a background
        // check may still trigger a reload; with zero, the remote load is requested and the push
        // channel is set.
        if (VersionCodes(context).get() != 0) {
            CheckVersionTask().execute("")
            listener.bdLocal(helper.getCategories() ?: throw NullPointerException())
            listener.hideLoading()
        } else {
            listener.getBd()
            setChannels()
        }
    }

    fun fillUpCategory(categories: List<CategoryP>, helper: SayerSQLiteHelper) {
        for (i in categories.indices) {
            val category = categories[i]
            helper.createCategory(Category(category.objectId, category.getName(), category.getNameEn()))
        }
    }

    fun fillUpProduct(products: List<ProductP>, helper: SayerSQLiteHelper) {
        for (i in products.indices) {
            val product = products[i]
            Log.i("SAYER", "___$i")
            // getCategory() must come back populated, which ProductClient ensures by including the
            // category in its query.
            helper.createProduct(Product(product.objectId, product.getName(), product.getClave(), product.getDescription(), product.getDetail(),
                    product.getDryingTime(), product.getPresentation(), product.getPdf(), product.getCategory().objectId, product.getPerformance(), product.getColor(),
                    product.getSolid(), product.getYear(), product.getThickness(), product.getCategory().getNameEn()))
        }
    }

    fun updateVersionDB() {
        // Reads the remote version in the background and stores it; the task also hides the
        // loading indicator when it finishes.
        SaveVersionTask().execute("")
    }

    fun setChannels() {
        // Replaces the installation's channel list with just NotiSayer; saveEventually stores it
        // whenever the device can reach the server.
        val installation = ParseInstallation.getCurrentInstallation()
        val channels: MutableList<String> = ArrayList()
        channels.add("NotiSayer")
        installation.put("channels", channels)
        installation.saveEventually()
    }

    // Reloads the data when the remote products version differs from the stored one
    private inner class CheckVersionTask : AsyncTask<String?, Void?, String>() {
        override fun doInBackground(vararg params: String?): String {
            // -1 marks a failed config fetch, and the value is passed as a String because that is
            // the task's result type.
            var vCode = -1
            try {
                vCode = ParseConfig.get().getInt("versionProducts")
            } catch (e: ParseException) {
                e.printStackTrace()
            }
            return vCode.toString()
        }

        override fun onPostExecute(result: String) {
            val versionCodes = VersionCodes(context)
            val vCode = result.toInt()
            if (vCode != -1) {
                // Example: with 3 stored and 4 remote, 4 is stored and a reload is requested; a
                // remote 3 or a failed fetch (-1) changes nothing. The new version is saved before
                // getBd is called.
                if (vCode != versionCodes.get()) {
                    versionCodes.set(vCode)
                    listener.showLoading()
                    listener.getBd()
                }
            }
        }
    }

    // Stores the remote products version
    private inner class SaveVersionTask : AsyncTask<String?, Void?, String>() {
        override fun doInBackground(vararg params: String?): String {
            var vCode = -1
            try {
                vCode = ParseConfig.get().getInt("versionProducts")
            } catch (e: ParseException) {
                e.printStackTrace()
            }
            return vCode.toString()
        }

        override fun onPostExecute(result: String) {
            val versionCodes = VersionCodes(context)
            val vCode = result.toInt()
            // When the config could not be read, the version stays unchanged; loading is hidden
            // either way, as the products are already stored.
            if (vCode != -1) {
                versionCodes.set(vCode)
            }
            listener.hideLoading()
        }
    }

}
