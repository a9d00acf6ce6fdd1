/*
 * Exercises the LKH entry form, its summary, the editor, the copy-to-month form, the LKCB monthly
 * summary and printing, all against the local API server. Entries are seeded straight into
 * server.db through lkh. Screens are reached through form, rekap, copyForm or start, and dialogs
 * are driven through the dialog shown last. Printing is checked with a recording print service
 * from printService and a replaced WebView engine in print, both set up before the print screen is
 * followed. Error tests put gateways in front of the server, and the session and connection tests
 * change the token or stop the server partway through.
 */
package com.evvinex.android

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.os.CancellationSignal
import android.os.IInterface
import android.os.ParcelFileDescriptor
import android.print.IPrintManager
import android.print.PageRange
import android.print.PrintAttributes
import android.print.PrintDocumentAdapter
import android.view.View
import android.webkit.WebView
import android.widget.EditText
import android.widget.NumberPicker
import android.widget.Spinner
import androidx.recyclerview.widget.RecyclerView
import com.evvinex.android.storage.SessionManager
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.bottomsheet.BottomSheetDialog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowServiceManager
import org.robolectric.util.ReflectionHelpers
import stubs.api.Lkh
import java.lang.reflect.Proxy
import java.net.URL
import java.time.LocalDate
import java.time.YearMonth
import java.time.ZoneOffset

class DailyReportTest : AppRun() {

    /**
     * Seeds an entry in the server database under the default login's employee id 101. The
     * server's classify fills in the activity type and output, as it does for a submitted entry.
     */
    private fun lkh(tanggal: String, kegiatan: String, menit: String = "90") = server.db.classify(kegiatan)
        .let { Lkh(server.db.nextId(), 101, tanggal, kegiatan, menit, it.kegiatan, it.output) }.also { server.db.lkh += it }

    /**
     * Rows are read from the list inside the dialog shown last, so this works only while the
     * summary dialog is the latest one.
     */
    private fun row(index: Int): View = ShadowDialog.getLatestDialog().findViewById<RecyclerView>(R.id.recycleView).getChildAt(index)

    /** Month picker: the month (0-based) in the picker's own year, then Ok. */
    private fun pickMonth(month: Int): YearMonth {
        // The first idle lets the month dialog open after the tap. The year stays at whatever the
        // picker starts with, and the 0-based month becomes 1-based in the result, so 5 gives
        // month 6.
        waitFor { true }
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        dialog.findViewById<NumberPicker>(R.id.picker_month).value = month
        val year = dialog.findViewById<NumberPicker>(R.id.picker_year).value
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        waitFor { true }
        return YearMonth.of(year, month + 1)
    }

    /** The host's print system: a print service that keeps the names of the jobs handed to it. */
    private fun printService(): List<String> {
        val jobs = mutableListOf<String>()
        // Printing is declared as a device feature, and a binder proxy is registered under the
        // print service name.
        shadowOf(app.packageManager).setSystemFeature(PackageManager.FEATURE_PRINTING, true)
        ShadowServiceManager.addBinderService(Context.PRINT_SERVICE, IPrintManager::class.java,
            Proxy.newProxyInstance(javaClass.classLoader, arrayOf(IPrintManager::class.java)) { _, m, a ->
                if (m.name == "print") jobs += a[0] as String; null
            } as IInterface)
        // The list fills as jobs arrive, so callers check it only after printing.
        return jobs
    }

    /**
     * Follows from to the print screen (with its own activity context, as on a device; PrintManager
     * prints only from an activity) and finishes its page load; the host's WebView has no engine, so
     * it gets a print adapter as a real one gives. Returns the page's URL.
     */
    private fun print(from: Activity): String {
        // The property is cleared in finally, so only this activity gets its own context even if
        // following fails.
        System.setProperty("robolectric.createActivityContexts", "true")
        val print = try { follow(from, WvPrintActivity::class.java) } finally { System.clearProperty("robolectric.createActivityContexts") }
        val view = print.findViewById<WebView>(R.id.web_view)
        // mProvider is the WebView's engine. A proxy over its interfaces forwards every call
        // except createPrintDocumentAdapter, which gets an adapter that does nothing on layout and
        // on write.
        val engine = ReflectionHelpers.getField<Any>(view, "mProvider")
        ReflectionHelpers.setField(view, "mProvider", Proxy.newProxyInstance(javaClass.classLoader, engine.javaClass.interfaces) { _, m, a ->
            if (m.name == "createPrintDocumentAdapter") object : PrintDocumentAdapter() {
                override fun onLayout(o: PrintAttributes?, n: PrintAttributes?, c: CancellationSignal?, r: LayoutResultCallback?, e: Bundle?) {}
                override fun onWrite(p: Array<out PageRange>?, d: ParcelFileDescriptor?, c: CancellationSignal?, r: WriteResultCallback?) {}
            } else m.invoke(engine, *(a ?: arrayOf()))
        })
        val web = shadowOf(view)
        // onPageFinished is called by hand with the last loaded URL, and the tests then expect a
        // print job to have been handed over.
        web.webViewClient.onPageFinished(view, web.lastLoadedUrl)
        waitFor { true }
        return web.lastLoadedUrl
    }

