/*
 * Device stand-in, game part: taps the libGDX stage (through the input processor the game set, as a
 * touch screen would) and lists the stage's visible actors, the ones that take a touch with their place
 * on the screen, and its cards for the screen print-out.
 */
package device;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.graphics.TextureData;
import com.badlogic.gdx.graphics.glutils.FileTextureData;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.lanmera.core.ui.widget.card.Card;
import com.lanmera.friend.ui.Counter;
import com.lanmera.xiangqi.ChessPiece;
import com.lanmera.xiangqi.PieceCodes;
import com.lanmera.xiangqi.PieceSlot;
import com.lanmera.xiangqi.online.ChessTimer;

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
            if (name.equals(a.getName()) || name.equals(text(a)) || name.equals(image(a))) return a;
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

    /** The image file an image button shows (AssetCache loads each image from its own file), or null. */
    private static String image(Actor a) {
        if (!(a instanceof ImageButton) || !(((ImageButton) a).getStyle().imageUp instanceof TextureRegionDrawable)) return null;
        TextureData data = ((TextureRegionDrawable) ((ImageButton) a).getStyle().imageUp).getRegion().getTexture().getTextureData();
        return data instanceof FileTextureData ? ((FileTextureData) data).getFileHandle().nameWithoutExtension() : null;
    }

    /**
     * The stage's visible actors: each that takes a touch by its class, name and text with its centre on the
     * screen (@x,y, as the stage action takes it), the other texts, each card as
     * "#card <code> at <x> <y> up|down [sel]" and each xiangqi piece as "#piece <kind>|down own|other at <x> <y> [sel]"
     * (kind as the code names it; empty squares left out); or "" when no game is on screen.
     */
    static String describe() {
        try {
            InputProcessor in = Gdx.input == null ? null : Gdx.input.getInputProcessor();
            Stage stage = in == null ? null : stage(in);
            if (stage == null) return "";
            StringBuilder sb = new StringBuilder("  stage:\n");
            list(stage, stage.getRoot(), true, sb, "    ");
            return sb.toString();
        } catch (RuntimeException | LinkageError e) {
            return "";
        }
    }

    private static void list(Stage stage, Group g, boolean touchable, StringBuilder sb, String indent) {
        for (Actor a : g.getChildren()) {
            if (!a.isVisible()) continue;
            Vector2 p = stage.stageToScreenCoordinates(a.localToStageCoordinates(new Vector2(a.getWidth() / 2, a.getHeight() / 2)));
            boolean touch = touchable && a.getTouchable() == Touchable.enabled && a.getListeners().size > 0;
            if (a instanceof Card) {
                Card card = (Card) a;
                sb.append(indent).append("#card ").append(card.getData() == null ? -1 : card.getData().getCode())
                        .append(" at ").append((int) p.x).append(' ').append((int) p.y)
                        .append(card.isFaceUp() ? " up" : " down").append(card.isSelected() ? " sel\n" : "\n");
                continue;
            }
            if (a instanceof PieceSlot) {
                ChessPiece piece = ((PieceSlot) a).getPiece();
                if (piece != null) {
                    sb.append(indent).append("#piece ").append(piece.isFaceDown() ? "down" : PieceCodes.pieceNames[piece.variant])
                            .append(piece.getOwned() ? " own" : " other").append(" at ").append((int) p.x).append(' ')
                            .append((int) p.y).append(piece.selected ? " sel\n" : "\n");
                }
                continue;
            }
            if (a instanceof Counter || a instanceof ChessTimer) {
                // a countdown (a xiangqi clock too): shown, but its ticking alone does not make a new print-out
                for (Actor c : ((Group) a).getChildren()) {
                    if (c instanceof Label) sb.append(indent).append("(countdown ").append(text(c)).append(")\n");
                }
                continue;
            }
            String t = text(a);
            if (touch || t != null && !t.isEmpty()) {
                Class<?> c = a.getClass();
                while (c.getSimpleName().isEmpty()) c = c.getSuperclass();
                sb.append(indent).append(c.getSimpleName());
                if (a.getName() != null) sb.append(" ").append(a.getName());
                if (image(a) != null) sb.append(" ").append(image(a));
                if (t != null && !t.isEmpty()) sb.append(" \"").append(t).append('"');
                if (touch) sb.append(" @").append((int) p.x).append(',').append((int) p.y);
                sb.append('\n');
            }
            if (a instanceof Group && !(a instanceof TextButton)) list(stage, (Group) a, touchable && a.getTouchable() != Touchable.disabled, sb, indent + "  ");
        }
    }
}
