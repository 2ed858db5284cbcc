/*
 * Fetches all categories, sorted by name, with one background Parse query and passes either the
 * list or the Parse error code to the CallbackAll listener; cancelQuery cancels that same query
 * object.
 */
package com.norrotia.sayerproducts.Clients.ClientsParse

import com.norrotia.sayerproducts.Clients.Interfaces.CallbackAll
import com.norrotia.sayerproducts.ModelsParse.CategoryP
import com.parse.FindCallback
import com.parse.ParseException
import com.parse.ParseQuery

class CategoryClient(private val listener: CallbackAll) {
    private val query: ParseQuery<CategoryP> = ParseQuery.getQuery(CategoryP::class.java)

    fun getCategories() {
        query.addAscendingOrder("name")
        // Raises the result cap so the whole table comes back in one call.
        query.limit = 10000
        query.findInBackground(FindCallback<CategoryP> { categoryPs, e: ParseException? ->
            if (e == null) {
                listener.onSentencesReturnedCategory(categoryPs)
            } else {
                listener.onErrorReturned(e.code)
            }
        })
    }

    fun cancelQuery() {
        query.cancel()
    }

}
