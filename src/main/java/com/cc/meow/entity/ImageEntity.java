/*
 * Describes one stored photo by its URL, id, upload time and an optional local resource id, and
 * can be passed between Android components as a Parcelable. writeToParcel and
 * CREATOR.createFromParcel must handle the fields in the same order: atturl, pkid, uploadtime,
 * then imgRes. Changing one without the other would put values into the wrong fields.
 */
package com.cc.meow.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class ImageEntity implements Parcelable{

	private String atturl;// 照片地址
	private String pkid;// 照片id
	private String uploadtime;// 上传时间
	
	/**
	 * Starts at 0, which Android uses as the null resource id.
	 */
	private int imgRes = 0; //圖片資源
	
	
	/** 得到原图片*/
	public String getBigPicUrl(){
		// Both replacements run in turn. String.replace swaps every occurrence and leaves the text
		// unchanged when the segment is absent, so .../lower-evaluate/a.jpg becomes
		// .../hight-evaluate/a.jpg. atturl must be set first, because a null value throws
		// NullPointerException here.
		String bigpic = atturl.replace("lower-member", "hight-member");
		bigpic = bigpic.replace("lower-evaluate", "hight-evaluate");
		
		return bigpic;
	}
	
	public String getAtturl() {
		return atturl;
	}

	public void setAtturl(String atturl) {
		this.atturl = atturl;
	}

	public String getPkid() {
		return pkid;
	}

	public void setPkid(String pkid) {
		this.pkid = pkid;
	}

	public String getUploadtime() {
		return uploadtime;
	}

	public void setUploadtime(String uploadtime) {
		this.uploadtime = uploadtime;
	}

	
	public int getImgRes() {
		return imgRes;
	}

	public void setImgRes(int imgRes) {
		this.imgRes = imgRes;
	}

	@Override
	public int describeContents() {
		// No file descriptors are written, so no content flags are reported.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(atturl);
		dest.writeString(pkid);
		dest.writeString(uploadtime);
		dest.writeInt(imgRes);
	}
	
	
	public static final Parcelable.Creator<ImageEntity> CREATOR = new Creator<ImageEntity>() {
		
		@Override
		public ImageEntity[] newArray(int size) {
			return new ImageEntity[size];
		}
		
		@Override
		public ImageEntity createFromParcel(Parcel source) {
			ImageEntity entity = new ImageEntity();
			entity.setAtturl(source.readString());
			entity.setPkid(source.readString());
			entity.setUploadtime(source.readString());
			entity.setImgRes(source.readInt());
			return entity;
		}
	};
}
