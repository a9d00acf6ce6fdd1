/*
 * Runs four asynchronous calls on the service from NetworkConfig.getService() and reports each
 * outcome to the IzinView given at construction. Every callback sorts the result the same way. An
 * HTTP 401 gets a session-expired message. Any other non-2xx code, or a 2xx code other than the
 * one expected, goes to onFailedRequest with a generic text. A transport failure goes to
 * onBadRequest with a string resource. Three of the calls show a ProgressDialog before enqueueing
 * and close it in both callbacks, so it stays up until the request ends.
 */
package com.evvinex.android.presenter

import android.app.ProgressDialog
import android.content.Context
import com.evvinex.android.R
import com.evvinex.android.model.IzinByIdResponse
import com.evvinex.android.model.IzinResponse
import com.evvinex.android.model.KategoriIzinResponse
import com.evvinex.android.network.NetworkConfig
import okhttp3.MultipartBody
import okhttp3.RequestBody
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class IzinPresenter(
    val izinView: IzinView,
    val context: Context
) {
    /**
     * Shows no progress dialog. On 200 it passes the body's data list, which is null when the body
     * itself is null.
     */
    fun getKategoriIzin(access_token: String){
        NetworkConfig.getService().getKategoriIzin(access_token).enqueue(object :
            Callback<KategoriIzinResponse> {
            override fun onResponse(
                call: Call<KategoriIzinResponse>,
                response: Response<KategoriIzinResponse>
            ) {
                // isSuccessful covers only 2xx codes. So a 404 or 500 lands here and gets the
                // generic text, and only 401 gets the re-login text.
                if (!response.isSuccessful){
                    if (response.code() == 401){
                        izinView.onFailedRequest("Sesi anda telah habis, silahkan login ulang")
                    }else{
                        izinView.onFailedRequest("Internal server error")
                    }
                }else{
                    // A 2xx other than the expected code also counts as failure. For example, a
                    // 204 reports "Internal server error" here.
                    when(response.code()){
                        200 -> {
                            izinView.onSuccessGetKategoriIzinRequest(response.body()?.data)
                        }
                        else -> {
                            izinView.onFailedRequest("Internal server error")
                        }
                    }
                }
            }
            // Retrofit calls onFailure when no HTTP response was usable, such as a network or
            // conversion error, not for error status codes.
            override fun onFailure(call: Call<KategoriIzinResponse>, t: Throwable) {
                izinView.onBadRequest(context.getString(R.string.connection_bad_message))
            }
        })
    }
    /**
     * Expects 201 from the server. A 201 with a null body notifies the view of nothing, but it
     * still closes the dialog.
     */
    fun insertIzin(start: RequestBody, finish: RequestBody, pegawai_id: RequestBody,
                   kategori_izin: RequestBody, file_pendukung: MultipartBody.Part, access_token: String){
        // The dialog is built on the presenter's context. It is closed in both onResponse and
        // onFailure, so every finished call removes it.
        val progress = ProgressDialog(context)
        progress.setTitle("Loading")
        progress.setMessage("Mengirim Permohonan Izin ...")
        progress.show()
        NetworkConfig.getService().insertIzin(start, finish, pegawai_id, kategori_izin,
                                    file_pendukung, access_token).enqueue(object :
            Callback<IzinResponse> {
            override fun onResponse(call: Call<IzinResponse>, response: Response<IzinResponse>) {
                if (!response.isSuccessful){
                    if (response.code() == 401){
                        izinView.onFailedRequest("Sesi anda telah habis, silahkan login ulang")
                    }else{
                        izinView.onFailedRequest("Internal server error")
                    }
                }else{
                    when(response.code()){
                        201 -> {
                            response.body()?.let { izinView.onSuccessRequest(it) }
                        }
                        else -> {
                            izinView.onFailedRequest("Internal server error")
                        }
                    }
                }
                // The dialog is closed only after the view has been notified, on every onResponse
                // path.
                progress.hide()
                progress.dismiss()
            }
            override fun onFailure(call: Call<IzinResponse>, t: Throwable) {
                izinView.onBadRequest(context.getString(R.string.connection_bad_message))
                progress.hide()
                progress.dismiss()
            }
        })
    }
    /**
     * Unlike insertIzin, success here is 200. The non-null body is handed whole to
     * onSuccessGetIzinById.
     */
    fun getIzinById(izin_id: Int, access_token: String){
        val progress = ProgressDialog(context)
        progress.setTitle("Loading")
        progress.setMessage("Memuat Konten ...")
        progress.show()
        NetworkConfig.getService().getIzinById(izin_id, access_token).enqueue(object :
            Callback<IzinByIdResponse> {
            override fun onResponse(
                call: Call<IzinByIdResponse>,
                response: Response<IzinByIdResponse>
            ) {
                // These texts use a different capitalization from getKategoriIzin and insertIzin,
                // so callers matching on the message must allow for both forms.
                if (!response.isSuccessful){
                    if (response.code() == 401){
                        izinView.onFailedRequest("Sesi anda telah habis, silahkan login ulang")
                    }else{
                        izinView.onFailedRequest("Internal Server Error")
                    }
                }else{
                    when(response.code()){
                        200 -> {
                            response.body()?.let { izinView.onSuccessGetIzinById(it) }
                        }
                        else -> {
                            izinView.onFailedRequest("Internal Server Error")
                        }
                    }
                }
                progress.hide()
                progress.dismiss()
            }
            // A transport failure still closes the dialog, so it does not stay on screen after a
            // dropped connection.
            override fun onFailure(call: Call<IzinByIdResponse>, t: Throwable) {
                izinView.onBadRequest(context.getString(R.string.connection_bad_message))
                progress.hide()
                progress.dismiss()
            }
        })
    }
    /**
     * file_pendukung defaults to null but comes before required parameters. A caller that leaves
     * it out must name izin_id and access_token. Success is 200 here, not the 201 that insertIzin
     * expects, yet both report through onSuccessRequest.
     */
    fun updateIzin(start: RequestBody, finish: RequestBody, kategori_izin: RequestBody,
                    file_pendukung: MultipartBody.Part? = null, izin_id: RequestBody, access_token: String){
        val progress = ProgressDialog(context)
        progress.setTitle("Loading")
        progress.setMessage("Update Permohonan Izin ...")
        progress.show()
        NetworkConfig.getService().updateIzin(start, finish, kategori_izin, file_pendukung,
            izin_id, access_token).enqueue(object :
            Callback<IzinResponse> {
            override fun onResponse(call: Call<IzinResponse>, response: Response<IzinResponse>) {
                if (!response.isSuccessful){
                    if (response.code() == 401){
                        izinView.onFailedRequest("Sesi anda telah habis, silahkan login ulang")
                    }else{
                        izinView.onFailedRequest("Internal Server Error")
                    }
                }else{
                    when(response.code()){
                        200 -> {
                            response.body()?.let { izinView.onSuccessRequest(it) }
                        }
                        else -> {
                            izinView.onFailedRequest("Internal Server Error")
                        }
                    }
                }
                progress.hide()
                progress.dismiss()
            }
            override fun onFailure(call: Call<IzinResponse>, t: Throwable) {
                izinView.onBadRequest(context.getString(R.string.connection_bad_message))
                progress.hide()
                progress.dismiss()
            }
        })
    }
}
