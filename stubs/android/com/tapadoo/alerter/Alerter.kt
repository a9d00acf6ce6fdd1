// Stand-in for com.tapadoo:alerter, which is not served here: a plain banner over the activity's
// content with the title and text on the given colour, hidden again after the duration.
package com.tapadoo.alerter

import android.app.Activity
import android.graphics.Color
import android.graphics.Typeface
import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat

class Alerter private constructor(private val activity: Activity) {
    private var title = ""
    private var text = ""
    private var colorRes = 0
    private var duration = 3000L

    fun setTitle(title: String) = apply { this.title = title }
    fun setText(text: String) = apply { this.text = text }
    fun setBackgroundColorRes(colorRes: Int) = apply { this.colorRes = colorRes }
    fun setDuration(milliseconds: Long) = apply { duration = milliseconds }

    /**
     * Unlike the library's alert, which slides in and out, can be dismissed by a tap and has a
     * default background colour, this banner is static, and with colorRes 0 has none.
     */
    fun show() {
        val content = activity.findViewById<ViewGroup>(android.R.id.content) ?: return
        content.findViewWithTag<LinearLayout>(TAG)?.let(content::removeView)
        val pad = (16 * activity.resources.displayMetrics.density).toInt()
        val banner = LinearLayout(activity).apply {
            tag = TAG
            orientation = LinearLayout.VERTICAL
            setPadding(pad, pad, pad, pad)
            if (colorRes != 0) setBackgroundColor(ContextCompat.getColor(activity, colorRes))
            for ((line, style) in listOf(title to Typeface.BOLD, text to Typeface.NORMAL)) {
                addView(TextView(activity).apply {
                    this.text = line
                    setTextColor(Color.WHITE)
                    setTypeface(typeface, style)
                })
            }
        }
        content.addView(banner, FrameLayout.LayoutParams(-1, -2, Gravity.TOP))
        Handler(Looper.getMainLooper()).postDelayed({ content.removeView(banner) }, duration)
    }

    companion object {
        private const val TAG = "com.tapadoo.alerter.banner"

        @JvmStatic
        fun create(activity: Activity) = Alerter(activity)
    }
}
