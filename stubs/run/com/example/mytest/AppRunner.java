// stubs/run-app's body: runs the app in Robolectric from its start, then the steps of the file named by
// -Dapp.steps (one a line: see the README's list), printing the screen's view tree, dialogs, toasts and
// the app's log. The server stand-ins (stubs/server) run beside it.
package com.example.mytest;

import org.junit.Test;
import org.junit.runner.RunWith;

import java.nio.file.Files;
import java.nio.file.Paths;

@RunWith(AppTestRunner.class)
public class AppRunner {

    @Test
    public void run() throws Exception {
        stubserver.AppServer server = stubserver.AppServer.start();
        stubserver.PushServer.start();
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
                case "popup": app.tapInPopup(line.substring(6)); break;
                case "wheel": app.turn(app.findInPopup(w[1]), Integer.parseInt(w[2])); break;
                case "press": app.press(line.substring(6, line.lastIndexOf(' ')), Long.parseLong(line.substring(line.lastIndexOf(' ') + 1))); break;
                case "swipe": swipe(app, line.substring(6, line.lastIndexOf(' ')), line.substring(line.lastIndexOf(' ') + 1)); break;
                case "answer": app.answer(line.length() > 7 ? line.substring(7) : ""); break;
                case "camera": System.out.println(app.camera(line.substring(7)).isFinishing() ? "camera page ended" : "camera page open"); break;
                case "web": System.out.print(app.web(line.substring(4))); break;
                default: System.out.println("unknown step: " + line);
            }
            report(app, line);
        }
        stubserver.PushServer.stop();
        server.stop();
    }

    /** Swipes the view with that id name or text up or down by 400 px, left or right by half the screen's width. */
    private static void swipe(AppDriver app, String key, String direction) {
        android.view.View v = app.findInPopup(key);
        int d = direction.equals("up") || direction.equals("left") ? -1 : 1;
        boolean across = direction.equals("left") || direction.equals("right");
        app.swipe(v, across ? d * v.getRootView().getWidth() / 2 : 0, across ? 0 : d * 400);
    }

    private static void report(AppDriver app, String step) {
        System.out.println("== " + step + (app.top().isFinishing() ? " (app closed)" : ""));
        System.out.print(app.newLogs());
        System.out.print(app.newToasts());
    }
}
