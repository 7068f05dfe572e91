/*
 * Share payload with a URL, title, description, image URL and a has-video flag, which can travel
 * through an Android Parcel. writeToParcel writes the four strings and then the flag as one byte,
 * and CREATOR reads them back in exactly that order to rebuild the item. createShareItem builds
 * one from the four strings and leaves the video flag false.
 */
package com.android.baseapp.data;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;

import com.zalvonix.commons.util.JsonInterface;

public class ShareItem implements Parcelable, JsonInterface {

	public static final Creator<ShareItem> CREATOR = new Creator<ShareItem>() {

		@Override
		@NonNull
		public ShareItem createFromParcel(@NonNull Parcel source) {
			// Reads must follow writeToParcel's order; swapping two reads would put, for example,
			// the title into the URL field.
			ShareItem item = new ShareItem();
			item.mShareUrl = source.readString();
			item.mTitle = source.readString();
			item.mDescription = source.readString();
			item.mImageUrl = source.readString();
			// Any nonzero byte means true, and writeToParcel only ever writes 1 or 0.
			item.isHasVideo = source.readByte() != 0;
			return item;
		}

		@Override
		@NonNull
		public ShareItem[] newArray(int size) {
			return new ShareItem[size];
		}
	};

	public String getShareUrl() {
		return mShareUrl;
	}

	public void setShareUrl(String shareUrl) {
		this.mShareUrl = shareUrl;
	}

	public String getTitle() {
		return mTitle;
	}

	public void setTitle(String title) {
		this.mTitle = title;
	}

	public String getDescription() {
		return mDescription;
	}

	public void setDescription(String description) {
		this.mDescription = description;
	}

	public String getImageUrl() {
		return mImageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.mImageUrl = imageUrl;
	}

	public boolean isHasVideo() {
		return isHasVideo;
	}

	public void setHasVideo(boolean hasVideo) {
		isHasVideo = hasVideo;
	}

	@NonNull
	public static ShareItem createShareItem(String shareUrl, String title, String description, String imageUrl)
	{
		ShareItem item = new ShareItem();
		item.setShareUrl(shareUrl);
		item.setTitle(title);
		item.setDescription(description);
		item.setImageUrl(imageUrl);
		return item;
	}

	private String mShareUrl;
	private String mTitle;
	private String mDescription;
	private String mImageUrl;
	private boolean isHasVideo;

	@Override
	public int describeContents() {
		// No file descriptors are written, so the content flags are 0.
		return 0;
	}

	@Override
	public void writeToParcel(@NonNull Parcel dest, int flags) {
		dest.writeString(mShareUrl);
		dest.writeString(mTitle);
		dest.writeString(mDescription);
		dest.writeString(mImageUrl);
		dest.writeByte((byte) (isHasVideo ? 1 : 0));
	}
}
