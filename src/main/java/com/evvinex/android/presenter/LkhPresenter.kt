/*
 * Sends LKH requests through NetworkConfig.getService() and turns each HTTP outcome into a call on
 * the LkhView given to the constructor. insertLkh, getLkhById, getPreviewCopyLkh and saveCopyLkh
 * show a ProgressDialog on the constructor's context before enqueueing and close it in both
 * onResponse and onFailure. getJenisKegiatanLkh and updateLkh show no dialog. In every method a
 * transport failure goes to onBadRequest with a string resource, and a 401 goes to onFailedRequest
 * with a session-expired message. The two copy methods also parse the error body with the shared
 * Gson, so a 400 can pass the server's message on. No mutable state is shared between calls, so
 * calls may overlap, each with its own dialog.
 */
package com.evvinex.android.presenter

import android.app.ProgressDialog
import android.content.Context
import com.evvinex.android.R
import com.evvinex.android.model.JenisKegiatanLkhResponse
import com.evvinex.android.model.LkhByIdResponse
import com.evvinex.android.model.LkhResponse
import com.evvinex.android.model.RekapLkhResponse
import com.evvinex.android.network.NetworkConfig
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * The context serves both for building dialogs and for reading the connection-failure string
 * resource.
 */
class LkhPresenter(val lkhView: LkhView, val context: Context){
    /**
     * Used only by the two copy methods, to read error bodies that Retrofit does not convert.
     */
    private val gson: Gson = Gson()

    /**
     * Only an exact 201 counts as success here. A 200 or any other 2xx is reported as "Internal
     * Server Error".
     */
    fun insertLkh(tanggal: String, kegiatan: String, pegawai_id: Int, total_menit:String, access_token: String){
        val progressDialog = ProgressDialog(context)
        progressDialog.setTitle("Menyimpan Data")
        progressDialog.setMessage("Loading ...")
        progressDialog.show()

        // The service takes total_menit before pegawai_id, which is the reverse of this method's
        // parameter order. Keep both orders in step when changing either one.
        NetworkConfig.getService().
                        insertLkh(tanggal,
                                kegiatan,
                                total_menit,
                                pegawai_id,
                                access_token
                        )
                        .enqueue(object : Callback<LkhResponse> {
                            override fun onResponse(call: Call<LkhResponse>, response: Response<LkhResponse>) {
                                if(!response.isSuccessful){
                                    // Every non-2xx code other than 401 (such as 400, 404 or 500)
                                    // gets the same generic server-error text.
                                    if(response.code() == 401){
                                        lkhView.onFailedRequest("Sesi anda telah habis, silahkan login ulang")
                                    }else{
                                        lkhView.onFailedRequest("Internal Server Error")
                                    }
                                }else{
                                    if(response.code() == 201){
                                        // If the body or its message is null, toString() passes
                                        // the literal text "null" to the view.
                                        lkhView.onSuccessRequest(response.body()?.message.toString())
                                    }else{
                                        lkhView.onFailedRequest("Internal Server Error")
                                    }
                                }
                                // The dialog is closed after the branch, so it closes for every
                                // status code.
                                progressDialog.hide()
                                progressDialog.dismiss()
                            }

                            override fun onFailure(call: Call<LkhResponse>, t: Throwable) {
                                lkhView.onBadRequest(context.getString(R.string.connection_bad_message))
                                progressDialog.hide()
                                progressDialog.dismiss()
                            }
                        })
    }

