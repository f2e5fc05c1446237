package gp.gamedanhbaimega68.gma576;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.res.XmlResourceParser;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import java.util.HashSet;
import java.util.Set;
import org.junit.Test;
import org.xmlpull.v1.XmlPullParser;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The splash and dialog layouts inflate with the views, of the types, that SplashActivity and BaseDialog cast. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LayoutResourcesTest {

    @Test
    public void splashAndDialogLayoutsHoldTheViewsTheCodeFinds() {
        Application app = RuntimeEnvironment.getApplication();
        LayoutInflater inflater = LayoutInflater.from(app);

        View splash = inflater.inflate(R.layout.activity_splash, null);
        assertTrue(splash.findViewById(R.id.button) instanceof TextView);
        assertTrue(splash.findViewById(R.id.splash_auto_login) instanceof TextView);

        // ShopActionListener and TaskDialog hand dialog_store_ingame to BaseDialog, which looks up dialog_base's views.
        for (int layout : new int[] {R.layout.dialog_base, R.layout.dialog_store_ingame}) {
            View root = inflater.inflate(layout, null);
            assertTrue(root.findViewById(R.id.dialog) instanceof RelativeLayout);
            assertTrue(root.findViewById(R.id.dialog_content_layout) instanceof LinearLayout);
            assertTrue(root.findViewById(R.id.dialog_content) instanceof LinearLayout);
            assertTrue(root.findViewById(R.id.dialog_button_close) instanceof ImageView);
            assertTrue(root.findViewById(R.id.dialog_button1) instanceof Button);
            assertTrue(root.findViewById(R.id.dialog_button2) instanceof Button);
            assertTrue(root.findViewById(R.id.dialog_title) instanceof TextView);
            // setButtonTexts casts the control row's layout params to LinearLayout's.
            View control = root.findViewById(R.id.dialog_control);
            assertTrue(control instanceof LinearLayout);
            assertTrue(control.getLayoutParams() instanceof LinearLayout.LayoutParams);
        }

        // Texts the code formats get as many arguments as their callers pass.
        assertEquals("Bau cua - phong 2 - ban 7", app.getString(R.string.game_room_name, "Bau cua", 2, 7));
        assertEquals("Phien ban 1.0", app.getString(R.string.version_label, "1.0"));
    }

    @Test
    public void layoutsHandedToAnotherScreenHoldItsViews() throws Exception {
        // EventsFragment hands fragment_event to DynamicListFragment in place of fragment_dynamic_list_item.
        Set<Integer> event = ids(R.layout.fragment_event);
        assertTrue(event.containsAll(ids(R.layout.fragment_dynamic_list_item)));
        assertTrue(event.contains(R.id.layout_event_content));
        // HomeActivity finds its menu overlay in BaseHomeActivity's activity_base.
        Set<Integer> base = ids(R.layout.activity_base);
        assertTrue(base.contains(R.id.hideLayout));
        assertTrue(base.contains(R.id.lvMenuExtra));
        assertTrue(base.contains(R.id.group_main_content));
    }

    /** Every android:id in a compiled layout, read without creating its views. */
    private static Set<Integer> ids(int layout) throws Exception {
        Set<Integer> ids = new HashSet<>();
        XmlResourceParser parser = RuntimeEnvironment.getApplication().getResources().getLayout(layout);
        for (int e = parser.getEventType(); e != XmlPullParser.END_DOCUMENT; e = parser.next()) {
            if (e == XmlPullParser.START_TAG) {
                int id = parser.getAttributeResourceValue("http://schemas.android.com/apk/res/android", "id", 0);
                if (id != 0) {
                    ids.add(id);
                }
            }
        }
        return ids;
    }
}
