package com.callato.caibeitv.entity

import java.io.Serializable

/** The first comments of a knowledge base, as its overview shows them. */
class LibraryCommentBean(var id: String, var title: String, var list: ArrayList<KbComment>) : Serializable
