/*
 * A factory that stores the id under library_id in a new fragment's arguments; the fragment
 * declares no view or other code of its own.
 */
package com.callato.caibeitv.fragment

import android.os.Bundle
import android.support.v4.app.Fragment

/** The table of contents of a knowledge base. */
class LibraryTreeFragment : Fragment() {
    companion object {
        @JvmStatic
        fun newInstance(id: String) = LibraryTreeFragment().apply { arguments = Bundle().apply { putString("library_id", id) } }
    }
}
