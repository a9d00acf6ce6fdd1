/*
 * Holds two nullable strings, pulang and masuk, and any value left out stays null.
 */
package com.evvinex.android.model

data class Jamkerja(

	val pulang: String? = null,

	val masuk: String? = null
)
