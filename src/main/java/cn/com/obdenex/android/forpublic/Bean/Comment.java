/*
 * Comment record filled by Gson and read through getters only. As a Parcelable, it writes all
 * seven fields into a Parcel and rebuilds them through CREATOR and the protected Parcel
 * constructor; Parcel keeps no field names, so both sides must use the same order and types.
 */
package cn.com.obdenex.android.forpublic.Bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A user's comment on a lawyer. Parsed with Gson; Parcelable so comment lists can travel in
 * fragment arguments.
 */
public class Comment implements Parcelable {
    private String appellation;
    private String content;
    private long createTime;
    private double grade;
    private int lawyerId;
    private String phone;
    private String reply;

    public String getAppellation() {
        return appellation;
    }

    public String getContent() {
        return content;
    }

    public long getCreateTime() {
        return createTime;
    }

    public double getGrade() {
        return grade;
    }

    public int getLawyerId() {
        return lawyerId;
    }

    public String getPhone() {
        return phone;
    }

    public String getReply() {
        return reply;
    }

    @Override
    public int describeContents() {
        // 0 tells the framework the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The Parcel constructor reads the fields back in this order.
        dest.writeString(this.appellation);
        dest.writeString(this.content);
        dest.writeLong(this.createTime);
        dest.writeDouble(this.grade);
        dest.writeInt(this.lawyerId);
        dest.writeString(this.phone);
        dest.writeString(this.reply);
    }

    /**
     * Declared because adding the Parcel constructor removes Java's implicit no-argument one; it
     * leaves every field at its default.
     */
    public Comment() {
    }

    /**
     * A field added on one side only would shift every later read, so any new field goes at the
     * same place here and in writeToParcel.
     */
    protected Comment(Parcel in) {
        this.appellation = in.readString();
        this.content = in.readString();
        this.createTime = in.readLong();
        this.grade = in.readDouble();
        this.lawyerId = in.readInt();
        this.phone = in.readString();
        this.reply = in.readString();
    }

    /**
     * The framework looks up this static CREATOR by name to rebuild Comment objects and arrays
     * from a Parcel.
     */
    public static final Creator<Comment> CREATOR = new Creator<Comment>() {
        @Override
        public Comment createFromParcel(Parcel source) {
            return new Comment(source);
        }

        @Override
        public Comment[] newArray(int size) {
            return new Comment[size];
        }
    };
}
