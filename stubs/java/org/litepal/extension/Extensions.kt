/*
 * A small replacement of LitePal's API written for this app (LitePal is not served by any
 * registry): the Kotlin extensions that take the model class from the type argument.
 */
package org.litepal.extension

import org.litepal.FluentQuery
import org.litepal.LitePal

inline fun <reified T> FluentQuery.find(): MutableList<T> = find(T::class.java)

inline fun <reified T> LitePal.deleteAll(vararg conditions: String?): Int = LitePal.deleteAll(T::class.java, *conditions)
