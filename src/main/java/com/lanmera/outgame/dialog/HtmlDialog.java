/*
 * Confirm dialog for HTML content, shown as plain text: the markup is parsed and toString drops
 * its styling.
 */
package com.lanmera.outgame.dialog;

import android.content.Context;
import android.text.Html;

public class HtmlDialog extends ConfirmDialog{
	
	private String tag;
	
	public HtmlDialog(Context context, String content, String tag) {
		super(context, Html.fromHtml(content).toString());
		this.tag = tag;
	}
	
	

}
