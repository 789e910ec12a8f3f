package com.callato.caibeitv;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The launcher behind start.sh (left out of the normal test run): -Dentry=Class.method, -Dargs=JSON array of the
 * arguments after the Context, -Ddata=the backend replacement's data file (stubs/server/sample-data.json by default), -Dsteps="type:id=text;click:id or text;...". Prints what the screen shows after each step.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
    @Test
    public void start() throws Exception {
        String data = new String(Files.readAllBytes(Paths.get(System.getProperty("data", "stubs/server/sample-data.json"))),
                StandardCharsets.UTF_8);
        AppDriver app = new AppDriver(data).launch(System.getProperty("entry"), System.getProperty("args"));
        System.out.println(app.report());
        String steps = System.getProperty("steps", "");
        for (String step : steps.isEmpty() ? new String[0] : steps.split(";")) {
            String what = step.substring(step.indexOf(':') + 1);
            if (step.startsWith("type:")) {
                app.type(what.substring(0, what.indexOf('=')), what.substring(what.indexOf('=') + 1));
            } else {
                app.click(what);
            }
            System.out.println("> " + step + "\n" + app.report());
        }
    }
}
