/*
 * Fills an EditText with a date or time that the user picks in a dialog. The two public date
 * methods open a platform DatePickerDialog on today's UTC date, limit the range to now, and write
 * the picked day as yyyy-MM-dd. dialogTime shows a 24-hour Material time picker in keyboard mode
 * and writes HH:mm. Each call builds its own formatter and calendar, so calls share no state. Each
 * picker is shown before its listener is attached, which works because a button click can only
 * arrive later.
 */
package com.evvinex.android.library

import android.app.DatePickerDialog
import android.content.Context
import android.widget.DatePicker
import android.widget.EditText
import androidx.fragment.app.FragmentManager
import com.google.android.material.datepicker.MaterialDatePicker
import com.google.android.material.datepicker.MaterialPickerOnPositiveButtonClickListener
import com.google.android.material.timepicker.MaterialTimePicker
import com.google.android.material.timepicker.TimeFormat
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.TimeZone

object DialogUtil {

    const val DEFAULT_DATE_FORMAT = "yyyy-MM-dd"

    /**
     * Shows a Material date picker; on confirmation the selection, read as epoch milliseconds, is
     * set into etDate in DEFAULT_DATE_FORMAT.
     */
    private fun dialogDateMaterial(fm: FragmentManager, etDate: EditText) {
        val materialDateBuilder: MaterialDatePicker.Builder<Long> =
            MaterialDatePicker.Builder.datePicker()

        materialDateBuilder.setTitleText("dd-mm-YYYY")

        val materialDatePicker: MaterialDatePicker<Long> = materialDateBuilder.build()
        materialDatePicker.show(fm, materialDatePicker.toString())

        materialDatePicker.addOnPositiveButtonClickListener(
            MaterialPickerOnPositiveButtonClickListener<Long> { selection: Long ->
                val calendar: Calendar = Calendar.getInstance(TimeZone.getTimeZone("UTC"))
                calendar.timeInMillis = selection
                val simpleFormat = SimpleDateFormat(DEFAULT_DATE_FORMAT)
                etDate.setText(simpleFormat.format(calendar.time))
            })
    }

    /**
     * Lets the user pick today or a later day, then writes it in Asia/Jakarta time as yyyy-MM-dd
     * and clears any error on the field.
     */
    fun dialogDateBefore(context: Context, etDate: EditText) {
        val simpleFormat = SimpleDateFormat(DEFAULT_DATE_FORMAT)
        simpleFormat.timeZone = TimeZone.getTimeZone("Asia/Jakarta")
        val calendar = Calendar.getInstance(TimeZone.getTimeZone("UTC"))
        // The picker starts on the current UTC date, which in the early hours of zones ahead of
        // UTC is the previous local day: 03:00 at UTC+7 is still 20:00 UTC the day before.
        val day = calendar[Calendar.DAY_OF_MONTH]
        val month = calendar[Calendar.MONTH]
        val year = calendar[Calendar.YEAR]

        val datePickerDialog = DatePickerDialog(
            context, { _: DatePicker?, y: Int, m: Int, d: Int ->
                // Same time zone as the formatter, so the picked day is shown unchanged
                val calTemp = Calendar.getInstance(simpleFormat.timeZone)
                // The month m is zero-based, as Calendar.set expects. set also keeps the current
                // time of day, which the date-only pattern drops.
                calTemp.set(y, m, d)
                etDate.setText(simpleFormat.format(calTemp.time))
                // Clears a validation error left on the field, now that it holds a date.
                etDate.error = null
            }, year, month, day
        )
        // Days before the current moment are disabled in the picker.
        datePickerDialog.datePicker.minDate = Date().time
        datePickerDialog.show()
    }

    /**
     * Does the same as dialogDateBefore, but caps the range at today, so only today and earlier
     * days can be picked.
     */
    fun dialogDateAfter(context: Context, etDate: EditText) {
        val simpleFormat = SimpleDateFormat(DEFAULT_DATE_FORMAT)
        simpleFormat.timeZone = TimeZone.getTimeZone("Asia/Jakarta")
        val calendar = Calendar.getInstance(TimeZone.getTimeZone("UTC"))
        val day = calendar[Calendar.DAY_OF_MONTH]
        val month = calendar[Calendar.MONTH]
        val year = calendar[Calendar.YEAR]

        val datePickerDialog = DatePickerDialog(
            context, { _: DatePicker?, y: Int, m: Int, d: Int ->
                // Same time zone as the formatter, so the picked day is shown unchanged
                val calTemp = Calendar.getInstance(simpleFormat.timeZone)
                calTemp.set(y, m, d)
                etDate.setText(simpleFormat.format(calTemp.time))
                etDate.error = null
            }, year, month, day
        )
        // Days after the current moment are disabled.
        datePickerDialog.datePicker.maxDate = Date().time
        datePickerDialog.show()
    }

    fun dialogTime(fm: FragmentManager, etTime: EditText) {
        val materialTime: MaterialTimePicker = MaterialTimePicker.Builder()
            .setTimeFormat(TimeFormat.CLOCK_24H)
            .setTitleText("Pilih Jam")
            .setInputMode(MaterialTimePicker.INPUT_MODE_KEYBOARD)
            .build()
        materialTime.show(fm, materialTime.toString())

        materialTime.addOnPositiveButtonClickListener {
            var hour = materialTime.hour.toString()
            // Pads with a zero to two digits, so hour 7 and minute 5 become "07:05".
            if (hour.length == 1) {
                hour = "0$hour"
            }
            var min = materialTime.minute.toString()
            if (min.length == 1) {
                min = "0$min"
            }

            etTime.setText(String.format("%s:%s", hour, min))
        }
    }
}
