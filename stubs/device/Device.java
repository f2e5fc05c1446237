/*
 * Device stand-in: does for the app what a phone does. It starts the stand-in game server (on
 * 127.0.0.1, the port of META-INF/config.properties, users from stubs/stubs/server/users.txt), then the
 * launcher activity under Robolectric with the Application from the manifest, runs the main looper,
 * applies a script of user actions and prints each screen as it is shown (activity or dialog, the
 * visible texts with their ids, and each new toast), saving a PNG screenshot of each under target/screens/.
 * A screen whose class is not in the build is reported and not started.
 *
 * Script (a file named by the first argument, or standard input), one action a line:
 *   tap <id-name or visible text>    type <id-name> <text>    back    wait <ms>    screen
 *   stage <x> <y>                     tap the game stage at a point (libGDX tables)
 *   actor <name>                      tap the stage's first visible actor of that name
 * Lines starting with # are comments.
 */
package device;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Request;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;

@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Device {

    public static void main(String[] args) throws Exception {
        // The run happens in Robolectric's class loader, which has its own statics: the script goes as a property.
        System.setProperty("device.script", args.length > 0 ? args[0] : "-");
        // The stand-in game server with its answerers and the HTTP side channel, on the configured ports.
        stubs.server.GameServer.main(new String[0]);
        System.setProperty("robolectric.usePreinstrumentedJars", "false");
        Result result = new JUnitCore().run(Request.method(Device.class, "run"));
        for (org.junit.runner.notification.Failure f : result.getFailures()) {
            System.out.println(f.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    private String lastScreen = "";
    private android.widget.Toast lastToast;
    private int shots;

    @Test
    public void run() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(app.getPackageName());
        List<ResolveInfo> found = app.getPackageManager().queryIntentActivities(launch, 0);
        String launcher = found.get(0).activityInfo.name;
        say("start " + launcher);
        start(new Intent().setClassName(app, launcher));
        settle(1500);
        String scriptPath = System.getProperty("device.script", "-");
        BufferedReader in = scriptPath.equals("-")
                ? new BufferedReader(new InputStreamReader(System.in))
                : new BufferedReader(new FileReader(scriptPath));
        for (String line; (line = in.readLine()) != null; ) {
            line = line.trim();
            if (line.isEmpty() || line.startsWith("#")) continue;
            say("> " + line);
            try {
                act(line);
            } catch (RuntimeException e) {
                say("! " + e);
            }
            settle(800);
        }
        say("end");
    }

    private void act(String line) throws Exception {
        String[] w = line.split("\\s+", 3);
        switch (w[0]) {
            case "tap": {
                View v = find(line.substring(4).trim());
                if (v == null) throw new IllegalStateException("nothing to tap: " + line.substring(4));
                tap(v);
                break;
            }
            case "type": {
                View v = find(w[1]);
                if (!(v instanceof TextView)) throw new IllegalStateException("no text field " + w[1]);
                ((TextView) v).setText(w.length > 2 ? w[2] : "");
                break;
            }
            case "back": {
                android.app.Dialog d = topDialog();
                if (d != null) d.onBackPressed(); else top().onBackPressed();
                break;
            }
            case "wait":
                settle(Long.parseLong(w[1]));
                break;
            case "screen":
                lastScreen = "";
                break;
            case "stage":
            case "actor":
                GameInput.act(w, line);
                break;
            default:
                throw new IllegalArgumentException("unknown action " + w[0]);
        }
    }

    /** A finger's press and release in the middle of the view (touch listeners see it, then the click). */
    public static void tap(View v) {
        long now = android.os.SystemClock.uptimeMillis();
        float x = v.getWidth() / 2f, y = v.getHeight() / 2f;
        android.view.MotionEvent down = android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_DOWN, x, y, 0);
        android.view.MotionEvent up = android.view.MotionEvent.obtain(now, now + 50, android.view.MotionEvent.ACTION_UP, x, y, 0);
        v.dispatchTouchEvent(down);
        v.dispatchTouchEvent(up);
        down.recycle();
        up.recycle();
    }

    private void start(Intent intent) throws Exception {
        Class<? extends Activity> c;
        try {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> found = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            c = found;
        } catch (ClassNotFoundException e) {
            say("(screen not in this build: " + intent.getComponent().getClassName() + ")");
            return;
        }
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(c, intent);
        if (!stack.isEmpty()) top().onWindowFocusChanged(false);
        stack.add(controller);
        controller.setup();
    }

    private Activity top() {
        return stack.get(stack.size() - 1).get();
    }

    /** Runs the main looper for about ms milliseconds of real time, starting and finishing activities as asked. */
    private void settle(long ms) throws Exception {
        long end = System.currentTimeMillis() + ms;
        do {
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            Intent next = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            for (Activity a : stackActivities()) {
                Intent n = Shadows.shadowOf(a).getNextStartedActivity();
                if (n != null && next == null) next = n;
            }
            if (next != null && next.getComponent() != null
                    && next.getComponent().getPackageName().equals(RuntimeEnvironment.getApplication().getPackageName())) {
                start(next);
            } else if (next != null) {
                say("(intent for another app: " + next + ")");
            }
            for (int i = stack.size() - 1; i >= 0; i--) {
                if (stack.get(i).get().isFinishing() && stack.size() > 1) {
                    ActivityController<? extends Activity> gone = stack.remove(i);
                    gone.pause().stop().destroy();
                    if (i == stack.size()) stack.get(stack.size() - 1).resume();
                }
            }
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
            show();
            Thread.sleep(20);
        } while (System.currentTimeMillis() < end);
    }

    private List<Activity> stackActivities() {
        List<Activity> out = new ArrayList<>();
        for (ActivityController<? extends Activity> c : stack) out.add(c.get());
        return out;
    }

    /** The window views, bottom first (activity windows, then dialogs and pop-ups). */
    @SuppressWarnings("unchecked")
    static List<View> windows() {
        try {
            Class<?> g = Class.forName("android.view.WindowManagerGlobal");
            Object global = g.getMethod("getInstance").invoke(null);
            Field f = g.getDeclaredField("mViews");
            f.setAccessible(true);
            return new ArrayList<>((List<View>) f.get(global));
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    private android.app.Dialog topDialog() {
        android.app.Dialog d = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        return d != null && d.isShowing() ? d : null;
    }

    private View topWindow() {
        List<View> w = windows();
        for (int i = w.size() - 1; i >= 0; i--) {
            if (w.get(i).isShown()) return w.get(i);
        }
        return top().getWindow().getDecorView();
    }

    private View find(String what) {
        List<View> w = windows();
        for (int i = w.size() - 1; i >= 0; i--) {
            if (!w.get(i).isShown()) continue;
            View v = find(w.get(i), what);
            if (v != null) return v;
        }
        return null;
    }

    private View find(View v, String what) {
        if (!v.isShown()) return null;
        if (what.equals(idName(v))) return v;
        if (v instanceof TextView && what.equalsIgnoreCase(String.valueOf(((TextView) v).getText()).trim())) return v;
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                View r = find(g.getChildAt(i), what);
                if (r != null) {
                    // a text inside a clickable row: tap the row
                    while (!r.isClickable() && r.getParent() instanceof View && r != v) r = (View) r.getParent();
                    return r;
                }
            }
        }
        return null;
    }

    static String idName(View v) {
        if (v.getId() == View.NO_ID || v.getId() == 0) return null;
        try {
            return v.getResources().getResourceEntryName(v.getId());
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** Prints the screen when what it shows has changed, and saves a screenshot of it. */
    private void show() throws Exception {
        if (stack.isEmpty()) return;
        StringBuilder sb = new StringBuilder();
        sb.append("== ").append(top().getClass().getSimpleName());
        android.app.Dialog d = topDialog();
        if (d != null) sb.append(" + dialog ").append(d.getClass().getSimpleName());
        sb.append('\n');
        for (View w : windows()) {
            if (w.isShown()) describe(w, sb, "  ");
        }
        android.widget.Toast toast = org.robolectric.shadows.ShadowToast.getLatestToast();
        if (toast != null && toast != lastToast) {
            lastToast = toast;
            say("  (toast) " + org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        }
        String screen = sb.toString() + GameInput.describe();
        if (screen.equals(lastScreen)) return;
        lastScreen = screen;
        System.out.print(screen);
        shoot(topWindow(), top().getClass().getSimpleName() + (d != null ? "-" + d.getClass().getSimpleName() : ""));
    }

    private static void describe(View v, StringBuilder sb, String indent) {
        if (!v.isShown()) return;
        String id = idName(v);
        if (v instanceof TextView) {
            CharSequence t = ((TextView) v).getText();
            CharSequence hint = ((TextView) v).getHint();
            if ((t != null && t.length() > 0) || id != null) {
                sb.append(indent).append(id != null ? "[" + id + "] " : "")
                        .append(t != null && t.length() > 0 ? t : hint != null ? "(" + hint + ")" : "")
                        .append('\n');
            }
        } else if (id != null && !(v instanceof ViewGroup) && v.isClickable()) {
            sb.append(indent).append("[").append(id).append("] (").append(v.getClass().getSimpleName()).append(")\n");
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) describe(g.getChildAt(i), sb, indent);
        }
    }

    private void shoot(View root, String name) {
        try {
            int w = Math.max(1, root.getWidth()), h = Math.max(1, root.getHeight());
            Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(b));
            File dir = new File("target/screens");
            dir.mkdirs();
            try (FileOutputStream out = new FileOutputStream(new File(dir, String.format("%03d-%s.png", ++shots, name)))) {
                b.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
        } catch (Exception | LinkageError e) {
            say("(no screenshot: " + e + ")");
        }
    }

    static void say(String s) {
        System.out.println(s);
    }
}
