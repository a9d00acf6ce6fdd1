/*
 * Binds DataItemRekapLembur records into RecyclerView rows that show the date, start and end time,
 * task, proof link and total hours. Each row has three actions: open the proof URI in another app,
 * open UpdateLemburActivity with the row's id, or confirm a deletion that LemburPresenter sends.
 * setDataList only swaps the backing list, so redrawing the rows is left to the caller.
 */
package com.evvinex.android.adapter

import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.evvinex.android.R
import com.evvinex.android.UpdateLemburActivity
import com.evvinex.android.model.DataItemRekapLembur
import com.evvinex.android.presenter.LemburPresenter
import com.evvinex.android.presenter.LemburView
import com.evvinex.android.storage.SessionManager

class RekapLemburAdapter(
    val context: Context,
    val lemburView: LemburView
) : RecyclerView.Adapter<RekapLemburAdapter.MyHolder>() {

    /**
     * Backing list read by onBindViewHolder and getItemCount; it starts empty, so the adapter
     * reports zero rows until setDataList is called.
     */
    private var dataList: List<DataItemRekapLembur> = emptyList()
    /**
     * One dialog builder is shared by all rows; each delete click overwrites its title, message
     * and both buttons before show(), so the dialog always reflects the tapped row.
     */
    var alertDialog         = AlertDialog.Builder(context)
    /**
     * Presenter built from the same view and context; the confirm button uses it to send
     * deletions.
     */
    val lemburPresenter     = LemburPresenter(lemburView, context)
    val sessionManager      = SessionManager(context)

    internal fun setDataList(dataList: List<DataItemRekapLembur>) {
        this.dataList = dataList
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): MyHolder {
        val itemView = LayoutInflater.from(parent.context)
            .inflate(R.layout.list_rekaplembur_layout, parent, false)
        return MyHolder(itemView)
    }

    override fun onBindViewHolder(
        holder: MyHolder,
        position: Int
    ) {
        val list = dataList[position]
        holder.lemburTanggal.text = list.tanggal
        holder.lemburJamMulai.text = list.jam_mulai
        holder.lemburJamSelesai.text = list.jam_selesai
        holder.lemburTugas.text = list.tugas
        // When bukti is null the click returns early and nothing opens; otherwise ACTION_VIEW
        // hands the parsed URI to whichever app handles it.
        holder.lemburBukti.setOnClickListener {
            val browser =
                Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse(list.bukti ?: return@setOnClickListener)
                )
            holder.itemView.context.startActivity(browser)
        }
        holder.lemburTotalJam.text = "${list.total_jam} jam"

         // The intent is built with the adapter's context but started from the row view's context,
         // carrying the row id under the key lembur_id.
         holder.lemburEdit.setOnClickListener {
            val intent =Intent(context, UpdateLemburActivity::class.java)
             intent.putExtra("lembur_id", list.id)
            holder.itemView.context.startActivity(intent)
        }

        holder.lemburHapus.setOnClickListener {
            alertDialog.setTitle("Hapus Lembur")
            alertDialog.setMessage(list.tugas)
            // Confirming sends the row id and the session's access token, wrapped in a string
            // template, to the presenter.
            alertDialog.setPositiveButton("Oke") { _, _ ->
                lemburPresenter.deleteLembur(list.id!!, "${sessionManager.accessToken}")
            }
            // Cancelling only closes the dialog
            alertDialog.setNegativeButton("Batal") { _, _ ->

            }
            alertDialog.show()
        }

    }

    override fun getItemCount() = dataList.size

    inner class MyHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var lemburTanggal: TextView = itemView.findViewById(R.id.rekap_lembur_tanggal)
        var lemburJamMulai: TextView = itemView.findViewById(R.id.rekap_lembur_jam_mulai)
        var lemburJamSelesai: TextView = itemView.findViewById(R.id.rekap_lembur_jam_selesai)
        var lemburTugas: TextView = itemView.findViewById(R.id.rekap_lembur_tugas)
        var lemburBukti: TextView = itemView.findViewById(R.id.rekap_lembur_bukti)
        var lemburTotalJam: TextView = itemView.findViewById(R.id.rekap_lembur_total_jam)
        var lemburEdit: TextView = itemView.findViewById(R.id.rekap_lembur_edit)
        var lemburHapus: TextView = itemView.findViewById(R.id.rekap_lembur_hapus)
    }


}
