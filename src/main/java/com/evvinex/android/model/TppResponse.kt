/*
 * Holds a reply body that pairs a nullable success flag with a DataTpp payload.
 */
package com.evvinex.android.model

data class TppResponse(
    val `data`: DataTpp? = null,
    val success: Boolean? = null
)