    /**
     * No dialog is shown here. Only 200 and 401 reach the view, so for any other code, such as
     * 500, the view gets no callback at all.
     */
    fun getJenisKegiatanLkh(access_token: String){
        NetworkConfig.getService()
            .getJenisKegiatanLkh(access_token)
            .enqueue(object : Callback<JenisKegiatanLkhResponse>{
                override fun onFailure(call: Call<JenisKegiatanLkhResponse>, t: Throwable) {
                    lkhView.onBadRequest(context.getString(R.string.connection_bad_message))
                }

                override fun onResponse(
                    call: Call<JenisKegiatanLkhResponse>,
                    response: Response<JenisKegiatanLkhResponse>
                ) {
                    when(response.code()){
                        200 -> {
                            // The list may be null, or may contain null items, which matches the
                            // nullable parameter of onSuccessGetJenisKegiatanLkh.
                            lkhView.onSuccessGetJenisKegiatanLkh(response.body()?.data)
                        }
                        401 -> {
                            lkhView.onFailedRequest("Sesi anda telah habis, silahkan login ulang")
                        }
                    }
                }
            })
    }

    fun getLkhById(access_token: String, lkh_id: Int){
        val progressDialog = ProgressDialog(context)
        progressDialog.setTitle("Loading")
        progressDialog.setMessage("Memuat Konten ...")
        progressDialog.show()

        // The service takes lkh_id before the token, which is the reverse of this method's
        // parameter order.
        NetworkConfig.getService()
            .getLkhById(lkh_id, access_token)
            .enqueue(object : Callback<LkhByIdResponse>{
                override fun onFailure(call: Call<LkhByIdResponse>, t: Throwable) {
                    lkhView.onBadRequest(context.getString(R.string.connection_bad_message))
                    progressDialog.hide()
                    progressDialog.dismiss()
                }

                override fun onResponse(
                    call: Call<LkhByIdResponse>,
                    response: Response<LkhByIdResponse>
                ) {
                    // Codes other than 200 and 401 produce no view callback, but the dialog below
                    // still closes.
                    when(response.code()){
                        200 -> {
                            // A 200 with an empty body calls nothing on the view.
                            response.body()?.let { lkhView.onSuccessGetLkhById(it) }
                        }
                        401 -> {
                            lkhView.onFailedRequest("Sesi anda telah habis, silahkan login ulang")
                        }
                    }
                    progressDialog.hide()
                    progressDialog.dismiss()
                }


            })
    }

    /**
     * Success here is 200, unlike the 201 that insertLkh expects. No dialog is shown, and codes
     * other than 200 and 401 are ignored.
     */
    fun updateLkh(id: Int, tanggal: String, kegiatan: String, pegawai_id: Int, total_menit: String, access_token_auth: String){
        NetworkConfig.getService()
            .updateLkh(id, tanggal, kegiatan, total_menit, pegawai_id, access_token_auth)
            .enqueue(object : Callback<LkhResponse>{
                override fun onFailure(call: Call<LkhResponse>, t: Throwable) {
                    lkhView.onBadRequest(context.getString(R.string.connection_bad_message))
                }

                override fun onResponse(call: Call<LkhResponse>, response: Response<LkhResponse>) {
                    when(response.code()){
                        200 -> {
                            // If the message is null, the success callback is skipped entirely.
                            response.body()?.message?.let { lkhView.onSuccessRequest(it) }
                        }
                        401 -> {
                            lkhView.onFailedRequest("Sesi anda telah habis silahkan login ulang")
                        }
                    }
                }
            })
    }

