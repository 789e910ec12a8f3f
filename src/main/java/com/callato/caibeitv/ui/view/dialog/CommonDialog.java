/*
 * A Dialog whose title bar is removed in the constructor, before the caller can set a content
 * view.
 */
package com.callato.caibeitv.ui.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;

/** A plain dialog without a title, for a content view of the caller's. */
public class CommonDialog extends Dialog {
    public CommonDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }
}
