/*
 * Robolectric tests for the leave (cuti) and permit (izin) request forms, their summary (rekap)
 * and edit screens, and the camera screen, all run against the stub server's db. The helpers chain
 * together: tile opens a form from the dashboard, nav moves between screens by bottom navigation,
 * rows lists the seeded days and returns the sheet's RecyclerView, and photo drives the camera and
 * hands its result to the screen that asked for it. seed adds a request for employee 101 to a
 * server list and returns that same object. Tests therefore read saved changes straight from it.
 * Every date entered is `day`, three days after today.
 */
package com.evvinex.android

import android.Manifest
import android.app.Activity
import android.app.AlertDialog
import android.app.DatePickerDialog
import android.content.DialogInterface
import android.content.pm.PackageManager
import android.graphics.BitmapFactory
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.Spinner
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.evvinex.android.storage.SessionManager
import com.google.android.material.bottomnavigation.BottomNavigationView
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import stubs.api.Pengajuan
import stubs.api.StoredFile
import java.io.File
import java.net.URL
import java.time.LocalDate
import java.time.ZoneOffset
import java.util.concurrent.CountDownLatch

@GraphicsMode(GraphicsMode.Mode.NATIVE)
class LeavePermitTest : AppRun() {
    /**
     * The document bytes used for uploads; they begin with a PDF header.
     */
    private val pdf = "%PDF-1.4 surat".toByteArray()
    /**
     * Three days after today, computed once for each test instance.
     */
    private val day = LocalDate.now().plusDays(3)

    /**
     * Clicks a tile on main and returns the screen it started. main defaults to a fresh dashboard,
     * and passing one keeps that dashboard's state.
     */
    private fun tile(tile: Int, type: Class<out Activity>, main: Activity = dashboard()) = click(main, tile).let { follow(main, type) }

    private fun nav(from: Activity, item: Int, type: Class<out Activity>): Activity {
        // Setting selectedItemId fires the navigation listener as a tap would.
        from.findViewById<BottomNavigationView>(R.id.nav_controller).selectedItemId = item
        return follow(from, type)
    }

    /**
     * The categories arrive from the server, and an adapter count of 4 means they have loaded.
     * Index 0 counts as no category: 2 is "Cuti Sakit", 3 is "Cuti Alasan Penting" or "Dinas
     * Luar", and 1 is "Izin Sakit".
     */
    private fun category(a: Activity, id: Int, index: Int) = a.findViewById<Spinner>(id).run {
        waitFor { adapter?.count == 4 }
        setSelection(index)
    }

    /** Waits for the edit screen's categories, then a second more, as a phone's user waits. */
    private fun loaded(edit: Activity, spinner: Int) = waitFor { edit.findViewById<Spinner>(spinner).adapter?.count == 4 }.also { later(1000) }

    private fun text(a: Activity, id: Int, s: Any) = a.findViewById<EditText>(id).setText("$s")
    private fun click(a: Activity, id: Int) = a.findViewById<View>(id).performClick()
    private fun field(a: Activity, id: Int) = a.findViewById<TextView>(id).text.toString()
    /**
     * Presses submit and waits for the message, then runs `then` to fill the missing field. The
     * next call can then reach the form's next check.
     */
    private fun expect(a: Activity, message: String, then: () -> Unit = {}) = click(a, R.id.submit_button).also { waitForText(a, message); then() }

    /**
     * Lists the summary for the seeded days and returns the new bottom sheet's rows, whatever dialog
     * another screen (an edit screen reloading its record) shows meanwhile.
     */
    private fun rows(rekap: Activity): RecyclerView {
        // Picks the last shown dialog that holds the list. The earlier one is remembered so the
        // wait accepts only a new sheet that has rows.
        fun sheet() = ShadowDialog.getShownDialogs().lastOrNull { it.findViewById<RecyclerView>(R.id.recycleView) != null }
        val old = sheet()
        // The range from day to day+1 covers the seeded request's start and finish.
        text(rekap, R.id.date_start, day); text(rekap, R.id.date_finish, day.plusDays(1))
        click(rekap, R.id.submit_button)
        waitFor { sheet().let { it != old && (it?.findViewById<RecyclerView>(R.id.recycleView)?.childCount ?: 0) > 0 } }
        return sheet()!!.findViewById(R.id.recycleView)
    }

