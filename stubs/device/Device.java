/*
 * Device stand-in: does for the app what a phone does. It starts the stand-in game server (on
 * 127.0.0.1, the port of META-INF/config.properties, users from stubs/stubs/server/users.txt), then the
 * launcher activity under Robolectric with the Application from the manifest, runs the main looper,
 * applies a script of user actions and prints each screen as it is shown (the top activity and the
 * dialogs and pop-ups it owns, the visible texts with their ids, and each toast shown), saving a PNG
 * screenshot of each under target/screens/. A screen whose class is not in the build is reported and
 * not started; an intent for another app is printed whole (action, data, type, extras).
 * As a phone: the device has telephony; an activity that starts another is paused, and stopped once
 * the new one shows; when the top one finishes, the one below is restarted and resumed; launch modes
 * from the manifest and the intent flags CLEAR_TOP, SINGLE_TOP and NEW_TASK|CLEAR_TASK are honoured.
 *
 * Script (a file named by the first argument, or standard input), one action a line:
 *   tap <id-name or visible text> [#n]  a press and release at the view's centre, through its window
 *                                     (#n: the n-th match, top window first)
 *   type <id-name> <text>    back    wait <ms>    screen
 *   swipe <x1> <y1> <x2> <y2>         a drag on the screen (scrolls lists)
 *   install <package>                 the user installs an app (package manager, PACKAGE_ADDED)
 *   stage <x> <y>                     tap the game stage at a point (libGDX tables)
 *   actor <name>                      tap the stage's first visible actor of that name
 * Lines starting with # are comments.
 */
