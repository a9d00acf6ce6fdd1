/*
 * Both InfoPresenter calls report here, so onSuccessRequest serves either result.
 */
package com.evvinex.android.presenter

import com.evvinex.android.model.InfoResponse

interface InfoView {
    fun onSuccessRequest(infoResponse: InfoResponse)
    fun onFailedRequest(message: String)
    fun onBadRequest(message: String)
}
