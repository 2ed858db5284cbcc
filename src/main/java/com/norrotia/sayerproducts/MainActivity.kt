/*
 * Hosts one list that switches between categories and products read from a local SQLite helper,
 * with a search box that filters whichever tab is active. It creates the remote clients, asks
 * MainActivityClient to validate the database, and then reacts to callbacks. bdLocal shows
 * categories it is handed. getBd resets the database and starts a remote category fetch, whose
 * result stores categories, redraws, and asks for products. The product result is stored and the
 * database version is then updated. isCategoryTab is shared state that picks the query and adapter
 * for both the tabs and the search.
 */
package com.norrotia.sayerproducts

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.DefaultItemAnimator
import android.support.v7.widget.LinearLayoutManager
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.View
import android.view.WindowManager

import com.norrotia.sayerproducts.Adpters.AdapterCategory
import com.norrotia.sayerproducts.Adpters.AdapterProduct
import com.norrotia.sayerproducts.BD.SayerSQLiteHelper
import com.norrotia.sayerproducts.Clients.ClientsParse.CategoryClient
import com.norrotia.sayerproducts.Clients.ClientsParse.ProductClient
import com.norrotia.sayerproducts.Clients.Interfaces.CallbackAll
import com.norrotia.sayerproducts.Clients.Interfaces.CallbackClient
import com.norrotia.sayerproducts.Clients.MainActivityClient
import com.norrotia.sayerproducts.Models.Category
import com.norrotia.sayerproducts.Models.Product
import com.norrotia.sayerproducts.ModelsParse.CategoryP
import com.norrotia.sayerproducts.ModelsParse.ProductP
import com.norrotia.sayerproducts.Views.NewsActivity

import kotlinx.android.synthetic.main.activity_main.*

class MainActivity : AppCompatActivity(), CallbackAll, CallbackClient {
    private var mainActivityClient: MainActivityClient?= null
    private var categoryClient: CategoryClient?= null
    private var productClient: ProductClient?= null
    // Set to this in onCreate and used only to build the news intent.
    internal var context: Context ?= null
    internal var db = SayerSQLiteHelper(this)
    // Starts true to match the category title set in initializesClients, and is read by the search
    // watcher.
    internal var isCategoryTab = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN)
        context = this
        // Must run before validateDB: mainActivityClient stays null until then, and the ?. call
        // would do nothing.
        initializesClients()
        mainActivityClient?.validateDB(db)
        search()
        initTabs()

        // Swallow clicks so they don't reach the views behind the loading overlay
        loanding.setOnClickListener{

        }

    }
    // Every client receives this activity as its callback target, so their results come back
    // through the overrides below.
    fun initializesClients(){
        tittle.text = resources.getString(R.string.tittle_category)
        icon_izq.setVisibility(View.INVISIBLE)
        icon_der.setVisibility(View.VISIBLE)
        mainActivityClient = MainActivityClient(this, this)
        productClient= ProductClient(this)
        categoryClient = CategoryClient(this)

        icon_der.setOnClickListener {
            var intent = Intent(context, NewsActivity::class.java)
            startActivity(intent)
        }
    }

    // A tab click loads the full list for that tab from db. The !! throws if the helper returns
    // null.
    fun initTabs(){
        category.setOnClickListener{
            categorySelect.setVisibility(View.VISIBLE)
            productSelect.setVisibility(View.GONE)
            isCategoryTab = true
            initRecycler(db.getCategories()!!)
        }

        product.setOnClickListener {
            categorySelect.setVisibility(View.GONE)
            productSelect.setVisibility(View.VISIBLE)
            isCategoryTab = false
            initRecyclerProduct(db.getProducts()!!)
        }
    }

    fun search(){
        search.addTextChangedListener(object : TextWatcher {
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }

            // Example: typing "ab" on the product tab calls getProductsSearchName("ab"); clearing
            // the box to "" restores the full db.getProducts() list.
            override fun afterTextChanged(s: Editable) {
                var text = s.toString()
                if (text.length == 0){
                    if (isCategoryTab)  initRecycler(db.getCategories()!!)
                    else initRecyclerProduct(db.getProducts()!!)

                } else {
                    if (isCategoryTab)  initRecycler(db.getCategoriesSearch(text)!!)
                    else initRecyclerProduct(db.getProductsSearchName(text)!!)
                }

            }
        })
    }

    override fun showLoading() {
        loanding.setVisibility(View.VISIBLE)
    }

    override fun hideLoading() {
        loanding.setVisibility(View.GONE)
    }

    override fun bdLocal(categories: List<Category>) {
        initRecycler(categories)
    }

    override fun getBd() {
        // Calls the helper's onUpgrade directly with both versions set to 1, before the remote
        // fetch refills the tables.
        db.onUpgrade(db.writableDatabase, 1, 1)
        categoryClient?.getCategories()
    }

    override fun onSentencesReturnedCategory(categories: List<CategoryP>) {
        // Products are requested before the categories are stored, so the two fetches can overlap.
        // The category list is then redrawn from db after fillUpCategory.
        productClient?.getProducts()
        mainActivityClient?.fillUpCategory(categories, db)
        initRecycler(db.getCategories()!!)
    }

    override fun onSentencesReturnedProducts(products: List<ProductP>) {
        Log.i("Listener 2", ": "+products.size)
        mainActivityClient?.fillUpProduct(products, db)
        // Runs only after products are stored, so the version update marks the end of the
        // category-then-product chain.
        mainActivityClient?.updateVersionDB()
    }

    // Errors are only logged, and the loading overlay is left as it was.
    override fun onErrorReturned(errorCode: Int) {
        Log.i("Prueba", "14 errorCode: " + errorCode)
    }

    // Each call builds a new adapter and layout manager. Both tabs share recycler_category, so
    // setting the adapter replaces the whole visible list.
    fun initRecycler(categories: List<Category>){
        val adapter = AdapterCategory(categories, applicationContext)
        val manager = LinearLayoutManager(applicationContext)
        recycler_category.setLayoutManager(manager)
        recycler_category.itemAnimator = DefaultItemAnimator()
        recycler_category.adapter = adapter
    }

    fun initRecyclerProduct(products: List<Product>){
        // Passes applicationContext, which is why the adapters set FLAG_ACTIVITY_NEW_TASK when
        // they start an activity.
        val adapter = AdapterProduct(products, applicationContext)
        val manager = LinearLayoutManager(applicationContext)
        recycler_category.setLayoutManager(manager)
        recycler_category.itemAnimator = DefaultItemAnimator()
        recycler_category.adapter = adapter
    }

}
