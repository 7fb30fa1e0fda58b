// stubs/run-app's body: runs the app in Robolectric from its start, then the steps of the file named by
// -Dapp.steps (one a line: tap ID|TEXT, type ID TEXT, back, tab N, wait MS, screen, dialog), printing
// the screen's view tree, dialogs, toasts and the app's log.
package com.example.mytest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.file.Files;
import java.nio.file.Paths;

@RunWith(RobolectricTestRunner.class)
public class AppRunner {

    @Test
    public void run() throws Exception {
        AppDriver app = AppDriver.start();
        report(app, "start");
        System.out.println(app.screen());
        String steps = System.getProperty("app.steps");
        for (String line : steps == null || steps.isEmpty() ? new String[0] : Files.readAllLines(Paths.get(steps)).toArray(new String[0])) {
            line = line.trim();
            if (line.isEmpty() || line.startsWith("#")) {
                continue;
            }
            String[] w = line.split(" ", 3);
            switch (w[0]) {
                case "tap": app.tap(line.substring(4)); break;
                case "type": app.type(w[1], w.length > 2 ? w[2] : ""); break;
                case "back": app.back(); break;
                case "tab": app.tab(Integer.parseInt(w[1])); break;
                case "wait": app.waitMs(Long.parseLong(w[1])); break;
                case "screen": System.out.println(app.screen()); break;
                case "dialog": System.out.println(app.dialog() == null ? "no dialog" : app.dialogText()); break;
                default: System.out.println("unknown step: " + line);
            }
            report(app, line);
        }
    }

    private static void report(AppDriver app, String step) {
        System.out.println("== " + step + (app.top().isFinishing() ? " (app closed)" : ""));
        System.out.print(app.newLogs());
        System.out.print(app.newToasts());
    }
}
