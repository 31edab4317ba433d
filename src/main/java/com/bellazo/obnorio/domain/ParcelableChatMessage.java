/*
 * Lets a ChatMessage pass through an Android Parcel. writeToParcel writes its nine fields as
 * Serializable values, and CREATOR reads them back in the same order. The type value is written
 * but dropped on read.
 */
package com.bellazo.obnorio.domain;

import android.os.Parcel;
import android.os.Parcelable;

import org.obnorio.news.entity.ChatMessage;

public class ParcelableChatMessage extends ChatMessage implements Parcelable {

	private static final long serialVersionUID = -8994785633066116121L;

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The write order is the parcel format: fromUser, isRead, sendDate, content, id, nickname,
		// photoUrl, toUser, type. createFromParcel must read in exactly this order, or values
		// reach the wrong setters and the casts fail.
		dest.writeSerializable(this.getFromUser());
		dest.writeSerializable(this.getIsRead());
		dest.writeSerializable(this.getSendDate());
		dest.writeSerializable(this.getContent());
		dest.writeSerializable(this.getId());
		dest.writeSerializable(this.getNickname());
		dest.writeSerializable(this.getPhotoUrl());
		dest.writeSerializable(this.getToUser());
		dest.writeSerializable(this.getType());
	}

	public static final Parcelable.Creator<ParcelableChatMessage> CREATOR = new Parcelable.Creator<ParcelableChatMessage>() {

		@Override
		public ParcelableChatMessage createFromParcel(Parcel source) {
			ParcelableChatMessage message = new ParcelableChatMessage();
			message.setFromUser((Integer) source.readSerializable());
			message.setIsRead((Integer) source.readSerializable());
			message.setSendDate((String) source.readSerializable());
			message.setContent((String) source.readSerializable());
			message.setId((Integer) source.readSerializable());
			message.setNickname((String) source.readSerializable());
			message.setPhotoUrl((String) source.readSerializable());
			message.setToUser((Integer) source.readSerializable());
			// Read and discarded so the read position stays aligned with the nine values written
			// by writeToParcel.
			source.readSerializable(); // 类型, getType()是固定的
			return message;
		}

		@Override
		public ParcelableChatMessage[] newArray(int size) {
			return new ParcelableChatMessage[size];
		}
	};

}
