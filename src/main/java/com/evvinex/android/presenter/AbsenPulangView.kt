/*
 * Receives AbsenPulangPresenter results: failure messages, an insert success message, or a loaded
 * work unit.
 */
package com.evvinex.android.presenter

import com.evvinex.android.model.UnitKerjaByIdResponse

    interface AbsenPulangView {
      fun onBadRequest(message: String)
      fun onSuccessAbsenPulang(message: String)
      fun onFailedRequest(message: String)
      fun onSuccessGetUnitKerja(unitKerjaByIdResponse: UnitKerjaByIdResponse)
    }
