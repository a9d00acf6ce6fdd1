/*
 * Holds one recap record; every field defaults to null, so a no-argument instance is valid.
 */
package com.evvinex.android.model

data class DataItemRekapCuti(
	val kategori_cuti: String? = null,
	val start: String? = null,
	val catatan: String? = null,
	val finish: String? = null,
	val id: Int? = null,
	val tanggal: String? = null,
	val status: String? = null,
	val file_pendukung: String? = null,
)
