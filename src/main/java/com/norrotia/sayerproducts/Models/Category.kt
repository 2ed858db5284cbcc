/*
 * Plain local category record: Parse object id, name and English name, each empty until set.
 */
package com.norrotia.sayerproducts.Models

class Category constructor() {

    var objectId: String = ""
    var name: String = ""
    var nameEn: String = ""

    constructor(
            objectId: String,
            name: String,
            nameEn: String
    ) : this() {
        this.objectId = objectId
        this.name = name
        this.nameEn = nameEn
    }

}
