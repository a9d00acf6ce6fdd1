/*
 * Callbacks that IzinPresenter invokes: one success hook per request kind, plus separate failure
 * hooks for HTTP-level errors and for transport errors.
 */
package com.evvinex.android.presenter

import com.evvinex.android.model.DataItemKategoriIzin
import com.evvinex.android.model.IzinByIdResponse
import com.evvinex.android.model.IzinResponse

interface IzinView {
    fun onSuccessGetKategoriIzinRequest(dataItemKategoriIzin: List<DataItemKategoriIzin?>?)
    fun onSuccessRequest(izinResponse: IzinResponse)
    fun onSuccessGetIzinById(izinByIdResponse: IzinByIdResponse)
    fun onFailedRequest(message: String)
    fun onBadRequest(message: String)
}
