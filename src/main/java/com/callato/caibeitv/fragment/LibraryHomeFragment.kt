/*
 * Reads the LibraryDetailBean from the arguments and turns it into plain text lines. The lines are
 * the introduction, one contributors line, one line per change and one per comment, each shown as
 * a padded TextView in a scrolling column. A section whose bean or list is null adds no lines.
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
import com.callato.caibeitv.entity.LibraryDetailBean
import com.gartaria.zrx.R

/** The overview of a knowledge base: its introduction, contributors, latest changes and first comments. */
class LibraryHomeFragment : Fragment() {
    companion object {
        @JvmStatic
        fun newInstance(bean: LibraryDetailBean) = LibraryHomeFragment().apply { arguments = Bundle().apply { putSerializable("bean", bean) } }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Throws if the arguments or the bean are missing, so the fragment must be made with
        // newInstance.
        val bean = arguments!!.getSerializable("bean") as LibraryDetailBean
        // A null introduction still gives an empty first line.
        val lines = arrayListOf(bean.introduce.orEmpty())
        // The contributor line appears only when the list has entries. Names are joined with the
        // ideographic comma inside the string resource, so names A and B give A、B.
        bean.contributionBean?.list?.takeIf { it.isNotEmpty() }?.let { lines.add(getString(R.string.library_contributors, it.joinToString("、") { c -> c.name.orEmpty() })) }
        bean.dynamicBean?.list?.forEach { lines.add("${it.time.orEmpty()} ${it.content.orEmpty()}") }
        // Nickname and content go into the template as they are, so a null value there would show
        // as the word null.
        bean.commentBean?.list?.forEach { lines.add("${it.nickname}：${it.content}") }
        val column = LinearLayout(context).apply { orientation = LinearLayout.VERTICAL }
        lines.forEach { column.addView(TextView(context).apply { text = it; setPadding(36, 16, 36, 16) }) }
        return ScrollView(context).apply { addView(column) }
    }
}
