/*
 * Shows a full-screen ad screen, built entirely in code, for a list of ad items passed in the
 * launching Intent. It rotates through the items every five seconds and sends taps to a store page
 * or a click URL. onCreate reads the extras, builds every view and shows the first item. onResume
 * starts rotateTask on the shared Handler, and each run advances adIndex and reloads the title,
 * icon and banner; onPause cancels it, drops the listener for adId and finishes. adIndex is the
 * state shared by the rotation and the click path, and onClick reads it to choose which item to
 * open and report; the list must hold at least one item because onCreate reads index 0 without a
 * check.
 */
package com.ralbetec.ads.view;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.text.TextUtils.TruncateAt;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralbetec.ads.RalbetecAds;
import com.ralbetec.ads.api.AdsApi;
import com.ralbetec.ads.util.DimenUtils;
import com.ralbetec.ads.util.StorageUtils;
import com.ralbetec.ads.image.loader.AdImageView;
import com.ralbetec.ads.image.loader.ImageLoader;
import com.ralbetec.ads.entity.AdsItem;

import java.util.ArrayList;

/**
 * Acts as its own click listener, so one onClick handles the close, install and banner taps by
 * comparing each view by reference.
 */
public class AdActivity extends Activity implements View.OnClickListener {

    /**
     * Compared by reference in onClick; unlike the other views it is never passed to
     * StorageUtils.register.
     */
    private ImageView closeButton;
    private ImageView starIcon;
    /**
     * One of the two views, with bannerView, whose tap opens the current item; its bitmap is set
     * again on every rotation tick.
     */
    ImageView installButton;
    /**
     * Loaded through loadImage with the icon URL of the current item and the loader taken from
     * AdsApi.
     */
    AdImageView iconView;
    /**
     * Shows the image URL of the current item and is also a tap target for opening it.
     */
    AdImageView bannerView;
    TextView titleView;
    TextView downloadsView;
    /**
     * Filled from the "ARRAY_ADS" extra and read by index in onCreate, rotateTask and onClick;
     * nothing here adds to it or removes from it.
     */
    ArrayList<AdsItem> ads;
    /**
     * Index of the item on screen. It starts at 0 to match the ads.get(0) calls in onCreate, only
     * rotateTask writes it, and onClick reads it to pick the item to open.
     */
    int adIndex = 0;
    /**
     * Read from the "id" extra. A null or empty value skips removeListener, but triggerClick
     * receives it unchecked.
     */
    private String adId = null;
    /**
     * Created in onCreate on the main thread, so rotateTask runs there and can update views
     * directly.
     */
    Handler handler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView further down, because Android rejects window feature
        // requests once content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // An "ORI" value of 1 gives landscape; any other value, including the default 0 when the
        // extra is missing, gives portrait.
        int orientation = getIntent().getIntExtra("ORI", 0);
        if (orientation == 1) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        handler = new Handler();
        // Returns null when the extra is absent, and ads.get(0) below then throws.
        ads = getIntent().getParcelableArrayListExtra("ARRAY_ADS");

        // Converts dp sizes to pixels and casts to int, which drops any fraction: 28 for the close
        // button, 8 for every margin and 60 for the icon and install button squares.
        int closeSize = (int) DimenUtils.dpToPx(28, this);
        int margin = (int) DimenUtils.dpToPx(8, this);
        int buttonSize = (int) DimenUtils.dpToPx(60, this);

        // The root fills the window with a white background, and every child below is positioned
        // against it with RelativeLayout rules.
        RelativeLayout hostLayout = new RelativeLayout(this);
        hostLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        hostLayout.setBackgroundColor(Color.WHITE);

        iconView = new AdImageView(this);
        StorageUtils.register(iconView);
        // A fixed square with no horizontal rule, so it sits at the bottom-left corner with 8dp of
        // margin on every side.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(buttonSize, buttonSize);
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        params.setMargins(margin, margin, margin, margin);
        iconView.setLayoutParams(params);

