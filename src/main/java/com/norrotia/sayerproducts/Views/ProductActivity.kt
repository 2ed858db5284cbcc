/*
 * Shows one product's details from string extras in the launching intent. Name and clave are set
 * as plain text, and the other fields go through validatField, which renders HTML or hides the
 * field's container when the text is empty. Glide loads the family image from a drawable named
 * after nameEn. Tapping the pdf line opens a PDF address built from a url string resource and the
 * clave. Without extras, only the back icon is wired.
 */
package com.norrotia.sayerproducts.Views

import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.text.Html
import android.util.Log
import android.view.View
import android.widget.TextView
import com.norrotia.sayerproducts.R
import com.norrotia.sayerproducts.Utils.UlTagHandler
import com.bumptech.glide.Glide
import kotlinx.android.synthetic.main.activity_product.*

class ProductActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_product)


        val bundle = this.intent.extras

        if (bundle!=null){
            tittle.text = bundle.getString("name")
            clave.text = bundle.getString("clave")

            // The empty string always hides the detail block; the detail text appears instead at
            // the start of the descriptions block.
            validatField("",detail, detailView)
            val allDescriptions = bundle.getString("detail") + bundle.getString("descriptions")
            validatField(allDescriptions,descriptions, descriptionsView)
            validatField(bundle.getString("dryingTime"),dryingTime, dryingTimeView)
            validatField(bundle.getString("presentation"),presentation, presentationView)

            validatField(bundle.getString("color"),color, colorView)
            validatField(bundle.getString("performance"),performance, performanceView)
            validatField(bundle.getString("solid"),solid, solidView)
            validatField(bundle.getString("thickness"),thickness, thicknessView)
            validatField(bundle.getString("year"),year, yearView)


            // This label always has text, so its block is never hidden; it shows an underlined
            // name such as ABC1.pdf.
            validatField("<u>" + bundle.getString("clave") + ".pdf</u>", pdf, pdfView)
            // For nameEn "wood", this points to the drawable familia_wood in the app package.
            val uri = Uri.parse("android.resource://com.norrotia.sayerproducts/drawable/familia_" + bundle.getString("nameEn"))
            Glide.with(applicationContext)
                    .load(uri)
                    .into(imageFamily)

            Log.i("SAYER", "_------" + bundle.getString("nameEn"))

            pdf.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    val i = Intent(Intent.ACTION_VIEW)
                    Log.i("URL",": "+ resources.getString(R.string.urlpdf)+bundle.getString("clave") + ".pdf")
                    i.setData(Uri.parse(resources.getString(R.string.urlpdf)+bundle.getString("clave") + ".pdf"))
                    startActivity(i)
                }
            })

        }

        icon_izq.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                onBackPressed()
            }

        })
    }

    // Empty input hides the whole container view, not just the TextView. On Android N and later
    // the HTML is parsed in legacy mode, while older versions pass UlTagHandler as the tag
    // handler.
    fun validatField(str: String, txt: TextView, view: View) {
        if (!str.equals("")) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                txt.text = Html.fromHtml(str, Html.FROM_HTML_MODE_LEGACY)
            } else {
                txt.text = Html.fromHtml(str, null, UlTagHandler())
            }
        } else {
            view.visibility = View.GONE
        }
    }


}
