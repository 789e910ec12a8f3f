/*
 * Runs the app by hand: merges the backend data, optionally logs in, launches one entry and then
 * plays a semicolon-separated script of steps on the same driver, printing the screen report after
 * the launch and after every step.
 */
package com.callato.caibeitv;

import android.os.Looper;

import com.callato.caibeitv.utils.PreferenceUtils;
import com.callato.caibeitv.utils.UserAccout;

import java.nio.charset.StandardCharsets;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.stream.Stream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.robolectric.Shadows.shadowOf;

/**
 * The launcher behind start.sh (left out of the normal test run): -Dentry=Class.method, -Dargs=JSON array of the
 * arguments after the Context, -Ddata=the backend replacement's data: a file, or a folder whose files
 * are joined (stubs/server/sample-data by default), -Dsteps="type:id=text;click:id or text;server:path (what the
 * backend holds there);wait:ms;launch:Class.method=[args];...", -Dlogin=user id to start logged in as that user.
 * Prints what the screen shows after each step.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
    @Test
    public void start() throws Exception {
        JsonObject data = new JsonObject();
        Path path = Paths.get(System.getProperty("data", "stubs/server/sample-data"));
        // A folder's files are read in name order and their top-level entries merged; an entry
        // repeated in a later file replaces the earlier one.
        try (Stream<Path> files = Files.isDirectory(path) ? Files.list(path).sorted() : Stream.of(path)) {
            for (Path file : (Iterable<Path>) files::iterator) {
                JsonParser.parseString(new String(Files.readAllBytes(file), StandardCharsets.UTF_8)).getAsJsonObject()
                        .entrySet().forEach(entry -> data.add(entry.getKey(), entry.getValue()));
            }
        }
        AppDriver app = new AppDriver(data.toString());
        String login = System.getProperty("login", "");
        if (!login.isEmpty()) PreferenceUtils.sharePreference().setString(UserAccout.KEY_USER_ID, login);
        app.launch(System.getProperty("entry"), System.getProperty("args"));
        System.out.println(app.report());
        String steps = System.getProperty("steps", "");
        // Steps are split on ';', so no step text can contain one.
        for (String step : steps.isEmpty() ? new String[0] : steps.split(";")) {
            // Text after the first ':'; a step with no ':' keeps its whole text and falls through
            // to click.
            String what = step.substring(step.indexOf(':') + 1);
            if (step.startsWith("wait:")) {
                // Advances the main looper clock by that many milliseconds, then settles.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Long.parseLong(what)));
                app.settle();
            } else if (step.startsWith("launch:")) {
                // Split at the first '=', so arguments may contain '='; launch and type steps each
                // need one.
                app.launch(what.substring(0, what.indexOf('=')), what.substring(what.indexOf('=') + 1));
            } else if (step.startsWith("type:")) {
                app.type(what.substring(0, what.indexOf('=')), what.substring(what.indexOf('=') + 1));
            } else if (step.startsWith("server:")) {
                // Prints the backend's current entry at that path without touching the screen.
                System.out.println("server " + what + ": " + app.server.entry(what));
            } else {
                app.click(what);
            }
            System.out.println("> " + step + "\n" + app.report());
        }
    }

}
