/*
 * Lets the user pick a gallery image or take a photo, then uploads it as the cover background and
 * closes with RESULT_OK once the upload succeeds. The two click handlers start the system picker
 * or the camera. onActivityResult turns the result into either a file path or a thumbnail bitmap,
 * stores it in a field and calls uploadFile, which sends a file with a type field and reports the
 * outcome on the UI thread.
 */
package com.cc.meow.ui;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.View;

import com.cc.meow.R;
import com.cc.meow.callback.BaseSimpleHttp;
import com.cc.meow.constant.GlobalURL;
import com.cc.meow.manager.HttpManager;
import com.cc.meow.utils.DeviceUtils;
import com.cc.meow.utils.ToastUtil;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * 更换背景
 */
@ContentView(R.layout.replace_bg_act)
public class ReplaceBgPicActivity extends BaseActivity {

    /**
     * Path of the chosen gallery image. When it is null, uploadFile takes the camera-bitmap branch
     * instead.
     */
    private String fileName;
    // 拍照
    public static final int CAPTURE_CODE = 1;
    // 本地图片
    public static final int IMAGE_CODE = 0;
    public static final String IMAGE_TYPE = "image/*";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewUtils.inject(this);
    }

    @OnClick(R.id.btn_pick_photo)
    void takePicImage(View view) {
        Intent getAlbum = new Intent(Intent.ACTION_GET_CONTENT);
        getAlbum.setType(IMAGE_TYPE);
        startActivityForResult(getAlbum, IMAGE_CODE);
    }

    @OnClick(R.id.btn_take_photo)
    void takePicPhoto(View view) {
        // No output location is passed, so the camera returns only a small bitmap in the "data"
        // extra rather than writing a full-size file.
        Intent takephoto = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        startActivityForResult(takephoto, CAPTURE_CODE);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed results are ignored, so the fields stay unchanged and nothing is
        // uploaded.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == IMAGE_CODE) {
                //通过选择图片路径获取
                Uri originalUri = data.getData();
                //要查询的列：图片文件路径
                String[] proj = {MediaStore.Images.Media.DATA};
                //查询多媒体数据库
                Cursor cursor = managedQuery(originalUri, proj, null, null, null);
                //获得图片路径所在列的索引；文档、云盘等提供者没有这一列
                int column_index = cursor == null ? -1 : cursor.getColumnIndex(MediaStore.Images.Media.DATA);
                //将光标移至开头 ，这个很重要，不小心很容易引起越界
                if (column_index == -1 || !cursor.moveToFirst()) {
                    ToastUtil.showInfo(this, getResources().getString(R.string.z_miao_pictureno));
                    return;
                }
                //最后根据索引值获取图片路径
                fileName = cursor.getString(column_index);
                uploadFile();
            } else if (requestCode == CAPTURE_CODE) {
                bitmap = (Bitmap) data.getExtras().get("data");
                // Clearing the path is required here. Otherwise a path left from an earlier
                // gallery pick would make uploadFile send that old image instead of this photo.
                fileName = null;
                uploadFile();
            }
        }
    }

    /**
     * 拍照得到的缩略图
     */
    private Bitmap bitmap;
    private Handler handler = new Handler();

    /**
     * 选中的图片或拍的照片作为背景(封面)上传，成功后关闭
     */
    public void uploadFile() {
        File file;
        if (fileName != null) {
            file = new File(fileName);
        } else {
            // The thumbnail is written to a fixed bg.jpg in the cache directory at JPEG quality
            // 100, replacing any earlier file, so the upload has a real file to send.
            file = new File(DeviceUtils.getCachePath(), "bg.jpg");
            try {
                FileOutputStream out = new FileOutputStream(file);
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
                out.close();
            } catch (IOException e) {
                e.printStackTrace();
                ToastUtil.showInfo(this, getResources().getString(R.string.z_miao_pictureno));
                return;
            }
        }
        Map<String, String> map = new HashMap<String, String>();
        // The form map holds only strings, so MiaoReplacecover.FENGMIAN_TYPE is turned into text.
        // The image itself goes in the "file" part.
        map.put("type", MiaoReplacecover.FENGMIAN_TYPE + "");
        HttpManager.uploadImg(GlobalURL.UPLOAD_PIC, "file", file, map, new BaseSimpleHttp(this, true, false) {
            @Override
            public void onFailure(String ermsg) {
                // Both callbacks post to the handler, so the toasts, setResult and finish all run
                // on the UI thread.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtil.showInfo(ReplaceBgPicActivity.this, getResources().getString(R.string.z_miao_pictureno));
                    }
                });
            }

            @Override
            public void onSuccess(String data) throws Exception {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtil.showInfo(ReplaceBgPicActivity.this, getResources().getString(R.string.z_miao_picturesuccess));
                        // The caller receives RESULT_OK only on success. After a failure the
                        // screen stays open, so the user can try again.
                        setResult(Activity.RESULT_OK);
                        finish();
                    }
                });
            }
        });
    }


}
