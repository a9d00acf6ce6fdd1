/*
 * Drives the clock-in, clock-out and attendance summary screens end to end on Robolectric against
 * the local API server, checking both what the screens show and what the server stored. Each test
 * sets the device's GPS state with fix and may pin the server clock with at. It logs in through
 * dashboard, then walks from a dashboard tile to the location screen, the camera, the saved photo
 * and the server's answer. The steps must run in that order because follow builds whichever
 * activity the previous screen started last.
 */
package com.evvinex.android

import android.app.Activity
import android.app.AlertDialog
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.location.Location
import android.location.LocationManager
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.evvinex.android.adapter.RekapAbsenAdapter
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.LatLng
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import java.io.File
import java.time.Clock
import java.time.LocalDateTime
import java.time.ZoneId

/**
 * Native graphics give real pixel data to the bitmaps these tests draw, decode and measure.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AttendanceTest : AppRun() {
    /**
     * The default fix's coordinates as the screens print them in place of an address. The log and
     * the attendance records are expected to carry this same text as their location.
     */
    private val place = "0.5071, 101.4478"

    /**
     * Clears the picture override after each test, so a scene drawn in one test does not reach the
     * next test's camera.
     */
    @After
    fun realCamera() { System.clearProperty("camera.picture") }

    /** The device's GPS state and last fix (default: 4 m from the office). */
    private fun fix(lat: Double = 0.5071, lon: Double = 101.4478, mock: Boolean = false, gps: Boolean = true) {
        val lm = shadowOf(app.getSystemService(LocationManager::class.java))
        lm.setProviderEnabled(LocationManager.GPS_PROVIDER, gps)
        lm.setLastKnownLocation(LocationManager.GPS_PROVIDER, Location(LocationManager.GPS_PROVIDER).also {
            // isMock marks the fix as coming from a mock provider, the case the screens refuse as
            // fake GPS.
            it.latitude = lat; it.longitude = lon; it.isMock = mock
        })
    }

    private fun at(time: String) {
        val zone = ZoneId.systemDefault()
        // Pins the server's clock to the given local time on one fixed test day, in the device
        // zone that startDevice set. Recorded times such as 16:05:00 and the late and early codes
        // are then predictable.
        server.db.clock = Clock.fixed(LocalDateTime.parse("2024-06-10T$time").atZone(zone).toInstant(), zone)
    }

    private fun <T : Activity> open(main: MainActivity, tile: Int, type: Class<T>): T {
        main.findViewById<View>(tile).performClick()
        // follow checks that the tap started exactly this activity type and builds it from the
        // Intent that was sent.
        return follow(main, type)
    }

    /**
     * Waiting for the distance line means the location step has run before anything is submitted.
     */
    private fun located(screen: Activity) = waitFor { texts(screen).any { it.startsWith("Jarak dari kantor") } }

    private fun submit(screen: Activity) = screen.findViewById<View>(R.id.submit_button)

    /** Takes a photo on the camera screen, optionally turns it, and saves it (or cancels it). */
    private fun shoot(camera: CameraxActivity, turn: Boolean = false, save: Boolean = true) {
        camera.findViewById<View>(R.id.take_foto).performClick()
        // The preview dialog is read again on each pass because it appears only after the capture.
        // The wait ends once the dialog shows and its image is set.
        lateinit var preview: AlertDialog
        waitFor {
            preview = ShadowDialog.getLatestDialog() as AlertDialog
            preview.isShowing && preview.findViewById<ImageView>(R.id.alert_preview_camerax)?.drawable != null
        }
        if (turn) {
            preview.findViewById<View>(R.id.rotate_image_button).performClick()
            // One tap turns the preview by 90 degrees, and the first test later expects the saved
            // photo to be wider than it is tall.
            assertEquals(90f, preview.findViewById<ImageView>(R.id.alert_preview_camerax).rotation)
        }
        // Positive saves and uploads the shot. Negative discards it and leaves the camera screen
        // open for another shot.
        preview.getButton(if (save) AlertDialog.BUTTON_POSITIVE else AlertDialog.BUTTON_NEGATIVE).performClick()
    }

    /** From the dashboard tile to the saved photo and the server's answer. */
    private fun clock(main: MainActivity, tile: Int, screenType: Class<out Activity>, done: String): CameraxActivity {
        // Each clock call opens its own screen from the dashboard, so clock-in and clock-out can
        // run one after the other from the same MainActivity.
        val screen = open(main, tile, screenType)
        located(screen)
        submit(screen).performClick()
        val camera = follow(screen, CameraxActivity::class.java)
        shoot(camera)
        // done is the text the camera screen shows once the server has answered, whether that
        // answer is a success or an error.
        waitForText(camera, done)
        return camera
    }

    @Test
    fun clockInAtTheOfficeUploadsTheFacePhoto() {
        fix()
        val main = dashboard()
        val masuk = open(main, R.id.menu_absen_masuk, AbsenMasukActivity::class.java)
        located(masuk)
        var map: GoogleMap? = null
        (masuk.supportFragmentManager.findFragmentById(R.id.map) as SupportMapFragment).getMapAsync { map = it }
        // distinct keeps the check true even if a marker was added more than once.
        assertEquals(listOf("Lokasi Anda", "Dinas Komunikasi dan Informatika"), map!!.markers.distinct().map { it.title })
        assertEquals(LatLng(0.5071, 101.4478), map!!.cameraPosition.target)
        // 4 meter is the rounded distance from the default fix to the office. place is the
        // coordinate text the screen shows in place of an address.
        assertTrue(texts(masuk).containsAll(listOf("Jarak dari kantor : 4 meter", place,
            "Dinas Komunikasi dan Informatika ( Jl. Jenderal Sudirman No. 460, Pekanbaru, Riau )")))
        assertTrue(submit(masuk).isEnabled)

        submit(masuk).performClick()
        val camera = follow(masuk, CameraxActivity::class.java)
        waitFor { server.db.logs.isNotEmpty() }
        // The log carries the masuk screen name, status tidak_aktif and employee id 101 for the
        // default login.
        server.db.logs.single().run { assertEquals(listOf(0.5071, 101.4478, place, "masuk", "tidak_aktif", 101), listOf(lat, lon, lokasi, screen, status_wfh, pegawai_id)) }
        // A turned shot is first discarded, then a turned one is saved, so exactly one record
        // should exist and its photo is the turned one.
        shoot(camera, turn = true, save = false)
        shoot(camera, turn = true)
        waitForText(camera, "Berhasil Absen Masuk")
        val masukRec = server.db.absen.single { it.pegawai_id == 101 }.masuk!!
        assertTrue(texts(camera).contains("Absen masuk berhasil pada pukul ${masukRec.jam}"))
        assertEquals(listOf(0.5071, 101.4478, place), listOf(masukRec.lat, masukRec.lon, masukRec.lokasi))
        val photo = server.db.files[masukRec.foto]!!.bytes
        val size = BitmapFactory.decodeByteArray(photo, 0, photo.size)
        assertTrue("turned to landscape", size.width > size.height)

        // A second save on the same day is refused, and the size check below confirms that no
        // record was added.
        shoot(camera)
        waitForText(camera, "Anda sudah absen masuk hari ini")
        assertEquals(1, server.db.absen.size)
    }

    @Test
    fun clockOutStoresTheCheckOut() {
        fix()
        val main = dashboard()
        // The server clock is pinned before each step, so the clock-out message must carry the
        // pinned 16:05:00.
        at("07:20:00")
        clock(main, R.id.menu_absen_masuk, AbsenMasukActivity::class.java, "Berhasil Absen Masuk")
        at("16:05:00")
        val camera = clock(main, R.id.menu_absen_pulang, AbsenPulangActivity::class.java, "Berhasil Absen Pulang")
        assertTrue(texts(camera).contains("Absen pulang berhasil pada pukul 16:05:00"))
        assertEquals("pulang", server.db.logs.last().screen)
        val pulang = server.db.absen.single().pulang!!
        assertEquals(listOf(0.5071, 101.4478, place), listOf(pulang.lat, pulang.lon, pulang.lokasi))
        assertTrue(pulang.foto in server.db.files)
    }

    @Test
    fun theSummaryListsTheDaysTimesCodesAndPhotos() {
        fix()
        val main = dashboard()
        // Arriving at 07:45 and leaving at 15:00 make the summary show both the late and the
        // early-leave remarks, with the codes TL1 and PSW2.
        at("07:45:00")
        clock(main, R.id.menu_absen_masuk, AbsenMasukActivity::class.java, "Berhasil Absen Masuk")
        at("15:00:00")
        clock(main, R.id.menu_absen_pulang, AbsenPulangActivity::class.java, "Berhasil Absen Pulang")

        val rekap = open(main, R.id.menu_rekap_absen, RekapAbsenActivity::class.java)
        val start = rekap.findViewById<EditText>(R.id.date_start)
        val finish = rekap.findViewById<EditText>(R.id.date_finish)
        // Submitting with both fields empty checks that each date is asked for in turn: the start
        // first, then the finish.
        submit(rekap).performClick()
        waitForText(rekap, "Masukkan tanggal mulai")
        start.setText("2024-06-01")
        submit(rekap).performClick()
        waitForText(rekap, "Masukkan tanggal selesai")
        finish.setText("2024-06-30")
        submit(rekap).performClick()
        // The summary opens as a dialog holding a list; one child means the single day recorded
        // above.
        waitFor { ShadowDialog.getLatestDialog()?.findViewById<RecyclerView>(R.id.recycleView)?.childCount == 1 }
        val sheet = ShadowDialog.getLatestDialog()
        val list = sheet.findViewById<RecyclerView>(R.id.recycleView)
        val row = texts(list)
        assertTrue(row.containsAll(listOf("2024-06-10", "07:45:00", "15:00:00", "Terlambat, Pulang sebelum waktunya", "Disetujui")))
        (list.adapter as RekapAbsenAdapter).dataList.single().run { assertEquals(listOf("TL1", "PSW2"), listOf(tl_code, psw_code)) }

        // Each photo button opens a dialog with its own title, and the wait ends once that
        // dialog's image has loaded.
        for ((button, title) in listOf(R.id.rekap_foto_masuk to "Foto Absen Masuk", R.id.rekap_foto_pulang to "Foto Absen Pulang")) {
            list.getChildAt(0).findViewById<View>(button).performClick()
            waitFor { ShadowDialog.getLatestDialog()?.findViewById<ImageView>(R.id.alert_foto_absen)?.drawable != null }
            assertTrue(texts(rekap).contains(title))
        }
    }

    @Test
    fun aFarOrMockFixOrGpsOffKeepsSubmitOff() {
        // A latitude of 0.52 is about 0.0129 degrees, roughly 1.4 km, north of the office point,
        // far beyond OFFICE_RADIUS of 100 m.
        fix(lat = 0.52)
        val main = dashboard()
        val far = open(main, R.id.menu_absen_pulang, AbsenPulangActivity::class.java)
        waitForText(far, "Lokasi anda terlalu jauh dari lokasi kantor")
        assertFalse(submit(far).isEnabled)

        // Each case changes the fix and then reopens a screen from the same dashboard.
        fix(mock = true)
        val mock = open(main, R.id.menu_absen_masuk, AbsenMasukActivity::class.java)
        waitForText(mock, "Lokasi ini didapat dengan FAKE GPS! Silakan matikan Fake GPS mu!")
        assertFalse(submit(mock).isEnabled)

        fix(gps = false)
        val off = open(main, R.id.menu_absen_masuk, AbsenMasukActivity::class.java)
        waitForText(off, "GPS anda tidak aktif, aktifkan lokasi untuk melanjutkan")
        assertFalse(submit(off).isEnabled)
    }

    @Test
    fun aWfhEmployeeMayClockInFromHome() {
        // This is the same far fix that is refused in the previous test, yet this login's clock-in
        // succeeds and is logged with status aktif.
        fix(lat = 0.52)
        val main = dashboard(SITI, SITI_PASSWORD)
        clock(main, R.id.menu_absen_masuk, AbsenMasukActivity::class.java, "Berhasil Absen Masuk")
        assertEquals("aktif", server.db.logs.single().status_wfh)
        assertEquals(102, server.db.absen.single().pegawai_id)
    }

    @Test
    fun anErrorPageOnTheWayIsShownAsAServerError() {
        fix()
        val main = dashboard()
        // The gateway answers every path containing absen/ with the HTML page, so clock-in,
        // clock-out and the summary all meet it and nothing is stored.
        errorPage("absen/")
        clock(main, R.id.menu_absen_masuk, AbsenMasukActivity::class.java, "Internal Server Error")
        clock(main, R.id.menu_absen_pulang, AbsenPulangActivity::class.java, "Internal Server Error")
        val rekap = open(main, R.id.menu_rekap_absen, RekapAbsenActivity::class.java)
        rekap.findViewById<EditText>(R.id.date_start).setText("2024-06-01")
        rekap.findViewById<EditText>(R.id.date_finish).setText("2024-06-30")
        submit(rekap).performClick()
        waitForText(rekap, "Internal Server Error")
        assertTrue(server.db.absen.isEmpty())
    }

    /**
     * Draws a 480x640 light-grey portrait with one dark oval per x offset, each oval 150 wide. No
     * offsets gives a scene without a face. Offsets 40 and 290 draw ovals spanning 40 to 190 and
     * 290 to 440, side by side within the width.
     */
    private fun picture(vararg shapes: Float): String {
        val bitmap = Bitmap.createBitmap(480, 640, Bitmap.Config.ARGB_8888)
        Canvas(bitmap).apply {
            drawColor(Color.LTGRAY)
            shapes.forEach { x -> drawOval(x, 200f, x + 150f, 420f, Paint().apply { color = Color.DKGRAY }) }
        }
        // Writes the scene as a PNG into the app's files dir. The test hands the returned path to
        // the camera screen through camera.picture.
        return File(app.filesDir, "scene.png").apply { outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) } }.path
    }

    @Test
    fun noFaceOrTwoFacesUploadNothing() {
        fix()
        val masuk = open(dashboard(), R.id.menu_absen_masuk, AbsenMasukActivity::class.java)
        located(masuk)
        submit(masuk).performClick()
        val camera = follow(masuk, CameraxActivity::class.java)
        System.setProperty("camera.picture", picture())
        shoot(camera)
        waitForText(camera, "Wajah anda tidak terdeteksi pada foto, silahkan coba lagi ...")
        System.setProperty("camera.picture", picture(40f, 290f))
        shoot(camera)
        waitForText(camera, "Sistem mendeteksi terdapat 2 wajah pada foto, silahkan coba lagi")
        // Neither shot led to an upload, so no attendance record exists.
        assertTrue(server.db.absen.isEmpty())
    }
}
