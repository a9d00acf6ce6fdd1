/*
 * Formats a nullable Double as rupiah text with the default locale's separators, so 1234.5 in a US
 * locale gives "Rp. 1,234.5". A null input gives null.
 */
package com.evvinex.android.library

import java.text.DecimalFormat

const val NUMBER_FORMAT = "#,###.##"
fun Double?.toIndoCurrency(): String? {
    return this?.let {
        DecimalFormat(NUMBER_FORMAT).format(it).let { amount ->
            String.format("%s%s", "Rp. ", amount)
        }
    }
}
