/*
 * Lets MainActivityClient request a remote reload, show locally stored categories, and toggle
 * loading.
 */
package com.norrotia.sayerproducts.Clients.Interfaces

import com.norrotia.sayerproducts.Models.Category

interface CallbackClient {
    fun getBd()
    fun bdLocal(categories: List<Category>)
    fun showLoading()
    fun hideLoading()
}
