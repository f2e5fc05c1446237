/*
 * Message dialog with OK and cancel buttons whose content is rendered from HTML. If a
 * DialogActionListener is set, both buttons go to it. Without a listener, OK dismisses when
 * closeOnAction is true. Cancel calls the listener if there is one and then dismisses whenever
 * closeOnAction is true. Static helpers build and show an untitled or an admin-titled instance in
 * one call.
 */
package com.lanmera.outgame.dialog;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import gp.gamedanhbaimega68.gma576.R;

public class InfoDialog2 extends BaseDialog {	
	
	protected TextView contentView2;
	/**
	 * Subclasses can set this to false to keep the dialog open after a button press. With a
	 * listener set, OK never dismisses on its own, so onConfirm decides.
	 */
	protected boolean closeOnAction = true;

	private DialogActionListener listener;
	
	public InfoDialog2(Context context, String content) {
		this(context, content, null);
	}
	
	public InfoDialog2(Context context, String content, String title) {
		this(context, content, title, null);
	}
	
	public InfoDialog2(Context context, String content, String title, DialogActionListener listener) {
        super(context, title);
        setButtonTextRes(R.string.ok, R.string.cancel);
        this.listener = listener;
        // contentView2 comes from this inflated view, so setContent can only run after this line,
        // as it does below.
        View view = inflateContent(R.layout.dialog_content_info);
        contentView2 = (TextView)view.findViewById(R.id.dialog_content_info_view);
		setContent(content);
    }
	
	@Override
    protected void onPositiveAction() {
        if (listener != null) {
            listener.onConfirm(this);
        } else {
            if (closeOnAction) {
				this.dismiss();
			}
        }
    }
	
	@Override
    protected void onNegativeAction() {
        if (listener != null) {
            listener.onCancel(this);
        }
        if (closeOnAction) {
			this.dismiss();
		}
    }
	
	protected void setContent(String content) {
		// Html.fromHtml is only given non-null text; null goes straight to setText instead.
		if (content != null) {
			contentView2.setText(Html.fromHtml(content));
		}
		else
			contentView2.setText(content);
	}
	
	protected void setContentGravity(int gravity) {
		contentView2.setGravity(gravity);
	}
	
	public static void show2(Context context, String message) {
		new InfoDialog2(context, message, null).show();		
	}
	
	public static void showTitled(Context context, String message) {
		new InfoDialog2(context, message, context.getString(R.string.TITLE_ADMIN)).show();
	}

	public void setListener(DialogActionListener listener) {
		this.listener = listener;
	}
}
