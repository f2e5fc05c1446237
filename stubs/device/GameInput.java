/*
 * Device stand-in, game part: taps the libGDX stage (through the input processor the game set, as a
 * touch screen would) and lists the stage's visible actors for the screen print-out.
 */
package device;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;

final class GameInput {

    private GameInput() {
    }

    static void act(String[] w, String line) {
        InputProcessor in = Gdx.input == null ? null : Gdx.input.getInputProcessor();
        if (in == null) throw new IllegalStateException("no game on screen");
        int x, y;
        if (w[0].equals("stage")) {
            x = Integer.parseInt(w[1]);
            y = Integer.parseInt(w[2]);
        } else {
            Stage stage = stage(in);
            Actor a = stage == null ? null : find(stage.getRoot(), line.substring(6).trim());
            if (a == null) throw new IllegalStateException("no actor " + line.substring(6).trim());
            Vector2 p = a.localToStageCoordinates(new Vector2(a.getWidth() / 2, a.getHeight() / 2));
            stage.stageToScreenCoordinates(p);
            x = (int) p.x;
            y = (int) p.y;
        }
        in.touchDown(x, y, 0, 0);
        in.touchUp(x, y, 0, 0);
    }

    static Stage stage(InputProcessor in) {
        if (in instanceof Stage) return (Stage) in;
        if (in instanceof InputMultiplexer) {
            for (InputProcessor p : ((InputMultiplexer) in).getProcessors()) {
                Stage s = stage(p);
                if (s != null) return s;
            }
        }
        return null;
    }

    private static Actor find(Group g, String name) {
        for (Actor a : g.getChildren()) {
            if (!a.isVisible()) continue;
            if (name.equals(a.getName()) || name.equals(text(a))) return a;
            if (a instanceof Group) {
                Actor r = find((Group) a, name);
                if (r != null) return r;
            }
        }
        return null;
    }

    private static String text(Actor a) {
        if (a instanceof Label) return String.valueOf(((Label) a).getText());
        if (a instanceof TextButton) return String.valueOf(((TextButton) a).getText());
        return null;
    }

    /** The stage's visible named actors and texts, or "" when no game is on screen. */
    static String describe() {
        try {
            InputProcessor in = Gdx.input == null ? null : Gdx.input.getInputProcessor();
            Stage stage = in == null ? null : stage(in);
            if (stage == null) return "";
            StringBuilder sb = new StringBuilder("  stage:\n");
            list(stage.getRoot(), sb, "    ");
            return sb.toString();
        } catch (RuntimeException | LinkageError e) {
            return "";
        }
    }

    private static void list(Group g, StringBuilder sb, String indent) {
        for (Actor a : g.getChildren()) {
            if (!a.isVisible()) continue;
            String t = text(a);
            if (a.getName() != null || (t != null && !t.isEmpty())) {
                sb.append(indent).append(a.getClass().getSimpleName());
                if (a.getName() != null) sb.append(" ").append(a.getName());
                if (t != null && !t.isEmpty()) sb.append(" \"").append(t).append('"');
                sb.append('\n');
            }
            if (a instanceof Group) list((Group) a, sb, indent + "  ");
        }
    }
}
