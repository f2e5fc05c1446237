/*
 * Picks a resolution folder and scale factors from the screen size, loads textures, fonts and
 * sounds, and builds scene2d widgets from them. initialize must run first. It computes the scale
 * and resourcePath, creates the AssetManager, generates the default fonts and label styles, and
 * creates the click listener that the button factories attach. startLargeLoad then queues the
 * sound files and advances the manager on the render thread until loading finishes. Only after
 * that do playSound, loopSound and stopSound take effect. Textures loaded by image name, and fonts
 * keyed by file name and size, are kept in maps and reused; disposeCaches and dispose2 release
 * them.
 */
package com.lanmera.app.assets;

import android.util.Log;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGenerator;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.lanmera.util2.SoundPlayer;
import com.lanmera.game.table.card.Card;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AssetCache {
    private static AssetCache sharedInstance;

    public AssetManager assetManager;

    private final static String TAG = AssetCache.class.getSimpleName();

    /**
     * Folder prefix chosen by updateScale, such as "480/" when the chosen step is 480; image paths
     * are built by appending the image name and ".png" to it.
     */
    private String resourcePath;
    public int screenWidth;
    public int screenHeight;
    /**
     * Ratios of the screen to the 800 by 480 reference layout, set by updateScale and also copied
     * into ScreenScale.
     */
    public float scaleX;
    public float scaleY;
    public String fontName = "Roboto-Medium.ttf";
    public Color fontColor = Color.WHITE;
    /**
     * Base font sizes in pixels; updateScale multiplies the small, medium and large sizes by the
     * vertical scale, while hugeFontSize is left as written.
     */
    public int smallFontSize = 15;
    public int mediumFontSize = 22;
    public int largeFontSize = 28;
    public int hugeFontSize = 36;
    /**
     * Created by initialize and plays the click sound; the text button factories and clickable
     * image buttons all attach this one instance.
     */
    public ClickListener clickListener;
    /**
     * Plain and bold small label styles and the small label font size, set by initialize.
     */
    public Label.LabelStyle labelStyle;
    public Label.LabelStyle boldLabelStyle;
    public int labelHeight;
    /**
     * Generated fonts keyed by file name and size, for example "Roboto-Medium.ttf_22", so each
     * combination is generated once and shared by every widget that asks for it.
     */
    private Map<String, BitmapFont> fontCache = new HashMap<String, BitmapFont>();
    private HashMap<String, Sound> soundCache = new HashMap<String,Sound>();
    /**
     * Filled from getAtlases2 in initialize; dispose2 walks the same list to find the matching
     * packs in the asset manager.
     */
    private ArrayList<String> atlasNames;
    /**
     * initialized makes initialize run once, largeLoadStarted makes startLargeLoad queue its work
     * once, and largeLoadDone gates the sound methods until the manager reports it has finished.
     */
    public boolean initialized = false;
    public boolean largeLoadStarted = false;
    public boolean largeLoadDone = false;
    List<AssetListener> listeners = new ArrayList<>();
    /**
     * Single-image atlases keyed by image name alone, filled by loadRegion; the folder is not part
     * of the key, so the first folder a name was loaded from is the one kept.
     */
    Map<String, TextureAtlas> atlases = new HashMap<>();
    private final String gameCode;

    public AssetCache(String gameCode) {
        this.gameCode = gameCode;
    }

    public void addListener(AssetListener assetListener) {
        listeners.add(assetListener);
    }

    /**
     * Logs the requested game code and returns a new empty list, which initialize uses as the list
     * of atlas packs to queue.
     */
    public ArrayList<String> getAtlases2(String gameCode) {
        Log.d(TAG, "getAtlases() called with: gameCode = [" + gameCode + "]");
        return new ArrayList<>();
    }

    public boolean isInitialized() {
        return initialized;
    }

    /**
     * Requires initialize to have created assetManager; a second call returns at once because
     * largeLoadStarted is already set.
     */
    public void startLargeLoad(){

        if (largeLoadStarted) return;

        largeLoadStarted=true;
        Log.i("AssetManager.loadLargeGraphics","--------> "+largeLoadDone);
        // Sounds are queued before the update loop is posted so the manager already holds them
        // when it starts loading.
        queueSounds();

        // Keep updating the asset manager on the render thread until loading completes
        Gdx.app.postRunnable(new Runnable() {
            @Override
            public void run() {
                // update loads a step and returns false while work remains; the runnable reposts
                // itself so loading advances once per frame without blocking rendering, and only a
                // true result sets largeLoadDone.
                if (!assetManager.update())
                    Gdx.app.postRunnable(this);
                else  {
                    largeLoadDone = true;
                    Log.i("AssetManager.run","--------> "+largeLoadDone);

                }

            }
        });
    }

    /**
     * Order matters here: updateScale must run before the atlas loop because it sets resourcePath,
     * and before any font is generated because it rescales the font sizes.
     */
    public void initialize() {
        if(initialized)
            return;
        initialized = true;
        updateScale();
        atlasNames = getAtlases2(gameCode);
        // startLargeLoad, queueSounds and dispose2 use this manager, so they depend on initialize
        // having run.
        assetManager = new AssetManager();

        // Queue them up
        for(String atlas:atlasNames)
        {
            // Queued only; the packs are read later, when something calls update on the manager.
            String location = resourcePath + "/" + atlas + ".pack";
            Log.d(TAG, "load Atlas: " + location);
            assetManager.load(resourcePath + "/" + atlas + ".pack", TextureAtlas.class);
        }

        // Load minimal default stuff
        getFont(mediumFontSize);
        // Both styles use the already scaled small size; the bold one is generated from a
        // different font file in the same fonts folder.
        labelStyle = new Label.LabelStyle(getFont(smallFontSize), fontColor);
        boldLabelStyle = new Label.LabelStyle(getFont("thutu.ttf", smallFontSize), fontColor);
        labelHeight = smallFontSize;

        // The sound plays before the base class handles the click, on every click this listener
        // receives.
        clickListener = new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                SoundPlayer.play("sound/audio_btn_click.mp3");
                super.clicked(event, x, y);
            }
        };
    }

    /**
     * Cuts a region into equal tiles and flattens them row by row. A 300 by 200 region with 2 rows
     * and 3 columns gives 100 by 100 tiles and 6 regions, top row first. Integer division drops
     * leftover pixels at the right and bottom edges.
     */
    public TextureRegion[] splitRegions(String regionName,int rows, int columns) {
        TextureRegion region = getCachedRegion(regionName);
        TextureRegion[][] regions = region.split(
                region.getRegionWidth() / columns,
                region.getRegionHeight() / rows);
        ArrayList<TextureRegion> t = new ArrayList<>();
        for (int i = 0; i < regions.length; i++) {
            t.addAll(Arrays.asList(regions[i]));
        }
        return t.toArray(new TextureRegion[t.size()]);
    }

    /**
     * Reads the current window size, then sets the resource folder, the scale factors and the font
     * sizes from it.
     */
    public void updateScale() {
        screenWidth = Gdx.graphics.getWidth();
        screenHeight = Gdx.graphics.getHeight();

        // Walks the steps in order, keeps the last one not above the screen height and stops at
        // the first taller one. With steps 320, 480 and 720 on a 600-pixel screen it keeps 480. If
        // the first step is already taller, the value stays 0 and the first step is used.
        int bestBlind = 0;
        int[] resolutionSteps = ResolutionSteps.steps;
        if (resolutionSteps.length > 0) {
            int i = 0;
            while (i < resolutionSteps.length) {
                if (resolutionSteps[i] > screenHeight) break;
                bestBlind = resolutionSteps[i];
                i++;
            }
        }
        if (bestBlind == 0) bestBlind = resolutionSteps[0];
        resourcePath = bestBlind + "/";

        // A 1280 by 720 screen gives 1.6 and 1.5.
        scaleX = screenWidth/800.0f;
        scaleY = screenHeight/480.0f;
        // Must run before the font sizes below, which read ScreenScale.scaleY rather than the
        // field here.
        ScreenScale.setScreen(scaleX,scaleY,screenWidth,screenHeight);




        // Compound assignment truncates back to int: at scaleY 1.5, 22 becomes 33, 28 becomes 42
        // and 15 becomes 22. Sizes are scaled in place, so each call multiplies the current values
        // again.
        mediumFontSize *= ScreenScale.scaleY;
        largeFontSize *= ScreenScale.scaleY;
        smallFontSize *= ScreenScale.scaleY;
        // A 240-pixel-high screen replaces the scaled sizes with fixed ones.
        if (screenHeight==240){
            smallFontSize=11;
            mediumFontSize=11;
            largeFontSize=15;
        }

    }

    /**
     * Resolves names against the resolution folder set by updateScale.
     */
    public TextureRegion getRegion(String imageName) {
        TextureRegion region;

        region = loadRegion(imageName,resourcePath);
        return region;
    }

    /**
     * A cached name returns its stored region. Otherwise folder + imageName + ".png" is loaded as
     * an internal file into a new Texture, wrapped in a one-region atlas and cached. For example
     * "btn_ok" with folder "480/" loads "480/btn_ok.png". Later calls with that name return the
     * same region whatever folder they pass.
     */
    public TextureRegion loadRegion(String imageName,String folder){
        TextureRegion region;
        if (atlases.containsKey(imageName)) {
                region = atlases.get(imageName).findRegion(imageName);
        } else {
            Texture texture = new Texture(folder+imageName+".png");

            TextureAtlas t = new TextureAtlas();
            region = new TextureRegion(texture);
            t.addRegion(imageName,region);

            atlases.put(imageName,t);
        }
        return region;
    }

    /**
     * Each call returns a new drawable, but all of them wrap the same cached region and texture.
     */
    public Drawable getDrawable(String drawableName) {
        TextureRegion region = getRegion(drawableName);
        return new TextureRegionDrawable(region);
    }

    public TextureRegion getCachedRegion(String regionName) {
        TextureRegion region = getRegion(regionName);
        return region;
    }

    public Drawable getRegionDrawable(String regionName) {
        return new TextureRegionDrawable(getCachedRegion(regionName));
    }

    /**
     * Zero insets, so the whole region stretches as the single center patch.
     */
    public NinePatchDrawable getNinePatchDrawable(String regionName) {
        return makeNinePatchDrawable(regionName, 0, 0, 0, 0);
    }

    public NinePatchDrawable makeNinePatchDrawable(String textureName, int left, int right, int top, int bot) {
        NinePatch patch = createNinePatch(textureName, left, right, top, bot);
        return new NinePatchDrawable(patch);
    }

    public NinePatchDrawable makeNinePatchDrawable(String textureName, int all) {
        NinePatch patch = createNinePatch(textureName, all, all, all, all);
        return new NinePatchDrawable(patch);
    }

    /**
     * Insets are given for the 800 by 480 reference and scaled through ScreenScale with
     * truncation. A left inset of 10 at scaleX 1.6 becomes 16, and a top inset of 5 at scaleY 1.5
     * becomes 7. Before updateScale has run, the static scales are 0 and every inset becomes 0.
     */
    public NinePatch createNinePatch(String regionName, int left, int right, int top, int bottom) {
        TextureRegion region = getCachedRegion(regionName);
        left = (int)(left*ScreenScale.scaleX);
        right = (int)(right*ScreenScale.scaleX);
        top = (int)(top*ScreenScale.scaleY);
        bottom = (int)(bottom*ScreenScale.scaleY);
        return new NinePatch(region, left, right, top, bottom);
    }

    public BitmapFont getFont(final int size) {
        return getFont(fontName, size);
    }

    /**
     * Uses plain white rather than fontColor, with the scaled medium size.
     */
    public Label createLabel(String text) {
        return createLabel(text, fontName, mediumFontSize, Color.WHITE);
    }

    public Label createLabel(String text, int size) {
        return createLabel(text, fontName, size, fontColor);
    }

    public Label createLabel(String text, Color color) {
        return createLabel(text, fontName, mediumFontSize, color);
    }

    public Label createLabel(String text, int size, Color color) {
        return createLabel(text, fontName, size, color);
    }

    /**
     * The style is used as given, so labels built from the same style object share it.
     */
    public Label createLabel(String text, Label.LabelStyle style) {
        return new SnapLabel(text, style);
    }

    /**
     * Copies the style first, so a shared style such as labelStyle keeps its own color.
     */
    public Label createLabel(String text, Label.LabelStyle style, Color color) {
        Label.LabelStyle coloured = new Label.LabelStyle(style);
        coloured.fontColor = color;
        return new SnapLabel(text, coloured);
    }

    public Label createLabel(String text, String fontName, int fontSize,
                             Color fontColor, String regionName, int all, float width, float height) {
        return createLabel(text, fontName, fontSize, fontColor,
                regionName, all, all, all, all, width, height);
    }

    /**
     * A null font name or color falls back to the defaults, and a negative size falls back to
     * mediumFontSize. Background insets are scaled as in createNinePatch, but width and height are
     * used as given. A negative value takes the region's pixel size: -1 by 40 on a 200 by 60
     * region gives 200 by 40.
     */
    public Label createLabel(String text, String fontName, int fontSize,
                             Color fontColor, String regionName, int left, int right, int top, int bottom, float width, float height) {
        if (fontName == null) fontName = this.fontName;
        if (fontSize < 0) fontSize = this.mediumFontSize;
        if (fontColor == null) fontColor = this.fontColor;

        Label.LabelStyle style = new Label.LabelStyle();
        style.font = getFont(fontName, fontSize);
        style.fontColor = fontColor;
        style.background = makeNinePatchDrawable(regionName, left, right, top, bottom);
        //If width and height is negative, will use width and height from cached region
        if(width < 0 || height < 0) {
            TextureRegion region = getCachedRegion(regionName);
            if(width < 0) width = region.getRegionWidth();
            if(height < 0) height = region.getRegionHeight();
        }
        Label label = new SnapLabel(text, style);
        label.setSize(width, height);
        return label;
    }

    /**
     * No null or negative fallbacks here; the arguments go straight to getFont.
     */
    public Label createLabel(String text, String fontName, int fontSize,
                             Color fontColor) {
        Label.LabelStyle style = new Label.LabelStyle();
        style.font = getFont(fontName, fontSize);
        style.fontColor = fontColor;
        Label label = new SnapLabel(text, style);
        return label;
    }

    /**
     * Filtering is a texture setting, so it applies to every region and widget drawn from that
     * texture, not just this image.
     */
    public Image createImage(String regionName) {
        TextureRegion region = getRegion(regionName);
        region.getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        return new SnapImage(region);
    }

    /**
     * The caller's filters also apply to the whole texture.
     */
    public Image createImage(String regionName, Texture.TextureFilter filter1,Texture.TextureFilter filter2) {
        TextureRegion region = getRegion(regionName);
        region.getTexture().setFilter(filter1, filter2);
        return new SnapImage(region);
    }

    public Image createImage(String regionName, int all, float width, float height) {
        return createImage(regionName, all, all, all, all, width, height);
    }

    /**
     * Draws the region as a nine patch stretched to the given size; a negative width or height
     * falls back to the region's pixel size.
     */
    public Image createImage(String regionName, int left, int right, int top, int bottom, float width, float height) {
        Image image = new SnapImage(makeNinePatchDrawable(regionName, left, right, top, bottom));
        if(width < 0 || height < 0) {
            TextureRegion region = getCachedRegion(regionName);
            if(width < 0) width = region.getRegionWidth();
            if(height < 0) height = region.getRegionHeight();
        }
        image.setSize(width, height);
        return image;
    }

    public ImageButton createImageButton(String regionUpName, String regionDownName) {
        return createImageButton(regionUpName, regionDownName, true);
    }

    /**
     * Up and down states use the whole region images; only clickable buttons get the shared
     * click-sound listener.
     */
    public ImageButton createImageButton(String regionUpName, String regionDownName, boolean clickable) {
        Drawable up = getDrawable(regionUpName);
        Drawable down = getDrawable(regionDownName);
        ImageButton button = new SnapImageButton(up, down);
        if (clickable) button.addListener(clickListener);
        return button;
    }

    public TextButton createTextButton(String text, String regionName) {
        return createTextButton(text, regionName, regionName, fontName, mediumFontSize, Color.WHITE);
    }

    /**
     * Up and down regions are stretched whole, and the shared listener is always attached.
     */
    public TextButton createTextButton(String text, String regionUpName, String regionDownName, String fontName, int fontSize, Color fontColor) {
        TextButton.TextButtonStyle textButtonStyle = new TextButton.TextButtonStyle();
        BitmapFont buttonFont = getFont(fontName, fontSize);
        textButtonStyle.up = getDrawable(regionUpName);
        textButtonStyle.down = getDrawable(regionDownName);
        textButtonStyle.font = buttonFont;
        textButtonStyle.fontColor = fontColor;

        TextButton button = new SnapTextButton(text, textButtonStyle);
        button.addListener(clickListener);
        return button;
    }

    /**
     * Same inset on all four sides, with the default font at medium size and white text.
     */
    public TextButton createTextButton(String text, String upName, String downName, int all, float width, float height) {
        return createTextButton(text, upName, downName, all, all, all, all, fontName, mediumFontSize, Color.WHITE, width, height);
    }

    /**
     * A negative width or height falls back to the size of the up region, not the down one.
     */
    public TextButton createTextButton(String text, String upName, String downName, int left, int right, int top, int bottom, String fontName, int fontSize, Color fontColor, float width, float height) {
        TextButton.TextButtonStyle textButtonStyle = new TextButton.TextButtonStyle();
        BitmapFont buttonFont = getFont(fontName, fontSize);
        textButtonStyle.up = makeNinePatchDrawable(upName, left, right, top, bottom);
        textButtonStyle.down = makeNinePatchDrawable(downName, left, right, top, bottom);
        textButtonStyle.font = buttonFont;
        textButtonStyle.fontColor = fontColor;

        TextButton button = new SnapTextButton(text, textButtonStyle);
        if(width < 0 || height < 0) {
            TextureRegion region = getCachedRegion(upName);
            if(width < 0) width = region.getRegionWidth();
            if(height < 0) height = region.getRegionHeight();
        }
        button.setSize(width, height);
        button.addListener(clickListener);
        return button;
    }

    /**
     * A negative size falls back to the up drawable's minimum size, so the style must have up set.
     */
    public TextButton createTextButton(String text, TextButton.TextButtonStyle textButtonStyle, float width, float height) {
        TextButton button = new SnapTextButton(text, textButtonStyle);
        if(width < 0 || height < 0) {
            if(width < 0) width = textButtonStyle.up.getMinWidth();
            if(height < 0) height = textButtonStyle.up.getMinHeight();
        }
        button.setSize(width, height);
        button.addListener(clickListener);

        return button;
    }

    public BitmapFont getDefaultFont() {
        return getFont(fontName, mediumFontSize);
    }

    /**
     * On a cache miss, the font is generated from the TrueType file in the internal fonts folder
     * and its glyph texture gets linear filtering. The font is then cached and the generator
     * disposed, since the generated font no longer needs it. Integer positions keep glyphs on
     * whole pixels.
     */
    public BitmapFont getFont(String fontName, int size) {
        String key = fontName + "_" + size;
        BitmapFont f = fontCache.get(key);
        if (f == null) {
            FileHandle fontFile = Gdx.files.internal("fonts/" + fontName);
            FreeTypeFontGenerator generator = new FreeTypeFontGenerator(fontFile);
            FreeTypeFontGenerator.FreeTypeFontParameter parameter = new FreeTypeFontGenerator.FreeTypeFontParameter();
            parameter.size = size;

            // Only the characters listed here are rendered into the glyph texture; text with any
            // other character has no glyph for it in this font.
            parameter.characters = "bcdfghjklmnpqrstvwxzBCDFGHJKLMNPQRSTVWXZ0123456789][_!$%#@|\\/?-+=()*&.:;,{}\"\u00b4`'<>~Aa\u0102\u0103\u00c2\u00e2Ee\u00ca\u00eaIiOo\u00d4\u00f4\u01a0\u01a1Uu\u01af\u01b0Yy\u00c0\u00e0\u1eb0\u1eb1\u1ea6\u1ea7\u00c8\u00e8\u1ec0\u1ec1\u00cc\u00ec\u00d2\u00f2\u1ed2\u1ed3\u1edc\u1edd\u00d9\u00f9\u1eea\u1eeb\u1ef2\u1ef3\u00c1\u00e1\u1eae\u1eaf\u1ea4\u1ea5\u00c9\u00e9\u1ebe\u1ebf\u00cd\u00ed\u00d3\u00f3\u1ed0\u1ed1\u1eda\u1edb\u00da\u00fa\u1ee8\u1ee9\u00dd\u00fd\u1ea2\u1ea3\u1eb2\u1eb3\u1ea8\u1ea9\u1eba\u1ebb\u1ec2\u1ec3\u1ec8\u1ec9\u1ece\u1ecf\u1ed4\u1ed5\u1ede\u1edf\u1ee6\u1ee7\u1eec\u1eed\u1ef6\u1ef7\u00c3\u00e3\u1eb4\u1eb5\u1eaa\u1eab\u1ebc\u1ebd\u1ec4\u1ec5\u0128\u0129\u00d5\u00f5\u1ed6\u1ed7\u1ee0\u1ee1\u0168\u0169\u1eee\u1eef\u1ef8\u1ef9\u1ea0\u1ea1\u1eb6\u1eb7\u1eac\u1ead\u1eb8\u1eb9\u1ec6\u1ec7\u1eca\u1ecb\u1ecc\u1ecd\u1ed8\u1ed9\u1ee2\u1ee3\u1ee4\u1ee5\u1ef0\u1ef1\u1ef4\u1ef5\u0111\u0110";
            f = generator.generateFont(parameter);

            f.getRegion().getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
            fontCache.put(key, f);
            generator.dispose();

            f.setUseIntegerPositions(true);
        }
        return f;
    }

    /**
     * Queues without loading; the files are read while startLargeLoad keeps updating the manager.
     * These paths are the asset names that playSound, loopSound and stopSound expect.
     */
    public void queueSounds() {
        assetManager.load("sound/applause2.mp3", Sound.class);
        assetManager.load("sound/audio_btn_click.mp3", Sound.class);
        assetManager.load("sound/chipsshow.mp3", Sound.class);
        assetManager.load("sound/countdown.mp3", Sound.class);
        assetManager.load("sound/getturn.mp3", Sound.class);
        assetManager.load("sound/giveup.mp3", Sound.class);
        assetManager.load("sound/move.mp3", Sound.class);
        assetManager.load("sound/chess_right_select.mp3", Sound.class);
        assetManager.load("sound/chess_right_select.mp3", Sound.class);
        assetManager.load("sound/chess_wrong_select.mp3", Sound.class);
        assetManager.load("sound/levelup.mp3", Sound.class);

        assetManager.load("sound/beer_effect.mp3", Sound.class);
        assetManager.load("sound/cake_effect.mp3", Sound.class);
        assetManager.load("sound/flower_effect.mp3", Sound.class);
        assetManager.load("sound/kiss_effect.mp3", Sound.class);
        assetManager.load("sound/hammer_effect.mp3", Sound.class);

        assetManager.load("sound/rocket.mp3", Sound.class);
        assetManager.load("sound/notify.mp3", Sound.class);


    }

    /**
     * Builds the image name from rank and suit, then loads it from the cards subfolder. Ranks 2 to
     * 10 are written as numbers, 1 and 14 both as "a", 11 to 13 as "j", "q" and "k", and 15 as
     * "2". Rank 12 with suit 3 gives "card_q_co", read from resourcePath + "cards/card_q_co.png".
     * A rank or suit outside these values adds nothing for that part.
     */
    public final Image createCardImage(Card card) {
        byte rank = card.getRank();
        int suit = card.getSuit();

        StringBuilder name = new StringBuilder();
        name.append("card_");

        if (rank > 1 && rank < 11) {
            name.append(rank).append('_');
        } else if (rank == 1) {
            name.append("a").append('_');
        } else if (rank == 11) {
            name.append("j").append('_');
        } else if (rank == 12) {
            name.append("q").append('_');
        } else if (rank == 13) {
            name.append("k").append('_');
        } else if (rank == 14) {
            name.append("a").append('_');
        } else if (rank == 15) {
            name.append("2").append('_');
        }

        if (suit == 0) {
            name.append("bich");
        } else if (suit == 1) {
            name.append("tep");
        } else if (suit == 2) {
            name.append("zo");
        } else if (suit == 3) {
            name.append("co");
        }

        TextureRegion region = loadRegion(name.toString(), resourcePath + "cards/");

        region.getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        return new SnapImage(region);
    }

    /**
     * Does nothing until largeLoadDone is set, so a sound requested during loading is dropped, not
     * delayed.
     */
    public void playSound(String assetName) {
        Log.i("AssetManager.stopLoopSound","--------> "+largeLoadDone);
        if (largeLoadDone){
            Sound s = assetManager.get(assetName,Sound.class);
            if (s==null) return;
            s.play(1.0f);
        }

    }

    /**
     * Starts a looping instance at full volume; stopSound with the same name stops it.
     */
    public void loopSound(String assetName) {
        Log.i("AssetManager.stopLoopSound","--------> "+largeLoadDone);
        if (largeLoadDone){
            Sound s = assetManager.get(assetName,Sound.class);
            if (s==null) return;
            s.loop(1.0f);
        }
    }

    /**
     * Checks isLoaded first, so a name the manager does not hold is ignored; Sound.stop stops
     * every playing instance of that sound.
     */
    public void stopSound(String assetName) {
        Log.i("AssetManager.stopLoopSound","--------> "+largeLoadDone);
        if (largeLoadDone){
            Sound s = assetManager.isLoaded(assetName, Sound.class) ? assetManager.get(assetName, Sound.class) : null;
            if (s==null) return;
            s.stop();
        }

    }

    /**
     * Releases the sounds in soundCache and each single-image atlas that loadRegion built.
     */
    public void disposeCaches(){
        for (Map.Entry<String, Sound> entry : soundCache.entrySet()) {
            entry.getValue().dispose();
        }
        for (Map.Entry<String, TextureAtlas> entry : atlases.entrySet()) {
            entry.getValue().dispose();
        }
    }

    /**
     * Needs initialize to have run, since it walks atlasNames and uses the manager. Pack atlases,
     * generated fonts and cached sounds are released first, then the manager itself.
     */
    public void dispose2() {
        for(String atlas:atlasNames)
        {
            TextureAtlas a = assetManager.get(resourcePath + "/" + atlas + ".pack", TextureAtlas.class);
            if (a!=null)
                a.dispose();
        }

        for (Map.Entry<String, BitmapFont> entry : fontCache.entrySet()) {
            entry.getValue().dispose();
        }

        for (Map.Entry<String, Sound> entry : soundCache.entrySet()) {
            entry.getValue().dispose();
        }

        if (assetManager!=null) assetManager.dispose();
        sharedInstance=null;
    }

    /**
     * Insets are fractions of the region's own pixel size, each from 0 to 1, and are not scaled
     * through ScreenScale. A 200 by 60 region with a left ratio of 0.25 gets a 50-pixel left
     * inset. Values are rounded to nearest, so a 0.1 top ratio gives 6.
     */
    public NinePatch createNinePatch(String regionName, float leftRatio, float rightRatio, float topRatio, float bottomRatio) {
        if(leftRatio < 0 || rightRatio < 0 || topRatio < 0 || bottomRatio < 0 ||
                leftRatio > 1 || rightRatio > 1 || topRatio > 1 || bottomRatio > 1) {
            throw new IllegalArgumentException("ratio in percent please !");
        }

        TextureRegion region = getRegion(regionName);
        float width = region.getRegionWidth();
        float height = region.getRegionHeight();
        return new NinePatch(region, Math.round(width*leftRatio), Math.round(width*rightRatio), Math.round(height*topRatio), Math.round(height*bottomRatio));
    }

    public NinePatchDrawable createNinePatchDrawable(String textureName, float leftRatio, float rightRatio, float topRatio, float bottomRatio) {
        NinePatch patch = createNinePatch(textureName, leftRatio, rightRatio, topRatio, bottomRatio);
        return new NinePatchDrawable(patch);
    }

    public TextButton.TextButtonStyle createTextButtonStyle(String regionUpName, String regionDownName,
                                                            float leftRatio, float rightRatio, float topRatio, float bottomRatio,
                                                            String fontName, int fontSize, Color fontColor) {
        TextButton.TextButtonStyle textButtonStyle = new TextButton.TextButtonStyle();
        BitmapFont buttonFont = getFont(fontName, fontSize);
        textButtonStyle.up = createNinePatchDrawable(regionUpName, leftRatio, rightRatio, topRatio, bottomRatio);
        textButtonStyle.down = createNinePatchDrawable(regionDownName, leftRatio, rightRatio, topRatio, bottomRatio);
        textButtonStyle.font = buttonFont;
        textButtonStyle.fontColor = fontColor;
        return textButtonStyle;
    }

    /**
     * One ratio serves both horizontal sides and one both vertical sides, with the default font at
     * medium size and white text.
     */
    public TextButton.TextButtonStyle createTextButtonStyle(String regionUpName, String regionDownName,
                                                            float horizontalRatio, float verticalRatio) {
        return createTextButtonStyle(regionUpName, regionDownName, horizontalRatio, horizontalRatio, verticalRatio, verticalRatio, fontName, mediumFontSize, Color.WHITE);
    }

    /**
     * Pixel-inset variant: the insets are scaled through createNinePatch, unlike the ratio
     * variant.
     */
    public TextButton.TextButtonStyle createTextButtonStyle(String regionUpName, String regionDownName,
                                                            int left, int right, int top, int bottom,
                                                            String fontName, int fontSize, Color fontColor) {
        TextButton.TextButtonStyle textButtonStyle = new TextButton.TextButtonStyle();
        BitmapFont buttonFont = getFont(fontName, fontSize);
        textButtonStyle.up = makeNinePatchDrawable(regionUpName, left, right, top, bottom);
        textButtonStyle.down = makeNinePatchDrawable(regionDownName, left, right, top, bottom);
        textButtonStyle.font = buttonFont;
        textButtonStyle.fontColor = fontColor;
        return textButtonStyle;
    }

    public TextButton.TextButtonStyle createTextButtonStyle(String regionUpName, String regionDownName,
                                                            int horizontal, int vertical) {
        return createTextButtonStyle(regionUpName, regionDownName, horizontal, horizontal, vertical, vertical, fontName, mediumFontSize, Color.WHITE);
    }

    /**
     * Returns an internal file handle for the resolution folder chosen by updateScale.
     */
    public FileHandle getFileHandle(String assetName) {
        return Gdx.files.internal(resourcePath);
    }
}
