package com.callato.caibeitv.entity

import java.io.Serializable

/** One row of an exam's cheating records: what was caught, how often, and its description. */
data class ExamCheatBean(var title: String? = null, var value: String? = null, var desc: String? = null) : Serializable
