package com.callato.caibeitv.entity

import java.io.Serializable

/** An item of a profession course's page; the first of a page's list is its MajorIntroduceBean. */
open class BaseMajorBean : Serializable
