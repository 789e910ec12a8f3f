/*
 * create builds a progress dialog but does not show it; the caller shows it and dismisses it. The
 * showConfirm overloads build a support AlertDialog, show it at once and return it so the caller
 * can still dismiss it.
 */
package com.callato.caibeitv.ui.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.widget.ProgressBar;

import com.gartaria.zrx.R;

/**
 * The loading indicator shown while a request runs, and the plain confirm dialog.
 */
public class LoadingDialog {
    public static Dialog create(Context context) {
        Dialog dialog = new Dialog(context);
        dialog.setContentView(new ProgressBar(context));
        // The back key and outside touches cannot close it, so only the caller's dismiss does.
        dialog.setCancelable(false);
        return dialog;
    }

    public static Dialog showConfirm(Context context, String message, DialogInterface.OnClickListener cancel,
                                     DialogInterface.OnClickListener confirm) {
        return new AlertDialog.Builder(context).setMessage(message).setNegativeButton(R.string.cancel, cancel)
                .setPositiveButton(R.string.confirm, confirm).show();
    }

    public static Dialog showConfirm(Context context, String message, DialogInterface.OnClickListener confirm) {
        return new AlertDialog.Builder(context).setMessage(message).setPositiveButton(R.string.confirm, confirm).show();
    }
}
