/*
 * Lists DataItemRekapIzin records in a RecyclerView with the same flow as RekapCutiAdapter, but
 * with its own row layout, view ids, extra key and target activity. Each holder is created from
 * list_rekapizin_layout and finds its eight TextViews once. Each bind copies the record's date,
 * category, start, finish, status and note into those views. Two click handlers per row either
 * view the supporting file URI or open UpdateIzinActivity for the record.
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
import com.evvinex.android.UpdateIzinActivity
import com.evvinex.android.model.DataItemRekapIzin

class RekapIzinAdapter(val context: Context) :
    RecyclerView.Adapter<RekapIzinAdapter.MyHolder>() {
    var dataList: List<DataItemRekapIzin> = emptyList()

    /**
     * Keeps the passed list itself, not a copy, so later changes to that list appear in
     * getItemCount and in binding.
     */
    internal fun setDataList(dataList: List<DataItemRekapIzin>) {
        this.dataList = dataList
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyHolder {
        val view =
            LayoutInflater.from(parent.context).inflate(R.layout.list_rekapizin_layout, parent, false)
        return MyHolder(view)
    }

    override fun onBindViewHolder(holder: MyHolder, position: Int) {
        val dataListRekapIzin = dataList[position]

        // Only the date gets the fixed label prefix; the other fields are shown as stored.
        holder.tanggalPengajuan.text = "Diajukan Tanggal : " + dataListRekapIzin.tanggal
        holder.kategoriIzin.text = dataListRekapIzin.kategori_izin
        holder.izinStart.text = dataListRekapIzin.start
        holder.izinFinish.text = dataListRekapIzin.finish
        holder.izinStatus.text = dataListRekapIzin.status
        // Set again on each bind, so a reused holder always acts on the current record.
        holder.izinFilePendukung.setOnClickListener {
            holder.itemView.context.startActivity(
                Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse(dataListRekapIzin.file_pendukung ?: return@setOnClickListener)
                )
            )
        }
        holder.izinCatatan.text = dataListRekapIzin.catatan
        holder.izinRepair.setOnClickListener {
            // Opens the edit screen for this row and passes its id as the extra izin_id.
            val intent = Intent(context, UpdateIzinActivity::class.java)
            intent.putExtra("izin_id", dataListRekapIzin.id)
            holder.itemView.context.startActivity(intent)
        }
    }

    /**
     * The count follows whichever list setDataList last stored.
     */
    override fun getItemCount(): Int = dataList.size

    /**
     * An inner class, so each holder keeps a reference to its adapter; the view lookups run once
     * per holder rather than on each bind.
     */
    inner class MyHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var tanggalPengajuan: TextView = itemView.findViewById(R.id.rekap_izin_tanggal)
        var kategoriIzin: TextView = itemView.findViewById(R.id.rekap_izin_kategori)
        var izinStart: TextView = itemView.findViewById(R.id.rekap_izin_start)
        var izinFinish: TextView = itemView.findViewById(R.id.rekap_izin_finish)
        var izinStatus: TextView = itemView.findViewById(R.id.rekap_izin_status)
        var izinFilePendukung: TextView = itemView.findViewById(R.id.rekap_izin_file_pendukung)
        var izinCatatan: TextView = itemView.findViewById(R.id.rekap_izin_catatan)
        var izinRepair: TextView = itemView.findViewById(R.id.rekap_izin_repair)
    }
}
