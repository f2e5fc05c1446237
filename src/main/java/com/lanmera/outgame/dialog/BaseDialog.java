/*
 * Builds a full-screen dialog from a layout that must contain the standard title, content, control
 * and button views. The constructor inflates the layout, makes the window full-size, looks up
 * those views and wires the close, positive and negative buttons. Subclasses put their body into
 * the content container through inflateContent and react by overriding onPositiveAction and
 * onNegativeAction. The three static widths are shared by all dialogs and are reread from
 * resources on every construction.
 */
package com.lanmera.outgame.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanmera.outgame.util.AppUtils;
import com.lanmera.outgame.util.SoundManager;

import gp.gamedanhbaimega68.gma576.R;

public class BaseDialog extends GameDialog {
	/**
	 * These are zero until the first BaseDialog is constructed, and every later construction
	 * overwrites them.
	 */
	public static int smallWidth;
	public static int normalWidth;
	public static int largestWidth;
	
	protected LayoutInflater inflater;
	private LinearLayout contentLayout;
	private RelativeLayout rootLayout;
	private LinearLayout controlLayout;
	private LinearLayout contentContainer;
	private View contentView;
	
	protected Button negativeButton;
	protected Button positiveButton;
	protected ImageView closeButton;
	
	private TextView titleView;
	private int controlGravity = Gravity.CENTER;
	
	/**
	 * Uses the standard layout with the default title.
	 */
	public BaseDialog(Context context) {
		this(context, R.layout.dialog_base);
	}
	
	public BaseDialog(Context context, int layout) {
		this(context, layout, null);
	}
	
	public BaseDialog(Context context, String title) {
		this(context, R.layout.dialog_base, title);
	}
	
	public BaseDialog(Context context, int layout, String title) {
		// Every dialog uses the full-screen style, whichever constructor is called.
		super(context, R.style.Dialog_Fullscreen);
		inflater = LayoutInflater.from(context);
		smallWidth = context.getResources().getDimensionPixelSize(R.dimen.dialog_small_width);
		normalWidth = context.getResources().getDimensionPixelSize(R.dimen.dialog_normal_width);
		largestWidth = context.getResources().getDimensionPixelSize(R.dimen.dialog_largest_width);
		// The layout is inflated without a parent and set as the content before initViews, because
		// the lookups there search the dialog's content.
		contentView = inflater.inflate(layout, null);
		setContentView(contentView);
		// A tap outside the dialog does not dismiss it; only the buttons or code close it.
		setCanceledOnTouchOutside(false);
		Window window = getWindow();
		window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
						ViewGroup.LayoutParams.MATCH_PARENT);
		// If the layout lacks any of the looked-up ids, the listener setup in initViews hits a
		// null view. setTitle must come after initViews because it writes to titleView.
		initViews();
		// A null title falls back to a string resource, while an empty string is shown as given.
		setTitle((title == null) ? (getContext().getString(R.string.he_thong)) : title);
	}

	public LinearLayout getContentContainer() {
		return contentContainer;
	}
	
	protected View inflateContent(int resId) {
		// With attachToRoot set to true, this returns contentContainer rather than the root of the
		// inflated layout.
		return inflater.inflate(resId, contentContainer, true);
	}
	
	private void initViews() {
		rootLayout = (RelativeLayout) findViewById(R.id.dialog);
		contentLayout = (LinearLayout) findViewById(R.id.dialog_content_layout);
		contentContainer = (LinearLayout) findViewById(R.id.dialog_content);
		controlLayout = (LinearLayout) findViewById(R.id.dialog_control);
		closeButton = (ImageView) findViewById(R.id.dialog_button_close);
		positiveButton = (Button) findViewById(R.id.dialog_button1);
		negativeButton = (Button) findViewById(R.id.dialog_button2);
		titleView = (TextView) findViewById(R.id.dialog_title);
		// The close button plays the click sound and dismisses directly, without calling
		// onNegativeAction.
		closeButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SoundManager.playButtonClick();
				dismiss();
			}
		});
		AppUtils.setTouchAction(getContext(), positiveButton, new Runnable() {
			@Override
			public void run() {
				onPositiveAction();
			}
		});
		AppUtils.setTouchAction(getContext(), negativeButton, new Runnable() {
			@Override
			public void run() {
				onNegativeAction();
			}
		});
	}
	
	/**
	 * Puts the given layout in the control row in place of the two buttons.
	 */
	protected View setButtonsLayout(int resId) {
		// After this, positiveButton and negativeButton still refer to the detached views, and
		// their touch actions are no longer reachable.
		controlLayout.removeAllViews();
		return inflater.inflate(resId, controlLayout, true);
	}

	/**
	 * No-op default; subclasses override it to act on the positive button.
	 */
	protected void onPositiveAction() {
		
	}
	
	protected void onNegativeAction() {
		
	}
	
	@Override
	protected void onStart() {
		super.onStart();
	}
	
	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	public void setTitle(CharSequence title) {
		titleView.setText(title);
	}

	@Override
	public void setTitle(int title) {
		setTitle(getContext().getString(title));
	}
	
	/**
	 * A null or empty text hides that button. For example, setButtonTexts("OK", null) leaves only
	 * the positive button. The stored controlGravity is then reapplied to the control row.
	 */
	protected void setButtonTexts(String text1, String text2) {
		if ((text1 != null) && (text1.length() > 0)) {
			positiveButton.setText(text1);
			positiveButton.setVisibility(View.VISIBLE);
		} else {
			positiveButton.setVisibility(View.GONE);
		}
		if ((text2 != null) && (text2.length() > 0)) {
			negativeButton.setText(text2);
			negativeButton.setVisibility(View.VISIBLE);
		} else {
			negativeButton.setVisibility(View.GONE);
		}
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) controlLayout.getLayoutParams();
		lp.gravity = controlGravity;
	}
	
	public void setButtonTextRes(int res1, int res2) {
		// A resource id of 0 or less hides the button, which BankTransferDialog uses to show only
		// the positive one.
		if (res1 > 0) {
			positiveButton.setText(res1);
			positiveButton.setVisibility(View.VISIBLE);
		} else {
			positiveButton.setVisibility(View.GONE);
		}
		if (res2 > 0) {
			negativeButton.setText(res2);
			negativeButton.setVisibility(View.VISIBLE);
		} else {
			negativeButton.setVisibility(View.GONE);
		}
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) controlLayout.getLayoutParams();
		lp.gravity = controlGravity;
	}
	
	/**
	 * Storing the gravity lets later calls to setButtonTexts and setButtonTextRes reapply it
	 * instead of the CENTER default.
	 */
	protected void setControlGravity(int gravity) {
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) controlLayout.getLayoutParams();
		lp.gravity = gravity;
		controlGravity = gravity;
	}
	
	public void setViewDescription(String description, int viewRes) {
		// If the id is not in the dialog, findViewById returns null and the next line throws.
		View v = findViewById(viewRes);
		v.setContentDescription(description);
	}
}