        installButton = new ImageView(this);
        StorageUtils.register(installButton);
        installButton.setClickable(true);
        // The image comes from an embedded Base64 string decoded at runtime, so no drawable
        // resource is needed.
        installButton.setImageBitmap(Base64BitmapDecoder
                .decodeBase64Bitmap("iVBORw0KGgoAAAANSUhEUgAAAJAAAACQCAYAAADnRuK4AAAAGXRFWHRTb2Z0d2FyZQBBZG9iZSBJbWFnZVJlYWR5ccllPAAAA+hpVFh0WE1MOmNvbS5hZG9iZS54bXAAAAAAADw/eHBhY2tldCBiZWdpbj0i77u/IiBpZD0iVzVNME1wQ2VoaUh6cmVTek5UY3prYzlkIj8+IDx4OnhtcG1ldGEgeG1sbnM6eD0iYWRvYmU6bnM6bWV0YS8iIHg6eG1wdGs9IkFkb2JlIFhNUCBDb3JlIDUuNS1jMDE0IDc5LjE1MTQ4MSwgMjAxMy8wMy8xMy0xMjowOToxNSAgICAgICAgIj4gPHJkZjpSREYgeG1sbnM6cmRmPSJodHRwOi8vd3d3LnczLm9yZy8xOTk5LzAyLzIyLXJkZi1zeW50YXgtbnMjIj4gPHJkZjpEZXNjcmlwdGlvbiByZGY6YWJvdXQ9IiIgeG1sbnM6eG1wPSJodHRwOi8vbnMuYWRvYmUuY29tL3hhcC8xLjAvIiB4bWxuczpkYz0iaHR0cDovL3B1cmwub3JnL2RjL2VsZW1lbnRzLzEuMS8iIHhtbG5zOnhtcE1NPSJodHRwOi8vbnMuYWRvYmUuY29tL3hhcC8xLjAvbW0vIiB4bWxuczpzdFJlZj0iaHR0cDovL25zLmFkb2JlLmNvbS94YXAvMS4wL3NUeXBlL1Jlc291cmNlUmVmIyIgeG1wOkNyZWF0b3JUb29sPSJBZG9iZSBQaG90b3Nob3AgQ0MgKE1hY2ludG9zaCkiIHhtcDpDcmVhdGVEYXRlPSIyMDE1LTA1LTExVDE2OjA2OjE3KzA3OjAwIiB4bXA6TW9kaWZ5RGF0ZT0iMjAxNS0wNS0xMVQwOToyMDozNyswNzowMCIgeG1wOk1ldGFkYXRhRGF0ZT0iMjAxNS0wNS0xMVQwOToyMDozNyswNzowMCIgZGM6Zm9ybWF0PSJpbWFnZS9wbmciIHhtcE1NOkluc3RhbmNlSUQ9InhtcC5paWQ6QkE2OTQ4QThFRjZCMTFFNEE3NTlDQzlEQTBFMjc2NzgiIHhtcE1NOkRvY3VtZW50SUQ9InhtcC5kaWQ6QkE2OTQ4QTlFRjZCMTFFNEE3NTlDQzlEQTBFMjc2NzgiPiA8eG1wTU06RGVyaXZlZEZyb20gc3RSZWY6aW5zdGFuY2VJRD0ieG1wLmlpZDpCQTY5NDhBNkVGNkIxMUU0QTc1OUNDOURBMEUyNzY3OCIgc3RSZWY6ZG9jdW1lbnRJRD0ieG1wLmRpZDpCQTY5NDhBN0VGNkIxMUU0QTc1OUNDOURBMEUyNzY3OCIvPiA8L3JkZjpEZXNjcmlwdGlvbj4gPC9yZGY6UkRGPiA8L3g6eG1wbWV0YT4gPD94cGFja2V0IGVuZD0iciI/PtfiH7gAAAdsSURBVHja7J1rbBRVFMfPbB9gQUQEjCRWlISmfBBD0ES/GDQhRC0GEGoVBRJNIFFMTEiMHwhCQmLwAwTDQ+RV5S3EABFSgwQRMYAUCa+CtLQ8S3lTCrT0jufsXmPBzu7s7sx2587/lxw+dHfv3Dn3x8ydO/fOWLZtEwCpkiv/PDG1FZkASXF+es5/AnnMkxxDOAZzFHH05ejJ0YWjE1LvO80cjRyXOE5xVHHs49jOcdqXI5AHFHKM43ibYwDasEPJ5+ihoz/H0DafHeFYzVHOUevFxiJp/n4gx1qOGo7pkCfrGaDbqVq328COEqg3xzKOSo7RHogIMktEt1ulbsfemRRotD6vyinLQlsEGku3Y5VuV18FknPrPH3o647cG0V33a7zdTt7LlBXjk0ck5Bro5mo27mrlwIVcFQ80JsH5jJUt3eBFwLlayNfRF5DhbT3Rjens0QCzeZ4BfkMJa9yzElHoFL0edAnotjgcNIC9eFYgPwBfWXWJ1mBZuFSHbS5xJ+VjECDOMqQN9CGMu2FK4GmEkaYwf1Y2ouEAj3FUYJ8gXYQL55OJNBYwo1R4NzdmZBIoHeRJxCH0ngCyUzCYuQIxEEmqD3jJBBGnIEbhjgJNBi5AS54zkmg/sgNcEGRk0D9kBvgAsc+UC/kBrigu5NA3ZAb4IKHnQQCwA35EAh4BgQCEAhAIACBAAQCAAIBCAQgEIBAAEAgAIEABAKmkhu2Ha76PIe6dfan7Bt3iIpmhuuZ2zgCAQgEIBBAHygYfLVdUSef9vruPQhkPIt24+1EECgNXnraolyfTtz3FNHvNTYEMpmlZRFcxqMTDSAQgEAAQCAAgQCuwjLG1C2K8nL8KbulFQIZz5pKDCRCoDQYVmxRnk8n7hZFtPUoBhKNZs4InwcSj2IgEQAIBCAQgEAAAgEAgQAEAhAImEcgBxJfG2BRj4LUfpuf41+9pOyxg1N72eOVJqKfjtgQKBMcq7dp1fs5VPhodtWrcx7RrOHJH9TrrhKVlQdzBDuQp7Dqy0Qli1rp0Png33eSfZB9kX2CQBnkYiPRiCWKfj0ZXImk7rIPsi/oRHcAjXe5z/G9ovV/BU+iDQftaN1lH3AV1oHIJK6PNyia91twJJq/y6aP1isjJqAZMZ3DZndmVCi6cNOiacMiFMnSt94rrue0rcqo1bFGjQNJw0xap6g5C9eoS52kbqYtrTZuIHHjIZve+U5FJ3dlC1IXqZPUzTSMHIneVcNXN4v5lHaj4+sidZC67DJ0zbyxtzKO1Nv0xqJWOt7QcXWQbZd82xqti6kYfS/s7HWiN7kB99RmvgH31tnRbZ+5RkZj/M3Ua7eJSssVbcngaglZmTFmuYpu23RCcTf+TgvRh2sULd/jv0SyjQ94W7LNMBCa6RytiuizzYq+3Kai40ZeI2VK2bIN2VZYCN18oNk7bPr0RxV9mphXSFlSppQdNkI5oWx1pU3jVypqak6/LClDylod0iXToZ2RuO24TaOWKrp8K/Uy5LdvLVPRssJKqKe0Hjgbm4tTezX538pvhvNleuWZcD+sIfRzomuuxCanHTznXgT57vAATwKDQB7T0Eg0comiHX8nlki+MzLgk8AgkA/c4s7weysU/RBncpp8Jt+51Yx8QaB2kAlekzcomrvz/xJ9zX+Tz8L4FLJ45CIF9yMDgjN/VlR/06IvhkXIsmKPxVv8B55sBoGSQISpvxkbbdx8GPIYKVAOn4D7PSbrsfyZw1qnL++f7eNP+fdaZTjADnSfKrACvdzPormjItSra7D/B8tI9pSNKrpKA53oDNEln2jhmODLIxTwvswZGcm6VbZGC1T8uEWPPGRQP4Jb4YVCCwJlrNIGDj506YQjEAghEAhAIACBAATKHM0Gvl77+m0IlDEOX7DptEHrreQRLzurMZCYMeSO+PgVivafsaNPvAgyJxqIJqxKb2ptRxLYWxmyXPj1b3CTE0cgAIEABAIAAgEIBCAQgEAAQCAAgQAEAhAIAAgEIBDIDpqdBLqB3AAXNDoJ1IDcABdcdRLoJHIDXFDtJNBx5Aa4oMpJoH3IDXDBASeBfkFugAu2Owl0muMo8gPicCJeH0hYgRyBOKx58A/tCaSQJ9AO4sWSRAKd4tiEXIF2EC9qEgkkzODAgivQFvFhensftCfQnxyrkDPQBvFhv1uBhCkc15A3oD2Y4vShk0DnOCYhd0B7cC5ZgYTVHAuQv1CzUHtAqQgkfEIYoQ4r0u6TE30pkUAyeaiEYzfyGSp263ZvTlcgoYljKEcF8hoKKnR7N7n5stsprY3ayIXIr/F9nhJ6YNahFwL9ezqbyDEGl/hGXqqX6vZN6tUvqUyqX8dRxFFOGLEOOrZuR2nPtakUkOqqjIsc4zgGaaFwAzZYKN1ug3Q7Xky1oHSfkXhAn9IKdUXKOIrRPlnLMY6V+qhT60WBXj1ks45iN2FnaJmGcDzP0Z+jL0dPDnk5Ux7a0HdadCf4EsVmV8hc970Um0lY5/XG/HhKq1RyuQ5gOJZtox8MUgdLm0Fa/CPAADQJGVtdv/yAAAAAAElFTkSuQmCC"));
        RelativeLayout.LayoutParams installButtonParams = new RelativeLayout.LayoutParams(buttonSize, buttonSize);
        installButtonParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        // Bottom and right rules together place the button in the bottom-right corner, across from
        // the icon.
        installButtonParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        installButtonParams.setMargins(margin, margin, margin, margin);
        installButton.setLayoutParams(installButtonParams);
        // The tap is routed to onClick, which compares the view with installButton.
        installButton.setOnClickListener(this);

