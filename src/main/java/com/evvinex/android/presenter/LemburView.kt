/*
 * Receives LemburPresenter's results: generic success, bad request, failure, and three
 * request-specific outcomes for lists, single items and deletes.
 */
package com.evvinex.android.presenter

import com.evvinex.android.model.DataItemRekapLembur

interface LemburView {

    fun onSuccessRequest(message: String)
    fun onBadRequest(message: String)
    fun onFailedRequest(message: String)

    fun onSuccessGetRekapLembur(dataItemRekapLembur: List<DataItemRekapLembur>?)
    fun onSuccessGetRekapLemburByID(dataItemRekapLembur: DataItemRekapLembur)
    fun onSuccessDeleteRequest(message: String)
}
