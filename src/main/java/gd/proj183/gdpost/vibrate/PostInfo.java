/*
 * A value object for one postal outlet that can pass between screens as a Parcelable.
 * writeToParcel writes the five strings, and the private Parcel constructor, reached through
 * CREATOR, reads them back in the same order.
 */
package gd.proj183.gdpost.vibrate;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 一个邮政网点：名称、地址、邮编、业务描述，以及列表里的序号标签（如 "1、"）。
 * 以 Parcelable 形式随 "mList" 传给列表页面。
 */
public class PostInfo implements Parcelable {

	private String name;	// 网点名称
	private String address;	// 地址
	private String postCode;	// 邮编
	private String postBusi;	// 业务描述
	private String postLable;	// 列表序号标签

	public PostInfo() {
	}

	/**
	 * Fields must be read in exactly the order writeToParcel writes them; swapping two lines would
	 * silently swap values, for example address into postCode.
	 */
	private PostInfo(Parcel in) {
		name = in.readString();
		address = in.readString();
		postCode = in.readString();
		postBusi = in.readString();
		postLable = in.readString();
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getPostCode() {
		return postCode;
	}

	public void setPostCode(String postCode) {
		this.postCode = postCode;
	}

	public String getPostBusi() {
		return postBusi;
	}

	public void setPostBusi(String postBusi) {
		this.postBusi = postBusi;
	}

	public String getPostLable() {
		return postLable;
	}

	public void setPostLable(String postLable) {
		this.postLable = postLable;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(name);
		dest.writeString(address);
		dest.writeString(postCode);
		dest.writeString(postBusi);
		dest.writeString(postLable);
	}

	/**
	 * Android finds this public static field named CREATOR by reflection when unparcelling, so its
	 * name and modifiers must stay as they are.
	 */
	public static final Parcelable.Creator<PostInfo> CREATOR = new Parcelable.Creator<PostInfo>() {
		@Override
		public PostInfo createFromParcel(Parcel in) {
			return new PostInfo(in);
		}

		@Override
		public PostInfo[] newArray(int size) {
			return new PostInfo[size];
		}
	};
}