        titleView = new TextView(this);
        StorageUtils.register(titleView);
        titleView.setTextColor(Color.parseColor("#495662"));
        // Titles longer than two lines are cut off with an ellipsis at the end.
        titleView.setMaxLines(2);
        titleView.setEllipsize(TruncateAt.END);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        titleView.setTypeface(titleView.getTypeface(), Typeface.BOLD);
        // The width is MATCH_PARENT, and the rules added next refer to the ids of the icon and the
        // install button.
        RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        titleParams.addRule(RelativeLayout.ALIGN_TOP, iconView.getId());
        titleParams.addRule(RelativeLayout.RIGHT_OF, iconView.getId());
        titleParams.addRule(RelativeLayout.LEFT_OF, installButton.getId());
        titleView.setLayoutParams(titleParams);

        starIcon = new ImageView(this);
        StorageUtils.register(starIcon);
        starIcon.setImageBitmap(Base64BitmapDecoder
                .decodeBase64Bitmap("iVBORw0KGgoAAAANSUhEUgAAAK4AAAAnCAYAAACWs3P+AAAAGXRFWHRTb2Z0d2FyZQBBZG9iZSBJbWFnZVJlYWR5ccllPAAAA+hpVFh0WE1MOmNvbS5hZG9iZS54bXAAAAAAADw/eHBhY2tldCBiZWdpbj0i77u/IiBpZD0iVzVNME1wQ2VoaUh6cmVTek5UY3prYzlkIj8+IDx4OnhtcG1ldGEgeG1sbnM6eD0iYWRvYmU6bnM6bWV0YS8iIHg6eG1wdGs9IkFkb2JlIFhNUCBDb3JlIDUuNS1jMDE0IDc5LjE1MTQ4MSwgMjAxMy8wMy8xMy0xMjowOToxNSAgICAgICAgIj4gPHJkZjpSREYgeG1sbnM6cmRmPSJodHRwOi8vd3d3LnczLm9yZy8xOTk5LzAyLzIyLXJkZi1zeW50YXgtbnMjIj4gPHJkZjpEZXNjcmlwdGlvbiByZGY6YWJvdXQ9IiIgeG1sbnM6eG1wPSJodHRwOi8vbnMuYWRvYmUuY29tL3hhcC8xLjAvIiB4bWxuczpkYz0iaHR0cDovL3B1cmwub3JnL2RjL2VsZW1lbnRzLzEuMS8iIHhtbG5zOnhtcE1NPSJodHRwOi8vbnMuYWRvYmUuY29tL3hhcC8xLjAvbW0vIiB4bWxuczpzdFJlZj0iaHR0cDovL25zLmFkb2JlLmNvbS94YXAvMS4wL3NUeXBlL1Jlc291cmNlUmVmIyIgeG1wOkNyZWF0b3JUb29sPSJBZG9iZSBQaG90b3Nob3AgQ0MgKE1hY2ludG9zaCkiIHhtcDpDcmVhdGVEYXRlPSIyMDE1LTA1LTExVDE2OjA2OjE3KzA3OjAwIiB4bXA6TW9kaWZ5RGF0ZT0iMjAxNS0wNS0xMVQwOToxNjo1MyswNzowMCIgeG1wOk1ldGFkYXRhRGF0ZT0iMjAxNS0wNS0xMVQwOToxNjo1MyswNzowMCIgZGM6Zm9ybWF0PSJpbWFnZS9wbmciIHhtcE1NOkluc3RhbmNlSUQ9InhtcC5paWQ6QkE2OTQ4QTRFRjZCMTFFNEE3NTlDQzlEQTBFMjc2NzgiIHhtcE1NOkRvY3VtZW50SUQ9InhtcC5kaWQ6QkE2OTQ4QTVFRjZCMTFFNEE3NTlDQzlEQTBFMjc2NzgiPiA8eG1wTU06RGVyaXZlZEZyb20gc3RSZWY6aW5zdGFuY2VJRD0ieG1wLmlpZDpCQTY5NDhBMkVGNkIxMUU0QTc1OUNDOURBMEUyNzY3OCIgc3RSZWY6ZG9jdW1lbnRJRD0ieG1wLmRpZDpCQTY5NDhBM0VGNkIxMUU0QTc1OUNDOURBMEUyNzY3OCIvPiA8L3JkZjpEZXNjcmlwdGlvbj4gPC9yZGY6UkRGPiA8L3g6eG1wbWV0YT4gPD94cGFja2V0IGVuZD0iciI/PgNuWAIAAAK3SURBVHja7Jy9TxRBGMb3ECHYWCiVoNhexAQIJkpjAVhpgo3a2WpiLDWh0YTGwto/wD9ACysSTGggJnwE4xctoaPShgQj6zvee/FI9tadm9lZzvk9yZP9unn3t5Nnl2NuM7U0TROEuk09dAEiuAgRXITaq/fI1nqtWpqJFI7/mOPLwGen9vV6vZQn7rR45hjcjHBEwNHrqY65FV/ockl8WFHnwBEJh68n7j3xuHhM16sSHJFw+Ahuv3ihZXtB94UWHBFx+AjuA/HFlu0R8cMKOgiOiDhcg3taPJ+xf16PhRIckXG4BveJ+GzG/jPipwE7CI7IOFyCe078OOe4OTYUoHPgiJDDJbjPxadyjg+InwXoIDgi5Cg6jntSfEmHMyZ0eaVAu/ti83PHpnhdl5/EPzvkhQOOtsE1d8Ll5O+4m1mOivs6uKAT4qvqpg4Urgm6If4o3ocDjqIcWcF9qUMYZalPL3a8Zd+rjCESOOBoy5H1HfeR+E3A/zzf6jnhgKMwR1Zwf4nvit8HgDLnuKPnhAOOwhztRhXM94w58YcSoUzt23quBA44bDjyhsN+iG+Kt0uA2tba3wt8Fg44rIJrtJc03qPc9Qi1qzX3LNrAAYdVcJuFZiwvKO9CZzu8UDjgsAqu0TfxLQ9gpsZXh/ZwwGEVXKMdD2DUoIaXGjbBveABbMRDDTjgCB7c88ekg+Doco6ewHclNagR/IlLJ1OjK4P7r8f4lrrsP0lwwOHlibuaNH7lGFOb9ZUK7ko4IuJwCe6i+Lr4mvidOFWb9Sk9thigg+CIkKNocAeTxgvEZgYS80rbpPiGeDmnzbJ+ZlLbHGqNQYfOgQMOq+AOi18njTfdzRs7axYXtaZtRrXGsEMHwQHHH9WOzEjO7IRwlMjhc7bGGlPpo24UEzsjgosQwUUoR78FGACzIZXLtg/yjQAAAABJRU5ErkJggg=="));
        // A value of -2 is WRAP_CONTENT, so the star image keeps its own size in both directions.
        RelativeLayout.LayoutParams starParams = new RelativeLayout.LayoutParams(-2, -2);
        starParams.addRule(RelativeLayout.RIGHT_OF, iconView.getId());
        starParams.addRule(RelativeLayout.BELOW, titleView.getId());
        starIcon.setLayoutParams(starParams);

