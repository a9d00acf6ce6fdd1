/*
 * Lists DataInfoResponse items as rows showing an image, a title and the created_at text.
 * setDataList replaces the backing list. Each bind loads foto into the row's ImageView with Glide,
 * fills both texts, and sets a click listener on the title. That listener opens
 * DetailInformasiActivity and passes the item's id under the extra key "info_id".
 */
package com.evvinex.android.adapter

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.evvinex.android.DetailInformasiActivity
import com.evvinex.android.R
import com.evvinex.android.model.DataInfoResponse
import com.bumptech.glide.Glide

class InfoAdapter(val context: Context) : RecyclerView.Adapter<InfoAdapter.MyHolder>() {
    var datalist = emptyList<DataInfoResponse>()
    /**
     * Replaces the list reference only, so the caller must notify the adapter before the new items
     * appear.
     */
    internal fun setDataList(datalist: List<DataInfoResponse>) {
        this.datalist = datalist
    }

    inner class MyHolder constructor(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var informasImage: ImageView = itemView.findViewById(R.id.informasi_image)
        var informasiJudul: TextView = itemView.findViewById(R.id.informasi_judul)
        var informasiTgl: TextView = itemView.findViewById(R.id.informasi_tanggal)

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.list_informasi_layout, parent, false)
        return MyHolder(view)
    }

    override fun onBindViewHolder(holder: MyHolder, position: Int) {
        val currentItem = datalist[position]
        // Glide fetches foto asynchronously and fills the row's ImageView when the image arrives.
        Glide.with(holder.itemView.context)
            .load(currentItem.foto)
            .into(holder.informasImage)
        holder.informasiJudul.text = currentItem.judul
        holder.informasiTgl.text = currentItem.created_at
        // Only the title is clickable. The listener captures currentItem from this bind, so a
        // recycled row gets a new listener that carries its new item.
        holder.informasiJudul.setOnClickListener {
            val intent = Intent(context, DetailInformasiActivity::class.java)
            intent.putExtra("info_id", currentItem.id)
            holder.itemView.context.startActivity(intent)
        }
    }

    override fun getItemCount(): Int {
        return datalist.size
    }
}
