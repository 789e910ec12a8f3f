package com.callato.caibeitv.net.request.callback

import com.callato.caibeitv.utils.Constant

/** A comment on a knowledge base (target type 1) or one of its chapters (2). */
abstract class KbCommentCallback(kbId: String, targetType: Int, targetId: String, content: String) : SubmitCommentCallback(
        Constant.URL_KB_COMMENT,
        commentParams("library_id" to kbId, "target_type" to targetType, "target_id" to targetId, "content" to content))
