package com.callato.caibeitv.net.request.callback

import com.callato.caibeitv.utils.Constant

/** A comment on a course (target type 3) or one of its lessons (4). */
abstract class CourseCommentCallback(content: String, courseId: String, classId: String, targetId: String) : SubmitCommentCallback(
        Constant.URL_COURSE_COMMENT,
        commentParams("course_id" to courseId, "class_id" to classId, "target_id" to targetId, "content" to content))
