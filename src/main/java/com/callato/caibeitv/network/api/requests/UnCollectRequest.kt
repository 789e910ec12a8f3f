package com.callato.caibeitv.network.api.requests

import com.callato.caibeitv.utils.Constant

/** Takes an item of the given type (4: a knowledge base) out of the collection. */
abstract class UnCollectRequest(targetId: String, type: Int) : CollectRequest(targetId, type, Constant.URL_UNCOLLECT)