    fun getPreviewCopyLkh(start: String, finish: String, month_target:String, jeniskegiatan: String, pegawai_id: Int, access_token_auth: String){
        val progressDialog = ProgressDialog(context)
        progressDialog.setTitle("Loading")
        progressDialog.setMessage("Menampilkan Preview Copy ...")
        progressDialog.show()

        // The call uses named arguments, so the service's parameter order does not matter here.
        NetworkConfig.getService().getPreviewCopyLkh(
            start = start,
            finish = finish,
            month_target = month_target,
            jeniskegiatan = jeniskegiatan,
            access_token_auth = access_token_auth,
            pegawai_id = pegawai_id
        ).enqueue(object : Callback<RekapLkhResponse>{
            override fun onFailure(call: Call<RekapLkhResponse>, t: Throwable) {
                lkhView.onBadRequest(context.getString(R.string.connection_bad_message))
                progressDialog.hide()
                progressDialog.dismiss()
            }

            override fun onResponse(
                call: Call<RekapLkhResponse>,
                response: Response<RekapLkhResponse>
            ) {
                if(!response.isSuccessful){
                    // The anonymous TypeToken subclass captures RekapLkhResponse as a reflective
                    // Type for Gson.
                    val type = object : TypeToken<RekapLkhResponse>(){}.type
                    // Retrofit provides an errorBody for non-successful responses. It is parsed
                    // before the status check, so it is read for 401 and 500 too; a body that is
                    // not JSON reads as null.
                    val errorResponse: RekapLkhResponse? = runCatching { gson.fromJson<RekapLkhResponse>(
                        response.errorBody()!!.charStream(), type) }.getOrNull()

                    // Other error codes, such as 403 or 404, give no callback, though the dialog
                    // is still closed.
                    when(response.code()){
                        401 -> {
                            lkhView.onFailedRequest("Sesi anda telah habis silahkan login ulang")
                        }
                        500 -> {
                            lkhView.onFailedRequest("Internal Server Error")
                        }
                        400 -> {
                            // A 400 goes to onBadRequest, the same callback as a connection
                            // failure, carrying the server's message. If parsing failed,
                            // errorResponse is null and the text "null" is sent.
                            lkhView.onBadRequest(errorResponse?.message.toString())
                        }
                    }
                }else{
                    // A 2xx status other than 200, such as 204, produces no callback.
                    if(response.code() == 200){
                        response.body()?.let { lkhView.onSuccessGetPreviewCopyLkh(it) }
                    }
                }
                progressDialog.hide()
                progressDialog.dismiss()
            }
        })
    }

    /**
     * This takes the same inputs as getPreviewCopyLkh, but on success it reports only the body's
     * message through onSuccessRequest instead of the whole response.
     */
    fun saveCopyLkh(start: String, finish: String, month_target:String, jeniskegiatan: String, pegawai_id: Int, access_token_auth: String){
        val progressDialog = ProgressDialog(context)
        progressDialog.setTitle("Loading")
        progressDialog.setMessage("Menyimpan LKH ...")
        progressDialog.show()

        NetworkConfig.getService().saveCopyLkh(
            start = start,
            finish = finish,
            month_target = month_target,
            jeniskegiatan = jeniskegiatan,
            access_token_auth = access_token_auth,
            pegawai_id = pegawai_id
        ).enqueue(object : Callback<RekapLkhResponse>{
            override fun onFailure(call: Call<RekapLkhResponse>, t: Throwable) {
                lkhView.onBadRequest(context.getString(R.string.connection_bad_message))
                progressDialog.hide()
                progressDialog.dismiss()
            }

            override fun onResponse(
                call: Call<RekapLkhResponse>,
                response: Response<RekapLkhResponse>
            ) {
                if(!response.isSuccessful){
                    val type = object : TypeToken<RekapLkhResponse>(){}.type
                    // runCatching catches both malformed JSON and the NullPointerException from !!
                    // when errorBody is null, turning either into a null errorResponse.
                    val errorResponse: RekapLkhResponse? = runCatching { gson.fromJson<RekapLkhResponse>(
                        response.errorBody()!!.charStream(), type) }.getOrNull()

                    when(response.code()){
                        401 -> {
                            lkhView.onFailedRequest("Sesi anda telah habis silahkan login ulang")
                        }
                        500 -> {
                            lkhView.onFailedRequest("Internal Server Error")
                        }
                        400 -> {
                            lkhView.onBadRequest(errorResponse?.message.toString())
                        }
                    }
                }else{
                    // If the body or its message is null, the view gets no callback, but the
                    // dialog still closes.
                    if(response.code() == 200){
                        response.body()?.message?.let { lkhView.onSuccessRequest(it) }
                    }
                }
                progressDialog.hide()
                progressDialog.dismiss()
            }
        })
    }

}
