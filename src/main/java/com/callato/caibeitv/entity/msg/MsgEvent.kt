package com.callato.caibeitv.entity.msg

/** An EventBus message; code 102 asks the training test screen to reload. */
class MsgEvent(var code: Int = 0)
