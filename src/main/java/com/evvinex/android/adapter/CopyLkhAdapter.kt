/*
 * Shows DataItemRekapLkh records in a RecyclerView, one list_lkh_prev_layout row per record with
 * six text fields. The caller hands over the list through setDataList. onCreateViewHolder inflates
 * a row and caches its views in MyHolder, and onBindViewHolder copies the record at the given
 * position into those cached views.
 */
package com.evvinex.android.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.evvinex.android.R
import com.evvinex.android.model.DataItemRekapLkh

class CopyLkhAdapter : RecyclerView.Adapter<CopyLkhAdapter.MyHolder>() {

    var dataList = emptyList<DataItemRekapLkh>()
    /**
     * Swaps in the new list reference without notifying the RecyclerView, so rows already drawn
     * change only once the adapter is notified or rebound.
     */
    internal fun setDataList(datalist: List<DataItemRekapLkh>) {
        this.dataList = datalist
    }

    inner class MyHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var tanggal: TextView = itemView.findViewById(R.id.lkh_tanggal)
        var kegiatan: TextView = itemView.findViewById(R.id.lkh_kegiatan)
        var output: TextView = itemView.findViewById(R.id.lkh_output)
        var volume: TextView = itemView.findViewById(R.id.lkh_volume)
        var keterangan: TextView = itemView.findViewById(R.id.lkh_keterangan)
        var jenisKegiatan: TextView = itemView.findViewById(R.id.lkh_jeniskegiatan)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyHolder {
        val view =
                LayoutInflater.from(parent.context)
                        .inflate(R.layout.list_lkh_prev_layout, parent, false)
        return MyHolder(view)
    }

    override fun onBindViewHolder(holder: MyHolder, position: Int) {
        val currenLkh = dataList[position]
        holder.tanggal.text = currenLkh.tanggal
        holder.kegiatan.text = currenLkh.kegiatan
        holder.output.text = currenLkh.output
        // volume goes through toString before display, unlike the other fields, which are assigned
        // as they are.
        holder.volume.text = currenLkh.volume.toString()
        holder.keterangan.text = currenLkh.keterangan
        holder.jenisKegiatan.text = currenLkh.jeniskegiatan
    }

    override fun getItemCount(): Int {
        return dataList.size
    }
}
