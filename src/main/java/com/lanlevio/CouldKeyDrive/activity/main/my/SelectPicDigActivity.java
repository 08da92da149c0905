/*
 * Lets the user choose an avatar by taking a photo or picking one from the gallery, then saves it
 * and hands it back to the caller. onClick starts the camera or the gallery picker with a request
 * code. onActivityResult gets the bitmap: the camera's small thumbnail from the "data" extra, or a
 * gallery image shrunk by getBitmap. It writes the bitmap to head.png in the external cache
 * directory and finishes with IntentUtil.OK, returning both the bitmap and the path.
 */
package com.lanlevio.CouldKeyDrive.activity.main.my;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;

import com.lanlevio.CouldKeyDrive.R;
import com.lanlevio.CouldKeyDrive.base.BaseActivity;
import com.lanlevio.CouldKeyDrive.utils.BitmapUtil;
import com.lanlevio.CouldKeyDrive.utils.IntentUtil;
import com.lanlevio.CouldKeyDrive.utils.FileUtil;

import java.io.IOException;
import java.io.InputStream;

/**
 * 选择头像：拍照或从相册选取，返回 resultCode 1，head 为图片，data 为本地图片路径
 */
public class SelectPicDigActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Request codes. Android passes them back as requestCode in onActivityResult, which is how the
     * camera result is told apart from the gallery result.
     */
    private static final int CAMERA = 1;// 拍照
    private static final int ALBUM = 2;// 相册
    /**
     * Target length in pixels for the longer side. getBitmap divides the image's longer side by
     * this value to choose the decode sample size.
     */
    private static final int HEADSIZE = 300;// 头像最大边长
    private Button select_pic_camera, select_pic_album, select_pic_cancel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_pic);
        initView();
    }

    private void initView() {
        // title_layout comes from BaseActivity. This screen does not show the shared title bar.
        title_layout.setVisibility(View.GONE);
        select_pic_camera = getViewById(R.id.select_pic_camera);
        select_pic_album = getViewById(R.id.select_pic_album);
        select_pic_cancel = getViewById(R.id.select_pic_cancel);
        select_pic_camera.setOnClickListener(this);
        select_pic_album.setOnClickListener(this);
        select_pic_cancel.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.select_pic_camera:
                startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), CAMERA);
                break;
            case R.id.select_pic_album:
                startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), ALBUM);
                break;
            case R.id.select_pic_cancel:
                finish();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or empty pick returns without finishing, so the choice screen stays open and
        // the user can try again.
        if (resultCode != RESULT_OK || data == null) {
            return;
        }
        Bitmap bitmap = null;
        switch (requestCode) {
            case CAMERA:// 没有指定输出文件时，相机在 data 里返回缩略图
                bitmap = data.getParcelableExtra("data");
                break;
            case ALBUM:
                bitmap = getBitmap(data.getData());
                break;
        }
        // An unknown request code or a failed gallery decode leaves bitmap null, so nothing is
        // saved or returned.
        if (bitmap == null) {
            return;
        }
        // The file name is fixed, so each new avatar overwrites the previous head.png.
        String path = FileUtil.getExternalCacheDirectory(this, "head.png").getPath();
        try {
            BitmapUtil.saveBitmapToFile(bitmap, path);
        } catch (IOException e) {
            e.printStackTrace();
            return;
        }
        Intent intent = new Intent();
        // The caller gets both the decoded bitmap and the path of the saved copy.
        intent.putExtra("head", bitmap);
        intent.putExtra("data", path);
        setResult(IntentUtil.OK, intent);
        finish();
    }

    /**
     * 按比例缩小读取相册图片，头像经 Intent 返回，不能太大
     */
    private Bitmap getBitmap(Uri uri) {
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // First pass: BitmapFactory reads only the image size into outWidth and outHeight and
            // allocates no pixels.
            options.inJustDecodeBounds = true;
            InputStream in = getContentResolver().openInputStream(uri);
            BitmapFactory.decodeStream(in, null, options);
            in.close();
            // Example: a 4000x3000 image gives 4000 / 300 = 13. The decoder rounds this down to a
            // power of two, 8, and produces 500x375. Any image whose longer side is under 600
            // pixels gives at least 1 through Math.max, so it is decoded at full size.
            options.inSampleSize = Math.max(1, Math.max(options.outWidth, options.outHeight) / HEADSIZE);
            options.inJustDecodeBounds = false;
            in = getContentResolver().openInputStream(uri);
            Bitmap bitmap = BitmapFactory.decodeStream(in, null, options);
            in.close();
            return bitmap;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }
}
