/*
 * Stores products and categories in a local SQLite database and reads them back as Product and
 * Category lists. The helper creates both tables on first open, and the create methods insert one
 * row per call. Each query method runs a SELECT sorted by name and maps every row to a model by
 * column position. Those positions follow the column order of the CREATE TABLE statements, so the
 * statements and all readers must change together. Table and column names live in the companion
 * object and are shared by the schema and every query.
 */
package com.norrotia.sayerproducts.BD

import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper

import com.norrotia.sayerproducts.Models.Category
import com.norrotia.sayerproducts.Models.Product

import java.util.ArrayList

/**
 * The database name and version come from the companion object. SQLiteOpenHelper opens or creates
 * the database lazily, on the first writableDatabase access, not in this constructor.
 */
class SayerSQLiteHelper(context: Context) : SQLiteOpenHelper(context, database_NAME, null, database_VERSION) {

    /**
     * Runs only when the database does not exist yet. Both tables start with an auto-incrementing
     * id at index 0, which no reader maps into a model, so model fields begin at index 1.
     */
    override fun onCreate(db: SQLiteDatabase) {
        val sqlCreateProduct = "CREATE TABLE " + product_table + " (  " +
                id + " INTEGER PRIMARY KEY AUTOINCREMENT,  " +
                objectId + " TEXT,  " +
                name + "  TEXT, " +
                clave + "  TEXT, " +
                descriptions + "  TEXT, " +
                detail + "  TEXT, " +
                dryingTime + "  TEXT, " +
                presentation + "  TEXT, " +
                pdf + "  TEXT, " +
                category + " TEXT, " +
                performance + "  TEXT, " +
                color + "  TEXT, " +
                solid + "  TEXT, " +
                year + "  TEXT, " +
                thickness + "  TEXT, " +
                nameEn + " TEXT )"

        // Category columns are id 0, objectId 1, name 2 and nameEn 3, which are the indexes
        // getCategories and getCategoriesSearch read.
        val sqlCreateCategory = "CREATE TABLE " + category_table + " (  " +
                id + " INTEGER PRIMARY KEY AUTOINCREMENT,  " +
                objectId + " TEXT,  " +
                name + " TEXT,  " +
                nameEn + " TEXT )"

        db.execSQL(sqlCreateProduct)
        db.execSQL(sqlCreateCategory)
    }

    /**
     * Runs when database_VERSION is raised above the stored version. It drops both tables and
     * rebuilds them empty, so every stored product and category is lost rather than migrated.
     */
    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {
        db.execSQL("DROP TABLE IF EXISTS " + product_table)
        db.execSQL("DROP TABLE IF EXISTS " + category_table)
        onCreate(db)
    }

    /**
     * Inserts one row per call without checking for an existing objectId, so calling it twice with
     * the same category stores two rows. The connection is closed after the insert.
     */
    fun createCategory(category: Category){
        val db = writableDatabase
        val contentCategory = ContentValues()
        contentCategory.put(objectId,category.objectId)
        contentCategory.put(name, category.name)
        contentCategory.put(nameEn, category.nameEn)
        db.insert(category_table, null, contentCategory)
        db.close()
    }

    fun getCategories(): List<Category>?{

        val listCategory = ArrayList<Category>()

        val db = writableDatabase
        // COLLATE NOCASE makes the order ignore ASCII letter case, so "alpha" sorts before "Beta"
        // instead of after it.
        val cursor = db.rawQuery("SELECT *  FROM " +  category_table + " ORDER BY " + name + " COLLATE NOCASE ASC ", null)

        // On an empty result moveToFirst returns false, so the loop is skipped and an empty list
        // is returned rather than null.
        if (cursor.moveToFirst()) {
            do {
                val category = Category()
                // Reads by position: index 0 is the id and is skipped.
                category.objectId = cursor.getString(1)
                category.name = cursor.getString(2)
                category.nameEn = cursor.getString(3)
                listCategory.add(category)
            } while (cursor.moveToNext())
        }
        cursor.close()

        return listCategory
    }

    fun getCategoriesSearch(search: String): List<Category>?{

        val listCategory = ArrayList<Category>()

        val db = writableDatabase
        // The search text is bound as a parameter and wrapped in % on both sides, so it matches
        // anywhere in the name. For example, "ca" becomes "%ca%", which matches "Acabado".
        // SQLite's LIKE ignores ASCII case, and an empty search matches every non-NULL name.
        val cursor = db.rawQuery("SELECT *  FROM " +  category_table + "  WHERE " + name + " LIKE ? ORDER BY " + name + " COLLATE NOCASE ASC", arrayOf("%" + search + "%"))

        if (cursor.moveToFirst()) {
            do {
                val category = Category()
                category.objectId = cursor.getString(1)
                category.name = cursor.getString(2)
                category.nameEn = cursor.getString(3)
                listCategory.add(category)
            } while (cursor.moveToNext())
        }
        cursor.close()

        return listCategory
    }

