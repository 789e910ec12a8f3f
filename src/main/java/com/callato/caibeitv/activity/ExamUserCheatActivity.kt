/*
 * Shows a vertical list of exam cheating records passed in by the caller. start puts the list into
 * the launching Intent, and onCreate reads it back into dataSource before any adapter exists. The
 * inner adapter and holders read that field directly, so row count and row content both come from
 * the one list.
 */
package com.callato.caibeitv.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.gartaria.zrx.R
import com.callato.caibeitv.entity.ExamCheatBean
import kotlinx.android.synthetic.main.activity_user_cheat.*

/**
 * Class: 考试不诚信
 */
class ExamUserCheatActivity : BaseActivity() {
    companion object {
        /**
         * Extra key shared by start and onCreate; both must use the same string or the list is not
         * found.
         */
        private val dataKey = "datas"

        @JvmStatic
        fun start(context: Context, dataSource: ArrayList<ExamCheatBean>) {
            val intent = Intent(context, ExamUserCheatActivity::class.java)
            // ArrayList is Serializable, so this uses the Serializable overload, which is why
            // onCreate reads it with getSerializableExtra.
            intent.putExtra(dataKey,dataSource)
            context.startActivity(intent)
        }
    }

    private var dataSource:ArrayList<ExamCheatBean> = ArrayList()
    private var myAdapter : MyAdapter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Filled before the adapter is attached, so getItemCount sees the full list. If the
        // activity is started without this extra, the cast of null throws.
        dataSource = intent.getSerializableExtra(dataKey) as ArrayList<ExamCheatBean>
        setContentView(R.layout.activity_user_cheat)
        recycle_view.layoutManager = LinearLayoutManager(this)
        myAdapter = MyAdapter()
        recycle_view.adapter = myAdapter
    }

    // Inner class so it indexes the activity's dataSource directly; positions run from 0 to
    // dataSource.size minus 1.
    inner class MyAdapter : RecyclerView.Adapter<ViewHolder>() {
        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            holder.bindView(dataSource[position])
        }

        override fun getItemCount(): Int = dataSource.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            // attachToRoot is false because RecyclerView adds the row itself; parent is passed
            // only for layout params.
            var view = LayoutInflater.from(parent.context).inflate(R.layout.item_user_cheat,parent,false)
            var holder = ViewHolder(view)
            return holder
        }
    }

    inner class ViewHolder(itemView:View) : RecyclerView.ViewHolder(itemView){
        private val title = itemView.findViewById(R.id.txt_title) as TextView
        private val count = itemView.findViewById(R.id.txt_count) as TextView
        private val desc = itemView.findViewById(R.id.txt_desc) as TextView

        fun bindView(bean:ExamCheatBean){
            title.text = bean.title
            desc.text = bean.desc
            // The record's value is what fills the count field.
            count.text = bean.value
        }

    }
}
