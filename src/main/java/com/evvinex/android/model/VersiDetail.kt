/*
 * Holds four nullable strings that describe a version, each filled from the JSON key of the same
 * name.
 */
package com.evvinex.android.model

data class VersiDetail(
    val keterangan: String? = null,
    val number_version: String? = null,
    val key_version: String? = null,
    val link_update: String? = null
)
