/*
 * A small replacement of LitePal's API written for this app (LitePal is not served by any
 * registry): the entry point. An object (not a Java class) so that the Kotlin extension
 * LitePal.deleteAll<T>() in org.litepal.extension can be called on it; the work is in Database.
 */
package org.litepal

import android.content.ContentValues
import android.content.Context

object LitePal {
    @JvmStatic
    fun initialize(context: Context) = Database.initialize(context)

    /** conditions: an SQL where clause with ? placeholders, then one argument for each. */
    @JvmStatic
    fun where(vararg conditions: String?) = FluentQuery().where(*conditions)

    @JvmStatic
    fun order(column: String?) = FluentQuery().order(column)

    @JvmStatic
    fun limit(value: Int) = FluentQuery().limit(value)

    @JvmStatic
    fun count(modelClass: Class<*>) = Database.count(modelClass)

    /** The row with this id, or null. */
    @JvmStatic
    fun <T> find(modelClass: Class<T>, id: Long) =
        Database.query(modelClass, arrayOf("id = ?", id.toString()), null, -1, 0).firstOrNull() as T

    @JvmStatic
    fun delete(modelClass: Class<*>, id: Long) = Database.delete(modelClass, id)

    @JvmStatic
    fun deleteAll(modelClass: Class<*>, vararg conditions: String?) = Database.deleteAll(modelClass, *conditions)

    @JvmStatic
    fun update(modelClass: Class<*>, values: ContentValues, id: Long) = Database.update(modelClass, values, id)
}
