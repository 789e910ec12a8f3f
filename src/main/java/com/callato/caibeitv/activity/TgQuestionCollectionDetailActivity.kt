/*
 * Shows the settings of a questionnaire or exam that arrive in an Intent, and returns the same
 * object to the caller when the user confirms. launch packs a type string and a serializable bean,
 * then starts this screen for a result. onCreate reads both extras and fills the labels. The apply
 * button sends the bean back under "request_bean" with RESULT_OK. Callers must check request code
 * 101 in onActivityResult and read the "request_bean" extra.
 */
package com.callato.caibeitv.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import com.gartaria.zrx.R
import com.callato.caibeitv.entity.TgQuestionCollectionBean

class TgQuestionCollectionDetailActivity : BaseActivity() {
	
	private var mBean: TgQuestionCollectionBean? = null
	/**
	 * Starts as "question", but onCreate overwrites it with the EXTRA_TYPE extra before it is
	 * first read.
	 */
	private var mType = "question"
	
	companion object {
		const val EXTRA_TYPE: String = "type"
		const val EXTRA_BEAN: String = "bean"
		
		@JvmStatic
		fun launch(context: Activity, type: String, bean: TgQuestionCollectionBean) {
			val intent = Intent(context, TgQuestionCollectionDetailActivity::class.java)
			intent.putExtra(EXTRA_TYPE, type)
			intent.putExtra(EXTRA_BEAN, bean)
			// The calling activity gets 101 as the request code in onActivityResult when this
			// screen finishes.
			context.startActivityForResult(intent, 101)
		}
	}
	
	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		// Both extras are read before any view is filled, because both branches below depend on
		// them.
		mType = intent.getStringExtra(EXTRA_TYPE)!!
		mBean = intent.getSerializableExtra(EXTRA_BEAN) as TgQuestionCollectionBean?
		setContentView(R.layout.activity_question_collection_detail)
		// "question" only changes the shared headings, and "exam" makes the exam-only rows
		// visible. Any other type keeps the layout defaults and fills only the shared fields
		// below.
		if (mType == "question") {
			findViewById<TextView>(com.gartaria.caibeitv.R.id.txt_title).text = "问卷详情"
			findViewById<TextView>(com.gartaria.caibeitv.R.id.txt_sub_title).text = "问卷标题"
			findViewById<TextView>(com.gartaria.caibeitv.R.id.txt_desc_title).text = "问卷说明"
			findViewById<TextView>(com.gartaria.caibeitv.R.id.txt_count_title).text = "问卷题数"
		}else if (mType == "exam") {
			findViewById<RelativeLayout>(com.gartaria.caibeitv.R.id.view_total_score).visibility = View.VISIBLE
			findViewById<RelativeLayout>(com.gartaria.caibeitv.R.id.view_duration).visibility = View.VISIBLE
			findViewById<RelativeLayout>(com.gartaria.caibeitv.R.id.view_show_true_answer).visibility = View.VISIBLE
			findViewById<RelativeLayout>(com.gartaria.caibeitv.R.id.view_retake).visibility = View.VISIBLE
			findViewById<RelativeLayout>(com.gartaria.caibeitv.R.id.view_combie_mode).visibility = View.VISIBLE
			findViewById<RelativeLayout>(com.gartaria.caibeitv.R.id.view_random_question).visibility = View.VISIBLE
			findViewById<TextView>(com.gartaria.caibeitv.R.id.txt_total_score).text = mBean?.totalScore + "分"
			findViewById<TextView>(com.gartaria.caibeitv.R.id.txt_show_true_answer).text = if (mBean?.isShowTrueAnswer!!) "展示" else "不展示"
			findViewById<TextView>(com.gartaria.caibeitv.R.id.txt_retake).text = if (mBean?.isRetake!!) "允许" else "不允许"
			// A combieMode of 1 selects the first label, and any other value, such as 0 or 2,
			// selects the second.
			findViewById<TextView>(com.gartaria.caibeitv.R.id.txt_combie_mode).text = if (mBean?.combieMode!! == 1) "默认" else "随机"
			findViewById<TextView>(com.gartaria.caibeitv.R.id.txt_random_question).text = if (mBean?.isRandomQuestion!!) "随机" else "默认"
			// The duration is divided by 60 before the minute suffix is added.
			findViewById<TextView>(com.gartaria.caibeitv.R.id.txt_duration).text = "${mBean?.duration!!/60}分钟"
		}
		// These shared fields are filled for every type, after the type-specific branch runs.
		findViewById<TextView>(com.gartaria.caibeitv.R.id.txt_sub).text = mBean?.title
		findViewById<TextView>(com.gartaria.caibeitv.R.id.txt_desc).text = mBean?.desc
		findViewById<TextView>(com.gartaria.caibeitv.R.id.txt_count).text = mBean?.questionCount + " 题"
		findViewById<TextView>(com.gartaria.caibeitv.R.id.txt_random_answer).text = if (mBean?.isRandomAnswer!!) "随机展示" else "不随机展示"
		findViewById<TextView>(com.gartaria.caibeitv.R.id.txt_show_result).text = if (mBean?.isShowResult!!) "展示" else "不展示"
		// Confirming returns the unchanged bean and closes the screen. Leaving any other way sets
		// no result, so the caller gets RESULT_CANCELED.
		findViewById<TextView>(com.gartaria.caibeitv.R.id.txt_apply).setOnClickListener(object : View.OnClickListener{
			override fun onClick(v: View) {
				var intent = Intent()
				intent.putExtra("request_bean", mBean)
				setResult(RESULT_OK, intent)
				finish()
			}
		})
	}
}
