/*
 * Declares the HTTP API as a Retrofit interface, and NetworkConfig.getService builds its
 * implementation against the base URL that NetworkConfig supplies. Each method maps one endpoint,
 * and calling it only builds a Call: nothing is sent until the caller runs execute or enqueue, and
 * a Call can run once. Request bodies come in three shapes: form fields, multipart parts with
 * optional or required files, or no body at all. Apart from checkUpdate and login, each method
 * takes an Authorization header string that Retrofit sends exactly as passed, so the caller owns
 * its format.
 */
package com.evvinex.android.network

import com.evvinex.android.model.CutiByIdResponse
import com.evvinex.android.model.CutiResponse
import com.evvinex.android.model.DataItemRekapLembur
import com.evvinex.android.model.InfoDetailResponse
import com.evvinex.android.model.InfoResponse
import com.evvinex.android.model.IzinByIdResponse
import com.evvinex.android.model.IzinResponse
import com.evvinex.android.model.JenisKegiatanLkhResponse
import com.evvinex.android.model.KategoriCutiResponse
import com.evvinex.android.model.KategoriIzinResponse
import com.evvinex.android.model.LimitInfoResponse
import com.evvinex.android.model.LkhByIdResponse
import com.evvinex.android.model.LkhResponse
import com.evvinex.android.model.LoginResponse
import com.evvinex.android.model.LogoutResponse
import com.evvinex.android.model.ProfileResponse
import com.evvinex.android.model.RekapAbsenResponse
import com.evvinex.android.model.RekapCutiResponse
import com.evvinex.android.model.RekapIzinResponse
import com.evvinex.android.model.RekapLemburResponse
import com.evvinex.android.model.RekapLkcbResponse
import com.evvinex.android.model.RekapLkhResponse
import com.evvinex.android.model.StatusLemburResponse
import com.evvinex.android.model.TppResponse
import com.evvinex.android.model.UnitKerjaByIdResponse
import com.evvinex.android.model.UpdateCheckResponse
import com.evvinex.android.model.UserResponse
import com.evvinex.android.model.absensiResponse
import okhttp3.MultipartBody
import okhttp3.RequestBody
import retrofit2.Call
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.Path

/**
 * Paths carry no leading slash, so Retrofit resolves them under the base URL's last segment: with
 * BASE_URL ending in api/v1/, login becomes api/v1/login. A leading slash would resolve from the
 * host root and drop api/v1.
 */
interface ProjectService  {

    /**
     * One of the two calls with no Authorization header, so it can run before any login;
     * build_version is sent as the decimal text of the Int.
     */
    @FormUrlEncoded
    @POST("check-update")
    fun checkUpdate(
        @Field("build_version") build_version: Int,
        @Field("platform") platform: String
    ): Call<UpdateCheckResponse>

    /**
     * Sends the credentials together with device and build details in a single form body, with no
     * Authorization header.
     */
    @FormUrlEncoded
    @POST("login")
    fun login(
        @Field("nip_nik") nip_nik: String,
        @Field("password") password: String,
        @Field("device_id") device_id: String,
        @Field("key_version") key_version: String,
        @Field("build_version") build_version: Int,
        @Field("platform") platform: String,
        @Field("build_manufacture") build_manufacture: String,
        @Field("build_model") build_model: String,
        @Field("build_hardware") build_hardware: String,
        @Field("build_fingerprint") build_fingerprint: String,
        @Field("build_board") build_board: String,
        @Field("build_product") build_product: String
    ): Call<LoginResponse>

    /**
     * With no Field or Body parameter, Retrofit still sends this POST with an empty body, so the
     * header is the only input the server receives.
     */
    @POST("getuser")
    fun getUserByToken(@Header("Authorization") access_token_auth: String) : Call<UserResponse>

    @FormUrlEncoded
    @POST("user/profile")
    fun getUserProfile(
        @Field("pegawai_id") pegawai_id: Int,
        @Field("jamkerja_id") jamkerja_id: Int,
        @Header("Authorization") access_token_auth: String
    ) : Call<ProfileResponse>

    /**
     * key_version uses the same form field name that login sends.
     */
    @FormUrlEncoded
    @POST("refresh")
    fun refreshToken(
        @Field("key_version") key_version: String,
        @Header("Authorization") access_token_auth: String
    ) : Call<LoginResponse>

    /**
     * Like getUserByToken, this POST goes out with an empty body and only the header.
     */
    @POST("logout")
    fun logout(
        @Header("Authorization") access_token_auth: String
    ) : Call<LogoutResponse>