    /**
     * Creates request id 50 for employee 101, made today, running from day to day+1, with an
     * optional file name.
     */
    private fun seed(list: MutableList<Pengajuan>, kategori: String, file: String? = null) =
        Pengajuan(50, 101, "${LocalDate.now()}", kategori, "$day", "${day.plusDays(1)}", file).also { list += it }

    /**
     * Runs the camera screen that from asked for: switch lens, (capture, turn once, "Batal" when cancelled),
     * capture, turn the preview, "Simpan"; hands its result back.
     */
    private fun photo(from: Activity, turns: Int = 0, cancelled: Boolean = false): Activity {
        // The form started the camera for a result. The test starts that screen itself with the
        // same intent, and later hands the result back through receiveResult.
        val request = shadowOf(from).nextStartedActivityForResult
        assertEquals(CameraFrontActivity::class.java.name, request.intent.component?.className)
        val camera = start(CameraFrontActivity::class.java, request.intent)
        click(camera, R.id.rotate_camera)
        fun preview(turns: Int): AlertDialog {
            click(camera, R.id.take_foto)
            // Waits until the preview dialog is showing with a captured image.
            waitFor { ShadowDialog.getLatestDialog().run { isShowing && findViewById<ImageView>(R.id.alert_preview_camerax)?.drawable != null } }
            return (ShadowDialog.getLatestDialog() as AlertDialog).also { p -> repeat(turns) { p.findViewById<View>(R.id.rotate_image_button).performClick() } }
        }
        // When cancelled, the preview is turned once and then dismissed with "Batal". The next
        // capture starts again without that turn.
        if (cancelled) preview(1).getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        preview(turns).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // "Simpan" finishes the camera screen with its result set.
        waitFor { camera.isFinishing }
        shadowOf(from).receiveResult(request.intent, shadowOf(camera).resultCode, shadowOf(camera).resultIntent)
        return camera
    }

    @Test
    fun leaveRequestSendsCategoryDatesAndTheDocument() {
        val form = tile(R.id.menu_cuti, FormCutiActivity::class.java)
        category(form, R.id.kategori_cuti, 2)
        for (id in listOf(R.id.date_start, R.id.date_finish)) {
            click(form, id)
            (ShadowDialog.getLatestDialog() as DatePickerDialog).apply {
                // DatePickerDialog months start at 0, so monthValue is lowered by one.
                updateDate(day.year, day.monthValue - 1, day.dayOfMonth)
                getButton(DialogInterface.BUTTON_POSITIVE).performClick()
            }
            waitFor { field(form, id).isNotEmpty() }
        }
        click(form, R.id.upload_file)
        pick(form, "surat.pdf", pdf)
        click(form, R.id.submit_button)
        waitForText(form, "Pengajuan cuti berhasil disimpan")
        val cuti = server.db.cuti.single()
        assertEquals(listOf("Cuti Sakit", "$day", "$day", 101), listOf(cuti.kategori, cuti.start, cuti.finish, cuti.pegawai_id))
        // The server stores exactly the picked bytes under the request's file name.
        assertArrayEquals(pdf, server.db.files[cuti.file_pendukung]!!.bytes)
        // The form empties its fields after a successful save.
        assertEquals("", field(form, R.id.date_start))
    }

