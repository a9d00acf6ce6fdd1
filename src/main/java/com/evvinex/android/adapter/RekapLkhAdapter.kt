/*
 * Binds DataItemRekapLkh records into RecyclerView rows showing date, activity and a duration
 * formatted from minutes. Each row can open UpdateLkhActivity for its id or, after a confirmation
 * dialog, ask RekapLkhPresenter to delete it using the session token. setDataList replaces the
 * list that onBindViewHolder and getItemCount read, and redrawing is left to the caller.
 */
package com.evvinex.android.adapter

import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.evvinex.android.R
import com.evvinex.android.UpdateLkhActivity
import com.evvinex.android.library.convertMinutesToHours
import com.evvinex.android.model.DataItemRekapLkh
import com.evvinex.android.presenter.RekapLkhPresenter
import com.evvinex.android.presenter.RekapLkhView
import com.evvinex.android.storage.SessionManager

class RekapLkhAdapter(
    val context: Context,
    rekapLkhView: RekapLkhView
) : RecyclerView.Adapter<RekapLkhAdapter.MyHolder>() {
    /**
     * Shared by every row; each delete click resets the title, message and buttons before show(),
     * so the dialog matches the row tapped last.
     */
    var alertDialog                = AlertDialog.Builder(context)
    /**
     * Presenter built with the view and context passed in; the confirm button uses it to send
     * deletions.
     */
    private val rekapLkhPresenter  = RekapLkhPresenter(rekapLkhView, context)
    val sessionManager             = SessionManager(context)
    var dataList: List<DataItemRekapLkh> = emptyList()

    internal fun setDataList(datalist: List<DataItemRekapLkh>) {
        dataList = datalist
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): MyHolder {
        val itemView = LayoutInflater.from(parent.context)
            .inflate(R.layout.list_lkh_layout, parent, false)
        return MyHolder(itemView)
    }

    override fun onBindViewHolder(
        holder: MyHolder,
        position: Int
    ) {
        val list = dataList[position]
        holder.tanggal.text = list.tanggal
        holder.kegiatan.text = list.kegiatan
        // The safe call leaves a null total_menit as null, and any other value becomes a Double
        // before convertMinutesToHours formats it as the shown text.
        val jamMenit = convertMinutesToHours(list.total_menit?.toDouble())
        holder.menit.text = jamMenit

        holder.hapusLkh.setOnClickListener {
            alertDialog.setTitle("Hapus LKH ini ?")
            alertDialog.setMessage(list.kegiatan)
            // Confirming passes the row id and the stored access token, as a string template, to
            // deleteLkh; Batal only closes the dialog.
            alertDialog.setPositiveButton("Oke") { _, _ ->
                rekapLkhPresenter.deleteLkh(
                    list.id!!,
                    "${sessionManager.accessToken}"
                )
            }
            // Cancelling only closes the dialog
            alertDialog.setNegativeButton("Batal") { _, _ ->

            }
            alertDialog.show()
        }
        holder.editLkh.setOnClickListener {
            // The row id travels under the key lkh_id, and the activity is started from the row
            // view's context.
            val intent = Intent(context, UpdateLkhActivity::class.java)
            intent.putExtra("lkh_id", list.id)
            holder.itemView.context.startActivity(intent)
        }
    }

    override fun getItemCount():Int {
        return dataList.size
    }

    inner class MyHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var tanggal: TextView = itemView.findViewById(R.id.lkh_tanggal)
        var kegiatan: TextView = itemView.findViewById(R.id.lkh_kegiatan)
        var menit: TextView = itemView.findViewById(R.id.lkh_menit)
        var hapusLkh: TextView = itemView.findViewById(R.id.lkh_hapus)
        var editLkh: TextView = itemView.findViewById(R.id.lkh_edit)
    }

}
