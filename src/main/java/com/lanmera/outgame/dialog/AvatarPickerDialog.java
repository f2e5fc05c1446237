/*
 * Offers two buttons that each start a system image activity for a result on the hosting activity:
 * a gallery pick with request code 200 or a camera capture with request code 100. The dialog then
 * closes itself, so the chosen image comes back to that activity's result handler and never to
 * this dialog.
 */
package com.lanmera.outgame.dialog;

import android.app.Activity;
import android.content.Intent;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;

import com.lanmera.outgame.util.SoundManager;

import gp.gamedanhbaimega68.gma576.R;

public class AvatarPickerDialog extends BaseDialog implements View.OnClickListener{

    private Button galleryButton;
    private Button takePictureButton;
    /**
     * Kept so startActivityForResult runs on the activity, because only an activity can receive
     * the result.
     */
    private Activity activity;

    public AvatarPickerDialog(Activity activity){
        super(activity, activity.getString(R.string.dialog_change_avatar_thay_anh));
        this.activity = activity;
        inflateContent(R.layout.dialog_content_change_avatar);
        galleryButton = (Button) findViewById(R.id.select_gallery_btn);
        takePictureButton = (Button) findViewById(R.id.select_take_picture_btn);
        galleryButton.setOnClickListener(this);
        takePictureButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        SoundManager.playButtonClick();
        switch (v.getId()){
            case R.id.select_gallery_btn:
                Intent galleryIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                // The hosting activity must tell the two results apart by request code: 200 for a
                // gallery pick here and 100 for a camera capture below.
                activity.startActivityForResult(galleryIntent, 200);
                // Dismissed right after launching, so the dialog is already gone when the picked
                // image comes back.
                dismiss();
                break;
            case R.id.select_take_picture_btn:
                Intent imageCaptureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                activity.startActivityForResult(imageCaptureIntent, 100);
                dismiss();
                break;
        }
    }
}
