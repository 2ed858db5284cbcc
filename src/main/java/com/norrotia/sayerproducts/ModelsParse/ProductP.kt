/*
 * Wraps a Parse "Product" object with one getter per stored field, each reading a fixed key from
 * the object's data. Most text getters return nullable strings, while id, clave, presentation and
 * category are typed non-null. The category getter returns the related object as a CategoryP,
 * linking each product to its category model.
 */
package com.norrotia.sayerproducts.ModelsParse

import com.parse.ParseClassName
import com.parse.ParseObject

@ParseClassName("Product")
public class ProductP: ParseObject() {

    fun getId(): String
    {
        return objectId
    }

    fun getName(): String?
    {
        return getString("name")
    }
    fun getClave(): String
    {
        return getString("clave")
    }
    fun getDescription(): String?
    {
        return getString("descrip")
    }
    fun getDetail(): String?
    {
        return getString("detail")
    }
    fun getDryingTime(): String?
    {
        return getString("dryingTime")
    }
    fun getPresentation(): String
    {
        return getString("presentation")
    }
    fun getPdf(): String?
    {
        return getString("pdfUrl")
    }
    fun getCategory(): CategoryP
    {
        // The cast succeeds only when Parse returns the related object as a CategoryP; an absent
        // category makes the cast throw.
        return getParseObject("category") as CategoryP
    }

    fun getPerformance(): String?
    {
        return getString("performance")
    }
    fun getColor(): String?
    {
        return getString("color")
    }
    fun getSolid(): String?
    {
        return getString("solid")
    }
    fun getYear(): String?
    {
        return getString("year")
    }
    fun getThickness(): String?
    {
        return getString("thickness")
    }

}
