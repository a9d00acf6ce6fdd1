/*
 * Callbacks through which RekapLkhPresenter reports recap and delete results to its screen.
 */
package com.evvinex.android.presenter

import com.evvinex.android.model.RekapLkhResponse

interface RekapLkhView {
    fun onFailedRequest(message: String)
    fun onBadRequest(message: String)
    fun onSuccessRequest(rekapLkhResponse: RekapLkhResponse)
    fun onSuccessDeleteRequest(message: String)
}