        downloadsView = new TextView(this);
        StorageUtils.register(downloadsView);
        // Fixed text that does not come from the ad item; rotateTask sets the same string again on
        // every tick.
        downloadsView.setText("50.000+");
        downloadsView.setTextColor(Color.parseColor("#a4abb1"));
        downloadsView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        // A value of -1 is MATCH_PARENT for the width and -2 is WRAP_CONTENT for the height.
        RelativeLayout.LayoutParams desParams = new RelativeLayout.LayoutParams(-1, -2);
        desParams.addRule(RelativeLayout.RIGHT_OF, iconView.getId());
        desParams.addRule(RelativeLayout.LEFT_OF, installButton.getId());
        desParams.addRule(RelativeLayout.BELOW, starIcon.getId());
        downloadsView.setLayoutParams(desParams);

        bannerView = new AdImageView(this);
        StorageUtils.register(bannerView);
        // A tap on the banner takes the same path in onClick as a tap on the install button.
        bannerView.setClickable(true);
        bannerView.setOnClickListener(this);
        // FIT_XY stretches the image to the view's bounds and ignores its aspect ratio.
        bannerView.setScaleType(ImageView.ScaleType.FIT_XY);
        // Fills the parent in both directions, with an ABOVE rule against the icon.
        RelativeLayout.LayoutParams bannerParams = new RelativeLayout.LayoutParams(-1, -1);
        bannerParams.addRule(RelativeLayout.ABOVE, iconView.getId());
        bannerView.setLayoutParams(bannerParams);

