/*
 * Only stores an id and a title in the arguments under library_id and title; the class declares no
 * view code of its own.
 */
package com.callato.caibeitv.fragment

import android.os.Bundle
import android.support.v4.app.Fragment

/** The knowledge map of a knowledge base. */
class LibraryKonwMapFragment : Fragment() {
    companion object {
        @JvmStatic
        fun newInstance(id: String, title: String) =
                LibraryKonwMapFragment().apply { arguments = Bundle().apply { putString("library_id", id); putString("title", title) } }
    }
}