    /**
     * Each put names its column, so the order of the puts does not matter; only the CREATE TABLE
     * order fixes the indexes the readers use. Duplicates are not checked, and the connection is
     * closed after the insert.
     */
    fun createProduct(product: Product){
        val db = writableDatabase
        val contentProduct = ContentValues()
        contentProduct.put(objectId,product.objectId)
        contentProduct.put(name, product.nameP)
        contentProduct.put(clave, product.claveP)
        contentProduct.put(descriptions, product.descriptionsP)
        contentProduct.put(detail, product.detailP)
        contentProduct.put(dryingTime, product.dryingTimeP)
        contentProduct.put(presentation, product.presentationP)
        contentProduct.put(pdf, product.pdfP)
        contentProduct.put(category, product.categoryP)
        contentProduct.put(performance, product.performanceP)
        contentProduct.put(color, product.colorP)
        contentProduct.put(solid, product.solidP)
        contentProduct.put(year, product.yearP)
        contentProduct.put(thickness, product.thicknessP)
        contentProduct.put(nameEn, product.nameEn)
        db.insert(product_table, null, contentProduct)
        db.close()
    }

    /**
     * Returns every product sorted by name regardless of case, or an empty list when the table is
     * empty.
     */
    fun getProducts(): List<Product>?{

        val listProduct = ArrayList<Product>()

        val db = writableDatabase
        val cursor = db.rawQuery("SELECT *  FROM " +  product_table + " ORDER BY " + name + " COLLATE NOCASE ASC ", null)

        if (cursor.moveToFirst()) {
            do {
                val product = Product()
                // Indexes 1 to 3 are read directly. From index 4 on, validateCursor turns a NULL
                // column into an empty string, so those fields hold "" when a null value was
                // inserted.
                product.objectId = cursor.getString(1)
                product.nameP = cursor.getString(2)
                product.claveP = cursor.getString(3)
                // Product indexes follow onCreate: descriptions is 4, detail is 5, and so on
                // through nameEn at 15. A column added anywhere but the end would shift every
                // later index in all four readers.
                product.descriptionsP = validateCursor(cursor,4)
                product.detailP = validateCursor(cursor,5)
                product.dryingTimeP = validateCursor(cursor,6)
                product.presentationP = validateCursor(cursor,7)
                product.pdfP = validateCursor(cursor,8)
                product.categoryP = validateCursor(cursor,9)
                product.performanceP = validateCursor(cursor,10)
                product.colorP = validateCursor(cursor,11)
                product.solidP = validateCursor(cursor,12)
                product.yearP = validateCursor(cursor,13)
                product.thicknessP = validateCursor(cursor,14)
                product.nameEn = validateCursor(cursor,15)
                listProduct.add(product)
            } while (cursor.moveToNext())
        }
        cursor.close()

        return listProduct
    }

    fun getProductsFilter(id: String): List<Product>?{

        val listProduct = ArrayList<Product>()

        val db = writableDatabase
        // Keeps only rows whose category column equals id exactly, including letter case, unlike
        // the LIKE searches. It then maps rows the same way as getProducts.
        val cursor = db.rawQuery("SELECT *  FROM " +  product_table + " WHERE " + category + " = ? ORDER BY " + name + " COLLATE NOCASE ASC ", arrayOf(id))

        if (cursor.moveToFirst()) {
            do {
                val product = Product()
                product.objectId = cursor.getString(1)
                product.nameP = cursor.getString(2)
                product.claveP = cursor.getString(3)
                product.descriptionsP = validateCursor(cursor,4)
                product.detailP = validateCursor(cursor,5)
                product.dryingTimeP = validateCursor(cursor,6)
                product.presentationP = validateCursor(cursor,7)
                product.pdfP = validateCursor(cursor,8)
                product.categoryP = validateCursor(cursor,9)
                product.performanceP = validateCursor(cursor,10)
                product.colorP = validateCursor(cursor,11)
                product.solidP = validateCursor(cursor,12)
                product.yearP = validateCursor(cursor,13)
                product.thicknessP = validateCursor(cursor,14)
                product.nameEn = validateCursor(cursor,15)
                listProduct.add(product)
            } while (cursor.moveToNext())
        }
        cursor.close()

        return listProduct
    }

