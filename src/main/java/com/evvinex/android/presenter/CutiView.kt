/*
 * CutiPresenter calls one of these methods with the outcome of each cuti request; at most one
 * fires per response, and none fires when a success body is missing.
 */
package com.evvinex.android.presenter

import com.evvinex.android.model.CutiByIdResponse
import com.evvinex.android.model.DataItemKategoriCuti

interface CutiView {
    fun onSuccessGetKategoriCutiRequest(dataItemKategoriCuti: List<DataItemKategoriCuti?>?)
    fun onSuccessCreateCuti(message: String)
    fun onSuccessGetCutiById(cutiByIdResponse: CutiByIdResponse)
    fun onSuccessUpdateCuti(message: String)
    fun onFailedRequest(message: String)
    fun onBadRequest(message: String)
}
