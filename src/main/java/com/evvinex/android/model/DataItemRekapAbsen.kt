/*
 * Holds one recap record; every field is nullable and defaults to null.
 */
package com.evvinex.android.model

/**
 * Date and time values stay raw strings; only tl_potongan and psw_potongan are numeric.
 */
data class DataItemRekapAbsen(
	val foto_pulang: String? = null,
	val psw_code: String? = null,
	val keterangan: String? = null,
	val tl_code: String? = null,
	val absenpulang: String? = null,
	val tanggal: String? = null,
	val tl_potongan: Double? = null,
	val psw_potongan: Double? = null,
	val absenmasuk: String? = null,
	val foto_masuk: String? = null,
	val status_approval: String? = null,
)