    @Test
    fun aMissingFieldShowsItsSnackbarAndSendsNothing() {
        for (kind in listOf("cuti", "izin")) {
            val cuti = kind == "cuti"
            val form = tile(if (cuti) R.id.menu_cuti else R.id.menu_izin, if (cuti) FormCutiActivity::class.java else FormIzinActivity::class.java)
            val spinner = if (cuti) R.id.kategori_cuti else R.id.kategori_izin
            category(form, spinner, 0)
            // The checks come in order: category, start date, finish date, file. Each fix moves
            // the form on to the next check. The last check stops at the missing file, so nothing
            // is sent.
            expect(form, "Pilih kategori $kind") { category(form, spinner, 1) }
            expect(form, "Pilih tanggal mulai $kind") { text(form, R.id.date_start, day) }
            expect(form, "Pilih tanggal selesai $kind") { text(form, R.id.date_finish, day) }
            expect(form, "Upload surat keterangan dahulu")
            val rekap = nav(form, if (cuti) R.id.rekap_cuti_menu else R.id.rekap_izin_menu,
                if (cuti) RekapCutiActivity::class.java else RekapIzinActivity::class.java)
            expect(rekap, "Pilih tanggal mulai") { pickDay(rekap, R.id.date_start) }
            expect(rekap, "Pilih tanggal selesai") { pickDay(rekap, R.id.date_finish) }
            val today = "${LocalDate.now(ZoneOffset.UTC)}"
            // Picking a day without changing the dialog gives today's date in UTC for both fields.
            assertEquals(listOf(today, today), listOf(field(rekap, R.id.date_start), field(rekap, R.id.date_finish)))
            // A refusal without a message, then an error page on the way: the list's dialog closes, and the page reads as a server error.
            var answer = 400 to ""
            // The stub answers the rekap request with the current value of answer, a status paired
            // with a body. Because the value is captured as a variable, reassigning it changes the
            // next reply.
            gateway("$kind/rekap") { answer }
            click(rekap, R.id.submit_button)
            waitFor { !ShadowDialog.getLatestDialog().isShowing }
            answer = 500 to ERROR_PAGE
            expect(rekap, "Internal Server Error")
        }
        // No step of either form reached the server.
        assertTrue(server.db.cuti.isEmpty() && server.db.izin.isEmpty())
    }

    @Test
    fun leaveSummaryListsTheRequestsAndOpensTheEdit() {
        val cuti = seed(server.db.cuti, "Cuti Tahunan")
        val rekap = nav(tile(R.id.menu_cuti, FormCutiActivity::class.java), R.id.rekap_cuti_menu, RekapCutiActivity::class.java)
        val rows = rows(rekap)
        // The row shows the category, both dates and "Menunggu" as the status.
        assertTrue(texts(rekap).containsAll(listOf("Cuti Tahunan", "$day", "${day.plusDays(1)}", "Menunggu")))
        // The request has no supporting file: its links open nothing.
        rows.getChildAt(0).findViewById<View>(R.id.rekap_cuti_file_pendukung).performClick()
        assertNull(shadowOf(rekap).nextStartedActivity)
        // The repair link opens the edit screen with the request's id as cuti_id.
        rows.getChildAt(0).findViewById<View>(R.id.rekap_cuti_repair).performClick()
        val edit = follow(rekap, UpdateCutiActivity::class.java)
        assertEquals(cuti.id, edit.intent.getIntExtra("cuti_id", 0))
        loaded(edit, R.id.kategori_cuti)
        waitFor { field(edit, R.id.date_start) == "$day" }
        click(edit, R.id.file_pendukung)
        // The edit screen's file link also opens nothing when the request has no file.
        assertNull(shadowOf(edit).nextStartedActivity)
    }

