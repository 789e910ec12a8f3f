package com.callato.caibeitv.activity

import android.app.Dialog
import android.content.Context

/** Fetches a teacher behind the loading dialog, then opens TeacherDetailActivityNew. */
class TeacherLoadTask(dialog: Dialog, context: Context, teacherId: String, id: String) :
        TeacherDetailCallback(dialog, context, teacherId, id, TeacherDetailActivityNew::class.java)