        closeButton = new ImageView(this);
        closeButton.setClickable(true);
        closeButton.setImageBitmap(Base64BitmapDecoder
                .decodeBase64Bitmap("iVBORw0KGgoAAAANSUhEUgAAADYAAAA2CAYAAACMRWrdAAAAGXRFWHRTb2Z0d2FyZQBBZG9iZSBJbWFnZVJlYWR5ccllPAAAA+hpVFh0WE1MOmNvbS5hZG9iZS54bXAAAAAAADw/eHBhY2tldCBiZWdpbj0i77u/IiBpZD0iVzVNME1wQ2VoaUh6cmVTek5UY3prYzlkIj8+IDx4OnhtcG1ldGEgeG1sbnM6eD0iYWRvYmU6bnM6bWV0YS8iIHg6eG1wdGs9IkFkb2JlIFhNUCBDb3JlIDUuNS1jMDE0IDc5LjE1MTQ4MSwgMjAxMy8wMy8xMy0xMjowOToxNSAgICAgICAgIj4gPHJkZjpSREYgeG1sbnM6cmRmPSJodHRwOi8vd3d3LnczLm9yZy8xOTk5LzAyLzIyLXJkZi1zeW50YXgtbnMjIj4gPHJkZjpEZXNjcmlwdGlvbiByZGY6YWJvdXQ9IiIgeG1sbnM6eG1wPSJodHRwOi8vbnMuYWRvYmUuY29tL3hhcC8xLjAvIiB4bWxuczpkYz0iaHR0cDovL3B1cmwub3JnL2RjL2VsZW1lbnRzLzEuMS8iIHhtbG5zOnhtcE1NPSJodHRwOi8vbnMuYWRvYmUuY29tL3hhcC8xLjAvbW0vIiB4bWxuczpzdFJlZj0iaHR0cDovL25zLmFkb2JlLmNvbS94YXAvMS4wL3NUeXBlL1Jlc291cmNlUmVmIyIgeG1wOkNyZWF0b3JUb29sPSJBZG9iZSBQaG90b3Nob3AgQ0MgKE1hY2ludG9zaCkiIHhtcDpDcmVhdGVEYXRlPSIyMDE1LTA1LTExVDE2OjA0OjEzKzA3OjAwIiB4bXA6TW9kaWZ5RGF0ZT0iMjAxNS0wNS0xMVQwOTowNDoyMSswNzowMCIgeG1wOk1ldGFkYXRhRGF0ZT0iMjAxNS0wNS0xMVQwOTowNDoyMSswNzowMCIgZGM6Zm9ybWF0PSJpbWFnZS9wbmciIHhtcE1NOkluc3RhbmNlSUQ9InhtcC5paWQ6RjNFQTcxMjhFRjVGMTFFNEE3NTlDQzlEQTBFMjc2NzgiIHhtcE1NOkRvY3VtZW50SUQ9InhtcC5kaWQ6RjNFQTcxMjlFRjVGMTFFNEE3NTlDQzlEQTBFMjc2NzgiPiA8eG1wTU06RGVyaXZlZEZyb20gc3RSZWY6aW5zdGFuY2VJRD0ieG1wLmlpZDpGM0VBNzEyNkVGNUYxMUU0QTc1OUNDOURBMEUyNzY3OCIgc3RSZWY6ZG9jdW1lbnRJRD0ieG1wLmRpZDpGM0VBNzEyN0VGNUYxMUU0QTc1OUNDOURBMEUyNzY3OCIvPiA8L3JkZjpEZXNjcmlwdGlvbj4gPC9yZGY6UkRGPiA8L3g6eG1wbWV0YT4gPD94cGFja2V0IGVuZD0iciI/PmMxsz0AAAbkSURBVHja7FptTFNXGG4LSAKKVkAcsCwRRSajAmWLG1NgopBFjXNbXLI4YSZLBOEXmIzEXyZmcfthYIhZDI7Ajy1bwOAH1YkDHZuZFBjYgR8s2VZqUbCCQoJ8dO9Tz3U3TW97bntbGdlJnva29L73fXjPOe/XUdvtdtVCHGpfianV6udKQEp/xYmRvGB6e5WQRXiFsJYQSwgnLCWMESYIFsJNwg1CO+E6yZpRipjjD76AydAQcgmnCGN278YYux9yNHKIuYKvFoN1dhM+JSQLXw4NDdmMRqOlu7v7fm9v78OBgYGJBw8eTFut1icrV65ctHz58pCkpKRwnU63LC0tLVqv18fGxcVpRXJNhM8I33iyoj+mYiahmrAeH0ZGRh41NzffrKmpudPZ2TkuV1hGRkbE/v37V+/YsWNtVFTUEvZ1L6GIyHUEglgo4XPCAdw/PDw8Xl1dbTx69Ojg1NTUnK+bQWhoqObgwYMJxcXF+piYmAjoTviSUE4Ep/xF7EVCI/7B09PTsw0NDd0lJSW/TUxMzCq924WHhwdVVlau37NnT1pISEgQfdVJeJfI/aU0Mexw50GOrDS2d+/eSxcuXBj193ael5cXWVdXl0vWw446RMgncjeUIpbCtmRtT0+PmR526d69e08C5atWrFixyGAwbKaNBjPGBldC5Pp8JRZP+AXvHR0df2zduvXy5OTknCrAIywsTHPx4sW3MjMzV9FHM+F1Imf2ltgiws8EfV9fn2XDhg3nnwcpMblr1669nZKSAodvJLxBeOINsUpCCdZUampqE/zQ844B4QfJP75D71hzVYRSV79z5+EREh3A7ldQUNA6H0hhQI/CwsJW6MVcTo4cYsHMd6ixpdPCHZlPkTv0qa+v74Z+bFYF807FAsIpON+EhITv/OGnlPBzg4OD7zMnXkj42pPF8F0FLo4dO9Yph1RFRcWalpaWLHKosnMZ3HPu3LksyOD5PfSCfsKjnbm4sthmAvzUeHx8/Lc0l+28pA4dOpSt0WjUbW1tt7Zt29bOey9InTlzJisnJydxbm7Ofvjw4fYjR47c8nRfUFCQ2mKx7CY/B6vlElrdWewjvDQ1NQ3IIJUokMLn7OzsxLNnz3JZTkzKoRDJIFmwXKKne2dnZ+2NjY0DYr2liGER7sTFiRMn7vBOo40bN74gkBIGDzlnUs+UIlkkM5bn2cgm2OVO8SbiTOw1QoTZbLZR6PSYlxilGlcw/Zy/d0dOihQGybpNMtt5nk353mPoC72Z/i6JZeOFHKBFzsLHlMWa4iXniRTJauNdBhhdXV0Wsf6uiKWyH96Xu6vxklOaFDPEfbH+KheOzbHVUlw45o1vEcgRCQcZF+Qc0biSpJz0XS213VsJMevWrWvo7++f9NZ5wiqwkDM5qeELKQzSN9xkMn1Il8MIJ11NxWV4GR0dnVH5MNxNS6VJsXrLNLvUSlnMzmqFXykR9niynBKkRJn0JwInVxabEjLWQBVylRASHR0dwi4fSe2KD/ESGRkZ7G9ryY1Q3I2oqCiB2LgUMTNbjEv8TUpJciJ970oRc8RdlHov9QcprCm5EQpXpelffW9KEUNpWYWysz9IYaOQE6HwDpG+JilijvgsPT091h+ksPtxRCjZcsmJ9G2XIvYrFiDlYVqdTrdYaVKc4dcaOeSgJ2toYEe8LkUMjvk0LtAg4CXW3Ny8iZcULzmSmcXzbOjJenTQe9pdolmPl127diUhQ+URfvXq1bvIfOU6XylykEUyPWYY0A96so91nmoelwl3kG6Xl5cn8BBDGo90XiAnJ6JwJienNFBWVraKlQWQbP7IU6VC1adWbpUK6TwyXySJcsMkrClMaVifhxSrUr3HmhUfo6rGQwyRRw8huba2tnPfvn1d8638dvLkyXTSK4Muf1c9bT7O8BATqlU/0H9+bvv27acD0TLiHWgtUbK6k6yMpbRFXJ3iIYaBVmyR1WodIyc4H2v3NdDP1e88EQsjoP+bOg+7LVgq6INPekMMY0H2x57FmSxc0dI0+Ds/P781kB1N5FsGgyGXQidFO5rCQA/aQIhbSD1oYbxE+F7FTg2glVNaWuqXUwOYelVVVamiUwPoYOLUwJ9OJQFFiGHgnMcXhGJV4M55YHcu8+c5D/F4kz1QxypFjpM5x48fv200Gh/JFabX65cUFRWtcTqZg3WEkzk/uSniKE5MiFA+UD3tT738rL5gNttQdhbOUplMpsc2m20GGw4KRVqtNjg5OXmxcJYK+RRSJZHcfoSgKh/OUil9+q2OMO7l6bdxdv+8OP0mdV4RXY9NzE0gT4NDReIawSpJ6OQgLbnFptsVJLlKnlf8/4Tpf20sWGL/CDAAg6x6QqIau+oAAAAASUVORK5CYII="));
        RelativeLayout.LayoutParams closeParams = new RelativeLayout.LayoutParams(closeSize, closeSize);
        closeParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        // Pinned to the top-right corner, with margins on the top and right only, so it lands over
        // the banner area.
        closeParams.setMargins(0, margin, margin, 0);
        closeButton.setLayoutParams(closeParams);
        closeButton.setOnClickListener(this);

