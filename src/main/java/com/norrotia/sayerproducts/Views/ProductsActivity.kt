/*
 * Lists the products of one category, identified by the objectId and nameEn extras, reusing the
 * activity_main layout with its selector hidden. Products come from SayerSQLiteHelper: the
 * category filter runs on open, and a text filter combined with that category runs as the user
 * types. Each query result replaces the RecyclerView's adapter through initRecyclerProduct.
 */
package com.norrotia.sayerproducts.Views

import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.DefaultItemAnimator
import android.support.v7.widget.LinearLayoutManager
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import com.norrotia.sayerproducts.Adpters.AdapterProductAll
import com.norrotia.sayerproducts.BD.SayerSQLiteHelper
import com.norrotia.sayerproducts.Models.Product
import com.norrotia.sayerproducts.R
import kotlinx.android.synthetic.main.activity_main.*

class ProductsActivity : AppCompatActivity() {
    internal var nameEn: String?=null
    internal var objectId: String?=null
    internal var db: SayerSQLiteHelper = SayerSQLiteHelper(this)
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)

        tittle.setText(resources.getString(R.string.tittle_products))
        selector.visibility = View.GONE
        icon_izq.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                onBackPressed()
            }
        })

        // The watcher is attached before objectId is read, because it runs only on later edits,
        // after onCreate has set objectId.
        search()


        var extras = intent.extras
        if (extras != null) {
             objectId = extras.getString("objectId")
             nameEn = extras.getString("nameEn")

            initRecyclerProduct(db.getProductsFilter(objectId!!)!!)
        }

    }
    fun search(){
        search.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {
                var value = s.toString()
                // Clearing the field restores the full category list instead of searching for an
                // empty string.
                if(value.length == 0){
                    initRecyclerProduct(db.getProductsFilter(objectId!!)!!)
                }else{
                    initRecyclerProduct(db.getProductsSearchFilter(value, objectId!!)!!)
                }
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            }

        })
    }
    // Each call builds a new adapter and layout manager, so every keystroke redraws the whole
    // list; nameEn must already be set for the !! to pass.
    fun initRecyclerProduct(products: List<Product>){
        val adapter = AdapterProductAll(products, applicationContext, nameEn!!)
        var layoutManager = LinearLayoutManager(applicationContext)
        recycler_category.setLayoutManager(layoutManager)
        recycler_category.setItemAnimator(DefaultItemAnimator())
        recycler_category.setAdapter(adapter)
    }
}
