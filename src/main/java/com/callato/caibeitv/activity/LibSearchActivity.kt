/*
 * Shows a paged list of library entries in a pull-to-refresh RecyclerView, with a search box as
 * its first row. Pulling down resets the page and reloads, and pulling up loads the next page.
 * Both go through fetchData, which adds each response to searchResults, the list the adapter
 * shows. Tapping the search row opens the search screen, and any other row opens that entry's
 * detail page.
 */
package com.callato.caibeitv.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.RecyclerView
import android.view.View
import com.gartaria.zrx.R
import com.callato.caibeitv.adapter.LibSearchAdapter
import com.callato.caibeitv.utils.ToastUtils
import com.callato.caibeitv.entity.LibSearchBean
import com.callato.caibeitv.extra.pulltorefresh.library.PullToRefreshBase
import com.callato.caibeitv.net.request.RequestManager
import com.callato.caibeitv.net.http.request.LibSearchRequest
import kotlinx.android.synthetic.main.activity_lib_search.*

/**
 * 图书馆搜索结果页面
 */
class LibSearchActivity : BaseActivity() {

    companion object {

        private val footPrintKey = "is_footprint"

        /**
         * The flag goes through the intent extra and is read back in onCreate, then passed to the
         * request and to the search screen.
         */
        fun launch(context: Context, isFootPrint: Boolean = false) {
            val intent = Intent(context, LibSearchActivity::class.java)
            intent.putExtra(footPrintKey, isFootPrint)
            context.startActivity(intent)
        }
    }

    private var isFootPrint = false

    private var searchResults = ArrayList<LibSearchBean>()
    private var adapter: LibSearchAdapter? = null

    // Next page to request: it starts at 1, goes up after each successful response and is set back
    // to 1 on pull-down.
    private var page = 1

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_lib_search)

        isFootPrint = intent.getBooleanExtra(footPrintKey, false)
        if (!isFootPrint) {
            setModuleAndEvent("13000000", "enterprise_knowledgebase")
        }
        init()
    }

    fun fetchData() {
        RequestManager.getInstance().execute(object : LibSearchRequest(isFootPrint, page) {

            override fun onError(msg: String) {
                ToastUtils.showToast(msg)
                lib_search_results_list.onRefreshComplete()
            }

            override fun onSuccess(list: MutableList<LibSearchBean>, pageSize: Int) {
                lib_search_results_list.onRefreshComplete()

                // A first-page response replaces the list and puts the search row at index 0, so
                // results start at position 1.
                if (this@LibSearchActivity.page == 1) {
                    lib_search_results_list.mode = PullToRefreshBase.Mode.BOTH
                    searchResults.clear()

                    //添加一项(显示列表时显示为搜索框)
                    val searchItem = LibSearchBean()
                    searchItem.isshowSearch = true
                    searchResults.add(searchItem)
                }

                // A short page means nothing more to load, e.g. pageSize 20 with 12 items turns
                // off pull-up.
                if (list.size < pageSize) {
                    lib_search_results_list.mode = PullToRefreshBase.Mode.PULL_FROM_START
                }

                searchResults.addAll(list)
                adapter?.notifyDataSetChanged()

                this@LibSearchActivity.page++

                if (searchResults.size <= 1) {
                    view_no_data?.visibility = View.VISIBLE
                }
            }
        })
    }

    fun init() {
        adapter = LibSearchAdapter(this, searchResults)
        lib_search_results_list.refreshableView.adapter = adapter

        lib_search_results_list.mode = PullToRefreshBase.Mode.BOTH
        lib_search_results_list.setOnRefreshListener(object : PullToRefreshBase.OnRefreshListener2<RecyclerView> {
            override fun onPullUpToRefresh(base: PullToRefreshBase<RecyclerView>?) {
                fetchData()
            }

            override fun onPullDownToRefresh(base: PullToRefreshBase<RecyclerView>?) {
                // Resetting before the fetch makes onSuccess treat the response as page 1.
                page = 1
                fetchData()
            }

        })


        adapter?.setOnItemClickListener(object : LibSearchAdapter.OnItemClickListener {
            override fun onItemClick(position: Int) {
                // The position indexes searchResults directly, where position 0 is the search row.
                val clickedObject: LibSearchBean = searchResults[position]

                //如果点击的是搜索框
                if (clickedObject.isshowSearch) {
                    LibSearchResultActivity.launch(this@LibSearchActivity, isFootPrint)
                } else {
                    LibraryDetailActivity.start(this@LibSearchActivity, clickedObject.getId())
                }
            }

        })

        // 延迟 500ms 后触发首次刷新
        lib_search_results_list.postDelayed({
            lib_search_results_list.setRefreshing()
        }, 500)
    }

}
