/*
 * Wraps one nullable Double, null when no value is given.
 */
package com.evvinex.android.model

data class DataTpp(
    val tpp: Double? = null
)
