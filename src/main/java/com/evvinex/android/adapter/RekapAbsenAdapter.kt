/*
 * Displays attendance recap rows from DataItemRekapAbsen, and lets the user open the in or out
 * photo in a dialog. A time of "00:00:00" and a null keterangan are both shown as "-". Every row
 * shares one AlertDialog.Builder and one LayoutInflater built from the constructor context. Each
 * bind inflates its own photo view. A tap loads the photo into that view with Glide, detaches the
 * view from any earlier dialog, and shows a dialog built from the shared builder.
 */
package com.evvinex.android.adapter

import android.app.AlertDialog
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.evvinex.android.R
import com.evvinex.android.model.DataItemRekapAbsen
import com.bumptech.glide.Glide

class RekapAbsenAdapter(val context: Context) :
        RecyclerView.Adapter<RekapAbsenAdapter.MyHolder>() {
    var dataList = emptyList<DataItemRekapAbsen>()

    internal fun setDataList(dataList: List<DataItemRekapAbsen>) {
        this.dataList = dataList
    }

    inner class MyHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var tanggal: TextView = itemView.findViewById(R.id.rekap_tanggal)
        var absenMasuk: TextView = itemView.findViewById(R.id.rekap_absen_masuk)
        var absenPulang: TextView = itemView.findViewById(R.id.rekap_absen_pulang)
        var keterangan: TextView = itemView.findViewById(R.id.rekap_keterangan)
        var fotoMasuk: TextView = itemView.findViewById(R.id.rekap_foto_masuk)
        var fotoPulang: TextView = itemView.findViewById(R.id.rekap_foto_pulang)
        var statusApproval: TextView = itemView.findViewById(R.id.rekap_status_approval)
    }
    /**
     * Shared by all rows, so each click sets the title, button and view again before show builds a
     * new dialog from it.
     */
    val alertDialog = AlertDialog.Builder(context)
    val layoutInflater = LayoutInflater.from(context)
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyHolder {
        val view =
                LayoutInflater.from(parent.context)
                        .inflate(R.layout.list_rekapabsen_layout, parent, false)
        return MyHolder(view)
    }

    override fun onBindViewHolder(holder: MyHolder, position: Int) {

        val currentAbsen = dataList[position]
        holder.tanggal.text = currentAbsen.tanggal
        // "00:00:00" marks a missing clock time: an absenmasuk of "00:00:00" shows "-", while
        // "07:30:00" shows as is.
        holder.absenMasuk.text =
                if (currentAbsen.absenmasuk == "00:00:00") "-" else currentAbsen.absenmasuk
        holder.absenPulang.text =
                if (currentAbsen.absenpulang == "00:00:00") "-" else currentAbsen.absenpulang
        holder.keterangan.text = currentAbsen.keterangan ?: "-"
        holder.statusApproval.text = currentAbsen.status_approval

        // Inflated without a parent so it can later be handed to a dialog. The same view serves
        // both photo buttons of this row.
        val view: View = layoutInflater.inflate(R.layout.show_foto_absen_layout, null)
        val imageView: ImageView = view.findViewById(R.id.alert_foto_absen)

        holder.fotoMasuk.setOnClickListener {
            Glide.with(context).load(currentAbsen.foto_masuk).into(imageView)
            // A View can have only one parent, and this one stays attached to the dialog from an
            // earlier tap. Adding it to a new dialog would throw IllegalStateException unless it
            // is removed first.
            if (view.parent != null) {
                // detach the photo view from the previous dialog before reusing it
                (view.parent as? ViewGroup)?.removeView(view)
            }

            alertDialog.setTitle("Foto Absen Masuk")
            alertDialog.setPositiveButton("Oke") { dialog, which -> {} }

            alertDialog.setView(view)
            alertDialog.show()
        }
        holder.fotoPulang.setOnClickListener {
            Glide.with(context).load(currentAbsen.foto_pulang).into(imageView)
            if (view.parent != null) {

                (view.parent as? ViewGroup)?.removeView(view)
            }

            alertDialog.setTitle("Foto Absen Pulang")
            alertDialog.setPositiveButton("Oke") { dialog, which -> {} }

            alertDialog.setView(view)
            alertDialog.show()
        }
    }

    override fun getItemCount(): Int {
        return dataList.size
    }
}
