/*
 * Receives the single-info result from InfoDetailPresenter: either the parsed body or a message.
 */
package com.evvinex.android.presenter

import com.evvinex.android.model.InfoDetailResponse

interface InfoDetailView {
    fun onSuccessRequest(infoDetailResponse: InfoDetailResponse)
    fun onFailedRequest(message: String)
    fun onBadRequest(message: String)
}
