package com.lanmera.outgame.dialog;

import android.content.Context;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;

import com.lanmera.outgame.util.SoundManager;

import gp.gamedanhbaimega68.gma576.R;

public class InstructionDialog extends GameDialog implements
		View.OnClickListener {

	private Context context;

	private Button guideButton, introButton;

	public InstructionDialog(Context context, int gravity, int y) {
		super(context, R.style.Dialog_Fullscreen);
		this.context = context;
		setContentView(R.layout.dialog_instruction);
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.gravity = gravity;
		lp.y = y;
		getWindow().setAttributes(lp);
		findViews();
	}

	private void findViews() {
		guideButton = (Button) findViewById(R.id.btnHuongDanDangKi);
		introButton = (Button) findViewById(R.id.btnGioiThieu);
		guideButton.setOnClickListener(this);
		// The listener is attached first, so the guide branch works again if the button is made
		// visible.
		guideButton.setVisibility(View.GONE);
		introButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		SoundManager.playButtonClick();
		switch (view.getId()) {
		case R.id.btnHuongDanDangKi:
			dismiss();
			// New dialogs are built from the stored context rather than this dialog, because this
			// one is being dismissed.
			GuideDialog guideDialog = new GuideDialog(context);
			guideDialog.show();
			break;
		case R.id.btnGioiThieu:
			CopyrightDialog copyrightDialog = new CopyrightDialog(context);
			copyrightDialog.show();
			dismiss();
			break;
		default:
			break;
		}
	}

}