package device;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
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
import org.robolectric.shadows.ShadowDialog;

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

    /** The task's activities, bottom first, and the state each is in (resumed, paused or stopped). */
    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    private final Map<ActivityController<? extends Activity>, String> state = new IdentityHashMap<>();
    private String lastScreen = "";
    private String pendingScreen = "";
    private int still;
    private int toasts;
    private int shots;

    @Test
    public void run() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Shadows.shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_TELEPHONY, true);
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(app.getPackageName());
        List<ResolveInfo> found = app.getPackageManager().queryIntentActivities(launch, 0);
        String launcher = found.get(0).activityInfo.name;
        File[] before = new File("target/screens").listFiles();
        for (int i = 0; before != null && i < before.length; i++) before[i].delete();  // this run's screenshots only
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
        if (stack.isEmpty() && !w[0].equals("wait")) throw new IllegalStateException("the app is closed");
        switch (w[0]) {
            case "tap": {
                Matcher m = Pattern.compile("tap\\s+(.*?)(?:\\s+#(\\d+))?").matcher(line);
                m.matches();
                List<View> found = find(m.group(1));
                int n = m.group(2) == null ? 1 : Integer.parseInt(m.group(2));
                if (found.size() < n) throw new IllegalStateException("nothing on the screen to tap: " + line.substring(4));
                tapOnScreen(found.get(n - 1));
                break;
            }
            case "type": {
                List<View> found = find(w[1]);
                if (found.isEmpty() || !(found.get(0) instanceof TextView)) throw new IllegalStateException("no text field " + w[1]);
                ((TextView) found.get(0)).setText(w.length > 2 ? w[2] : "");
                break;
            }
            case "back": {
                // The back key goes to the top window that takes keys: a dialog or pop-up, else the activity.
                View focused = null;
                for (View root : windows()) {
                    if ((((WindowManager.LayoutParams) root.getLayoutParams()).flags
                            & WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE) == 0) focused = root;
                }
                long now = SystemClock.uptimeMillis();
                focused.dispatchKeyEvent(new KeyEvent(now, now, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK, 0));
                focused.dispatchKeyEvent(new KeyEvent(now, now + 50, KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK, 0));
                break;
            }
            case "swipe": {
                String[] p = line.split("\\s+");
                float x1 = Float.parseFloat(p[1]), y1 = Float.parseFloat(p[2]);
                View window = null;
                int[] at = new int[2];
                for (View root : windows()) {
                    root.getLocationOnScreen(at);
                    if (new Rect(at[0], at[1], at[0] + root.getWidth(), at[1] + root.getHeight()).contains((int) x1, (int) y1)) window = root;
                }
                if (window == null) throw new IllegalStateException("no window at " + x1 + "," + y1);
                window.getLocationOnScreen(at);
                touch(window, x1 - at[0], y1 - at[1], Float.parseFloat(p[3]) - at[0], Float.parseFloat(p[4]) - at[1], 10);
                break;
            }
            case "install": {
                Application app = RuntimeEnvironment.getApplication();
                PackageInfo info = new PackageInfo();
                info.packageName = w[1];
                info.applicationInfo = new ApplicationInfo();
                info.applicationInfo.packageName = w[1];
                Shadows.shadowOf(app.getPackageManager()).installPackage(info);
                ComponentName main = new ComponentName(w[1], w[1] + ".Main"); // an installed app opens from the launcher
                IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
                launcher.addCategory(Intent.CATEGORY_LAUNCHER);
                Shadows.shadowOf(app.getPackageManager()).addActivityIfNotPresent(main);
                Shadows.shadowOf(app.getPackageManager()).addIntentFilterForActivity(main, launcher);
                app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.fromParts("package", w[1], null)));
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
                if (top() != com.badlogic.gdx.Gdx.app) throw new IllegalStateException("no game on screen");
                if (windows().size() > 1) throw new IllegalStateException("a window over the game takes the touch");
                GameInput.act(w, line);
                break;
            default:
                throw new IllegalArgumentException("unknown action " + w[0]);
        }
    }

    /** A finger's press and release in the middle of the view, given to the view itself (the tests' tap). */
    public static void tap(View v) {
        long now = SystemClock.uptimeMillis();
        float x = v.getWidth() / 2f, y = v.getHeight() / 2f;
        MotionEvent down = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0);
        MotionEvent up = MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0);
        v.dispatchTouchEvent(down);
        v.dispatchTouchEvent(up);
        down.recycle();
        up.recycle();
    }

    /** A finger's press and release at the view's centre on the screen, through the root of the window showing it. */
    private static void tapOnScreen(View v) {
        int[] at = new int[2];
        v.getLocationInWindow(at);
        float x = at[0] + v.getWidth() / 2f, y = at[1] + v.getHeight() / 2f;
        touch(v.getRootView(), x, y, x, y, 0);
    }

    /** A press at (x1, y1), moves in steps of 16 ms to (x2, y2) and a release there, in the window's coordinates. */
    private static void touch(View root, float x1, float y1, float x2, float y2, int moves) {
        long start = SystemClock.uptimeMillis();
        List<MotionEvent> events = new ArrayList<>();
        events.add(MotionEvent.obtain(start, start, MotionEvent.ACTION_DOWN, x1, y1, 0));
        for (int i = 1; i <= moves; i++) {
            events.add(MotionEvent.obtain(start, start + 16 * i, MotionEvent.ACTION_MOVE,
                    x1 + (x2 - x1) * i / moves, y1 + (y2 - y1) * i / moves, 0));
        }
        events.add(MotionEvent.obtain(start, start + 16 * moves + 50, MotionEvent.ACTION_UP, x2, y2, 0));
        for (MotionEvent e : events) {
            root.dispatchTouchEvent(e);
            e.recycle();
        }
    }

    /** Starts an activity as a phone does: a new instance on top, or (launch mode, flags) an existing one brought up. */
    private void start(Intent intent) throws Exception {
        Class<? extends Activity> c;
        int mode;
        try {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> found = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            c = found;
            mode = RuntimeEnvironment.getApplication().getPackageManager().getActivityInfo(intent.getComponent(), 0).launchMode;
        } catch (ClassNotFoundException | PackageManager.NameNotFoundException e) {
            say("(screen not in this build: " + intent.getComponent().getClassName() + ")");
            return;
        }
        int flags = intent.getFlags();
        int clearTask = Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK;
        int at = -1;
        for (int i = 0; i < stack.size(); i++) {
            if (stack.get(i).get().getClass() == c && !stack.get(i).get().isFinishing()) at = i;
        }
        boolean singleTop = (flags & Intent.FLAG_ACTIVITY_SINGLE_TOP) != 0 || mode != ActivityInfo.LAUNCH_MULTIPLE;
        boolean clearTop = (flags & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0 || mode == ActivityInfo.LAUNCH_SINGLE_TASK
                || mode == ActivityInfo.LAUNCH_SINGLE_INSTANCE;
        if ((flags & clearTask) == clearTask) {
            for (ActivityController<? extends Activity> a : stack) a.get().finish();
        } else if (at >= 0 && (clearTop || singleTop && at == stack.size() - 1)) {
            for (int i = at + 1; i < stack.size(); i++) stack.get(i).get().finish();
            if (singleTop) {
                // The instance takes the intent: onNewIntent, then (restarted if it was stopped) resumed.
                pause(stack.get(stack.size() - 1));
                stack.get(at).newIntent(intent);
                resume(stack.get(at));
                return;
            }
            stack.get(at).get().finish();
        }
        ActivityController<? extends Activity> below = stack.isEmpty() ? null : stack.get(stack.size() - 1);
        if (below != null) pause(below);
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(c, intent);
        stack.add(controller);
        controller.setup().windowFocusChanged(true);
        state.put(controller, "resumed");
        if (below != null) stop(below);
    }

    private void pause(ActivityController<? extends Activity> c) {
        if (!"resumed".equals(state.get(c))) return;
        c.windowFocusChanged(false).pause();
        state.put(c, "paused");
    }

    private void stop(ActivityController<? extends Activity> c) {
        pause(c);
        if (!"paused".equals(state.get(c))) return;
        c.stop();
        state.put(c, "stopped");
    }

    private void resume(ActivityController<? extends Activity> c) {
        if ("resumed".equals(state.get(c))) return;
        if ("stopped".equals(state.get(c))) c.restart();
        c.resume().windowFocusChanged(true);
        state.put(c, "resumed");
    }

    /** Takes the finishing activities off the task: paused, the new top resumed, then stopped and destroyed. */
    private void removeFinished() {
        List<ActivityController<? extends Activity>> gone = new ArrayList<>();
        for (ActivityController<? extends Activity> c : stack) {
            if (c.get().isFinishing()) gone.add(c);
        }
        if (gone.isEmpty()) return;
        stack.removeAll(gone);
        for (ActivityController<? extends Activity> c : gone) pause(c);
        if (!stack.isEmpty()) resume(stack.get(stack.size() - 1));
        for (ActivityController<? extends Activity> c : gone) {
            stop(c);
            c.destroy();
            state.remove(c);
        }
        if (stack.isEmpty()) say("(the app has closed its last screen)");
    }

    private Activity top() {
        return stack.get(stack.size() - 1).get();
    }

    /** Runs the main looper for about ms milliseconds of real time, starting and finishing activities as asked. */
    private void settle(long ms) throws Exception {
        long end = System.currentTimeMillis() + ms;
        Application app = RuntimeEnvironment.getApplication();
        do {
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            for (Intent next; (next = Shadows.shadowOf(app).getNextStartedActivity()) != null; ) {
                if (next.getComponent() != null && next.getComponent().getPackageName().equals(app.getPackageName())) {
                    start(next);
                } else {
                    say("(intent for another app: " + describe(next) + ")");
                }
            }
            removeFinished();
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
            show(false);
            Thread.sleep(20);
        } while (System.currentTimeMillis() < end);
        show(true);
    }

    /** An intent whole: action, data, type, component and extras. */
    private static String describe(Intent intent) {
        StringBuilder sb = new StringBuilder(String.valueOf(intent.getAction()));
        if (intent.getDataString() != null) sb.append(' ').append(intent.getDataString());
        if (intent.getType() != null) sb.append(" type ").append(intent.getType());
        if (intent.getComponent() != null) sb.append(' ').append(intent.getComponent().flattenToShortString());
        Bundle extras = intent.getExtras();
        if (extras != null) {
            for (String key : extras.keySet()) sb.append(' ').append(key).append('=').append(extras.get(key));
        }
        return sb.toString();
    }

    /** The windows the top activity shows (its own, then its dialogs and pop-ups), bottom first. */
    @SuppressWarnings("unchecked")
    private List<View> windows() {
        List<View> all;
        try {
            Class<?> g = Class.forName("android.view.WindowManagerGlobal");
            Object global = g.getMethod("getInstance").invoke(null);
            Field f = g.getDeclaredField("mViews");
            f.setAccessible(true);
            all = new ArrayList<>((List<View>) f.get(global));
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        List<View> out = new ArrayList<>();
        for (View root : all) {
            // A dialog's or pop-up's window belongs to the activity its context wraps.
            Context owner = root.getContext();
            while (owner instanceof ContextWrapper && !(owner instanceof Activity)) owner = ((ContextWrapper) owner).getBaseContext();
            if (root.isShown() && (owner == top() || root == top().getWindow().getDecorView())) out.add(root);
        }
        return out;
    }

    /**
     * The views on the screen that show what (an id name or a text), top window first, down to the first window
     * that takes every touch (a dialog's, the activity's).
     */
    private List<View> find(String what) {
        List<View> found = new ArrayList<>();
        List<View> w = windows();
        for (int i = w.size() - 1; i >= 0; i--) {
            find(w.get(i), what, found);
            int flags = ((WindowManager.LayoutParams) w.get(i).getLayoutParams()).flags;
            if ((flags & (WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL)) == 0) break;
        }
        return found;
    }

    private static void find(View v, String what, List<View> found) {
        if (!v.isShown()) return;
        if ((what.equals(idName(v))
                || v instanceof TextView && what.equalsIgnoreCase(String.valueOf(((TextView) v).getText()).trim()))
                && v.getGlobalVisibleRect(new Rect())) {
            found.add(v);
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) find(g.getChildAt(i), what, found);
        }
    }

    static String idName(View v) {
        if (v.getId() == View.NO_ID || v.getId() == 0) return null;
        try {
            return v.getResources().getResourceEntryName(v.getId());
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** Prints the screen once what it shows has changed and holds still (or now), and saves a screenshot of it. */
    private void show(boolean now) throws Exception {
        if (stack.isEmpty()) return;
        StringBuilder sb = new StringBuilder();
        sb.append("== ").append(top().getClass().getSimpleName());
        String shot = top().getClass().getSimpleName();
        List<View> windows = windows();
        for (View w : windows) {
            // a dialog shown again is listed again among the shown ones: each is named once
            for (Dialog d : new java.util.LinkedHashSet<>(ShadowDialog.getShownDialogs())) {
                if (d.getWindow().peekDecorView() == w) {
                    sb.append(" + dialog ").append(d.getClass().getSimpleName());
                    shot = top().getClass().getSimpleName() + "-" + d.getClass().getSimpleName();
                }
            }
        }
        sb.append('\n');
        for (View w : windows) describe(w, sb, "  ");
        if (org.robolectric.shadows.ShadowToast.shownToastCount() > toasts) {
            toasts = org.robolectric.shadows.ShadowToast.shownToastCount();
            say("  (toast) " + org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        }
        String screen = sb.toString() + (top() == com.badlogic.gdx.Gdx.app ? GameInput.describe() : "");
        String seen = screen.replaceAll("\\(countdown [\\d:]*\\)", "");
        if (seen.equals(lastScreen)) return;
        if (!seen.equals(pendingScreen)) {
            pendingScreen = seen;
            still = 0;
        }
        if (++still < 3 && !now) return;
        lastScreen = seen;
        System.out.print(screen);
        shoot(windows.get(windows.size() - 1), shot);
    }

    private static void describe(View v, StringBuilder sb, String indent) {
        if (!v.isShown() || !v.getGlobalVisibleRect(new Rect())) return;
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
        if (v instanceof ViewGroup && (v.canScrollVertically(1) || v.canScrollVertically(-1)
                || v.canScrollHorizontally(1) || v.canScrollHorizontally(-1))) {
            // where a swipe scrolls it, on the screen
            Rect r = new Rect();
            int[] at = new int[2];
            v.getGlobalVisibleRect(r);
            v.getRootView().getLocationOnScreen(at);
            r.offset(at[0], at[1]);
            sb.append(indent).append("(").append(v.getClass().getSimpleName()).append(" scrolls: ").append(r.left).append(',')
                    .append(r.top).append(" to ").append(r.right).append(',').append(r.bottom).append(")\n");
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
