/*
 * Shows DataItemRekapLkcb records as read-only RecyclerView rows with activity type, volume and
 * proof in three TextViews. setDataList replaces the backing list, onBindViewHolder reads it by
 * position, and no row gets a click handler.
 */
package com.evvinex.android.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.evvinex.android.R
import com.evvinex.android.model.DataItemRekapLkcb
import java.util.Locale

class RekapLkcbAdapter: RecyclerView.Adapter<RekapLkcbAdapter.MyHolder>() {

    private var datalist: List<DataItemRekapLkcb> = emptyList()

    internal fun setDataList(datalist: List<DataItemRekapLkcb>){
        this.datalist = datalist
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyHolder {
        val itemView = LayoutInflater.from(parent.context)
            .inflate(R.layout.list_rekaplkcb_layout, parent, false)
        return MyHolder(itemView)

    }

    override fun onBindViewHolder(holder: MyHolder, position: Int) {
        val list = datalist[position]
        // The string template converts the value to text before uppercasing it in the device's
        // default locale; bukti below is handled the same way, while volume is shown unchanged.
        holder.kegiatan.text = "${list.jeniskegiatan}".uppercase(Locale.getDefault())
        holder.volume.text = list.volume
        holder.bukti.text = "${list.bukti}".uppercase(Locale.getDefault())
    }

    override fun getItemCount()= datalist.size

    inner class MyHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var kegiatan: TextView = itemView.findViewById(R.id.rekap_lkcb_kegiatan)
        var volume: TextView = itemView.findViewById(R.id.rekap_lkcb_volume)
        var bukti: TextView = itemView.findViewById(R.id.rekap_lkcb_bukti)
    }

}
