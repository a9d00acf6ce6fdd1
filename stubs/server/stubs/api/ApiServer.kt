// Stand-in for the app's REST API server, which can't be had here: serves every ProjectService
// endpoint under /api/v1/, the LKH/LKCB export pages and the stored files over HTTP on loopback,
// working on the in-memory state in ApiDb.
package stubs.api

import com.google.gson.GsonBuilder
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartReader
import okio.Buffer
import java.net.InetSocketAddress
import java.net.URLConnection
import java.net.URLDecoder
import java.time.LocalDate
import java.time.LocalTime
import java.time.YearMonth
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

class ApiServer(private val port: Int = 0) {
    val db: ApiDb = ApiDb.load()
    private var http: HttpServer? = null
    private var pool: ExecutorService? = null
    private val gson = GsonBuilder().serializeNulls().disableHtmlEscaping().create()

    val baseUrl: String get() = "http://127.0.0.1:${http?.address?.port ?: port}/api/v1/"

    fun start(): ApiServer = apply {
        pool = Executors.newCachedThreadPool()
        http = HttpServer.create(InetSocketAddress("127.0.0.1", port), 0).apply {
            createContext("/") { serve(it) }
            executor = pool
            start()
        }
    }

    fun stop() {
        http?.stop(0)
        pool?.shutdownNow()
    }

    private class Upload(val filename: String, val contentType: String?, val bytes: ByteArray)
    private class Req(val query: Map<String, String>, val form: Map<String, String>, val files: Map<String, Upload>, val auth: String?) {
        fun s(name: String) = form[name]?.trim()
        fun i(name: String) = s(name)?.toIntOrNull()
        fun d(name: String) = s(name)?.toDoubleOrNull()
    }
    private class Res(val code: Int, val type: String, val bytes: ByteArray)
    /** Thrown for a rule the presenter reads as a 400 message. */
    private class Bad(message: String) : Exception(message)

    private fun json(code: Int, body: Any?) = Res(code, "application/json; charset=utf-8", gson.toJson(body).toByteArray())
    private fun msg(code: Int, message: String, vararg more: Pair<String, Any?>) = json(code, mapOf("message" to message, *more))
    private fun ok(message: String, code: Int = 200) = json(code, mapOf("success" to true, "message" to message))
    private fun notFound() = json(404, mapOf("success" to false, "message" to "Data tidak ditemukan"))
    private fun url(file: String?) = file?.let { baseUrl + "files/" + it }

    private fun serve(ex: HttpExchange) {
        val res = try {
            val path = ex.requestURI.path
            if (!path.startsWith("/api/v1/")) notFound()
            else { val req = parse(ex); synchronized(db) { route(ex.requestMethod, path.removePrefix("/api/v1/").trimEnd('/'), req) } }
        } catch (e: Bad) {
            msg(400, e.message!!, "success" to false)
        } catch (e: Exception) {
            msg(500, "Internal Server Error: $e")
        }
        ex.responseHeaders.add("Content-Type", res.type)
        ex.sendResponseHeaders(res.code, if (res.bytes.isEmpty()) -1 else res.bytes.size.toLong())
        ex.responseBody.use { it.write(res.bytes) }
    }

