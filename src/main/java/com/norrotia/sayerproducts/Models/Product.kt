/*
 * Plain local product record that fillUpProduct builds from a Parse product; all fields start as
 * empty strings, and every field except objectId and categoryP may be set to null.
 */
package com.norrotia.sayerproducts.Models

class Product constructor() {

    var objectId: String = ""
    var nameP: String? = ""
    var claveP: String? = ""
    var descriptionsP: String? = ""
    var detailP: String? = ""
    var dryingTimeP: String? = ""
    var presentationP: String? = ""
    var pdfP: String? = ""
    /**
     * Holds the object id of the product's category, not its name.
     */
    var categoryP: String = ""
    var performanceP: String? = ""
    var colorP: String? = ""
    var solidP: String? = ""
    var yearP: String? = ""
    var thicknessP: String? = ""
    /**
     * fillUpProduct fills this with the category's English name, not the product's.
     */
    var nameEn: String? = ""

    /**
     * Parameters map to the P-suffixed fields in order; descriptions goes to descriptionsP and
     * nameEn to nameEn.
     */
    constructor(
            objectId: String,
            name: String?,
            clave: String?,
            descriptions: String?,
            detail: String?,
            dryingTime: String?,
            presentation: String?,
            pdf: String?,
            category: String,
            performance: String?,
            color: String?,
            solid: String?,
            year: String?,
            thickness: String?,
            nameEn: String?
    ) : this() {
        this.objectId = objectId
        this.nameP = name
        this.claveP = clave
        this.descriptionsP = descriptions
        this.detailP = detail
        this.dryingTimeP = dryingTime
        this.presentationP = presentation
        this.pdfP = pdf
        this.categoryP = category
        this.performanceP = performance
        this.colorP = color
        this.solidP = solid
        this.yearP = year
        this.thicknessP = thickness
        this.nameEn = nameEn
    }

}
