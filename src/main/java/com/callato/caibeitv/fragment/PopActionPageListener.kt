/*
 * Highlights the indicator dot of the selected ViewPager page with the focus image and sets every
 * other dot to the unfocus image.
 */
package com.callato.caibeitv.fragment

import android.support.v4.view.ViewPager
import android.widget.ImageView
import com.gartaria.zrx.R
import kotlin.jvm.internal.Ref
import java.util.ArrayList

class PopActionPageListener(private val pageCount: Ref.IntRef, private val indicators: ArrayList<ImageView?>) : ViewPager.SimpleOnPageChangeListener() {
    override fun onPageSelected(position: Int) {

        // 高亮当前页对应的指示点
        for (i in 0 until pageCount.element) {

            if (i == position) {
                indicators[i]?.setImageResource(R.mipmap.home_company_focus)
            } else {
                indicators[i]?.setImageResource(R.mipmap.home_company_unfocus)
            }
        }

    }
}
