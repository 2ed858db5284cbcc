/*
 * Html.fromHtml calls this for each tag it does not know, once at the tag's start and once at its
 * end; text is only ever appended.
 */
package com.norrotia.sayerproducts.Utils

import android.text.Editable
import android.text.Html
import org.xml.sax.XMLReader

/**
 * Renders <ul>/<li>, which Html.fromHtml ignores before API 24: each item on its own line with a
 * bullet.
 */
class UlTagHandler : Html.TagHandler {
    override fun handleTag(opening: Boolean, tag: String, output: Editable, xmlReader: XMLReader) {
        if (tag.equals("li", true) && opening) output.append("\n\u2022 ")
        if (tag.equals("ul", true) && !opening) output.append("\n")
    }
}
