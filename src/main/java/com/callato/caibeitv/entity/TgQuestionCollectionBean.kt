package com.callato.caibeitv.entity

import java.io.Serializable

/** A questionnaire or exam of a training group's collection, with its settings. */
data class TgQuestionCollectionBean(
    var title: String? = null,
    var desc: String? = null,
    var questionCount: String? = null,
    var totalScore: String? = null,
    var duration: Int = 0,
    var isShowTrueAnswer: Boolean = false,
    var isRetake: Boolean = false,
    var combieMode: Int = 1,
    var isRandomQuestion: Boolean = false,
    var isRandomAnswer: Boolean = false,
    var isShowResult: Boolean = false
) : Serializable
