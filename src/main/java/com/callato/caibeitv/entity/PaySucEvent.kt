package com.callato.caibeitv.entity

/** Posted when a payment succeeded. */
class PaySucEvent
