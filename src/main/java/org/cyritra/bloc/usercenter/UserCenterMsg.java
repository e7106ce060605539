/*
 * Carries one user-center message through a Parcel. writeToParcel and readFromParcel must keep the
 * same field order, because a Parcel is read back by position. CREATOR rebuilds instances through
 * the Parcel constructor.
 */
package org.cyritra.bloc.usercenter;

import android.os.Parcel;
import android.os.Parcelable;

public class UserCenterMsg implements Parcelable {
    String userId;
    String nickName;
    String avatarUrl;
    String title;
    String content;
    String link;
    int count;
    boolean isOpen;
    boolean isVisible;
    boolean isNotify;
    boolean isLocked;

    public UserCenterMsg() {
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(userId);
        dest.writeString(nickName);
        dest.writeString(avatarUrl);
        dest.writeString(title);
        dest.writeString(content);
        dest.writeString(link);
        dest.writeInt(count);
        // Booleans go out as single bytes, 1 or 0; readFromParcel treats only 1 as true.
        dest.writeByte((byte) (isOpen ? 1 : 0));
        dest.writeByte((byte) (isVisible ? 1 : 0));
        dest.writeByte((byte) (isNotify ? 1 : 0));
        dest.writeByte((byte) (isLocked ? 1 : 0));
    }

    protected UserCenterMsg(Parcel in) {
        readFromParcel(in);
    }

    /**
     * Public, so an existing instance can be refilled from a parcel. A new field must be read here
     * at the same position it is written in writeToParcel.
     */
    public void readFromParcel(Parcel in) {
        userId = in.readString();
        nickName = in.readString();
        avatarUrl = in.readString();
        title = in.readString();
        content = in.readString();
        link = in.readString();
        count = in.readInt();
        isOpen = in.readByte() == 1;
        isVisible = in.readByte() == 1;
        isNotify = in.readByte() == 1;
        isLocked = in.readByte() == 1;
    }

    public static final Parcelable.Creator<UserCenterMsg> CREATOR = new Parcelable.Creator<UserCenterMsg>() {
        @Override
        public UserCenterMsg createFromParcel(Parcel in) {
            return new UserCenterMsg(in);
        }

        @Override
        public UserCenterMsg[] newArray(int size) {
            return new UserCenterMsg[size];
        }
    };
}
