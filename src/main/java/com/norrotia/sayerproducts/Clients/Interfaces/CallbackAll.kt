/*
 * Receives what CategoryClient and ProductClient fetch: the category list, the product list, or a
 * Parse error code.
 */
package com.norrotia.sayerproducts.Clients.Interfaces

import com.norrotia.sayerproducts.ModelsParse.CategoryP
import com.norrotia.sayerproducts.ModelsParse.ProductP

interface CallbackAll {
    fun onSentencesReturnedCategory(categories: List<CategoryP>)
    fun onSentencesReturnedProducts(products: List<ProductP>)
    fun onErrorReturned(errorCode: Int)
}
