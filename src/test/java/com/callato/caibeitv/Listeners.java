/*
 * Gives AppDriver listeners that report what a screen sends them: Click only prints, while Send
 * also keeps the last sent text in heard.
 */
package com.callato.caibeitv;

import android.view.View;

import com.callato.caibeitv.ui.view.dialog.QuestionDialog;

/** What AppDriver passes for a null listener argument: each prints what it hears. */
public class Listeners {
    public static String heard;

    public static class Click implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            System.out.println("heard: click");
        }
    }

    public static class Send extends QuestionDialog.SendListener {
        @Override
        public void send(String text) {
            heard = "send " + text;
            System.out.println("heard: " + heard);
        }
    }
}
