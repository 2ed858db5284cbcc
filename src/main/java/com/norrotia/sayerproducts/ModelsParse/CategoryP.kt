/*
 * Maps a Parse "Category" object to typed getters for its object id and its two name fields,
 * "name" and "nameEn".
 */
package com.norrotia.sayerproducts.ModelsParse

import com.parse.ParseClassName
import com.parse.ParseObject

@ParseClassName("Category")
public class CategoryP: ParseObject() {

    fun getId(): String
    {
        return objectId
    }

    fun getName(): String
    {
        return getString("name")
    }

    fun getNameEn(): String
    {
        return getString("nameEn")
    }

}