    private fun rekap(from: FormLkhActivity, s: String, f: String): RekapLkhActivity {
        // Selecting the summary item in the bottom navigation starts RekapLkhActivity, which
        // follow then builds.
        from.findViewById<BottomNavigationView>(R.id.nav_controller).selectedItemId = R.id.rekap_lkh_menu
        val rekap = follow(from, RekapLkhActivity::class.java)
        rekap.findViewById<EditText>(R.id.date_start).setText(s)
        rekap.findViewById<EditText>(R.id.date_finish).setText(f)
        rekap.findViewById<View>(R.id.submit_button).performClick()
        return rekap
    }

    private fun form(): FormLkhActivity {
        val main = dashboard()
        main.findViewById<View>(R.id.menu_lkh).performClick()
        return follow(main, FormLkhActivity::class.java)
    }

    /**
     * A null date leaves the field as already picked, while an empty string clears it to test the
     * missing-date message.
     */
    private fun FormLkhActivity.submit(date: String?, kegiatan: String, menit: String) {
        date?.let { findViewById<EditText>(R.id.date).setText(it) }
        findViewById<EditText>(R.id.kegiatan).setText(kegiatan)
        findViewById<EditText>(R.id.total_menit).setText(menit)
        findViewById<View>(R.id.submit_button).performClick()
    }

    @Test @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun theLkhFormSendsTheReportAndClearsTheForm() {
        val form = form()
        val today = LocalDate.now(ZoneOffset.UTC)
        // today is taken in UTC because pickDay picks in UTC. In the device's zone west of UTC,
        // that UTC midnight is the evening before, and the form must still store this same day.
        pickDay(form, R.id.date, today)
        form.submit(null, "Rapat koordinasi bulanan", "90")
        waitForText(form, "LKH berhasil disimpan")
        val stored = server.db.lkh.single()
        // The server classifies the activity text as Rapat, and the minutes are stored as typed.
        assertEquals(listOf(101, "$today", "Rapat koordinasi bulanan", "90", "Rapat"),
            listOf(stored.pegawai_id, stored.tanggal, stored.kegiatan, stored.total_menit, stored.jeniskegiatan))
        // After a success, all three fields are emptied for the next entry.
        assertEquals(listOf("", "", ""), listOf(R.id.date, R.id.kegiatan, R.id.total_menit).map { form.findViewById<EditText>(it).text.toString() })
    }

    @Test
    fun theLkhFormWantsDateAndActivityAndTellsOfALostConnection() {
        val form = form()
        form.submit("", "Rapat", "30")
        waitForText(form, "Pilih tanggal")
        form.submit("2026-12-01", "", "30")
        waitForText(form, "Masukkan uraian kegiatan")
        assertTrue(server.db.lkh.isEmpty())
        // With the server stopped, the next submit fails to connect, and the form reports this
        // with connection_bad_message.
        server.stop()
        form.submit("2026-12-01", "Rapat", "30")
        waitForText(form, app.getString(R.string.connection_bad_message))
    }

    @Test
    fun theSummaryShowsHoursDeletesAndOpensTheEditor() {
        val keep = lkh("2026-12-02", "Pelayanan tamu", "150")
        lkh("2026-12-01", "Rapat evaluasi")
        val rekap = rekap(form(), "2026-12-01", "2026-12-31")
        // 150 minutes show as 2 Jam 30 Menit and 90 as 1 Jam 30 Menit, by division and remainder
        // by 60 as in convertMinutesToHours.
        waitForText(rekap, "2 Jam 30 Menit")
        assertTrue(texts(rekap).containsAll(listOf("Rapat evaluasi", "1 Jam 30 Menit", "Pelayanan tamu")))
        // Row 0 holds Rapat evaluasi, so deleting it leaves only keep on the server.
        row(0).findViewById<View>(R.id.lkh_hapus).performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        waitForText(rekap, "LKH berhasil dihapus")
        assertEquals(listOf(keep), server.db.lkh)
        waitFor { !texts(rekap).contains("Rapat evaluasi") && texts(rekap).contains("Pelayanan tamu") }
        // The sheet is kept because opening the editor starts a new activity, and the next delete
        // goes through this same list.
        val sheet = ShadowDialog.getLatestDialog()
        row(0).findViewById<View>(R.id.lkh_edit).performClick()
        // The editor receives the entry's id as the lkh_id extra.
        assertEquals(keep.id, follow(rekap, UpdateLkhActivity::class.java).intent.getIntExtra("lkh_id", 0))

        // A delete answered without a message still counts as done: the list is asked again.
        gateway("lkh/delete") { 200 to "{}" }
        sheet.findViewById<RecyclerView>(R.id.recycleView).getChildAt(0).findViewById<View>(R.id.lkh_hapus).performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        waitFor { ShadowDialog.getLatestDialog().run { this is BottomSheetDialog && isShowing } }
    }

