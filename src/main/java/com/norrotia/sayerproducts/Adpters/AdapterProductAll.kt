/*
 * Shows a list of products as rows of a RecyclerView and opens the product screen when a row is
 * tapped. onCreateViewHolder inflates one row layout. MyViewHolder looks up its four views once
 * per row. onBindViewHolder fills those views from the product at that position and attaches a
 * click listener that copies each product field into Intent extras for ProductActivity.
 */
package com.norrotia.sayerproducts.Adpters

import android.content.Context
import android.content.Intent
import android.os.Build
import android.support.v7.widget.RecyclerView
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.norrotia.sayerproducts.Models.Product
import com.norrotia.sayerproducts.R
import com.norrotia.sayerproducts.Utils.UlTagHandler
import com.norrotia.sayerproducts.Views.ProductActivity

/**
 * Rows read the list by position only. The nameEn given here is sent unchanged with every row's
 * click, whichever product is tapped.
 */
class AdapterProductAll(private val products: List<Product>, private val context: Context, private val nameEn: String) : RecyclerView.Adapter<AdapterProductAll.MyViewHolder>() {

    inner class MyViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        var name: TextView = view.findViewById(R.id.name)
        var detail: TextView = view.findViewById(R.id.detail)
        var item: View = view.findViewById(R.id.item)
        var clave: TextView = view.findViewById(R.id.clave)

    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        val itemView = LayoutInflater.from(parent.context).inflate(R.layout.item_product_all, parent, false)
        return MyViewHolder(itemView)
    }

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        val product = products[position]

        holder.name.text = product.nameP
        holder.clave.text = product.claveP
        // The fromHtml overload that takes a mode flag exists only from API 24. Older devices use
        // the three-argument overload, which accepts a TagHandler, here UlTagHandler, that is
        // called for tags the built-in parser does not handle.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            holder.detail.text = Html.fromHtml(product.detailP, Html.FROM_HTML_MODE_LEGACY)
        } else {
            holder.detail.text = Html.fromHtml(product.detailP, null, UlTagHandler())
        }

        // The listener captures this position's product, so a tap sends that product's data. The
        // receiver looks extras up by these string keys, so renaming a key changes what it finds.
        holder.item.setOnClickListener {
            val intent = Intent(context, ProductActivity::class.java)
            intent.putExtra("objectId", product.objectId)
            intent.putExtra("name", product.nameP)
            intent.putExtra("clave", product.claveP)
            intent.putExtra("detail", product.detailP)
            intent.putExtra("descriptions", product.descriptionsP)
            intent.putExtra("dryingTime", product.dryingTimeP)
            intent.putExtra("presentation", product.presentationP)
            intent.putExtra("pdf", product.pdfP)
            intent.putExtra("category", product.categoryP)
            intent.putExtra("performance", product.performanceP)
            intent.putExtra("color", product.colorP)
            intent.putExtra("solid", product.solidP)
            intent.putExtra("year", product.yearP)
            intent.putExtra("thickness", product.thicknessP)
            intent.putExtra("nameEn", nameEn)
            // Starting an activity from a Context that is not an Activity requires
            // FLAG_ACTIVITY_NEW_TASK, so with this flag the adapter can be given any Context,
            // including the application context.
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            context.startActivity(intent)
        }
    }

    override fun getItemCount(): Int {
        return products.size
    }

}