    /**
     * total_menit is declared as a String, so the caller formats the minute count itself;
     * updateLkh sends the same four fields plus id.
     */
    @FormUrlEncoded
    @POST("lkh/create")
    fun insertLkh(
        @Field("tanggal") tanggal: String,
        @Field("kegiatan") kegiatan: String,
        @Field("total_menit") total_menit: String,
        @Field("pegawai_id") pegawai_id: Int,
        @Header("Authorization") access_token_auth: String
    ): Call<LkhResponse>

    /**
     * The photo part carries its own form name inside MultipartBody.Part, which is why its Part
     * annotation has no name, while the RequestBody parts take the quoted names. Parts are written
     * in parameter order.
     */
    @Multipart
    @POST("absen/masuk")
    fun insertAbsenMasuk(
        @Part foto_masuk: MultipartBody.Part,
        @Part("pegawai_id") pegawai_id: RequestBody,
        @Part("latitude") latitude: RequestBody,
        @Part("longitude") longitude: RequestBody,
        @Part("lokasi") lokasi: RequestBody,
        @Header("Authorization") access_token_auth: String
    ) : Call<absensiResponse>

    /**
     * Same part layout as insertAbsenMasuk; only the endpoint and the photo parameter differ.
     */
    @Multipart
    @POST("absen/pulang")
    fun insertAbsenPulang(
        @Part foto_pulang: MultipartBody.Part,
        @Part("pegawai_id") pegawai_id: RequestBody,
        @Part("latitude") latitude: RequestBody,
        @Part("longitude") longitude: RequestBody,
        @Part("lokasi") lokasi: RequestBody,
        @Header("Authorization") access_token_auth: String
    ) : Call<absensiResponse>

    /**
     * bukti defaults to null, and Retrofit skips a null part, so the form then has no file.
     * Because a defaulted parameter precedes the token, a caller that leaves bukti out must pass
     * access_token_auth by name.
     */
    @Multipart
    @POST("lembur/create")
    fun insertLembur(
        @Part("pegawai_id") pegawai_id: RequestBody,
        @Part("unitkerja_id")  unitkerja_id: RequestBody,
        @Part("tanggal")  tanggal: RequestBody,
        @Part("jam_mulai")  jam_mulai: RequestBody,
        @Part("jam_selesai")  jam_selesai: RequestBody,
        @Part("tugas")  tugas: RequestBody,
        @Part bukti: MultipartBody.Part? = null,
        @Header("Authorization") access_token_auth: String
    ) : Call<StatusLemburResponse>

    /**
     * Identifies the record by lembur_id instead of pegawai_id, unitkerja_id and tanggal. The
     * optional bukti follows the same rules as in insertLembur.
     */
    @Multipart
    @POST("lembur/update")
    fun updateLembur(
        @Part("lembur_id") lembur_id: RequestBody,
        @Part("jam_mulai") jam_mulai: RequestBody,
        @Part("jam_selesai") jam_selesai: RequestBody,
        @Part("tugas") tugas: RequestBody,
        @Part bukti: MultipartBody.Part? = null,
        @Header("Authorization") access_token_auth: String
    ) : Call<StatusLemburResponse>

    /**
     * Unlike the other lookups, this one parses the body straight into DataItemRekapLembur rather
     * than a separate response type.
     */
    @GET("lembur/get/{lembur_id}")
    fun getLemburById(
        @Path("lembur_id") lembur_id: Int,
        @Header("Authorization") access_token_auth: String
    ) : Call<DataItemRekapLembur>

    /**
     * Deletion is a form POST carrying the id, not an HTTP DELETE.
     */
    @FormUrlEncoded
    @POST("lembur/delete")
    fun deleteLembur(
        @Field("lembur_id") lembur_id: Int,
        @Header("Authorization") access_token_auth: String
    ) : Call<StatusLemburResponse>

    /**
     * Here file_pendukung is not nullable, so creating a cuti always sends a file part, while
     * updateCuti makes it optional.
     */
    @Multipart
    @POST("cuti/create")
    fun insertCuti(
        @Part("start") start: RequestBody,
        @Part("finish") finish: RequestBody,
        @Part("pegawai_id") pegawai_id: RequestBody,
        @Part("kategori_cuti") kategori_cuti: RequestBody,
        @Part file_pendukung: MultipartBody.Part,
        @Header("Authorization") access_token_auth: String
    ) : Call<CutiResponse>

    /**
     * cuti_id comes after the optional file, so it is the last part in the body. In Kotlin it must
     * be passed by name when file_pendukung is left out.
     */
    @Multipart
    @POST("cuti/update")
    fun updateCuti(
        @Part("start") start: RequestBody,
        @Part("finish") finish: RequestBody,
        @Part("kategori_cuti") kategori_cuti: RequestBody,
        @Part file_pendukung: MultipartBody.Part? = null,
        @Part("cuti_id") cuti_id: RequestBody,
        @Header("Authorization") access_token_auth: String
    ): Call<CutiResponse>

