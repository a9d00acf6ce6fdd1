/*
 * Robolectric tests of the overtime screens reached from RekapAbsenActivity's bottom navigation,
 * where a server check decides whether selecting an item starts FormLemburActivity or
 * RekapLemburActivity, plus UpdateLemburActivity, which edits one stored row. Tests drive the real
 * views, the Material time picker and MonthYearPickerDialog, and then check both screen texts and
 * the rows and files in server.db. The helpers chain: rekapAbsen opens the dashboard and taps into
 * the attendance recap, open selects an item and waits for a pending activity start before
 * following it, and gate joins the two for tests that need only the opened screen.
 */
package com.evvinex.android

import android.app.Activity
import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.evvinex.android.library.MonthYearPickerDialog
import com.evvinex.android.storage.SessionManager
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.timepicker.MaterialTimePicker
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowDialog
import stubs.api.Lembur
import java.time.LocalDate
import java.time.ZoneOffset

class OvertimeTest : AppRun() {

    /**
     * These bytes are compared with the stored file to show that the upload reached the server
     * unchanged.
     */
    private val pdf = "%PDF-1.4 bukti".toByteArray()

    /**
     * BUDI is the employee whom the gate lets through; SITI is refused in
     * theGateShowsTheServersRefusalAndOpensNothing.
     */
    private fun rekapAbsen(nip: String = BUDI, password: String = BUDI_PASSWORD): RekapAbsenActivity {
        val main = dashboard(nip, password)
        main.findViewById<View>(R.id.menu_rekap_absen).performClick()
        return follow(main, RekapAbsenActivity::class.java)
    }

    private fun select(rekap: RekapAbsenActivity, item: Int) {
        rekap.findViewById<BottomNavigationView>(R.id.nav_controller).selectedItemId = item
    }

    /** The overtime screen that item opens once the gate allows it. */
    private fun <T : Activity> open(rekap: RekapAbsenActivity, item: Int, type: Class<T>): T {
        select(rekap, item)
        // Peeking leaves the pending start in place for follow to take.
        waitFor { shadowOf(rekap).peekNextStartedActivity() != null }
        return follow(rekap, type)
    }

    private fun <T : Activity> gate(item: Int, type: Class<T>): T = open(rekapAbsen(), item, type)

    private fun Activity.field(id: Int) = findViewById<EditText>(id)

    /** Taps view once the previous message has gone (a new snackbar waits for the shown one), then waits for expect. */
    private fun tap(activity: Activity, expect: String, view: Int = R.id.submit_button) {
        later(3000)
        activity.findViewById<View>(view).performClick()
        waitForText(activity, expect)
    }

    @Test
    fun theGateOpensTheFormAndTheSummaryForAnEmployeeWhoMayClaim() {
        val rekap = rekapAbsen()
        open(rekap, R.id.form_lembur_menu, FormLemburActivity::class.java)
        // Both items are selected from the same recap screen, so the gate must start a second
        // activity after the first.
        open(rekap, R.id.rekap_lembur_menu, RekapLemburActivity::class.java)
    }

    @Test
    fun theGateShowsTheServersRefusalAndOpensNothing() {
        val rekap = rekapAbsen(SITI, SITI_PASSWORD)
        select(rekap, R.id.form_lembur_menu)
        waitForText(rekap, "Anda tidak memiliki hak lembur")
        assertNull(shadowOf(rekap).nextStartedActivity)
        // With the status endpoint failing, the other item shows the server error and also starts
        // nothing.
        errorPage("lembur/status")
        select(rekap, R.id.rekap_lembur_menu)
        waitForText(rekap, "Internal Server Error")
        assertNull(shadowOf(rekap).nextStartedActivity)
    }