    @Test @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun theEditorLoadsTheEntryAndSavesIt() {
        val entry = lkh("2026-12-03", "Penyusunan Laporan tahunan", "60")
        dashboard()
        val edit = start(UpdateLkhActivity::class.java, Intent(app, UpdateLkhActivity::class.java).putExtra("lkh_id", entry.id))
        // The editor fetches the entry by its lkh_id extra and fills the form when the answer
        // arrives.
        waitFor { edit.findViewById<EditText>(R.id.kegiatan).text.toString() == "Penyusunan Laporan tahunan" }
        assertTrue(texts(edit).containsAll(listOf("2026-12-03", "60")))
        // Trailing spaces are typed on purpose; the stored text and the refreshed field are
        // expected without them.
        edit.findViewById<EditText>(R.id.kegiatan).setText("Rapat anggaran  ")
        edit.findViewById<EditText>(R.id.total_menit).setText("45")
        pickDay(edit, R.id.date)
        edit.findViewById<View>(R.id.submit_button).performClick()
        waitForText(edit, "LKH berhasil diperbarui")
        // entry is the same object that server.db holds, so its fields show what the update wrote.
        assertEquals(listOf("${LocalDate.now(ZoneOffset.UTC)}", "Rapat anggaran", "45", "Rapat"), listOf(entry.tanggal, entry.kegiatan, entry.total_menit, entry.jeniskegiatan))
        waitFor { edit.findViewById<EditText>(R.id.kegiatan).text.toString() == "Rapat anggaran" }
        server.stop()
        edit.findViewById<View>(R.id.submit_button).performClick()
        waitForText(edit, app.getString(R.string.connection_bad_message))
    }

    private fun copyForm(): FormCopyLkhActivity {
        dashboard()
        val copy = start(FormCopyLkhActivity::class.java)
        // The copy form is ready once its activity type list holds four items; index 1 is Rapat.
        waitFor { copy.findViewById<Spinner>(R.id.jenis_kegiatan).adapter?.count == 4 }
        copy.findViewById<EditText>(R.id.date_start).setText("2025-03-01")
        copy.findViewById<EditText>(R.id.date_finish).setText("2025-03-31")
        return copy
    }

