/*
 * Builds a scrolling column with one text row per comment and fills it from a CommentListRequest
 * made with the arguments newInstance stored. The tab position goes to the request and decides
 * which list comes back. On tab 0 the total is also passed to the hosting KbCommentActivity's
 * title. Loaded rows are added after any already present, while addComment puts a new row at the
 * top. Both use rows, so both need onCreateView to have run.
 */
package com.callato.caibeitv.fragment

import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import com.callato.caibeitv.activity.KbCommentActivity
import com.callato.caibeitv.entity.KbComment
import com.callato.caibeitv.utils.ToastUtils
import com.callato.caibeitv.net.request.RequestManager
import com.callato.caibeitv.network.api.requests.CommentListRequest

/** One tab of comments: page 0 the latest (or those on the target), page 1 the most liked (or all). */
class KbCommentTimeFragment : Fragment() {
    companion object {
        /**
         * All five values travel in the argument Bundle, so they survive the fragment being
         * recreated; onViewCreated reads them back under the same keys.
         */
        @JvmStatic
        fun newInstance(position: Int, libraryId: String, targetId: String, classId: String, isCourse: Boolean) = KbCommentTimeFragment().apply {
            arguments = Bundle().apply {
                putInt("position", position)
                putString("library_id", libraryId)
                putString("target_id", targetId)
                putString("class_id", classId)
                putBoolean("is_course", isCourse)
            }
        }
    }

    /**
     * Null until onCreateView runs; the ?. in addRow makes a call before then do nothing.
     */
    private var rows: LinearLayout? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        rows = LinearLayout(context).apply { orientation = LinearLayout.VERTICAL }
        return ScrollView(context).apply { addView(rows) }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // arguments!! and the !! on the ids throw if the fragment was not made through
        // newInstance.
        val args = arguments!!
        val position = args.getInt("position")
        // Each new view gets an empty column and a fresh request, so a recreated view does not
        // repeat rows.
        RequestManager.getInstance().execute(object : CommentListRequest(args.getString("library_id")!!, true, position,
                args.getString("target_id")!!, args.getBoolean("is_course")) {
            override fun onSuccess(dataSource: ArrayList<KbComment>, total: Int, type: Int) {
                // Each comment goes in at the current child count, that is, at the end: with 3
                // rows already there, the next one goes at index 3.
                dataSource.forEach { addRow(it, rows?.childCount ?: 0) }
                // Only tab 0 sets the title count, so two tabs never both set it; a host that is
                // not a KbCommentActivity is skipped by the safe cast.
                if (position == 0) (activity as? KbCommentActivity)?.setTitleCount(total)
            }

            // On failure the server message is shown as a toast and the column is left as it was.
            override fun onGetFailure(msg: String) = ToastUtils.showToast(msg)
        })
    }

    /** Shows a comment just posted above the others. */
    fun addComment(bean: KbComment) = addRow(bean, 0)

    /**
     * Each row shows the nickname, a full-width colon, then the content, with padding given in raw
     * pixels.
     */
    private fun addRow(comment: KbComment, index: Int) = rows?.addView(TextView(context).apply {
        text = "${comment.nickname}：${comment.content}"
        setPadding(36, 24, 36, 24)
    }, index)
}
