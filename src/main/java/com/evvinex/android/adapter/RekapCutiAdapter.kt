/*
 * Shows DataItemRekapCuti records in a RecyclerView, one row per item of dataList.
 * onCreateViewHolder inflates list_rekapcuti_layout, and MyHolder looks up the row's TextViews
 * once. onBindViewHolder then fills those views from the record at the given position and sets two
 * click actions: one opens the supporting file's URI in a viewer, the other opens
 * UpdateCutiActivity for that record's id. The list is held by reference and replaced through
 * setDataList.
 */
package com.evvinex.android.adapter

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.evvinex.android.R
import com.evvinex.android.UpdateCutiActivity
import com.evvinex.android.model.DataItemRekapCuti

class RekapCutiAdapter(val context: Context) :
    RecyclerView.Adapter<RekapCutiAdapter.MyHolder>() {
    /**
     * Starts empty, so getItemCount returns 0 and nothing is bound until a list is supplied.
     */
    var dataList: List<DataItemRekapCuti> = emptyList()

    /**
     * Stores the given list itself rather than a copy, and getItemCount and onBindViewHolder read
     * from it afterwards.
     */
    internal fun setDataList(dataList: List<DataItemRekapCuti>) {
        this.dataList = dataList
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.list_rekapcuti_layout, parent, false)
        return MyHolder(view)
    }

    override fun onBindViewHolder(holder: MyHolder, position: Int) {
        val dataListRekapCuti = dataList[position]

        holder.tanggalPengajuan.text = "Diajukan Tanggal : " + dataListRekapCuti.tanggal
        holder.kategoriCuti.text = dataListRekapCuti.kategori_cuti
        holder.cutiStart.text = dataListRekapCuti.start
        holder.cutiFinish.text = dataListRekapCuti.finish
        holder.cutiStatus.text = dataListRekapCuti.status
        // Listeners are reset on every bind, so a recycled holder's lambdas capture the record now
        // at this position and not an earlier one.
        holder.cutiFilePendukung.setOnClickListener {
            // When file_pendukung is null, the elvis returns from the lambda and the click does
            // nothing; otherwise the string is parsed to a Uri and sent with ACTION_VIEW to
            // whatever activity handles it.
            holder.itemView.context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(dataListRekapCuti.file_pendukung ?: return@setOnClickListener)))
        }
        holder.cutiCatatan.text = dataListRekapCuti.catatan
        holder.cutiRepair.setOnClickListener {
            // The intent is built with the adapter's context but started from the row's own
            // context, and the record id travels under the key cuti_id.
            val intent = Intent(context, UpdateCutiActivity::class.java)
            intent.putExtra("cuti_id", dataListRekapCuti.id)
            holder.itemView.context.startActivity(intent)
        }

    }

    override fun getItemCount(): Int =  dataList.size

    inner class MyHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var tanggalPengajuan: TextView = itemView.findViewById(R.id.rekap_cuti_tanggal)
        var kategoriCuti: TextView = itemView.findViewById(R.id.rekap_cuti_kategori)
        var cutiStart: TextView = itemView.findViewById(R.id.rekap_cuti_start)
        var cutiFinish: TextView = itemView.findViewById(R.id.rekap_cuti_finish)
        var cutiStatus: TextView = itemView.findViewById(R.id.rekap_cuti_status)
        var cutiFilePendukung: TextView = itemView.findViewById(R.id.rekap_cuti_file_pendukung)
        var cutiCatatan: TextView = itemView.findViewById(R.id.rekap_cuti_catatan)
        var cutiRepair: TextView = itemView.findViewById(R.id.rekap_cuti_repair)
    }
}
