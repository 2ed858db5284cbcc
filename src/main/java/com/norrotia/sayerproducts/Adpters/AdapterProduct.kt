/*
 * Shows products as a striped list of nameP and claveP rows and, on tap, opens ProductActivity
 * with the tapped product's fields copied into intent extras. onCreateViewHolder inflates
 * item_product once per holder, and onBindViewHolder sets the stripe, the texts and the click
 * listener for each position. getItemCount keeps positions inside the list.
 */
package com.norrotia.sayerproducts.Adpters

import android.content.Context
import android.content.Intent
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.norrotia.sayerproducts.Models.Product
import com.norrotia.sayerproducts.R
import com.norrotia.sayerproducts.Views.ProductActivity

class AdapterProduct (private val products: List<Product>, private val context: Context): RecyclerView.Adapter<AdapterProduct.MyViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AdapterProduct.MyViewHolder {
        val itemView = LayoutInflater.from(parent.context).inflate(R.layout.item_product,parent, false)
        return  MyViewHolder(itemView)
    }

    override fun onBindViewHolder(holder: AdapterProduct.MyViewHolder, position: Int) {
        var product = products.get(position)

        // Background shown only on even rows to stripe the list
        if (position%2 == 0) holder.background.setVisibility(View.VISIBLE)
        else holder.background.setVisibility(View.GONE)

        holder.name.text = product.nameP
        holder.clave.text = product.claveP
        // The listener captures the product bound now, so a reused holder sends its current row's
        // data.
        holder.item.setOnClickListener{
            // The extra keys are plain string literals, and the receiving activity must read them
            // with exactly these names.
            var intent = Intent(context, ProductActivity::class.java)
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
            // The !! throws NullPointerException when nameEn is null, so tapping such a product
            // crashes. The value is lower-cased the same way as in the category adapter.
            intent.putExtra("nameEn", product.nameEn!!.toLowerCase())
            // Required because this adapter is given applicationContext, which is not an Activity.
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            context.startActivity(intent)
        }
    }

    override fun getItemCount(): Int {
        return products.size
    }

    inner class MyViewHolder(view : View):RecyclerView.ViewHolder(view){
        var name: TextView = view.findViewById(R.id.name)
        var clave: TextView = view.findViewById(R.id.clave)
        var background: View = view.findViewById(R.id.background)
        var item: View = view.findViewById(R.id.item)
    }
}