    @Test
    fun leaveEditFillsTheFormAndSavesWithOrWithoutAFile() {
        // The stored file is keyed by the name that the seeded request refers to.
        server.db.files["cuti-lama.pdf"] = StoredFile("cuti-lama.pdf", "application/pdf", pdf)
        val cuti = seed(server.db.cuti, "Cuti Tahunan", "cuti-lama.pdf")
        val rekap = nav(tile(R.id.menu_cuti, FormCutiActivity::class.java), R.id.rekap_cuti_menu, RekapCutiActivity::class.java)
        rows(rekap).getChildAt(0).findViewById<View>(R.id.rekap_cuti_repair).performClick()
        // The categories come late, after the edit screen's first second: the saved one is still chosen.
        val late = CountDownLatch(1)
        // The categories request is held on the latch until the edit screen's first second has
        // passed.
        gateway("cuti/kategori-get") { late.await(); null }
        val edit = follow(rekap, UpdateCutiActivity::class.java)
        later(1000)
        Thread.sleep(500)
        late.countDown()
        loaded(edit, R.id.kategori_cuti)
        waitFor { field(edit, R.id.date_start) == "$day" }
        assertEquals("Cuti Tahunan", edit.findViewById<Spinner>(R.id.kategori_cuti).selectedItem)
        // The seeded request's note shows as "-".
        assertEquals("-", field(edit, R.id.catatan))
        assertEquals("File pendukung", field(edit, R.id.file_pendukung))
        click(edit, R.id.file_pendukung)
        // The file link opens an intent whose data URL serves the stored bytes.
        assertArrayEquals(pdf, URL(shadowOf(edit).nextStartedActivity.dataString).readBytes())

        category(edit, R.id.kategori_cuti, 3)
        text(edit, R.id.date_finish, day.plusDays(5))
        click(edit, R.id.submit_button)
        waitForText(edit, "Pengajuan cuti berhasil diperbarui")
        // The category and finish date change, and the old file is kept because no new one was
        // picked.
        assertEquals(listOf("Cuti Alasan Penting", "${day.plusDays(5)}", "cuti-lama.pdf"), listOf(cuti.kategori, cuti.finish, cuti.file_pendukung))
        loaded(edit, R.id.kategori_cuti)
        // After saving, the screen reloads its record and selects position 3 again.
        waitFor { edit.findViewById<Spinner>(R.id.kategori_cuti).selectedItemPosition == 3 }
        click(edit, R.id.upload_file)
        pick(edit, "baru.pdf", "%PDF baru".toByteArray())
        click(edit, R.id.submit_button)
        // Uploading a new file replaces the request's file name.
        waitFor { cuti.file_pendukung != "cuti-lama.pdf" }
        // rows still finds the sheet while the edit screen shows its own dialogs, because it only
        // picks dialogs that hold the list.
        val row = rows(rekap).getChildAt(0)
        assertEquals("Cuti Alasan Penting", row.findViewById<TextView>(R.id.rekap_cuti_kategori).text)
        row.findViewById<View>(R.id.rekap_cuti_file_pendukung).performClick()
        assertEquals("%PDF baru", URL(shadowOf(rekap).nextStartedActivity.dataString).readText())
    }

    @Test
    fun permitRequestSendsThePhotoFromTheCamera() {
        val form = tile(R.id.menu_izin, FormIzinActivity::class.java)
        category(form, R.id.kategori_izin, 1)
        text(form, R.id.date_start, day); text(form, R.id.date_finish, day)
        click(form, R.id.upload_file)
        // The camera's result carries the saved photo's path as "image". The server must store
        // that file's bytes.
        val path = shadowOf(photo(form)).resultIntent.getStringExtra("image")!!
        click(form, R.id.submit_button)
        waitForText(form, "Pengajuan izin berhasil disimpan")
        val izin = server.db.izin.single()
        assertEquals(listOf("Izin Sakit", "$day", "$day"), listOf(izin.kategori, izin.start, izin.finish))
        assertArrayEquals(File(path).readBytes(), server.db.files[izin.file_pendukung]!!.bytes)
    }

