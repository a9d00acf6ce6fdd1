// Stand-in for the app's REST API server, which can't be had here: the in-memory state it works
// on, seeded from the test resource /api-seed.json. Property names follow the API's JSON names.
package stubs.api

import com.google.gson.Gson
import java.awt.Color
import java.awt.image.BufferedImage
import java.io.ByteArrayOutputStream
import java.security.SecureRandom
import java.time.Clock
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter
import javax.imageio.ImageIO

class Version(var build: Int, var number_version: String, var key_version: String, var link_update: String, var keterangan: String)

class Pegawai(
    val id: Int, val nip_nik: String, var password: String, var nama: String, var nama_tugasutama: String,
    var status_pegawai: String, var status_wfh: Boolean, var unitkerja_id: Int, var jamkerja_id: Int,
    var tpp: Double, var hak_lembur: Boolean, var device_id: String? = null,
)

class UnitKerja(val id: Int, val nama_unitkerja: String, val alamat: String, val lat: Double, val long: Double)
class JamKerja(val id: Int, var masuk: String, var pulang: String)
class KategoriCuti(val id: Int, val kategori_cuti: String, val keterangan: String, val max_cuti: Int)
class KategoriIzin(val id: Int, val kategori_izin: String, val keterangan: String, val max_izin: Int)
class JenisKegiatan(val kegiatan: String, val output: String)
class Info(val id: Int, val judul: String, val created_at: String, val isi: String)

/** One check-in or check-out: server time HH:mm:ss, position and the stored photo's file name. */
class Presensi(val jam: String, val lat: Double?, val lon: Double?, val lokasi: String?, val foto: String)
class Absen(val pegawai_id: Int, val tanggal: String, var masuk: Presensi? = null, var pulang: Presensi? = null)

/** A leave (cuti) or permit (izin) request; kategori holds the category name, file_pendukung a stored file name. */
class Pengajuan(
    val id: Int, val pegawai_id: Int, val tanggal: String, var kategori: String, var start: String, var finish: String,
    var file_pendukung: String?, var status: String = "Menunggu", var catatan: String = "-",
)

class Lembur(
    val id: Int, val pegawai_id: Int, val unitkerja_id: Int?, var tanggal: String, var jam_mulai: String,
    var jam_selesai: String, var tugas: String, var bukti: String?,
)

data class Lkh(
    val id: Int, val pegawai_id: Int, var tanggal: String, var kegiatan: String, var total_menit: String,
    var jeniskegiatan: String, var output: String, var volume: Int = 1, var keterangan: String = "Selesai",
)

class LogEntry(
    val pegawai_id: Int?, val lat: Double?, val lon: Double?, val lokasi: String?, val screen: String?,
    val status_wfh: String?, val time: String,
)

class StoredFile(val name: String, val contentType: String, val bytes: ByteArray)

/** All state; ApiServer holds its lock (synchronized(db)) while it handles a request. */
class ApiDb {
    var version = Version(3, "1.0.2", "1.0.2", "", "")
    val pegawai = mutableListOf<Pegawai>()
    val unitkerja = mutableListOf<UnitKerja>()
    val jamkerja = mutableListOf<JamKerja>()
    val kategori_cuti = mutableListOf<KategoriCuti>()
    val kategori_izin = mutableListOf<KategoriIzin>()
    val jenis_kegiatan = mutableListOf<JenisKegiatan>()
    val info = mutableListOf<Info>()

    /** Issued access tokens (without "Bearer ") to the employee id. */
    @Transient val tokens = mutableMapOf<String, Int>()
    @Transient val absen = mutableListOf<Absen>()
    @Transient val cuti = mutableListOf<Pengajuan>()
    @Transient val izin = mutableListOf<Pengajuan>()
    @Transient val lembur = mutableListOf<Lembur>()
    @Transient val lkh = mutableListOf<Lkh>()
    @Transient val logs = mutableListOf<LogEntry>()
    /** Uploaded files and generated placeholder images by name, served at <baseUrl>files/<name>. */
    @Transient val files = mutableMapOf<String, StoredFile>()
    /** The server's clock for check-in times and dates; a test may fix it. */
    @Transient var clock: Clock = Clock.systemDefaultZone()
    @Transient private var seq = 0

    fun nextId() = ++seq
    fun pegawai(id: Int?) = pegawai.find { it.id == id }
    fun unitkerja(id: Int?) = unitkerja.find { it.id == id }
    fun jamkerja(id: Int?) = jamkerja.find { it.id == id }
    fun today(): String = LocalDate.now(clock).toString()
    fun now(pattern: String = "HH:mm:ss"): String = LocalDateTime.now(clock).format(DateTimeFormatter.ofPattern(pattern))

    fun issueToken(pegawaiId: Int): String {
        val token = ByteArray(24).also { SecureRandom().nextBytes(it) }.joinToString("") { "%02x".format(it) }
        tokens[token] = pegawaiId
        return token
    }

    /** The first seeded type whose name occurs in the text, else the text itself with output "Dokumen". */
    fun classify(kegiatan: String): JenisKegiatan =
        jenis_kegiatan.firstOrNull { kegiatan.contains(it.kegiatan, ignoreCase = true) } ?: JenisKegiatan(kegiatan, "Dokumen")

    /** A category sent by id is stored by its name; any other text is kept as sent. */
    fun kategoriName(kind: String, value: String): String = value.toIntOrNull()?.let { id ->
        if (kind == "cuti") kategori_cuti.find { it.id == id }?.kategori_cuti else kategori_izin.find { it.id == id }?.kategori_izin
    } ?: value

    fun outdatedMessage() = "Versi aplikasi anda sudah usang, silahkan update ke versi ${version.number_version}"

    companion object {
        fun load(): ApiDb {
            val text = ApiDb::class.java.getResource("/api-seed.json")!!.readText()
            return Gson().fromJson(text, ApiDb::class.java).apply {
                pegawai.forEach { placeholder("pegawai-${it.id}.png", it.id, circle = true) }
                info.forEach { placeholder("info-${it.id}.png", it.id, circle = false) }
            }
        }

        private val palette = listOf(Color(0x2E7D32), Color(0x1565C0), Color(0xC62828), Color(0xEF6C00), Color(0x6A1B9A))
    }

    private fun placeholder(name: String, n: Int, circle: Boolean) {
        System.setProperty("java.awt.headless", "true")
        val img = BufferedImage(160, 160, BufferedImage.TYPE_INT_RGB)
        img.createGraphics().apply {
            color = Color(0xECEFF1); fillRect(0, 0, 160, 160)
            color = palette[n % palette.size]
            if (circle) fillOval(30, 30, 100, 100) else fillRect(25, 45, 110, 70)
            dispose()
        }
        val bytes = ByteArrayOutputStream().also { ImageIO.write(img, "png", it) }.toByteArray()
        files[name] = StoredFile(name, "image/png", bytes)
    }
}