    @Test
    fun copyingPreviewsTheEntriesAndSavesThemIntoTheTargetMonth() {
        lkh("2025-03-03", "Rapat staf")
        lkh("2025-03-04", "Pelayanan tamu")
        lkh("2025-03-10", "Rapat pimpinan")
        val copy = copyForm()
        val types = copy.findViewById<Spinner>(R.id.jenis_kegiatan)
        // Choosing Rapat means only the two Rapat entries are copied, while Pelayanan tamu is left
        // out.
        types.setSelection(1)
        assertEquals("Rapat", types.selectedItem)
        copy.findViewById<View>(R.id.bulan).performClick()
        val target = pickMonth(5)
        copy.findViewById<View>(R.id.preview_button).performClick()
        waitForText(copy, "Rapat pimpinan")
        // The preview keeps each entry's day and moves it into the target month, so the entry on
        // day 03 becomes target-03. Notulen is the output the server gives Rapat.
        assertTrue(texts(copy).containsAll(listOf("$target-03", "Rapat staf", "$target-10", "Notulen")))
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.submit_copy_lkh).performClick()
        // Two entries are copied, matching the two Rapat entries in the source range.
        waitForText(copy, "2 LKH berhasil disalin ke bulan $target")
        assertEquals(listOf("$target-03" to "Rapat staf", "$target-10" to "Rapat pimpinan"),
            server.db.lkh.filter { it.tanggal.startsWith("$target") }.map { it.tanggal to it.kegiatan })
    }

    @Test @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun copyingWantsTypeAndMonthAndShowsTheServersRefusal() {
        val copy = copyForm()
        // Both range fields take today's UTC date from pickDay. The checks then run in this order:
        // the type, then the target month, then the server's refusal, since no Rapat entry lies in
        // that range.
        pickDay(copy, R.id.date_start)
        pickDay(copy, R.id.date_finish)
        val today = "${LocalDate.now(ZoneOffset.UTC)}"
        assertEquals(listOf(today, today), listOf(R.id.date_start, R.id.date_finish).map { copy.findViewById<EditText>(it).text.toString() })
        val preview = copy.findViewById<View>(R.id.preview_button)
        preview.performClick()
        waitForText(copy, "Pilih jenis kegiatan yang ingin di copy")
        copy.findViewById<Spinner>(R.id.jenis_kegiatan).setSelection(1)
        preview.performClick()
        waitForText(copy, "Pilih bulan sebagai target paste LKH")
        copy.findViewById<View>(R.id.bulan).performClick()
        pickMonth(5)
        preview.performClick()
        waitForText(copy, "Tidak ada LKH Rapat pada rentang tanggal tersebut untuk disalin")
    }

    @Test
    fun printingLoadsTheExportPageAndHandsItToThePrintService() {
        val jobs = printService()
        lkh("2026-11-20", "Rapat koordinasi")
        val rekap = rekap(form(), "2026-11-01", "2026-11-30")
        waitForText(rekap, "Rapat koordinasi")
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.print_lkh_text).performClick()
        val url = print(rekap)
        // s and f carry the summary's range, and p carries the employee id.
        assertEquals("${server.baseUrl}lkh/export?q=7&s=2026-11-01&f=2026-11-30&p=101", url)
        // The page is fetched again here to check that the entry appears in its table.
        assertTrue("<td>Rapat koordinasi</td>" in URL(url).readText())
        // Output Document is the job name the print screen hands to the print service.
        assertEquals(listOf("Output Document"), jobs)
    }

    @Test
    fun theLkcbSummaryListsTheMonthAndPrintsIt() {
        val jobs = printService()
        // pickMonth keeps the year the picker shows, so seeding the current month lets the picked
        // month match the seeded entries.
        val month = YearMonth.now()
        lkh("$month-02", "Rapat staf")
        lkh("$month-05", "Rapat pimpinan")
        lkh("$month-06", "Pelayanan tamu")
        dashboard()
        val lkcb = start(RekapLkcbActivity::class.java)
        lkcb.findViewById<View>(R.id.submit_button).performClick()
        waitForText(lkcb, "Pilih bulan dahulu")
        lkcb.findViewById<View>(R.id.bulan).performClick()
        pickMonth(month.monthValue - 1)
        lkcb.findViewById<View>(R.id.submit_button).performClick()
        // The two Rapat entries count as 2 Notulen and the Pelayanan one as 1 Kegiatan, each
        // grouped under its type heading.
        waitForText(lkcb, "2 Notulen")
        assertTrue(texts(lkcb).containsAll(listOf("RAPAT", "NOTULEN", "PELAYANAN", "1 Kegiatan")))
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.print_lkcb_text).performClick()
        val url = print(lkcb)
        assertEquals("${server.baseUrl}lkcb/export?q=7&month=$month&p=101", url)
        assertTrue("<td>2 Notulen</td>" in URL(url).readText())
        assertEquals(listOf("Output Document"), jobs)
    }

    @Test
    fun anErrorPageOnTheWayIsShownAsAServerError() {
        lkh("2025-03-03", "Rapat staf")
        val copy = copyForm()
        copy.findViewById<Spinner>(R.id.jenis_kegiatan).setSelection(1)
        copy.findViewById<View>(R.id.bulan).performClick()
        pickMonth(5)
        copy.findViewById<View>(R.id.preview_button).performClick()
        waitForText(copy, "Rapat staf")
        // The gateway is set only after the preview succeeded, so only the save and the requests
        // after it meet the error page.
        errorPage("lkh/")
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.submit_copy_lkh).performClick()
        waitForText(copy, "Internal Server Error")
        later(3000)
        copy.findViewById<View>(R.id.preview_button).performClick()
        waitForText(copy, "Internal Server Error")
        // The summary screen shows its error with different capitals, Internal server error.
        waitForText(rekap(form(), "2025-03-01", "2025-03-31"), "Internal server error")

        // The new gateway becomes the base URL and passes other paths straight to the server, so
        // from here lkh/ requests no longer meet the first gateway.
        errorPage("lkcb/")
        val lkcb = start(RekapLkcbActivity::class.java)
        lkcb.findViewById<View>(R.id.bulan).performClick()
        pickMonth(2)
        lkcb.findViewById<View>(R.id.submit_button).performClick()
        waitForText(lkcb, "Internal Server Error")
    }

    @Test
    fun anEndedSessionOnTheSummaryLogsOut() {
        val form = form()
        // The server does not know this token, so the summary request is answered as an ended
        // session.
        SessionManager(app).accessToken = "ended"
        val rekap = rekap(form, "2026-12-01", "2026-12-31")
        waitForText(rekap, "Sesi anda telah habis, silahkan login ulang")
        // After the 4-second wait the screen has cleared the token and started LoginActivity,
        // which follow checks.
        later(4000)
        assertEquals("", SessionManager(app).accessToken)
        follow(rekap, LoginActivity::class.java)
    }
}
