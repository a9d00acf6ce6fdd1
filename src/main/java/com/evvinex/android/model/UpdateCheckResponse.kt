/*
 * Holds an update-check reply: a VersiDetail record and an optional message text.
 */
package com.evvinex.android.model

data class UpdateCheckResponse(
    val versi_detail: VersiDetail? = null,
    val message: String? = null
)
