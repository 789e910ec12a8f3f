/*
 * Shows a list of messages, each a text line of its content followed by a send-status label, from
 * an ArrayList passed in the arguments. setSendStatus, reached through the send-finish runnables,
 * changes a message's status in that same list and redraws it. The list is read once and held, so
 * later status changes act on the held objects, not on the Bundle.
 */
package com.callato.caibeitv.fragment

import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.callato.caibeitv.database.model.TrainingGroupBean
import com.gartaria.zrx.R

/** A training group's chat: its messages, each with its send status. */
class TrainingGroupMainFragment : Fragment() {
    companion object {
        fun newInstance(messages: ArrayList<TrainingGroupBean>) =
                TrainingGroupMainFragment().apply { arguments = Bundle().apply { putSerializable("messages", messages) } }
    }

    @Suppress("UNCHECKED_CAST")
    private val messages by lazy { arguments?.getSerializable("messages") as? ArrayList<TrainingGroupBean> ?: ArrayList() }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // The layout's root must be a RecyclerView, or this cast throws; setSendStatus finds the
        // adapter through the same root.
        val list = inflater.inflate(R.layout.fragment_training_group_main, container, false) as RecyclerView
        list.layoutManager = LinearLayoutManager(context)
        list.adapter = object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            override fun getItemCount() = messages.size
            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = object : RecyclerView.ViewHolder(TextView(parent.context)) {}
            override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
                (holder.itemView as TextView).text = messages[position].content + "  " + resources.getStringArray(R.array.send_status)[messages[position].status]
            }
        }
        return list
    }

    /** Marks the message's send status in the list (on the UI thread). */
    fun setSendStatus(bean: TrainingGroupBean, status: Int) {
        // Rows are matched by id, not by object, so a copied bean still finds its row. An unknown
        // id changes nothing, but the list is still redrawn. With no view yet, only the data
        // changes.
        messages.find { it.id == bean.id }?.status = status
        (view as? RecyclerView)?.adapter?.notifyDataSetChanged()
    }
}
