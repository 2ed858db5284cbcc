/*
 * Shows categories as RecyclerView rows, each with a name and a drawable image, and opens
 * ProductsActivity for the tapped category. onCreateViewHolder inflates item_category and
 * MyViewHolder looks up its views once, and onBindViewHolder fills them and sets the click
 * listener for each position.
 */
package com.norrotia.sayerproducts.Adpters

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.norrotia.sayerproducts.Models.Category
import com.norrotia.sayerproducts.R
import com.norrotia.sayerproducts.Views.ProductsActivity
import com.bumptech.glide.Glide

class AdapterCategory (private val categories: List<Category>, private val context: Context): RecyclerView.Adapter<AdapterCategory.MyViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AdapterCategory.MyViewHolder {
        val itemView = LayoutInflater.from(parent.context).inflate(R.layout.item_category,parent, false)
        return  MyViewHolder(itemView)
    }

    override fun onBindViewHolder(holder: AdapterCategory.MyViewHolder, position: Int) {
        // Position runs from 0 to getItemCount() - 1, so it indexes the list directly.
        var category = categories.get(position)
        holder.name.text = category.name

        // Category images are drawables named after the lower-cased English name
        var uri = Uri.parse("android.resource://com.norrotia.sayerproducts/drawable/${category.nameEn.toLowerCase()}")
        // Holders are recycled, so each bind starts a new load into the same ImageView for the
        // category now at this position.
        Glide.with(context).load(uri).into(holder.imag)

        // The lambda captures this bind's category, so a recycled holder always opens the category
        // it currently shows.
        holder.item.setOnClickListener{
            var intent = Intent(context, ProductsActivity::class.java)
            intent.putExtra("objectId", category.objectId)
            // Sends the same lower-cased key used in the drawable path above.
            intent.putExtra("nameEn", category.nameEn.toLowerCase())
            // Needed because the adapter may get a non-Activity context (MainActivity passes
            // applicationContext), and Android requires a new task to start an activity from one.
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            context.startActivity(intent)
        }
    }

    override fun getItemCount(): Int {
        return categories.size
    }

    inner class MyViewHolder(view : View):RecyclerView.ViewHolder(view){
        var name: TextView = view.findViewById(R.id.name)
        var background: View = view.findViewById(R.id.background)
        var item: View = view.findViewById(R.id.item)
        var imag: ImageView = view.findViewById(R.id.imag)
    }
}
