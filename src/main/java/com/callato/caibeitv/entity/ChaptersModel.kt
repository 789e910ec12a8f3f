package com.callato.caibeitv.entity

import java.io.Serializable

/** A chapter of a knowledge base's table of contents. */
data class ChaptersModel(var id: String = "", var title: String? = null) : Serializable
