/*
 * Holds a nullable list of nullable DataItemKategoriCuti entries plus a nullable success flag.
 */
package com.evvinex.android.model

data class KategoriCutiResponse(

	val data: List<DataItemKategoriCuti?>? = null,

	val success: Boolean? = null
)
