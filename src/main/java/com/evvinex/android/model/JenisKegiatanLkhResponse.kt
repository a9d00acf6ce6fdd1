/*
 * Wraps only a nullable list, whose DataItemJenisKegiatanLkh elements may themselves be null.
 */
package com.evvinex.android.model

data class JenisKegiatanLkhResponse(

	val data: List<DataItemJenisKegiatanLkh?>? = null
)