    fun getProductsSearchName(search: String): List<Product>?{

        val listProduct = ArrayList<Product>()

        val db = writableDatabase
        // The same pattern is bound twice, once for each placeholder, so a product matches when
        // either its name or its clave contains the text. The empty "" literals add nothing to the
        // SQL.
        val cursor = db.rawQuery("SELECT *  FROM " +  product_table + "  WHERE " +
                " ( " + name + " LIKE ? OR " + "" +
                 clave + " LIKE ? ) " + "" +
                "ORDER BY " + name + " COLLATE NOCASE ASC", arrayOf("%" + search + "%", "%" + search + "%"))

        if (cursor.moveToFirst()) {
            do {
                val product = Product()
                product.objectId = cursor.getString(1)
                product.nameP = cursor.getString(2)
                product.claveP = cursor.getString(3)
                product.descriptionsP = validateCursor(cursor,4)
                product.detailP = validateCursor(cursor,5)
                product.dryingTimeP = validateCursor(cursor,6)
                product.presentationP = validateCursor(cursor,7)
                product.pdfP = validateCursor(cursor,8)
                product.categoryP = validateCursor(cursor,9)
                product.performanceP = validateCursor(cursor,10)
                product.colorP = validateCursor(cursor,11)
                product.solidP = validateCursor(cursor,12)
                product.yearP = validateCursor(cursor,13)
                product.thicknessP = validateCursor(cursor,14)
                product.nameEn = validateCursor(cursor,15)
                listProduct.add(product)
            } while (cursor.moveToNext())
        }
        cursor.close()

        return listProduct
    }

    fun getProductsSearchFilter(search: String, id: String): List<Product>?{

        val listProduct = ArrayList<Product>()

        val db = writableDatabase
        // Parameters bind in placeholder order: id goes to the category test, then the pattern
        // goes to name and to clave. The parentheses keep the OR inside the category condition, so
        // a product in another category never matches.
        val cursor = db.rawQuery("SELECT *  FROM " +  product_table + "  WHERE " + category + " = ?" +
                " AND (" + name + " LIKE ? "  +
                "OR " + clave + " LIKE ? " +
                ") ORDER BY " + name + " COLLATE NOCASE ASC", arrayOf(id, "%" + search + "%", "%" + search + "%"))

        if (cursor.moveToFirst()) {
            do {
                val product = Product()
                product.objectId = cursor.getString(1)
                product.nameP = cursor.getString(2)
                product.claveP = cursor.getString(3)
                product.descriptionsP = validateCursor(cursor,4)
                product.detailP = validateCursor(cursor,5)
                product.dryingTimeP = validateCursor(cursor,6)
                product.presentationP = validateCursor(cursor,7)
                product.pdfP = validateCursor(cursor,8)
                product.categoryP = validateCursor(cursor,9)
                product.performanceP = validateCursor(cursor,10)
                product.colorP = validateCursor(cursor,11)
                product.solidP = validateCursor(cursor,12)
                product.yearP = validateCursor(cursor,13)
                product.thicknessP = validateCursor(cursor,14)
                product.nameEn = validateCursor(cursor,15)
                listProduct.add(product)
            } while (cursor.moveToNext())
        }
        cursor.close()

        return listProduct
    }

    /**
     * Returns the column's text, or an empty string when the column is NULL, so optional fields
     * come back as a non-null String.
     */
    fun validateCursor(cursor: Cursor, index: Int): String {
        var value = ""
        if(!cursor.isNull(index)){
            value = cursor.getString(index)
        }
        return value
    }

    companion object {
        /**
         * Raising this number makes onUpgrade run on the next open, which empties both tables.
         */
        private val database_VERSION = 1
        private val database_NAME = "SayerDB"
        private val product_table = "product"
        private val category_table = "category"
        /**
         * Each name is used both in the schema and in every query, so changing a value renames
         * that column in all of the SQL at once. database_NAME is the name SQLiteOpenHelper uses
         * for the database file.
         */
        private val id = "id"
        private val objectId = "objectId"
        private val name = "name"
        private val detail = "detail"
        private val nameEn = "nameEn"
        private val descriptions = "descriptions"
        private val clave = "clave"
        private val dryingTime = "dryingTime"
        private val presentation = "presentation"
        private val pdf = "pdf"
        private val category = "category"
        private val performance = "performance"
        private val color = "color"
        private val solid = "solid"
        private val year = "year"
        private val thickness = "thickness"
    }

}
