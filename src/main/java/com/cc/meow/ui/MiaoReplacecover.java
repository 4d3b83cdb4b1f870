/*
 * Lets the user replace an avatar or a cover image, or upload album photos, choosing from the
 * gallery or taking a shot with CameraActivity. The "type" extra selects the mode, and any other
 * value finishes the screen at once. Avatar and cover images pass through the system crop action,
 * are saved as a JPEG in the cache directory and are sent by uploadPic. In photo mode a camera
 * shot is uploaded directly, while gallery picks come from ImgFileListActivity and are uploaded
 * one by one by muiltUploadPic. Once the uploads finish, RESULT_OK is set, photo mode raises
 * AlbumDataLayoutG.isDataChange, and the activity closes.
 */
package com.cc.meow.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.View;
import android.widget.LinearLayout;

import com.cc.camera.CameraActivity;
import com.cc.meow.R;
import com.cc.meow.callback.BaseSimpleHttp;
import com.cc.meow.constant.GlobalURL;
import com.cc.meow.manager.HttpManager;
import com.cc.meow.utils.DeviceUtils;
import com.cc.meow.utils.DialogUtils;
import com.cc.meow.utils.OtherUtils;
import com.cc.meow.utils.SharedPreferencesUtils;
import com.cc.meow.utils.ToastUtil;
import com.cc.meow.view.data.AlbumDataLayoutG;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.selectimg.logic.ImgFileListActivity;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MiaoReplacecover extends BannerBaseActivity
{
	
	@ViewInject(R.id.takepicture)
	private LinearLayout takepicture;
	@ViewInject(R.id.albumselection)
	private LinearLayout albumselection;
	
	/**
	 * The mode values expected under TYPE_KEY; the same number is sent as the "type" field of
	 * every upload.
	 */
	public static final int     TOUXIANG_TYPE = 10;
	public static final int     FENGMIAN_TYPE = 20;
	public static final int     ZHAOPIAN_TYPE = 30;
	
	public static final String  TYPE_KEY      = "type";
	private int type;
	
	/**
	 * Request codes that onActivityResult dispatches on; the multi-select picker uses the literal
	 * 4, which stays distinct from these three.
	 */
	private final int REQUEST_CODE_PICK_IMAGE = 1;
	private final int REQUEST_CODE_CAPTURE_CAMEIA = 2;
	private final int REQUEST_CODE_CROP = 3;
	private Uri outputFileUri = Uri.fromFile(new File(Environment.getExternalStorageDirectory(), "/temp.jpg"));
	/**
	 * Created together with the activity, so Runnables posted from upload callbacks or the worker
	 * thread run on the activity's thread.
	 */
	private Handler handler = new Handler();
	String str = "";
	
	/**
	 * Resolved once when the class loads; saveBitmapFile writes its JPEG into this directory.
	 */
	private static String path=DeviceUtils.getCachePath().getAbsolutePath();
	
	/**
	 * Crop sizes in pixels, which also set the crop aspect ratio: avatar 100×100 (1:1) and cover
	 * 300×200 (3:2).
	 */
	private final int touxiangW = 100;
	private final int touxiangH = 100;
	
	private final int fengmianW = 300;
	private final int fengmianH = 200;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		setBaseContextView(R.layout.replacecover);
		Bundle b=getIntent().getExtras();
		// A missing key reads as 0, which matches no mode and lands in default.
		type = b.getInt(TYPE_KEY);
		
		switch (type)
		{
			case TOUXIANG_TYPE:
				setColumnText("更换头像");
				break;
			case FENGMIAN_TYPE:
				setColumnText("更换封面");
				break;
			case ZHAOPIAN_TYPE:
				setColumnText("上传照片");
				break;
			default:
				finish();
				// Returning before ViewUtils.inject means the click handlers are never bound for
				// an unknown type.
				return;
		}

		// Injection runs after setBaseContextView, so that the injected views and @OnClick targets
		// exist in the inflated layout.
		ViewUtils.inject(this);
	}

	@OnClick(R.id.albumselection)
	private void albumselectionOnclick(View v)
	{
		if(type == TOUXIANG_TYPE)
		{
			sigleAlumselect(touxiangW , touxiangH);
		}
		else if(type == FENGMIAN_TYPE)
		{
			sigleAlumselect(fengmianW  , fengmianH);
		}
		else if(type == ZHAOPIAN_TYPE)
		{
			// Photo mode always uses the multi-select picker, so REQUEST_CODE_PICK_IMAGE is only
			// reached for avatar and cover.
			muiltSelectAlum();
		}
	}
	
	private void muiltSelectAlum()
	{
		Intent i = new Intent();
		i.setClass(this , ImgFileListActivity.class);
		startActivityForResult(i, 4);
	}

	private void sigleAlumselect(int outputX ,int outputY)
	{
		Intent i = new Intent(Intent.ACTION_PICK, null);
		i.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
		// The chosen image comes back under REQUEST_CODE_PICK_IMAGE, where its crop size is chosen
		// from type.
		startActivityForResult(i,REQUEST_CODE_PICK_IMAGE);
	}

	@OnClick(R.id.takepicture)
	private void takepictureOnclick(View v)
	{
		// DeviceUtils checks the camera and free space before launching; if the check fails, only
		// a toast is shown.
		if (DeviceUtils.checkIsLanchCamera(getActivity()))
		{
			Intent cameraIntent = new Intent(getActivity(), CameraActivity.class);
			startActivityForResult(cameraIntent, REQUEST_CODE_CAPTURE_CAMEIA);
		}
		else
		{
			ToastUtil.showInfo(getActivity(), "SD卡存储卡或相机可用内存空间不足,请清理后重试");
		}
	}
	
	private void cropImageUri(Uri uri, int outputX, int outputY)
	{
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		// aspectX/aspectY lock the crop ratio, and outputX/outputY set the final pixel size;
		// return-data asks the cropper to hand back the Bitmap under the "data" extra.
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", outputX);
		intent.putExtra("aspectY", outputY);
		intent.putExtra("outputX", outputX);
		intent.putExtra("outputY", outputY);
		intent.putExtra("return-data", true);
		startActivityForResult(intent, REQUEST_CODE_CROP);
	}
	
	/**
	 * The last cropped bitmap read from the crop result.
	 */
	private Bitmap head;
	
	private void uploadPic(File file)
	{
		try
		{
			Map<String ,String> map = new HashMap<String, String>();
			map.put("type", type+"");
			// The file goes out as the multipart part "file", and the map adds the mode as "type".
			HttpManager.uploadImg(GlobalURL.UPLOAD_PIC, "file", file, map, new BaseSimpleHttp(this, true, false)
			{
				@Override
				public void onFailure(String ermsg)
				{
					super.onFailure(ermsg);
					// Toasts are posted through handler so that they run on the activity's thread,
					// whichever thread delivers the callback.
					handler.post(new Runnable()
					{
						@Override
						public void run()
						{
							ToastUtil.showInfo(MiaoReplacecover.this, getResources().getString(R.string.z_miao_pictureno));
						}
					});
				}
				
				@Override
				public void onSuccess(String data) throws Exception
				{
					super.onSuccess(data);
					handler.post(new Runnable()
					{
						@Override
						public void run()
						{
							ToastUtil.showInfo(MiaoReplacecover.this, getResources().getString(R.string.z_miao_picturesuccess));
						}
					});
					// The result is set before finish so that the calling screen receives
					// RESULT_OK.
					setResult(Activity.RESULT_OK);
					if(type == ZHAOPIAN_TYPE)
					{
						// Only photo mode raises this static flag; avatar and cover uploads leave
						// it untouched.
						AlbumDataLayoutG.isDataChange = true;
					}
					finish();
				}
			});
		} catch (Exception e)
		{
			e.printStackTrace();
			ToastUtil.showInfo(this , "操作失败");
		}
	}
	
	/**
	 * 逐张上传图片，全部返回后提示成功与失败的张数
	 * @param pathList	需要上传的图片列表
	 */
	private void muiltUploadPic(List<String> pathList)
	{
		if(pathList == null || pathList.size() == 0)
		{
			return;
		}
		
		// The loading dialog is shown on the calling thread before the worker starts, and it is
		// dismissed only in the final posted Runnable.
		final Dialog d = DialogUtils.showLoading(this);
		
		new Thread(new Runnable()
		{
			@Override
			public void run()
			{
				// Gets one entry per finished upload, true for success and false for failure; its
				// size is what the wait loop below counts.
				final List<Boolean> container = new ArrayList<Boolean>();

				for(String path : pathList)
				{
					Map<String, String> map = new HashMap<String, String>();
					map.put("type", type+"");
					HttpManager.uploadImg(GlobalURL.UPLOAD_PIC, "file", new File(path), map, new BaseSimpleHttp(MiaoReplacecover.this, false, false)
					{
						@Override
						public void onFailure(String ermsg)
						{
							super.onFailure(ermsg);
							container.add(false);
						}
						
						@Override
						public void onSuccess(String data) throws Exception
						{
							super.onSuccess(data);
							container.add(true);
						}
					});
				}
				
				// Polls once a second until every path has reported, so the summary counts all the
				// uploads.
				while(container.size() < pathList.size())
				{
					try
					{
						Thread.sleep(1000);
					} catch (InterruptedException e)
					{
						e.printStackTrace();
					}
				}
				
				int fail_number = 0;
				
				for(boolean b  : container)
				{
					if(b == false)
					{
						fail_number++;
					}
				}
				
				// For example, 5 paths with 1 failure give a count of 4 successes and then append
				// 1 failure; with 0 failures the failure part is left off.
				String MSG = (container.size() - fail_number) + "张图片上传成功";
				
				if(fail_number > 0)
				{
					MSG += ("," + fail_number + "张图片上传失败");
				}
				final String msg = MSG;
				// The worker thread may not touch views, so the toast, dismissal, result and
				// finish are posted to the activity's thread.
				handler.post(new Runnable()
				{
					@Override
					public void run()
					{
						ToastUtil.showInfo(MiaoReplacecover.this, msg);
						
						setResult(Activity.RESULT_OK);
						
						d.dismiss();
						
						if(type == ZHAOPIAN_TYPE)
						{
							AlbumDataLayoutG.isDataChange = true;
						}
						finish();
					}
				});
			}
			
		}).start();
	}
	
	@SuppressWarnings("unchecked")
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		switch (requestCode)
		{
			case REQUEST_CODE_PICK_IMAGE:
				if (resultCode == RESULT_OK)
				{
					// A gallery pick is cropped at cover size in cover mode and at avatar size
					// otherwise.
					cropImageUri(data.getData() , type == FENGMIAN_TYPE ? fengmianW : touxiangW, type == FENGMIAN_TYPE ? fengmianH : touxiangH);
				}
				break;
			case REQUEST_CODE_CAPTURE_CAMEIA:
				if (resultCode == RESULT_OK)
				{
					Uri uri = data.getData();
					// A camera result without a URI is dropped, and nothing is uploaded.
					if(uri == null)
					{
						break;
					}
						
					if (type == TOUXIANG_TYPE)
					{
							cropImageUri(data.getData() , touxiangW ,touxiangH);
					}
					else if (type == FENGMIAN_TYPE)
					{
						cropImageUri(data.getData() , fengmianW ,fengmianH);
					}
					else if (type == ZHAOPIAN_TYPE)
					{
						// Photo mode skips cropping and uploads the file that the returned URI
						// points to.
						uploadPic(OtherUtils.getFileFromUri(data.getData(), this));
					}
				}
				break;

			case REQUEST_CODE_CROP:
				if (data != null)
				{
					Bundle extras = data.getExtras();
					// Because return-data was requested, the cropped image arrives as a Bitmap in
					// the extras; it is uploaded only if saveBitmapFile could write it.
					head = extras.getParcelable("data");
					if (head != null)
					{
						File f = saveBitmapFile(head);
						if(f != null)
						{
							uploadPic(f);
						}
					}
				}
				break;
			case 4:
				if (resultCode == RESULT_OK)
				{
					// ImgFileListActivity returns the chosen file paths in the "files" extra.
					List<String> pathList = data.getStringArrayListExtra("files");
					muiltUploadPic(pathList);
				}
				break;
			default :
				break;
		}
		
		
		super.onActivityResult(requestCode, resultCode, data);
	
	}
	
	public File saveBitmapFile(Bitmap bitmap)
	{// 保存压缩后的
		// The name is the stored unionid plus ".jpg", so each new crop overwrites the previous
		// file in the cache directory.
		File file = new File(path + "/" + SharedPreferencesUtils.getStringDate("unionid") + ".jpg");
		try
		{
			BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(file));
			// Quality 100 keeps full JPEG quality; the pixel size is already bounded by the crop
			// dimensions.
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
			bos.flush();
			bos.close();
		} catch (IOException e)
		{
			e.printStackTrace();
			// A null return tells onActivityResult to skip the upload.
			file = null;
		}
		return file;
	}
	
	@Override
	public Activity getActivity()
	{
		return this;
	}

}
