/*
 * Shows the comments on one target in two tabs, each backed by a KbCommentTimeFragment in a
 * ViewPager, and lets the user post new comments through a dialog. onCreate copies the launch
 * extras written by start into fields, then builds both the dialog and the pager from them. The
 * adapter reads those fields only when it creates a page, so they must be filled before it is
 * attached. The first page's fragment is kept in a field so that a successfully submitted comment
 * can be added to it straight away.
 */
package com.callato.caibeitv.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentStatePagerAdapter
import android.view.ViewGroup

import com.gartaria.zrx.R
import com.callato.caibeitv.entity.KbComment
import com.callato.caibeitv.fragment.KbCommentTimeFragment
import com.callato.caibeitv.ui.view.dialog.SubmitKbCommentDialog
import com.callato.caibeitv.utils.ToastUtils
import kotlinx.android.synthetic.main.activity_kb_comment.*

class KbCommentActivity : BaseActivity() {
    private var submitCommentDialog: SubmitKbCommentDialog? = null
    private var fragment: KbCommentTimeFragment? = null
    private var iscourse = false
    private var libraryId = ""
    private var targetType = 1
    private var targetId = ""
    private var targetTitle = ""
    private var class_id = ""
    private var tabTitles = arrayOf("最新", "热门")
    private var canComment = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_kb_comment)

        // The !! makes the activity throw if any of these string extras is absent; start always
        // puts them, with class_id defaulting to an empty string.
        libraryId = intent.getStringExtra("library_id")!!
        targetType = intent.getIntExtra("target_type",1)
        targetId = intent.getStringExtra("target_id")!!
        targetTitle = intent.getStringExtra("target_title")!!
        class_id = intent.getStringExtra("class_id")!!
        iscourse = intent.getBooleanExtra("is_course",false)
        canComment = intent.getBooleanExtra("can_comment",true)

        // The dialog is given the values read above, so it has to be built after them.
        submitCommentDialog = SubmitKbCommentDialog(this,libraryId,targetType,targetId,targetTitle,class_id)
        submitCommentDialog?.setListener(object : SubmitKbCommentDialog.OnSubmitSuccessListener{
            override fun onSubmitSuccess(bean: KbComment) {
                // Only the first page receives the new comment; if that fragment does not exist
                // yet, the safe call does nothing.
                fragment?.addComment(bean)
            }
        })

        img_submit_comment.setOnClickListener {
            if(canComment) {
                submitCommentDialog?.show()
            }else {
                // The refusal message depends on targetType: types below 3 get a fixed text, and
                // every other type gets a string resource.
                if (targetType < 3){
                    ToastUtils.showSingletonToast("该知识库不允许评论")
                }else {
                    ToastUtils.showSingletonToast(R.string.can_not_comment)
                }
            }
        }

        // Types 2 and 4 relabel the tabs, and all other types keep the defaults; getPageTitle
        // reads this array, so it is set before the pager is wired up.
        when(targetType){
            2,4 -> {
                tabTitles = arrayOf("当前","全部")
            }
        }
        if(viewpager.adapter==null){
            // A limit of 2 covers the only other page, so both fragments stay alive while the user
            // switches tabs.
            viewpager.offscreenPageLimit=2
            viewpager.adapter = myAdapter
            tab_layout.setupWithViewPager(viewpager)
        }else{
            myAdapter.notifyDataSetChanged()
        }
    }

    // This property is initialised when the activity object is constructed, before onCreate runs,
    // but its methods read the fields only when called, so they see the values taken from the
    // intent.
    val myAdapter: FragmentStatePagerAdapter = object : FragmentStatePagerAdapter(supportFragmentManager) {
        override fun getItem(position: Int): Fragment {
            when(position){
                0 -> {
                    // Page 0 passes targetId only for types other than 1 and 3; for example, type
                    // 2 passes the id, while type 1 passes an empty string, just as page 1 always
                    // does.
                    fragment = KbCommentTimeFragment.newInstance(
                        position,
                        libraryId,
                        if(targetType == 1 || targetType ==3) "" else targetId,
                        class_id,
                        iscourse
                    )
                    return fragment as KbCommentTimeFragment
                }
                else ->{
                    return KbCommentTimeFragment.newInstance(
                        position,
                        libraryId,
                        "",
                        class_id,
                        iscourse
                    )
                }
            }
        }

        // A page restored after recreation is not built by getItem, so page 0 is kept here too.
        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            val item = super.instantiateItem(container, position)
            if (position == 0) fragment = item as KbCommentTimeFragment
            return item
        }

        override fun getPageTitle(position: Int): CharSequence? {
            return tabTitles[position]
        }

        override fun getCount(): Int {
            return 2
        }
    }

    fun setTitleCount(count:Int){
        // The count is placed directly before the label with no space, so 5 shows as the number 5
        // followed by the comment label.
        title_txt.text = "${count}评论"
    }


    companion object {
        @JvmStatic
        fun start(context: Context, id:String, targetId:String, targetType:Int, targetTitle:String, class_id:String="",isCourse:Boolean=false, canComment:Boolean=true) {
            val intent = Intent(context, KbCommentActivity::class.java)
            intent.putExtra("library_id",id)
            intent.putExtra("target_type",targetType)
            intent.putExtra("target_id",targetId)
            intent.putExtra("target_title",targetTitle)
            intent.putExtra("class_id",class_id)
            intent.putExtra("is_course",isCourse)
            intent.putExtra("can_comment",canComment)
            context.startActivity(intent)
        }
    }

}
