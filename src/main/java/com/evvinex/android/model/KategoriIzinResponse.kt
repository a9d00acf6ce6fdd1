/*
 * Holds a nullable list of nullable DataItemKategoriIzin entries plus a nullable success flag.
 */
package com.evvinex.android.model

data class KategoriIzinResponse(
    val data: List<DataItemKategoriIzin?>? = null,
    val success: Boolean? = null
)