    private fun parse(ex: HttpExchange): Req {
        val body = ex.requestBody.readBytes()
        val type = ex.requestHeaders.getFirst("Content-Type").orEmpty()
        val form = mutableMapOf<String, String>()
        val files = mutableMapOf<String, Upload>()
        val boundary = type.toMediaTypeOrNull()?.parameter("boundary")
        if (type.startsWith("multipart/") && boundary != null) {
            val reader = MultipartReader(Buffer().write(body), boundary)
            while (true) {
                val part = reader.nextPart() ?: break
                val cd = part.headers["Content-Disposition"].orEmpty()
                val name = Regex("""(?:^|;)\s*name="([^"]*)"""").find(cd)?.groupValues?.get(1)
                val filename = Regex("""filename="([^"]*)"""").find(cd)?.groupValues?.get(1)
                val bytes = part.body.readByteArray()
                if (name == null) continue
                if (filename == null) form[name] = String(bytes, Charsets.UTF_8)
                else files[name] = Upload(filename, part.headers["Content-Type"], bytes)
            }
            reader.close()
        } else if (type.startsWith("application/x-www-form-urlencoded")) {
            form += decode(String(body, Charsets.UTF_8))
        }
        return Req(decode(ex.requestURI.rawQuery.orEmpty()), form, files, ex.requestHeaders.getFirst("Authorization"))
    }

    private fun decode(s: String) = s.split('&').filter { it.isNotEmpty() }.associate {
        URLDecoder.decode(it.substringBefore('='), "UTF-8") to URLDecoder.decode(it.substringAfter('=', ""), "UTF-8")
    }

    private fun route(method: String, p: String, r: Req): Res {
        if (method == "GET" && p.startsWith("files/")) {
            return db.files[p.removePrefix("files/")]?.let { Res(200, it.contentType, it.bytes) } ?: notFound()
        }
        val id = p.substringAfterLast('/').toIntOrNull()
        val key = "$method " + if (id != null) p.substringBeforeLast('/') + "/{id}" else p
        val token = r.auth?.takeIf { it.startsWith("Bearer ") }?.removePrefix("Bearer ")?.trim()
        when (key) {
            "GET lkh/export" -> return lkhExport(r.query)
            "GET lkcb/export" -> return lkcbExport(r.query)
            "POST check-update" -> return if ((r.i("build_version") ?: 0) < db.version.build) outdated() else msg(200, "Aplikasi sudah versi terbaru")
            "POST login" -> return login(r)
        }
        val me = db.pegawai(db.tokens[token ?: ""])
        if (token == null || me == null) return json(401, mapOf("success" to false, "message" to "Unauthorized", "access_token" to ""))
        val who = db.pegawai(r.i("pegawai_id")) ?: me
        return when (key) {
            "POST refresh" -> {
                if (r.s("key_version").let { it != null && it != db.version.key_version }) return outdated()
                db.tokens.remove(token)
                json(200, mapOf("success" to true, "message" to "Token berhasil diperbarui", "access_token" to db.issueToken(me.id)))
            }
            "POST logout" -> { db.tokens.remove(token); ok("Logout berhasil") }
            "POST getuser" -> json(200, mapOf("success" to true, "user" to claims(me, token)))
            "POST user/profile" -> json(200, mapOf("success" to true,
                "user" to mapOf("nama" to who.nama, "device_id" to who.device_id, "nama_tugasutama" to who.nama_tugasutama,
                    "nama_unitkerja" to db.unitkerja(who.unitkerja_id)?.nama_unitkerja, "status_pegawai" to who.status_pegawai),
                "jamkerja" to (db.jamkerja(r.i("jamkerja_id")) ?: db.jamkerja(who.jamkerja_id))?.let { mapOf("masuk" to it.masuk, "pulang" to it.pulang) }))
            "GET tpp/{id}" -> db.pegawai(id)?.let { json(200, mapOf("success" to true, "data" to mapOf("tpp" to it.tpp))) } ?: notFound()
            "GET unitkerja/lat-long/{id}" -> db.unitkerja(id)?.let { json(200, mapOf("success" to true, "data" to it)) } ?: notFound()
            "GET info/all" -> json(200, mapOf("success" to true, "message" to "Daftar informasi",
                "data" to infos().map { mapOf("id" to it.id, "judul" to it.judul, "created_at" to it.created_at, "foto" to url("info-${it.id}.png")) }))
            "GET info/limit/{id}" -> json(200, mapOf("success" to true,
                "data" to infos().take(id!!.coerceAtLeast(0)).map { mapOf("id" to it.id, "judul" to it.judul, "created_at" to it.created_at) }))
            "GET info/detail/{id}" -> db.info.find { it.id == id }?.let {
                json(200, mapOf("success" to true, "data" to mapOf("id" to it.id, "judul" to it.judul, "created_at" to it.created_at,
                    "isi" to it.isi, "foto" to url("info-${it.id}.png"))))
            } ?: notFound()
            "POST ubah-password" -> {
                if (r.form["password_lama"] != who.password) return msg(400, "Password lama salah", "success" to false)
                who.password = r.form["password_baru"].orEmpty()
                msg(200, "Password berhasil diubah", "success" to true)
            }
            "POST log/insert" -> {
                db.logs += LogEntry(r.i("pegawai_id") ?: me.id, r.d("lat"), r.d("lon"), r.s("lokasi"), r.s("screen"), r.s("status_wfh"), db.now("yyyy-MM-dd HH:mm:ss"))
                ok("Log berhasil disimpan")
            }
            "POST absen/masuk" -> absen(r, who, masuk = true)
            "POST absen/pulang" -> absen(r, who, masuk = false)
            "POST absen/rekap" -> {
                val (s, f) = range(r.s("start"), r.s("finish"))
                json(200, mapOf("success" to true, "message" to "Rekap absen $s s/d $f",
                    "data" to db.absen.filter { it.pegawai_id == who.id && it.tanggal in s..f }.sortedBy { it.tanggal }.map { absenRow(it, who) }))
            }
            "GET cuti/kategori-get" -> json(200, mapOf("success" to true, "data" to db.kategori_cuti))
            "GET izin/kategori-get" -> json(200, mapOf("success" to true, "data" to db.kategori_izin))
            "POST cuti/create", "POST izin/create" -> {
                val kind = p.substringBefore('/')
                list(kind) += Pengajuan(db.nextId(), who.id, db.today(), db.kategoriName(kind, r.s("kategori_$kind").orEmpty()),
                    r.s("start").orEmpty(), r.s("finish").orEmpty(), r.files["file_pendukung"]?.let { store(kind, it) })
                ok("Pengajuan $kind berhasil disimpan", 201)
            }
            "POST cuti/rekap", "POST izin/rekap" -> {
                val kind = p.substringBefore('/')
                val (s, f) = range(r.s("start"), r.s("finish"))
                json(200, mapOf("success" to true, "message" to "Rekap $kind $s s/d $f", "data" to list(kind)
                    .filter { it.pegawai_id == who.id && it.start <= f && it.finish >= s }.sortedBy { it.start }.map { pengajuan(kind, it, true) }))
            }
            "GET cuti/get/{id}", "GET izin/get/{id}" -> {
                val kind = p.substringBefore('/')
                list(kind).find { it.id == id }?.let { json(200, mapOf("success" to true, "data" to pengajuan(kind, it, false))) } ?: notFound()
            }
            "POST cuti/update", "POST izin/update" -> {
                val kind = p.substringBefore('/')
                val x = list(kind).find { it.id == r.i("${kind}_id") } ?: return notFound()
                r.s("kategori_$kind")?.let { x.kategori = db.kategoriName(kind, it) }
                r.s("start")?.let { x.start = it }
                r.s("finish")?.let { x.finish = it }
                r.files["file_pendukung"]?.let { x.file_pendukung = store(kind, it) }
                ok("Pengajuan $kind berhasil diperbarui")
            }
            "POST lembur/status" -> if (who.hak_lembur) json(200, mapOf("is_lembur" to true, "message" to "Anda memiliki hak lembur"))
                else json(400, mapOf("is_lembur" to false, "message" to "Anda tidak memiliki hak lembur"))
            "POST lembur/create" -> {
                if (!who.hak_lembur) return json(400, mapOf("is_lembur" to false, "message" to "Anda tidak memiliki hak lembur"))
                val tanggal = r.s("tanggal")?.takeIf { runCatching { LocalDate.parse(it) }.isSuccess } ?: throw Bad("Tanggal lembur tidak valid")
                val (mulai, selesai) = jam(r)
                db.lembur += Lembur(db.nextId(), who.id, r.i("unitkerja_id") ?: who.unitkerja_id, tanggal, mulai, selesai,
                    r.s("tugas").orEmpty(), r.files["bukti"]?.let { store("lembur", it) })
                json(201, mapOf("is_lembur" to true, "message" to "Data lembur berhasil disimpan"))
            }
            "POST lembur/rekap" -> {
                val bulan = month(r.s("bulan"))
                json(200, mapOf("message" to "Rekap lembur ${r.s("bulan_name") ?: bulan}", "data" to db.lembur
                    .filter { it.pegawai_id == who.id && it.tanggal.startsWith("$bulan-") }.sortedBy { it.tanggal + it.jam_mulai }.map(::lemburRow)))
            }
            "GET lembur/get/{id}" -> db.lembur.find { it.id == id }?.let { json(200, lemburRow(it)) } ?: notFound()
            "POST lembur/update" -> {
                val l = db.lembur.find { it.id == r.i("lembur_id") } ?: return notFound()
                val (mulai, selesai) = jam(r)
                l.jam_mulai = mulai; l.jam_selesai = selesai
                r.s("tugas")?.let { l.tugas = it }
                r.files["bukti"]?.let { l.bukti = store("lembur", it) }
                json(200, mapOf("is_lembur" to true, "message" to "Data lembur berhasil diperbarui"))
            }
            "POST lembur/delete" -> if (db.lembur.removeIf { it.id == r.i("lembur_id") }) json(200, mapOf("message" to "Data lembur berhasil dihapus")) else notFound()
            "POST lkh/create" -> {
                val kegiatan = r.s("kegiatan").orEmpty()
                val jenis = db.classify(kegiatan)
                db.lkh += Lkh(db.nextId(), who.id, r.s("tanggal").orEmpty(), kegiatan, r.s("total_menit").orEmpty(), jenis.kegiatan, jenis.output)
                ok("LKH berhasil disimpan", 201)
            }
            "POST lkh/rekap" -> {
                val (s, f) = range(r.s("start"), r.s("finish"))
                json(200, mapOf("success" to true, "message" to "Rekap LKH $s s/d $f",
                    "data" to db.lkh.filter { it.pegawai_id == who.id && it.tanggal in s..f }.sortedBy { it.tanggal }.map { lkhRow(it) }))
            }
            "GET lkh/detail/{id}" -> db.lkh.find { it.id == id }?.let { json(200, mapOf("data" to lkhRow(it), "success" to true)) } ?: notFound()
            "POST lkh/update" -> {
                val l = db.lkh.find { it.id == r.i("id") } ?: return notFound()
                r.s("tanggal")?.let { l.tanggal = it }
                r.s("total_menit")?.let { l.total_menit = it }
                r.s("kegiatan")?.let { l.kegiatan = it; val j = db.classify(it); l.jeniskegiatan = j.kegiatan; l.output = j.output }
                ok("LKH berhasil diperbarui")
            }
            "POST lkh/delete" -> if (db.lkh.removeIf { it.id == r.i("lkh_id") }) ok("LKH berhasil dihapus") else notFound()
            "GET lkh/jeniskegiatan" -> json(200, mapOf("data" to db.jenis_kegiatan.map { mapOf("kegiatan" to it.kegiatan) }))
            "POST lkh/preview-copy" -> {
                val copies = copies(r, who)
                json(200, mapOf("success" to true, "message" to "${copies.size} LKH akan disalin", "data" to copies.map { lkhRow(it, withId = false) }))
            }
            "POST lkh/save-copy" -> {
                val copies = copies(r, who).map { it.copy(id = db.nextId()) }
                db.lkh += copies
                json(200, mapOf("success" to true, "message" to "${copies.size} LKH berhasil disalin ke bulan ${r.s("month_target")}",
                    "data" to copies.map { lkhRow(it) }))
            }
            "POST lkcb/rekap" -> {
                val month = month(r.s("month"))
                json(200, mapOf("data" to lkcbRows(who.id, month), "message" to "Rekap LKCB ${r.s("month_name") ?: month}"))
            }
            else -> json(404, mapOf("success" to false, "message" to "Endpoint tidak ditemukan: $method $p"))
        }
    }

    private fun outdated() = json(403, mapOf("message" to db.outdatedMessage(), "success" to false, "access_token" to "",
        "versi_detail" to db.version.let { mapOf("keterangan" to it.keterangan, "number_version" to it.number_version,
            "key_version" to it.key_version, "link_update" to it.link_update) }))

    private fun login(r: Req): Res {
        val p = db.pegawai.find { it.nip_nik == r.s("nip_nik") && it.password == r.form["password"] }
            ?: return json(401, mapOf("success" to false, "message" to "NIP/NIK atau password salah", "access_token" to ""))
        if (r.i("build_version")?.let { it < db.version.build } == true) return outdated()
        r.s("device_id")?.let { p.device_id = it }
        return json(200, mapOf("success" to true, "message" to "Login berhasil", "access_token" to db.issueToken(p.id)))
    }

    private fun claims(p: Pegawai, token: String): Map<String, Any?> {
        val now = (db.clock.millis() / 1000).toInt()
        return mapOf("sub" to p.id, "iss" to baseUrl + "login", "iat" to now, "nbf" to now, "exp" to now + 86400,
            "jti" to token.take(16), "prv" to "pegawai", "data" to mapOf("id" to p.id, "nama" to p.nama, "nip_nik" to p.nip_nik,
                "foto" to url("pegawai-${p.id}.png"), "jamkerja_id" to p.jamkerja_id, "unitkerja_id" to p.unitkerja_id,
                "status_wfh" to p.status_wfh, "status_pegawai" to p.status_pegawai, "status_akun" to "aktif", "device_id" to p.device_id))
    }

    private fun infos() = db.info.sortedByDescending { it.created_at }

    private fun list(kind: String) = if (kind == "cuti") db.cuti else db.izin

    private fun store(prefix: String, u: Upload): String {
        val name = "$prefix-${db.nextId()}-" + u.filename.replace(Regex("[^A-Za-z0-9._-]"), "_").takeLast(60)
        val type = u.contentType?.takeUnless { it.contains('*') || it.startsWith("multipart/") }
            ?: URLConnection.guessContentTypeFromName(u.filename) ?: "application/octet-stream"
        db.files[name] = StoredFile(name, type, u.bytes)
        return name
    }

    private fun range(start: String?, finish: String?): Pair<String, String> {
        val (s, f) = runCatching { LocalDate.parse(start?.trim()) to LocalDate.parse(finish?.trim()) }.getOrNull()
            ?: throw Bad("Format tanggal harus yyyy-MM-dd")
        if (s.isAfter(f)) throw Bad("Tanggal mulai tidak boleh melebihi tanggal selesai")
        return s.toString() to f.toString()
    }

    private fun month(s: String?): YearMonth = runCatching { YearMonth.parse(s) }.getOrNull() ?: throw Bad("Pilih bulan terlebih dahulu")

    private fun jam(r: Req): Pair<String, String> {
        val (mulai, selesai) = runCatching { LocalTime.parse(r.s("jam_mulai")) to LocalTime.parse(r.s("jam_selesai")) }.getOrNull()
            ?: throw Bad("Format jam harus HH:mm")
        if (!selesai.isAfter(mulai)) throw Bad("Jam selesai harus setelah jam mulai")
        return r.s("jam_mulai")!! to r.s("jam_selesai")!!
    }

    private fun seconds(from: String, to: String) =
        runCatching { LocalTime.parse(to).toSecondOfDay() - LocalTime.parse(from).toSecondOfDay() }.getOrDefault(0)

    /** 0 when on time, else 1..4 for each started 30 minutes (TL1/PSW1 up to 30 minutes, ... 4 beyond 90). */
    private fun step(seconds: Int) = if (seconds <= 0) 0 else minOf(4, (seconds - 1) / 1800 + 1)

    private fun absen(r: Req, who: Pegawai, masuk: Boolean): Res {
        val today = db.today()
        val rec = db.absen.find { it.pegawai_id == who.id && it.tanggal == today }
        val foto = r.files[if (masuk) "foto_masuk" else "foto_pulang"] ?: throw Bad("Foto presensi wajib diunggah")
        when {
            masuk && rec != null -> throw Bad("Anda sudah absen masuk hari ini")
            !masuk && rec == null -> throw Bad("Anda belum absen masuk hari ini")
            !masuk && rec?.pulang != null -> throw Bad("Anda sudah absen pulang hari ini")
        }
        val now = db.now()
        val p = Presensi(now, r.d("latitude"), r.d("longitude"), r.s("lokasi"), store(if (masuk) "masuk" else "pulang", foto))
        if (masuk) db.absen += Absen(who.id, today, masuk = p) else rec!!.pulang = p
        return ok("Absen ${if (masuk) "masuk" else "pulang"} berhasil pada pukul $now")
    }

    private fun absenRow(a: Absen, who: Pegawai): Map<String, Any?> {
        val jk = db.jamkerja(who.jamkerja_id)
        val tl = if (jk == null || a.masuk == null) 0 else step(seconds(jk.masuk, a.masuk!!.jam))
        val psw = if (jk == null || a.pulang == null) 0 else step(seconds(a.pulang!!.jam, jk.pulang))
        val ket = listOfNotNull("Terlambat".takeIf { tl > 0 }, "Pulang sebelum waktunya".takeIf { psw > 0 }).joinToString(", ")
        return mapOf("tanggal" to a.tanggal, "absenmasuk" to (a.masuk?.jam ?: "00:00:00"), "absenpulang" to (a.pulang?.jam ?: "00:00:00"),
            "foto_masuk" to url(a.masuk?.foto), "foto_pulang" to url(a.pulang?.foto),
            "tl_code" to (if (tl > 0) "TL$tl" else null), "psw_code" to (if (psw > 0) "PSW$psw" else null),
            "tl_potongan" to tl * 0.5, "psw_potongan" to psw * 0.5, "keterangan" to ket.ifEmpty { "Hadir" }, "status_approval" to "Disetujui")
    }

    private fun pengajuan(kind: String, x: Pengajuan, rekap: Boolean) = mapOf("id" to x.id, "kategori_$kind" to x.kategori,
        "start" to x.start, "finish" to x.finish, "catatan" to x.catatan, "file_pendukung" to url(x.file_pendukung)) +
        if (rekap) mapOf("tanggal" to x.tanggal, "status" to x.status) else emptyMap()

    private fun lemburRow(l: Lembur) = mapOf("id" to l.id, "tanggal" to l.tanggal, "jam_mulai" to l.jam_mulai, "jam_selesai" to l.jam_selesai,
        "tugas" to l.tugas, "bukti" to url(l.bukti), "total_jam" to seconds(l.jam_mulai, l.jam_selesai) / 3600)

    private fun lkhRow(l: Lkh, withId: Boolean = true) = (if (withId) mapOf("id" to l.id) else emptyMap()) + mapOf("tanggal" to l.tanggal,
        "kegiatan" to l.kegiatan, "total_menit" to l.total_menit, "jeniskegiatan" to l.jeniskegiatan, "output" to l.output,
        "volume" to l.volume, "keterangan" to l.keterangan)

    /** The employee's entries in the range with that jeniskegiatan, moved to the same day of month_target (id 0, not stored). */
    private fun copies(r: Req, who: Pegawai): List<Lkh> {
        val (s, f) = range(r.s("start"), r.s("finish"))
        val target = runCatching { YearMonth.parse(r.s("month_target")) }.getOrNull() ?: throw Bad("Pilih bulan target terlebih dahulu")
        val jenis = r.s("jeniskegiatan").orEmpty()
        val out = db.lkh.filter { it.pegawai_id == who.id && it.tanggal in s..f && it.jeniskegiatan.equals(jenis, ignoreCase = true) }
            .sortedBy { it.tanggal }.mapNotNull { l ->
                val day = runCatching { LocalDate.parse(l.tanggal).dayOfMonth }.getOrNull()
                if (day == null || day > target.lengthOfMonth()) null else l.copy(id = 0, tanggal = target.atDay(day).toString())
            }
        if (out.isEmpty()) throw Bad("Tidak ada LKH $jenis pada rentang tanggal tersebut untuk disalin")
        return out
    }

    private fun lkcbRows(pegawaiId: Int, month: YearMonth) = db.lkh.filter { it.pegawai_id == pegawaiId && it.tanggal.startsWith("$month-") }
        .sortedBy { it.tanggal }.groupBy { it.jeniskegiatan }.map { (jenis, ls) -> mapOf("jeniskegiatan" to jenis, "volume" to "${ls.size} ${ls[0].output}", "bukti" to ls[0].output) }

    private fun lkhExport(q: Map<String, String>): Res {
        val who = db.pegawai(q["p"]?.toIntOrNull()) ?: return page(404, "Pegawai tidak ditemukan", "")
        val (s, f) = try { range(q["s"], q["f"]) } catch (e: Bad) { return page(400, e.message!!, "") }
        val rows = db.lkh.filter { it.pegawai_id == who.id && it.tanggal in s..f }.sortedBy { it.tanggal }
            .map { listOf(it.tanggal, it.kegiatan, it.jeniskegiatan, it.output, it.volume, it.total_menit, it.keterangan) }
        return page(200, "Laporan Kinerja Harian (LKH)", header(who, q, "$s s/d $f") +
            table(listOf("Tanggal", "Kegiatan", "Jenis Kegiatan", "Output", "Volume", "Waktu (menit)", "Keterangan"), rows))
    }

    private fun lkcbExport(q: Map<String, String>): Res {
        val who = db.pegawai(q["p"]?.toIntOrNull()) ?: return page(404, "Pegawai tidak ditemukan", "")
        val month = runCatching { YearMonth.parse(q["month"]) }.getOrNull() ?: return page(400, "Parameter month harus yyyy-MM", "")
        val rows = lkcbRows(who.id, month).map { listOf(it["jeniskegiatan"], it["volume"], it["bukti"]) }
        return page(200, "Laporan Kinerja Capaian Bulanan (LKCB)", header(who, q, month.toString()) + table(listOf("Jenis Kegiatan", "Volume", "Bukti"), rows))
    }

    private fun esc(v: Any?) = v.toString().replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;")

    private fun header(who: Pegawai, q: Map<String, String>, period: String): String {
        val uk = db.unitkerja(q["q"]?.toIntOrNull()) ?: db.unitkerja(who.unitkerja_id)
        return "<p>Nama: ${esc(who.nama)}<br>NIP/NIK: ${esc(who.nip_nik)}<br>Jabatan: ${esc(who.nama_tugasutama)}<br>" +
            "Unit Kerja: ${esc(uk?.nama_unitkerja ?: "-")}<br>Periode: ${esc(period)}</p>"
    }

    private fun table(head: List<String>, rows: List<List<Any?>>) = buildString {
        append("<table><tr><th>No</th>")
        head.forEach { append("<th>${esc(it)}</th>") }
        append("</tr>")
        rows.forEachIndexed { i, row -> append("<tr><td>${i + 1}</td>"); row.forEach { append("<td>${esc(it)}</td>") }; append("</tr>") }
        if (rows.isEmpty()) append("<tr><td colspan=\"${head.size + 1}\">Tidak ada data</td></tr>")
        append("</table>")
    }

    private fun page(code: Int, title: String, body: String) = Res(code, "text/html; charset=utf-8",
        ("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>${esc(title)}</title><style>body{font-family:sans-serif}" +
            "table{border-collapse:collapse;width:100%}th,td{border:1px solid #444;padding:4px}</style></head>" +
            "<body><h2>${esc(title)}</h2>$body</body></html>").toByteArray())
}

fun main(args: Array<String>) {
    val server = ApiServer(args.firstOrNull()?.toInt() ?: 0).start()
    println("API stand-in listening on ${server.baseUrl}")
    Thread.currentThread().join()
}
