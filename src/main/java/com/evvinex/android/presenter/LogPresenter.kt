package com.evvinex.android.presenter

import com.evvinex.android.model.LkhResponse
import com.evvinex.android.network.NetworkConfig
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Records on the server which screen was opened, where and by whom. Nothing is shown for the
 * answer.
 */
class LogPresenter {

    fun insertLog(lat: Double, lon: Double, lokasi: String?, screen: String, status_wfh: String,
                  pegawai_id: Int?, access_token: String) {
        NetworkConfig.getService()
            .insertLog(lat, lon, lokasi, screen, status_wfh, pegawai_id, access_token)
            .enqueue(object : Callback<LkhResponse> {
                override fun onResponse(call: Call<LkhResponse>, response: Response<LkhResponse>) {}

                override fun onFailure(call: Call<LkhResponse>, t: Throwable) {}
            })
    }
}