    @GET("cuti/get/{cuti_id}")
    fun getCutiById(
        @Path("cuti_id") cuti_id: Int,
        @Header("Authorization") access_token_auth: String
    ) : Call<CutiByIdResponse>

    /**
     * Mirrors insertCuti, with kategori_izin in place of kategori_cuti; the file part is required
     * here too.
     */
    @Multipart
    @POST("izin/create")
    fun insertIzin(
        @Part("start") start: RequestBody,
        @Part("finish") finish: RequestBody,
        @Part("pegawai_id") pegawai_id: RequestBody,
        @Part("kategori_izin") kategori_izin: RequestBody,
        @Part file_pendukung: MultipartBody.Part,
        @Header("Authorization") access_token_auth: String
    ) : Call<IzinResponse>

    /**
     * Same shape and defaulting rules as updateCuti, keyed by izin_id.
     */
    @Multipart
    @POST("izin/update")
    fun updateIzin(
        @Part("start") start: RequestBody,
        @Part("finish") finish: RequestBody,
        @Part("kategori_izin") kategori_izin: RequestBody,
        @Part file_pendukung: MultipartBody.Part? = null,
        @Part("izin_id") izin_id: RequestBody,
        @Header("Authorization") access_token_auth: String
    ): Call<IzinResponse>

    @GET("izin/get/{izin_id}")
    fun getIzinById(
        @Path("izin_id") izin_id: Int,
        @Header("Authorization") access_token_auth: String
    ) : Call<IzinByIdResponse>

    /**
     * Both passwords travel in the form body, not in the URL, so they stay out of the request
     * line.
     */
    @FormUrlEncoded
    @POST("ubah-password")
    fun ubahPassword(
        @Field("pegawai_id") pegawai_id: Int,
        @Field("password_lama") password_lama: String,
        @Field("password_baru") password_baru: String,
        @Header("Authorization") access_token_auth: String
    ) : Call<InfoResponse>

    /**
     * The path placeholder is id, while the Kotlin parameter is pegawai_id. Renaming the parameter
     * is harmless, but the annotation value must keep matching the placeholder.
     */
    @GET("tpp/{id}")
    fun getTpp(
        @Path("id") pegawai_id: Int,
        @Header("Authorization") access_token_auth: String
    ) : Call<TppResponse>

    @GET("cuti/kategori-get")
    fun getKategoriCuti(
        @Header("Authorization") access_token_auth: String
    ) : Call<KategoriCutiResponse>

    @GET("izin/kategori-get")
    fun getKategoriIzin(
        @Header("Authorization") access_token_auth: String
    ) : Call<KategoriIzinResponse>

    @GET("unitkerja/lat-long/{unitkerja_id}")
    fun getUnitKerjaById(
        @Path("unitkerja_id") unitkerja_id: Int,
        @Header("Authorization") access_token_auth: String
    ) : Call<UnitKerjaByIdResponse>

    /**
     * Every argument defaults to null, and Retrofit leaves out null form fields and a null header.
     * A call with no arguments therefore posts an empty form with no Authorization, so callers
     * name only the values they have. The reply is typed as LkhResponse.
     */
    @FormUrlEncoded
    @POST("log/insert")
    fun insertLog(
        @Field("lat") lat: Double? = null,
        @Field("lon") lon: Double? = null,
        @Field("lokasi") lokasi: String? = null,
        @Field("screen") screen: String? = null,
        @Field("status_wfh") status_wfh: String? = null,
        @Field("pegawai_id") pegawai_id: Int? = null,
        @Header("Authorization") access_token_auth: String? = null
    ): Call<LkhResponse>

    /**
     * start and finish are plain strings, so the caller chooses their format. getRekapCuti,
     * getRekapIzin and getRekapLkh send the same three fields.
     */
    @FormUrlEncoded
    @POST("absen/rekap")
    fun getRekapAbsen(
        @Field("start") start: String,
        @Field("finish") finish: String,
        @Field("pegawai_id") pegawai_id: Int,
        @Header("Authorization") access_token_auth: String
    ) : Call<RekapAbsenResponse>

    @FormUrlEncoded
    @POST("cuti/rekap")
    fun getRekapCuti(
        @Field("start") start: String,
        @Field("finish") finish: String,
        @Field("pegawai_id") pegawai_id: Int,
        @Header("Authorization") access_token_auth: String
    ) : Call<RekapCutiResponse>

    @FormUrlEncoded
    @POST("izin/rekap")
    fun getRekapIzin(
        @Field("start") start: String,
        @Field("finish") finish: String,
        @Field("pegawai_id") pegawai_id: Int,
        @Header("Authorization") access_token_auth: String
    ) : Call<RekapIzinResponse>

