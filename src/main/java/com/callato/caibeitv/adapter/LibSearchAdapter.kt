/*
 * Type 0 is the search bar layout and type 1 a knowledge base row. Both get a click listener that
 * reports the row's position to the single listener, which may be unset.
 */
package com.callato.caibeitv.adapter

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.callato.caibeitv.entity.LibSearchBean
import com.callato.caibeitv.image.ImageLoader
import com.gartaria.zrx.R

/** The knowledge base list: the search row where a bean asks for it, a knowledge base row otherwise. */
class LibSearchAdapter(private val context: Context, private val list: ArrayList<LibSearchBean>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    interface OnItemClickListener {
        fun onItemClick(position: Int)
    }

    private var listener: OnItemClickListener? = null

    fun setOnItemClickListener(listener: OnItemClickListener) {
        this.listener = listener
    }

    override fun getItemCount() = list.size

    override fun getItemViewType(position: Int) = if (list[position].isshowSearch) 0 else 1

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
            object : RecyclerView.ViewHolder(LayoutInflater.from(context)
                    .inflate(if (viewType == 0) R.layout.item_lib_search_bar else R.layout.item_lib_search, parent, false)) {}

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val view = holder.itemView
        // Reads adapterPosition at click time rather than using the bound position, so the index
        // stays right after rows above it are added or removed.
        view.setOnClickListener { listener?.onItemClick(holder.adapterPosition) }
        val bean = list[position]
        // The search row has fixed content, so only its click is set.
        if (bean.isshowSearch) return
        view.findViewById<TextView>(R.id.tv_title).text = bean.title
        view.findViewById<TextView>(R.id.tv_intro).text = bean.introduce
        ImageLoader.loadImage(view.findViewById<ImageView>(R.id.img_cover), bean.avatar, R.mipmap.ic_library_cover)
    }
}