    @Test
    fun permitSummaryAndEditSaveANewPhoto() {
        // Only the content type marks this stored file as a photo.
        server.db.files["izin-lama.jpg"] = StoredFile("izin-lama.jpg", "image/jpeg", pdf)
        val izin = seed(server.db.izin, "Izin Sakit", "izin-lama.jpg")
        val rekap = nav(tile(R.id.menu_izin, FormIzinActivity::class.java), R.id.rekap_izin_menu, RekapIzinActivity::class.java)
        rows(rekap).getChildAt(0).findViewById<View>(R.id.rekap_izin_repair).performClick()
        val edit = follow(rekap, UpdateIzinActivity::class.java)
        loaded(edit, R.id.kategori_izin)
        waitFor { field(edit, R.id.date_start) == "$day" }
        assertEquals("Izin Sakit", edit.findViewById<Spinner>(R.id.kategori_izin).selectedItem)
        assertEquals("File pendukung", field(edit, R.id.file_pendukung))
        click(edit, R.id.file_pendukung)
        assertArrayEquals(pdf, URL(shadowOf(edit).nextStartedActivity.dataString).readBytes())
        // The photo preview stays hidden until a new photo is taken.
        assertEquals(View.GONE, edit.findViewById<View>(R.id.image_file).visibility)
        category(edit, R.id.kategori_izin, 3)
        click(edit, R.id.upload_file)
        photo(edit)
        click(edit, R.id.submit_button)
        waitForText(edit, "Pengajuan izin berhasil diperbarui")
        assertEquals("Dinas Luar", izin.kategori)
        // A photo sent from the edit screen is stored as image/jpeg.
        assertEquals("image/jpeg", server.db.files[izin.file_pendukung]!!.contentType)
        assertTrue(texts(rows(rekap)).contains("Dinas Luar"))
    }

    @Test
    fun documentPhotoIsTurnedSavedAndReturnedToTheForm() {
        val form = tile(R.id.menu_izin, FormIzinActivity::class.java)
        assertEquals(View.GONE, form.findViewById<View>(R.id.image_file).visibility)
        click(form, R.id.upload_file)
        // A cancelled preview's turn is not carried into the saved photo: one turn in all.
        val camera = photo(form, turns = 1, cancelled = true)
        assertTrue(camera.findViewById<View>(R.id.take_foto).isEnabled)
        assertEquals(Activity.RESULT_OK, shadowOf(camera).resultCode)
        val saved = File(shadowOf(camera).resultIntent.getStringExtra("image")!!).readBytes()
        // After one turn, the saved bitmap is wider than it is tall.
        assertTrue(BitmapFactory.decodeByteArray(saved, 0, saved.size).run { width > height })
        // The form shows the preview once the camera's result arrives.
        assertEquals(View.VISIBLE, form.findViewById<View>(R.id.image_file).visibility)

        // The user denies the camera in the system's prompt: capture stays off.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.CAMERA)
        val denied = start(CameraFrontActivity::class.java)
        val asked = shadowOf(denied).lastRequestedPermission
        // Each requested permission gets a result: CAMERA is denied and any other is granted.
        denied.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, asked.requestedPermissions
            .map { if (it == Manifest.permission.CAMERA) PackageManager.PERMISSION_DENIED else PackageManager.PERMISSION_GRANTED }.toIntArray())
        assertFalse(denied.findViewById<View>(R.id.take_foto).isEnabled)
        waitForText(denied, "Permission to camera request denied")
    }

    @Test
    fun anEndedSessionShowsTheMessageAndReturnsToLogin() {
        // Clearing the tokens right after the dashboard makes the form's first request meet the
        // ended session.
        val main = dashboard().also { server.db.tokens.clear() }
        val form = tile(R.id.menu_cuti, FormCutiActivity::class.java, main)
        waitForText(form, "Sesi anda telah habis, silahkan login ulang")
        later(4000)
        // Four seconds after the message, the stored token is blank and login has been started.
        assertEquals("", SessionManager(app).accessToken)
        follow(form, LoginActivity::class.java)
    }
}
