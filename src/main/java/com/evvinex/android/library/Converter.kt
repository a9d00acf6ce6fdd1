package com.evvinex.android.library

import java.text.SimpleDateFormat
import java.util.GregorianCalendar
import java.util.Locale

/**
 * 90 minutes give "1 Jam 30 Menit"; null gives "-".
 */
fun convertMinutesToHours(minutes: Double?): String {
    val total = minutes?.toInt() ?: return "-"
    return "${total / 60} Jam ${total % 60} Menit"
}

/**
 * The month is 0-based as in Calendar, so (2026, 11) gives "Desember 2026".
 */
fun convertToHumanMonth(year: Int, month: Int): String =
    SimpleDateFormat("MMMM yyyy", Locale("id")).format(GregorianCalendar(year, month, 1).time)

/**
 * The month as the API takes it: (2026, 11) gives "2026-12".
 */
fun convertToMonthFormat(year: Int, month: Int): String = "$year-${(month + 1).toString().padStart(2, '0')}"