    /**
     * This endpoint names its month fields bulan and bulan_name, while getRekapLkcb uses month and
     * month_name; each must match its own endpoint.
     */
    @FormUrlEncoded
    @POST("lembur/rekap")
    fun getRekapLembur(
        @Field("pegawai_id") pegawai_id: Int,
        @Field("bulan") bulan: String,
        @Field("bulan_name") bulan_name: String,
        @Header("Authorization") access_token_auth: String
    ) : Call<RekapLemburResponse>

    /**
     * Uses the same StatusLemburResponse type as the lembur create, update and delete calls.
     */
    @FormUrlEncoded
    @POST("lembur/status")
    fun getStatusLembur(
        @Field("pegawai_id") pegawai_id: Int,
        @Header("Authorization") access_token_auth: String
    ) : Call<StatusLemburResponse>

    /**
     * unitkerja_id is sent alongside pegawai_id here, unlike the other rekap calls, which take
     * only the employee.
     */
    @FormUrlEncoded
    @POST("lkcb/rekap")
    fun getRekapLkcb(
        @Field("pegawai_id") pegawai_id: Int,
        @Field("unitkerja_id") unitkerja_id: Int,
        @Field("month") month: String,
        @Field("month_name") month_name: String,
        @Header("Authorization") access_token_auth: String
    ) : Call<RekapLkcbResponse>

    @FormUrlEncoded
    @POST("lkh/rekap")
    fun getRekapLkh(
        @Field("start") start: String,
        @Field("finish") finish: String,
        @Field("pegawai_id") pegawai_id: Int,
        @Header("Authorization") access_token_auth: String
    ) : Call<RekapLkhResponse>

    /**
     * Takes exactly the fields of saveCopyLkh, and both return RekapLkhResponse; the two calls
     * differ only in path.
     */
    @FormUrlEncoded
    @POST("lkh/preview-copy")
    fun getPreviewCopyLkh(
        @Field("start") start: String,
        @Field("finish") finish: String,
        @Field("month_target") month_target: String,
        @Field("jeniskegiatan") jeniskegiatan: String,
        @Field("pegawai_id") pegawai_id: Int,
        @Header("Authorization") access_token_auth: String
    ) : Call<RekapLkhResponse>

    @FormUrlEncoded
    @POST("lkh/save-copy")
    fun saveCopyLkh(
        @Field("start") start: String,
        @Field("finish") finish: String,
        @Field("month_target") month_target: String,
        @Field("jeniskegiatan") jeniskegiatan: String,
        @Field("pegawai_id") pegawai_id: Int,
        @Header("Authorization") access_token_auth: String
    ) : Call<RekapLkhResponse>

    /**
     * The record is identified by the form field lkh_id, while updateLkh names the same kind of
     * key id.
     */
    @FormUrlEncoded
    @POST("lkh/delete")
    fun deleteRekapLkh(
        @Field("lkh_id") lkh_id: Int,
        @Header("Authorization") access_token_auth: String
    ) : Call<LkhResponse>

    @FormUrlEncoded
    @POST("lkh/update")
    fun updateLkh(
        @Field("id") id: Int,
        @Field("tanggal") tanggal: String,
        @Field("kegiatan") kegiatan: String,
        @Field("total_menit") total_menit: String,
        @Field("pegawai_id") pegawai_id: Int,
        @Header("Authorization") access_token_auth: String
    ): Call<LkhResponse>

    /**
     * The placeholder id is bound to the parameter lkh_id, as in getTpp, so the annotation value
     * and not the Kotlin name decides the URL.
     */
    @GET("lkh/detail/{id}")
    fun getLkhById(
        @Path("id") lkh_id: Int,
        @Header("Authorization") access_token_auth: String
    ) : Call<LkhByIdResponse>

    /**
     * Takes no input besides the header.
     */
    @GET("lkh/jeniskegiatan")
    fun getJenisKegiatanLkh(
        @Header("Authorization") access_token_auth: String
    ) : Call<JenisKegiatanLkhResponse>

    @GET("info/all")
    fun getInfoAll(
        @Header("Authorization") access_token_auth: String
    ) : Call<InfoResponse>

    /**
     * limit is placed in the path, so a limit of 5 requests info/limit/5. info/all takes no limit
     * and returns InfoResponse instead of LimitInfoResponse.
     */
    @GET("info/limit/{limit}")
    fun getInfoLimit(
        @Path("limit") limit: Int,
        @Header("Authorization") access_token_auth: String
    ) : Call<LimitInfoResponse>

    /**
     * Retrofit URL-encodes path values, which leaves an Int such as info_id unchanged.
     */
    @GET("info/detail/{info_id}")
    fun getInfoDetail(
        @Path("info_id") info_id: Int,
        @Header("Authorization") access_token_auth: String
    ) : Call<InfoDetailResponse>


}
