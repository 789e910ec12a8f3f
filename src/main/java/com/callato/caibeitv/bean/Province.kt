/*
 * A province's id and name, both empty by default, and Serializable.
 */
package com.callato.caibeitv.bean

import java.io.Serializable

class Province(var id: String = "", var name: String = "") : Serializable
