package com.evvinex.android.model

/**
 * Matches DataItemRekapCuti field for field except kategori_izin; all fields default to null.
 */
data class DataItemRekapIzin(
	val kategori_izin: String? = null,
	val start: String? = null,
	val catatan: String? = null,
	val finish: String? = null,
	val id: Int? = null,
	val tanggal: String? = null,
	val status: String? = null,
	val file_pendukung: String? = null,
)
