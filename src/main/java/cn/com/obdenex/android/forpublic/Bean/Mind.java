/*
 * Holds one Mind record with its amount, appellation, time, phone, content, count and the lawyer's
 * name and id, and implements Parcelable so Android can flatten it into a Parcel and rebuild it.
 * writeToParcel writes the eight fields, and CREATOR passes the Parcel to the protected
 * constructor, which reads them back in the same order; toString builds a debug text from the
 * fields.
 */
package cn.com.obdenex.android.forpublic.Bean;

import android.os.Parcel;
import android.os.Parcelable;

public class Mind implements Parcelable{
    @Override
    public String toString() {
        // The text lists seven of the eight fields and leaves out appellation; a null String is
        // concatenated as the text null, giving for example phone='null'.
        return "Mind{" +
                "money=" + money +
                ", createTime=" + createTime +
                ", phone='" + phone + '\'' +
                ", content='" + content + '\'' +
                ", count=" + count +
                ", lawyerName='" + lawyerName + '\'' +
                ", lawyerId=" + lawyerId +
                '}';
    }

    private double money;
    private String appellation;
    private long createTime;
    private String phone;
    private String content;
    private int count;
    private String lawyerName;
    private int lawyerId;

    public String getAppellation() {
        return appellation;
    }

    public void setAppellation(String appellation) {
        this.appellation = appellation;
    }

    public double getMoney() {
        return money;
    }

    public void setMoney(double money) {
        this.money = money;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public String getLawyerName() {
        return lawyerName;
    }

    public void setLawyerName(String lawyerName) {
        this.lawyerName = lawyerName;
    }

    public int getLawyerId() {
        return lawyerId;
    }

    public void setLawyerId(int lawyerId) {
        this.lawyerId = lawyerId;
    }

    @Override
    public int describeContents() {
        // Returning 0 declares that the parcel holds no file descriptors, which matches the plain
        // values written below.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This write order is the parcel layout. The Parcel constructor reads the same eight
        // fields in the same sequence, so adding or moving a field means changing both together.
        dest.writeDouble(this.money);
        dest.writeString(this.appellation);
        dest.writeLong(this.createTime);
        dest.writeString(this.phone);
        dest.writeString(this.content);
        dest.writeInt(this.count);
        dest.writeString(this.lawyerName);
        dest.writeInt(this.lawyerId);
    }

    /**
     * The empty constructor leaves money at 0.0, count and lawyerId at 0 and every String null,
     * for code that fills the object through setters.
     */
    public Mind() {
    }

    /**
     * Parcel carries null Strings through writeString and readString, so a Mind with unset Strings
     * comes back with the same nulls.
     */
    protected Mind(Parcel in) {
        this.money = in.readDouble();
        this.appellation = in.readString();
        this.createTime = in.readLong();
        this.phone = in.readString();
        this.content = in.readString();
        this.count = in.readInt();
        this.lawyerName = in.readString();
        this.lawyerId = in.readInt();
    }

    /**
     * Android finds this static CREATOR field by name when unparcelling; createFromParcel
     * delegates to the protected constructor, and newArray returns an array of the requested size
     * with every slot null.
     */
    public static final Creator<Mind> CREATOR = new Creator<Mind>() {
        @Override
        public Mind createFromParcel(Parcel source) {
            return new Mind(source);
        }

        @Override
        public Mind[] newArray(int size) {
            return new Mind[size];
        }
    };
}
