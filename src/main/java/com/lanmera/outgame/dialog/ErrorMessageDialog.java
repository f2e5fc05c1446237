/*
 * Shows a list of error messages in a full-screen-styled dialog that does not dim the screen
 * behind it. The window is anchored bottom-left at caller-given pixel offsets. The message box is
 * sized to the pixel dimensions of a background bitmap. onCreate needs this order: content first,
 * then the view lookups, then resizing and text, since both of those use the found views.
 */
package com.lanmera.outgame.dialog;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import gp.gamedanhbaimega68.gma576.R;

import java.util.List;

public class ErrorMessageDialog extends GameDialog {

    private Context context;

    private List<String> messages;

    /**
     * Two-entry offset: index 0 becomes the window's x and index 1 its y, both measured from the
     * bottom-left corner because of the gravity set in onCreate. It needs at least two entries.
     */
    private int[] position;

    private TextView messageView;

    private LinearLayout parentLayout;

    public ErrorMessageDialog(Context context, List<String> messages,
            int[] position) {
        super(context, R.style.Dialog_Fullscreen);
        this.context = context;
        this.messages = messages;
        this.position = position;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_error_message);
        // Clearing the dim flag leaves whatever is behind the dialog fully visible.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.gravity = Gravity.BOTTOM | Gravity.LEFT;
        lp.x = position[0];
        lp.y = position[1];
        getWindow().setAttributes(lp);
        findViews();
        resizeBackground();
        showMessages();
    }

    private void findViews() {
        parentLayout = (LinearLayout) findViewById(R.id.llParent);
        messageView = (TextView) findViewById(R.id.tvErrorMessage);
    }

    private void showMessages() {
        // With null messages the text view keeps whatever the layout gave it.
        if (messages != null) {
            StringBuilder builder = new StringBuilder();
            for (String message : messages) {
                // Each message gets a "_ " prefix and its own line, so ["A", "B"] becomes "_ A\n_
                // B\n", keeping the final newline.
                builder.append("_ " + message + "\n");
            }
            messageView.setText(builder);
        }
    }

    private void resizeBackground() {
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // The whole bitmap is decoded only to read its width and height. Any failure, such as
            // a null bitmap or layout params of another type, is caught, and the box keeps its
            // layout size.
            Bitmap map = BitmapFactory.decodeResource(context.getResources(),
                    R.drawable.error_message_bg, options);
            int width = map.getWidth();
            int height = map.getHeight();
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) parentLayout
                    .getLayoutParams();
            params.width = width;
            params.height = height;
            parentLayout.setLayoutParams(params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
