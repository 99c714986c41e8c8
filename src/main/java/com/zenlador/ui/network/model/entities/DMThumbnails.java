/*
 * Parcelable holder of an attachment's id list, file name, extension and five thumbnail URLs of
 * different sizes. writeToParcel and the Parcel constructor must handle the eight values in the
 * same order, and CREATOR lets Android rebuild instances from a Parcel. Outside unparcelling, the
 * no-argument constructor plus the setters fill the object.
 */
package com.zenlador.ui.network.model.entities;

import android.os.Parcel;
import android.os.Parcelable;

public class DMThumbnails implements Parcelable{

	public String[] att_ids;
	public String extension;
	public String filename;	
	public String thumbnail_100;
	public String thumbnail_120;
	public String thumbnail_191;
	public String thumbnail_240;
	public String thumbnail_600;
	
	public void setThumbnail_240(String thumbnail_240) {
		this.thumbnail_240 = thumbnail_240;
	}
	public void setThumbnail_100(String thumbnail_100) {
		this.thumbnail_100 = thumbnail_100;
	}
	public void setThumbnail_120(String thumbnail_120) {
		this.thumbnail_120 = thumbnail_120;
	}
	public void setThumbnail_191(String thumbnail_191) {
		this.thumbnail_191 = thumbnail_191;
	}
	public void setThumbnail_600(String thumbnail_600) {
		this.thumbnail_600 = thumbnail_600;
	}
	public void setFilename(String filename) {
		this.filename = filename;
	}
	public void setExtension(String extension) {
		this.extension = extension;
	}
	
	/**
	 * Zero declares that the parcel holds no file descriptors or other special objects.
	 */
	@Override  
	public int describeContents() {  
		  return 0;
	}  
	  
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// writeStringArray pairs with createStringArray on read; a new field must be added at the
		// same position in both methods.
		dest.writeStringArray(att_ids);
		dest.writeString(extension);
		dest.writeString(filename);
		dest.writeString(thumbnail_100);
		dest.writeString(thumbnail_120);
		dest.writeString(thumbnail_191);
		dest.writeString(thumbnail_240);
		dest.writeString(thumbnail_600);
	}
	
	/**
	 * Android looks this field up by name to unparcel instances, so it must stay public static
	 * final and be named CREATOR.
	 */
	public static final Creator<DMThumbnails> CREATOR = new Creator<DMThumbnails>() {
		  
		@Override
		public DMThumbnails createFromParcel(Parcel source) {
			return new DMThumbnails(source);  
		}  
		  
		@Override
		public DMThumbnails[] newArray(int size) {
			return new DMThumbnails[size];
		}  
	};  
	
	public DMThumbnails(){}

	/**
	 * Reads back the same eight values in write order.
	 */
	protected DMThumbnails(Parcel in) {
		this.att_ids = in.createStringArray();
		this.extension = in.readString();
		this.filename = in.readString();
		this.thumbnail_100 = in.readString();
		this.thumbnail_120 = in.readString();
		this.thumbnail_191 = in.readString();
		this.thumbnail_240 = in.readString();
		this.thumbnail_600 = in.readString();
	}
}
