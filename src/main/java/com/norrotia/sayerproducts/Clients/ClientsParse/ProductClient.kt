/*
 * Fetches all products, sorted by name and with their category embedded, through an Rx wrapper
 * around a Parse query, then passes the list or the error code to the CallbackAll listener.
 */
package com.norrotia.sayerproducts.Clients.ClientsParse

import android.util.Log

import com.norrotia.sayerproducts.Clients.Interfaces.CallbackAll
import com.norrotia.sayerproducts.ModelsParse.ProductP
import com.parse.ParseException
import com.parse.ParseQuery

import rx.functions.Action1
import rx.parse.ParseObservable

class ProductClient(private val listener: CallbackAll) {
    private val query: ParseQuery<ProductP> = ParseQuery.getQuery(ProductP::class.java)

    fun getProducts() {
        // Embeds the category object so that fillUpProduct can read its objectId and getNameEn
        // from the results.
        query.include("category")
        query.addAscendingOrder("name")
        query.limit = 10000
        // find emits products one by one, and toList collects them so the listener receives a
        // single list.
        ParseObservable.find(query)
                .toList()
                .subscribe(object : Action1<List<ProductP>> {
                    override fun call(productPs: List<ProductP>) {
                        Log.i("Listener", ": " + productPs.size)
                        listener.onSentencesReturnedProducts(productPs)
                    }
                }) { throwable ->
                    val e = throwable as ParseException
                    listener.onErrorReturned(e.code)
                }
    }

    fun cancelQuery() {
        query.cancel()
    }

}
