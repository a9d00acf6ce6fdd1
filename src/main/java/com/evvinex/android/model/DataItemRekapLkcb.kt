/*
 * Three nullable strings; volume is text here, unlike the Int in DataItemRekapLkh.
 */
package com.evvinex.android.model

data class DataItemRekapLkcb(
    val volume: String? = null,

    val bukti: String? = null,

    val jeniskegiatan: String? = null
)
