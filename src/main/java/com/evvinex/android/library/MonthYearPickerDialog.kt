/*
 * A dialog fragment with two number pickers for month and year. They start at the month and year
 * of date, and the year range runs from that year to MAX_YEAR. On Ok, the listener receives a null
 * view, the picked year, the zero-based month and day 1. If no listener is set, Ok only closes the
 * dialog.
 */
package com.evvinex.android.library

import android.app.AlertDialog
import android.app.DatePickerDialog
import android.app.Dialog
import android.os.Bundle
import androidx.fragment.app.DialogFragment
import com.evvinex.android.databinding.DialogMonthYearPickerBinding
import java.util.Calendar
import java.util.Date

/**
 * When the system recreates this fragment it uses the no-argument constructor, so date falls back
 * to now and listener is null.
 */
class MonthYearPickerDialog (val date: Date = Date()) : DialogFragment() {

    private lateinit var binding: DialogMonthYearPickerBinding

    var listener: DatePickerDialog.OnDateSetListener? = null

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {

        binding = DialogMonthYearPickerBinding
            .inflate(requireActivity().layoutInflater)

        val cal = Calendar.getInstance()
        cal.time = date

        // The picker values are zero-based like Calendar.MONTH and index into the twelve labels.
        binding.pickerMonth.minValue = 0
        binding.pickerMonth.maxValue = 11
        binding.pickerMonth.value = cal[Calendar.MONTH]
        binding.pickerMonth.displayedValues = arrayOf(
            "Jan", "Feb", "Mar", "Apr", "May", "June",
            "July", "Aug", "Sep", "Oct", "Nov", "Dec")

        // Years before the year of date cannot be picked; year Y gives the range Y to MAX_YEAR.
        binding.pickerYear.minValue = cal[Calendar.YEAR]
        binding.pickerYear.maxValue = MAX_YEAR
        binding.pickerYear.value = cal[Calendar.YEAR]


        return AlertDialog.Builder(requireContext())
            .setTitle("Pilih Bulan")
            .setView(binding.root)
            .setPositiveButton("Ok") { _, _ ->
                listener
                    ?.onDateSet(null, binding.pickerYear.value, binding.pickerMonth.value, 1)
            }
            .setNegativeButton("Cancel") { _, _ -> dialog?.cancel() }
            .create()
    }

    companion object {
        private const val MAX_YEAR = 2099
    }

}
