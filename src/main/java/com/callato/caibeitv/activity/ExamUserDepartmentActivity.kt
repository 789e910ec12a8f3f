/*
 * Lists department names handed over by the caller as plain strings. start stores the list as an
 * Intent extra, and onCreate restores it into datas before attaching a linear RecyclerView. The
 * inner adapter sizes itself from datas and binds one name per row through a holder that reuses a
 * single title view.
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
import kotlinx.android.synthetic.main.activity_user_departments.*

/**
 * Description:部门
 */
class ExamUserDepartmentActivity : BaseActivity() {
    companion object {
        /**
         * Read back under the same key in onCreate; the matching string in the cheat screen does
         * not clash, since each screen reads only its own Intent.
         */
        private val dataKey = "datas"

        @JvmStatic
        fun start(context: Context,datas:ArrayList<String>) {
            val intent = Intent(context,ExamUserDepartmentActivity::class.java)
            intent.putExtra(dataKey,datas)
            context.startActivity(intent)
        }
    }

    private var datas:ArrayList<String> = ArrayList()
    private var myAdapter : MyAdapter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Assigned before the adapter is created, so the first layout already has every name. A
        // missing extra makes this cast throw.
        datas = intent.getSerializableExtra(dataKey) as ArrayList<String>
        setContentView(R.layout.activity_user_departments)
        recycle_view.layoutManager = LinearLayoutManager(this)
        myAdapter = MyAdapter()
        recycle_view.adapter = myAdapter
    }

    // Reads the outer datas field, so replacing that field changes what later binds show.
    inner class MyAdapter : RecyclerView.Adapter<ViewHolder>() {
        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            holder.bindView(datas[position])
        }

        override fun getItemCount(): Int = datas.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            // Rows are inflated against parent for sizing, but not attached here.
            var view = LayoutInflater.from(parent.context).inflate(R.layout.item_user_departments,parent,false)
            var holder = ViewHolder(view)
            return holder
        }
    }

    inner class ViewHolder(itemView:View) : RecyclerView.ViewHolder(itemView){
        /**
         * Looked up once when the holder is created, then reused each time the row is rebound.
         */
        private val titleTxt = itemView.findViewById(R.id.txt_title) as TextView

        fun bindView(title:String){
            // Each row shows the raw string with no formatting.
            titleTxt.text = title
        }

    }
}