        // The order of addView sets the drawing order: the banner is added after the text views
        // and the close button last, so the close button is drawn over anything it overlaps.
        hostLayout.addView(iconView);
        hostLayout.addView(installButton);
        hostLayout.addView(titleView);
        hostLayout.addView(starIcon);
        hostLayout.addView(downloadsView);
        hostLayout.addView(bannerView);
        hostLayout.addView(closeButton);

        setContentView(hostLayout);

        // Read after the layout is built; onPause and onClick use it later.
        adId = getIntent().getStringExtra("id");

        // initialize must come before getImageLoader, which supplies the loader passed to both
        // loadImage calls.
        AdsApi.initialize(getApplicationContext());
        ImageLoader imageLoader = AdsApi.getImageLoader();
        // The first item is shown at once, and the first rotation tick moves adIndex from 0 to 1.
        titleView.setText(ads.get(0).getTitle());
        iconView.loadImage(ads.get(0).getIconUrl(), imageLoader);
        bannerView.loadImage(ads.get(0).getImageUrl(), imageLoader);
    }

    // Advances to the next ad, shows it and reschedules itself every five seconds
    private Runnable rotateTask = new Runnable() {
        @Override
        public void run() {
            // The size is read again on every run rather than cached.
            int size = ads.size();
            adIndex++;
            // Wraps the index back to zero after the last item, so it stays in 0..size-1. With
            // three ads it runs 0, 1, 2, 0. adIndex names the ad on the screen.
            if (adIndex == size) {
                adIndex = 0;
            }
            // Holds the item chosen for this tick; every view update below uses it.
            AdsItem rotatedAds = ads.get(adIndex);

            // Repeats the initialize and loader steps from onCreate on every tick before loading
            // the new images.
            AdsApi.initialize(getApplicationContext());
            ImageLoader imageLoader = AdsApi.getImageLoader();

            titleView.setText(rotatedAds.getTitle());
            iconView.loadImage(rotatedAds.getIconUrl(), imageLoader);
            bannerView.loadImage(rotatedAds.getImageUrl(), imageLoader);
            // Sets the downloads text and the install bitmap back to the same values onCreate
            // used, so every item shows an identical downloads label and button.
            downloadsView.setText("50.000+");
            installButton.setImageBitmap(Base64BitmapDecoder.decodeBase64Bitmap(
                    "iVBORw0KGgoAAAANSUhEUgAAAJAAAACQCAYAAADnRuK4AAAAGXRFWHRTb2Z0d2FyZQBBZG9iZSBJbWFnZVJlYWR5ccllPAAAA+hpVFh0WE1MOmNvbS5hZG9iZS54bXAAAAAAADw/eHBhY2tldCBiZWdpbj0i77u/IiBpZD0iVzVNME1wQ2VoaUh6cmVTek5UY3prYzlkIj8+IDx4OnhtcG1ldGEgeG1sbnM6eD0iYWRvYmU6bnM6bWV0YS8iIHg6eG1wdGs9IkFkb2JlIFhNUCBDb3JlIDUuNS1jMDE0IDc5LjE1MTQ4MSwgMjAxMy8wMy8xMy0xMjowOToxNSAgICAgICAgIj4gPHJkZjpSREYgeG1sbnM6cmRmPSJodHRwOi8vd3d3LnczLm9yZy8xOTk5LzAyLzIyLXJkZi1zeW50YXgtbnMjIj4gPHJkZjpEZXNjcmlwdGlvbiByZGY6YWJvdXQ9IiIgeG1sbnM6eG1wPSJodHRwOi8vbnMuYWRvYmUuY29tL3hhcC8xLjAvIiB4bWxuczpkYz0iaHR0cDovL3B1cmwub3JnL2RjL2VsZW1lbnRzLzEuMS8iIHhtbG5zOnhtcE1NPSJodHRwOi8vbnMuYWRvYmUuY29tL3hhcC8xLjAvbW0vIiB4bWxuczpzdFJlZj0iaHR0cDovL25zLmFkb2JlLmNvbS94YXAvMS4wL3NUeXBlL1Jlc291cmNlUmVmIyIgeG1wOkNyZWF0b3JUb29sPSJBZG9iZSBQaG90b3Nob3AgQ0MgKE1hY2ludG9zaCkiIHhtcDpDcmVhdGVEYXRlPSIyMDE1LTA1LTExVDE2OjA2OjE3KzA3OjAwIiB4bXA6TW9kaWZ5RGF0ZT0iMjAxNS0wNS0xMVQwOToyMDozNyswNzowMCIgeG1wOk1ldGFkYXRhRGF0ZT0iMjAxNS0wNS0xMVQwOToyMDozNyswNzowMCIgZGM6Zm9ybWF0PSJpbWFnZS9wbmciIHhtcE1NOkluc3RhbmNlSUQ9InhtcC5paWQ6QkE2OTQ4QThFRjZCMTFFNEE3NTlDQzlEQTBFMjc2NzgiIHhtcE1NOkRvY3VtZW50SUQ9InhtcC5kaWQ6QkE2OTQ4QTlFRjZCMTFFNEE3NTlDQzlEQTBFMjc2NzgiPiA8eG1wTU06RGVyaXZlZEZyb20gc3RSZWY6aW5zdGFuY2VJRD0ieG1wLmlpZDpCQTY5NDhBNkVGNkIxMUU0QTc1OUNDOURBMEUyNzY3OCIgc3RSZWY6ZG9jdW1lbnRJRD0ieG1wLmRpZDpCQTY5NDhBN0VGNkIxMUU0QTc1OUNDOURBMEUyNzY3OCIvPiA8L3JkZjpEZXNjcmlwdGlvbj4gPC9yZGY6UkRGPiA8L3g6eG1wbWV0YT4gPD94cGFja2V0IGVuZD0iciI/PtfiH7gAAAdsSURBVHja7J1rbBRVFMfPbB9gQUQEjCRWlISmfBBD0ES/GDQhRC0GEGoVBRJNIFFMTEiMHwhCQmLwAwTDQ+RV5S3EABFSgwQRMYAUCa+CtLQ8S3lTCrT0jufsXmPBzu7s7sx2587/lxw+dHfv3Dn3x8ydO/fOWLZtEwCpkiv/PDG1FZkASXF+es5/AnnMkxxDOAZzFHH05ejJ0YWjE1LvO80cjRyXOE5xVHHs49jOcdqXI5AHFHKM43ibYwDasEPJ5+ihoz/H0DafHeFYzVHOUevFxiJp/n4gx1qOGo7pkCfrGaDbqVq328COEqg3xzKOSo7RHogIMktEt1ulbsfemRRotD6vyinLQlsEGku3Y5VuV18FknPrPH3o647cG0V33a7zdTt7LlBXjk0ck5Bro5mo27mrlwIVcFQ80JsH5jJUt3eBFwLlayNfRF5DhbT3Rjens0QCzeZ4BfkMJa9yzElHoFL0edAnotjgcNIC9eFYgPwBfWXWJ1mBZuFSHbS5xJ+VjECDOMqQN9CGMu2FK4GmEkaYwf1Y2ouEAj3FUYJ8gXYQL55OJNBYwo1R4NzdmZBIoHeRJxCH0ngCyUzCYuQIxEEmqD3jJBBGnIEbhjgJNBi5AS54zkmg/sgNcEGRk0D9kBvgAsc+UC/kBrigu5NA3ZAb4IKHnQQCwA35EAh4BgQCEAhAIACBAAQCAAIBCAQgEIBAAEAgAIEABAKmkhu2Ha76PIe6dfan7Bt3iIpmhuuZ2zgCAQgEIBBAHygYfLVdUSef9vruPQhkPIt24+1EECgNXnraolyfTtz3FNHvNTYEMpmlZRFcxqMTDSAQgEAAQCAAgQCuwjLG1C2K8nL8KbulFQIZz5pKDCRCoDQYVmxRnk8n7hZFtPUoBhKNZs4InwcSj2IgEQAIBCAQgEAAAgEAgQAEAhAImEcgBxJfG2BRj4LUfpuf41+9pOyxg1N72eOVJqKfjtgQKBMcq7dp1fs5VPhodtWrcx7RrOHJH9TrrhKVlQdzBDuQp7Dqy0Qli1rp0Png33eSfZB9kX2CQBnkYiPRiCWKfj0ZXImk7rIPsi/oRHcAjXe5z/G9ovV/BU+iDQftaN1lH3AV1oHIJK6PNyia91twJJq/y6aP1isjJqAZMZ3DZndmVCi6cNOiacMiFMnSt94rrue0rcqo1bFGjQNJw0xap6g5C9eoS52kbqYtrTZuIHHjIZve+U5FJ3dlC1IXqZPUzTSMHIneVcNXN4v5lHaj4+sidZC67DJ0zbyxtzKO1Nv0xqJWOt7QcXWQbZd82xqti6kYfS/s7HWiN7kB99RmvgH31tnRbZ+5RkZj/M3Ua7eJSssVbcngaglZmTFmuYpu23RCcTf+TgvRh2sULd/jv0SyjQ94W7LNMBCa6RytiuizzYq+3Kai40ZeI2VK2bIN2VZYCN18oNk7bPr0RxV9mphXSFlSppQdNkI5oWx1pU3jVypqak6/LClDylod0iXToZ2RuO24TaOWKrp8K/Uy5LdvLVPRssJKqKe0Hjgbm4tTezX538pvhvNleuWZcD+sIfRzomuuxCanHTznXgT57vAATwKDQB7T0Eg0comiHX8nlki+MzLgk8AgkA/c4s7weysU/RBncpp8Jt+51Yx8QaB2kAlekzcomrvz/xJ9zX+Tz8L4FLJ45CIF9yMDgjN/VlR/06IvhkXIsmKPxVv8B55sBoGSQISpvxkbbdx8GPIYKVAOn4D7PSbrsfyZw1qnL++f7eNP+fdaZTjADnSfKrACvdzPormjItSra7D/B8tI9pSNKrpKA53oDNEln2jhmODLIxTwvswZGcm6VbZGC1T8uEWPPGRQP4Jb4YVCCwJlrNIGDj506YQjEAghEAhAIACBAATKHM0Gvl77+m0IlDEOX7DptEHrreQRLzurMZCYMeSO+PgVivafsaNPvAgyJxqIJqxKb2ptRxLYWxmyXPj1b3CTE0cgAIEABAIAAgEIBCAQgEAAQCAAgQAEAhAIAAgEIBDIDpqdBLqB3AAXNDoJ1IDcABdcdRLoJHIDXFDtJNBx5Aa4oMpJoH3IDXDBASeBfkFugAu2Owl0muMo8gPicCJeH0hYgRyBOKx58A/tCaSQJ9AO4sWSRAKd4tiEXIF2EC9qEgkkzODAgivQFvFhensftCfQnxyrkDPQBvFhv1uBhCkc15A3oD2Y4vShk0DnOCYhd0B7cC5ZgYTVHAuQv1CzUHtAqQgkfEIYoQ4r0u6TE30pkUAyeaiEYzfyGSp263ZvTlcgoYljKEcF8hoKKnR7N7n5stsprY3ayIXIr/F9nhJ6YNahFwL9ezqbyDEGl/hGXqqX6vZN6tUvqUyqX8dRxFFOGLEOOrZuR2nPtakUkOqqjIsc4zgGaaFwAzZYKN1ug3Q7Xky1oHSfkXhAn9IKdUXKOIrRPlnLMY6V+qhT60WBXj1ks45iN2FnaJmGcDzP0Z+jL0dPDnk5Ux7a0HdadCf4EsVmV8hc970Um0lY5/XG/HhKq1RyuQ5gOJZtox8MUgdLm0Fa/CPAADQJGVtdv/yAAAAAAElFTkSuQmCC"));
            // Posts itself again, so ticks keep coming every 5000 ms until onPause removes the
            // callback. For example, a resume at time 0 gives ticks at 5 s, 10 s, 15 s and so on.
            handler.postDelayed(this, 5000);
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
        // Starts the rotation loop five seconds after the first ad. onPause cancels it.
        handler.postDelayed(rotateTask, 5000);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Removes the pending tick before finishing, so no rotation runs against a screen that is
        // closing.
        handler.removeCallbacks(rotateTask);
        // TextUtils.isEmpty treats null and "" alike, so both skip the removal.
        if (!TextUtils.isEmpty(adId)) {
            RalbetecAds.removeListener(adId);
        }
        // Finishing on every pause means that leaving the screen for any reason, including opening
        // the store from onClick, ends it for good.
        finish();
    }

    @Override
    public void onClick(View v) {
        // Views are matched by reference against the fields set in onCreate.
        if (v == closeButton) {
            // Close finishes the screen. onPause then stops rotation and drops the listener for
            // adId.
            finish();
        } else if (v == installButton || v == bannerView) {
            // This plain view intent is used only by the disabled branch below; the pre-21 enabled
            // branch replaces it.
            Intent intent = new Intent(Intent.ACTION_VIEW);
            // Enabled items go to a store page and are reported through triggerClick; other items
            // open the click URL directly and are not reported.
            if (ads.get(adIndex).isEnabled()) {
                // On API 21 and above, the launch waits one second on a new main-thread Handler,
                // while the triggerClick and removeListener calls below run at once, before the
                // launch.
                if (Build.VERSION.SDK_INT >= 21) {
                    // Open the store page after a one second delay
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // This first assignment is replaced on the next line.
                            Intent onClickapp = new Intent(Intent.ACTION_VIEW);
                            onClickapp = new Intent(
                                    "android.intent.action.VIEW",
                                    Uri.parse("market://details?id="
                                            + ads.get(adIndex).getVersion()));
                            // NEW_TASK and MULTIPLE_TASK start the store in its own task, and
                            // NO_HISTORY keeps that activity out of the back stack once the user
                            // leaves it.
                            onClickapp.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY
                                    | Intent.FLAG_ACTIVITY_NEW_TASK
                                    | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                            // If no app handles the market URI, startActivity throws
                            // ActivityNotFoundException and the code falls back to the item's
                            // click URL; that second start is not caught.
                            try {
                                startActivity(onClickapp);
                            } catch (ActivityNotFoundException anfe) {
                                Log.e("", "Google Play Application not found..");
                                Intent fallback = new Intent(Intent.ACTION_VIEW);
                                // adIndex is read when this runnable runs, one second after the
                                // tap. If a rotation tick happens in that second, the fallback and
                                // the store page use the item shown at that moment.
                                fallback.setData(Uri.parse(ads.get(adIndex)
                                        .getClickUrl()));
                                startActivity(fallback);
                            }

                        }
                    }, 1000);
                } else {
                    // Below API 21 the store intent is started right away, with the same flags and
                    // the same fallback as the delayed path.
                    intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id="
                            + ads.get(adIndex).getVersion()));
                    intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY
                            | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                    try {
                        startActivity(intent);
                    } catch (ActivityNotFoundException anfe) {
                        Log.e("", "Google Play Application not found..");
                        intent = new Intent(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(ads.get(adIndex).getClickUrl()));
                        startActivity(intent);
                    }
                }
                // Reports the click using the item that was current at the time of the tap,
                // whether the launch is immediate or delayed.
                RalbetecAds.triggerClick(adId, ads.get(adIndex).getClickUrl());
                // Removes the listener here as well, because the store launch leaves the screen
                // and onPause then finishes it.
                if (!TextUtils.isEmpty(adId)) {
                    RalbetecAds.removeListener(adId);
                }

            } else {
                // Disabled items open their click URL with no tracking call and no catch around
                // startActivity.
                intent.setData(Uri.parse(ads.get(adIndex).getClickUrl()));
                startActivity(intent);
            }
        }

    }
}