    @Test
    fun anEndedSessionAtTheGateReturnsToLogin() {
        val rekap = rekapAbsen()
        // The token is spoiled after the recap has opened, so only the gate request meets it; the
        // stored token must then be emptied before LoginActivity starts.
        SessionManager(app).accessToken = "ended"
        select(rekap, R.id.rekap_lembur_menu)
        waitForText(rekap, "Sesi anda telah habis, silahkan login ulang")
        later(4000)
        assertTrue(SessionManager(app).accessToken!!.isEmpty())
        follow(rekap, LoginActivity::class.java)
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun aRequestWithItsPickersAndProofIsStored() {
        val form = gate(R.id.form_lembur_menu, FormLemburActivity::class.java)
        val day = LocalDate.now(ZoneOffset.UTC)
        pickDay(form, R.id.tanggal, day)
        time(form, R.id.jam_mulai, "Jam Mulai Lembur", "17", "0")
        time(form, R.id.jam_selesai, "Jam Selesai Lembur", "20", "30")
        // Picked times show as HH:mm with the minute padded, so hour 17 and minute 0 give 17:00;
        // the date shows in yyyy-MM-dd form.
        assertEquals(listOf("$day", "17:00", "20:30"), listOf(R.id.tanggal, R.id.jam_mulai, R.id.jam_selesai).map { form.field(it).text.toString() })
        form.field(R.id.tugas_lembur).setText("Rekap anggaran")
        form.findViewById<View>(R.id.bukti).performClick()
        pick(form, "spt.pdf", pdf)
        tap(form, "Data lembur berhasil disimpan")
        val l = server.db.lembur.single()
        // The employee and unit ids are not entered on the form, yet the stored row must carry 101
        // and 7.
        assertEquals(listOf(101, 7, "$day", "17:00", "20:30", "Rekap anggaran"), listOf(l.pegawai_id, l.unitkerja_id, l.tanggal, l.jam_mulai, l.jam_selesai, l.tugas))
        // bukti holds the key under which server.db.files keeps the upload.
        assertTrue(pdf.contentEquals(server.db.files[l.bukti]!!.bytes))
        // An emptied date field shows that the form is reset after a successful save.
        assertTrue(form.field(R.id.tanggal).text.isEmpty())
    }

    private fun time(form: FormLemburActivity, field: Int, title: String, hour: String, minute: String) {
        form.field(field).performClick()
        waitFor { true }
        // last() takes the newest MaterialTimePicker among the fragments, and the title check
        // makes sure it is the picker for this field.
        val dialog = form.supportFragmentManager.fragments.filterIsInstance<MaterialTimePicker>().last().requireDialog()
        assertTrue(title in texts(dialog.window!!.decorView))
        // The mode button switches the picker to its text fields, which take the hour and minute
        // as strings.
        dialog.findViewById<View>(R.id.material_timepicker_mode_button).performClick()
        dialog.findViewById<View>(R.id.material_hour_text_input).findViewById<EditText>(R.id.material_timepicker_edit_text).setText(hour)
        dialog.findViewById<View>(R.id.material_minute_text_input).findViewById<EditText>(R.id.material_timepicker_edit_text).setText(minute)
        dialog.findViewById<View>(R.id.material_timepicker_ok_button).performClick()
        waitFor { true }
    }

    @Test
    fun theRequestFormNamesTheFirstMissingFieldAndShowsTheServersRefusal() {
        val form = gate(R.id.form_lembur_menu, FormLemburActivity::class.java)
        // Each tap follows one more filled field, so each message names the first field still
        // missing, in order: date, start, end, task, proof.
        tap(form, "Pilih tanggal")
        // Tapping the end-time field before a start time is set shows a hint rather than a picker.
        tap(form, "Pilih waktu mulai terlebih dahulu ...", R.id.jam_selesai)
        form.field(R.id.tanggal).setText("2026-03-03")
        tap(form, "Pilih jam mulai")
        form.field(R.id.jam_mulai).setText("20:00")
        tap(form, "Pilih jam selesai")
        form.field(R.id.jam_selesai).setText("17:00")
        tap(form, "Masukkan tugas lembur")
        form.field(R.id.tugas_lembur).setText("Rapat")
        tap(form, "Upload bukti lembur")
        form.findViewById<View>(R.id.bukti).performClick()
        pick(form, "spt.pdf", pdf)
        // An end of 17:00 before a start of 20:00 passes every earlier check and is refused only
        // once the proof is attached; nothing is stored.
        tap(form, "Jam selesai harus setelah jam mulai")
        assertTrue(server.db.lembur.isEmpty())
    }

    @Test
    fun theSummaryListsTheMonthOpensTheEditAndDeletesAfterAsking() {
        // One row lies on the first day of this month and one a month earlier, so the current
        // month's list must show only the first.
        val day = LocalDate.now().withDayOfMonth(1)
        server.db.lembur += Lembur(50, 101, 7, "$day", "17:00:00", "20:30:00", "Rekap anggaran", "bukti.pdf")
        server.db.lembur += Lembur(51, 101, 7, "${day.minusMonths(1)}", "17:00:00", "19:00:00", "Bulan lalu", null)
        val rekap = gate(R.id.rekap_lembur_menu, RekapLemburActivity::class.java)
        // Asking before a month is picked shows a prompt instead of a list.
        tap(rekap, "Pilih bulan dahulu")
        rekap.field(R.id.bulan).performClick()
        waitFor { true }
        (rekap.supportFragmentManager.fragments.filterIsInstance<MonthYearPickerDialog>().single().dialog as AlertDialog)
            .getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        waitFor { rekap.field(R.id.bulan).text.isNotEmpty() }
        tap(rekap, "Rekap anggaran")
        // The latest dialog after the list appears is the sheet whose buttons are used below.
        val sheet = ShadowDialog.getLatestDialog()
        // The 3½ hours between 17:00:00 and 20:30:00 show as "3 jam", so the fraction is dropped
        // rather than rounded up.
        assertTrue(texts(rekap).containsAll(listOf("$day", "17:00:00", "20:30:00", "3 jam")))
        assertFalse(texts(rekap).contains("Bulan lalu"))
        sheet.findViewById<View>(R.id.rekap_lembur_bukti).performClick()
        // The proof opens as an intent on baseUrl plus files/ plus the stored name.
        assertEquals(server.baseUrl + "files/bukti.pdf", shadowOf(rekap).nextStartedActivity.dataString)
        sheet.findViewById<View>(R.id.rekap_lembur_edit).performClick()
        // The edit screen gets the row id, 50 here, as the int extra lembur_id.
        assertEquals(50, follow(rekap, UpdateLemburActivity::class.java).intent.getIntExtra("lembur_id", 0))

        sheet.findViewById<View>(R.id.rekap_lembur_hapus).performClick()
        val ask = ShadowAlertDialog.getLatestAlertDialog()
        assertEquals("Rekap anggaran", shadowOf(ask).message)
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        waitForText(rekap, "Data lembur berhasil dihapus")
        // After the delete a new BottomSheetDialog replaces the old sheet; only row 51 from last
        // month remains on the server.
        waitFor { ShadowDialog.getLatestDialog() is BottomSheetDialog && ShadowDialog.getLatestDialog() != sheet }
        assertFalse(texts(rekap).contains("Rekap anggaran"))
        assertEquals(listOf(51), server.db.lembur.map { it.id })
        // With the summary endpoint failing, asking for the list again shows the server error.
        errorPage("lembur/rekap")
        tap(rekap, "Internal Server Error")
    }

    @Test
    fun anEditIsFilledFromTheServerAndSavedWithOrWithoutANewProof() {
        // No recap or gate is needed, since the edit screen is started directly with its lembur_id
        // extra.
        logIn()
        server.db.lembur += Lembur(60, 101, 7, "2026-03-03", "17:00:00", "19:00:00", "Rapat", "lama.pdf")
        val edit = start(UpdateLemburActivity::class.java, Intent(app, UpdateLemburActivity::class.java).putExtra("lembur_id", 60))
        // The start time is stored as 17:00:00 and must show without seconds.
        waitFor { edit.field(R.id.jam_mulai).text.toString() == "17:00" }
        assertEquals(listOf("2026-03-03", "19:00", "Rapat"), listOf(R.id.tanggal, R.id.jam_selesai, R.id.tugas_lembur).map { edit.field(it).text.toString() })
        // The date cannot be changed in an edit.
        assertFalse(edit.field(R.id.tanggal).isEnabled)
        // An existing proof shows as the text Bukti, and tapping it opens its URL.
        edit.findViewById<TextView>(R.id.bukti_preview).run { assertEquals("Bukti", text.toString()); performClick() }
        assertEquals(server.baseUrl + "files/lama.pdf", shadowOf(edit).nextStartedActivity.dataString)
        edit.field(R.id.tugas_lembur).setText("")
        // Emptying the task checks that the edit validates it as the form does.
        tap(edit, "Masukkan tugas lembur")
        edit.field(R.id.tugas_lembur).setText("Rapat anggaran")
        tap(edit, "Data lembur berhasil diperbarui")
        val l = server.db.lembur.single()
        // Saving without a new file keeps the old proof name.
        assertEquals(listOf("Rapat anggaran", "lama.pdf"), listOf(l.tugas, l.bukti))

        waitFor { edit.field(R.id.tugas_lembur).text.toString() == "Rapat anggaran" }
        edit.field(R.id.jam_selesai).setText("21:00")
        edit.findViewById<View>(R.id.bukti).performClick()
        pick(edit, "baru.pdf", pdf)
        // This is clicked directly rather than through tap, so no message is awaited; the row is
        // polled instead.
        edit.findViewById<View>(R.id.submit_button).performClick()
        // l is the row object that server.db holds, so this wait reads the fields the second save
        // changes.
        waitFor { l.bukti != "lama.pdf" }
        // The end time is stored as typed, without seconds.
        assertEquals("21:00", l.jam_selesai)
        assertTrue(pdf.contentEquals(server.db.files[l.bukti]!!.bytes))
    }
}
