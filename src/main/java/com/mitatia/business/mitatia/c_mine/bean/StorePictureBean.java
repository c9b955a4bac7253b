/*
 * Carries one store picture record parsed from server JSON and lets it pass between Android
 * components as a Parcelable. getBean fills the eight fields from a JSON string through the
 * inherited jsonKey helper. writeToParcel writes those same eight strings in a fixed order, and
 * the private Parcel constructor, reached through CREATOR, reads them back in that order.
 * writeToParcel writes nothing else, so only these eight fields survive a trip through a parcel.
 */
package com.mitatia.business.mitatia.c_mine.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.meltevik.ht.bean.firstlevel.SuperHead;
import com.meltevik.ht.utils.LogUtil;

/**
 * description（描述）:门店图片bean
 */
public class StorePictureBean extends SuperHead implements Parcelable {
    private String fDownloadUrl;
    private String fFileName;
    private String fID;
    private String fSequence;
    private String fServerFile;
    private String fShop;
    private String fUpTime;
    private String fUser;

    /**
     * Public no-argument constructor used by getBean; it has to be written out because declaring
     * the private Parcel constructor removes Java's implicit default constructor.
     */
    public StorePictureBean() {
    }

    public String getfDownloadUrl() {
        return fDownloadUrl;
    }

    public void setfDownloadUrl(String fDownloadUrl) {
        this.fDownloadUrl = fDownloadUrl;
    }

    public String getfFileName() {
        return fFileName;
    }

    public void setfFileName(String fFileName) {
        this.fFileName = fFileName;
    }

    public String getfID() {
        return fID;
    }

    public void setfID(String fID) {
        this.fID = fID;
    }

    public String getfSequence() {
        return fSequence;
    }

    public void setfSequence(String fSequence) {
        this.fSequence = fSequence;
    }

    public String getfServerFile() {
        return fServerFile;
    }

    public void setfServerFile(String fServerFile) {
        this.fServerFile = fServerFile;
    }

    public String getfShop() {
        return fShop;
    }

    public void setfShop(String fShop) {
        this.fShop = fShop;
    }

    public String getfUpTime() {
        return fUpTime;
    }

    public void setfUpTime(String fUpTime) {
        this.fUpTime = fUpTime;
    }

    public String getfUser() {
        return fUser;
    }

    public void setfUser(String fUser) {
        this.fUser = fUser;
    }

    /**
     * Parses result as a JSON object and copies eight keys into the matching fields. Malformed
     * text, a non-object root or a null string is logged, not rethrown, and the bean comes back
     * with all fields null, so a caller can't detect failure from the return value.
     */
    public static StorePictureBean getBean(String result) {
        StorePictureBean pictureBean = new StorePictureBean();
        try {
            JsonObject jsonObject = new JsonParser().parse(result).getAsJsonObject();
            pictureBean.setfID(pictureBean.jsonKey("fID", jsonObject));
            pictureBean.setfDownloadUrl(pictureBean.jsonKey("fDownloadUrl", jsonObject));
            pictureBean.setfFileName(pictureBean.jsonKey("fFileName", jsonObject));
            pictureBean.setfSequence(pictureBean.jsonKey("fSequence", jsonObject));
            pictureBean.setfServerFile(pictureBean.jsonKey("fServerFile", jsonObject));
            pictureBean.setfShop(pictureBean.jsonKey("fShop", jsonObject));
            pictureBean.setfUpTime(pictureBean.jsonKey("fUpTime", jsonObject));
            pictureBean.setfUser(pictureBean.jsonKey("fUser", jsonObject));
        } catch (Exception e) {
            LogUtil.getInstance().printException(e);
        }
        return pictureBean;
    }

    @Override
    public String toString() {
        return "StorePictureBean{" +
                "fDownloadUrl='" + fDownloadUrl + '\'' +
                ", fFileName='" + fFileName + '\'' +
                ", fID='" + fID + '\'' +
                ", fSequence='" + fSequence + '\'' +
                ", fServerFile='" + fServerFile + '\'' +
                ", fShop='" + fShop + '\'' +
                ", fUpTime='" + fUpTime + '\'' +
                ", fUser='" + fUser + '\'' +
                '}';
    }

    /**
     * Returns 0 because only strings are written to the parcel and no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The write order is the contract with the Parcel constructor below. If a field is added here
     * but inserted in a different position there, every later value shifts: for example,
     * fDownloadUrl would be read into fID. A null field is written as a null string and read back
     * as null.
     */
    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(fID);
        out.writeString(fDownloadUrl);
        out.writeString(fFileName);
        out.writeString(fSequence);
        out.writeString(fServerFile);
        out.writeString(fShop);
        out.writeString(fUpTime);
        out.writeString(fUser);
    }

    /**
     * Android looks up this public static final field by the exact name CREATOR when unparceling,
     * so its name and modifiers must stay as they are.
     */
    public static final Parcelable.Creator<StorePictureBean> CREATOR
            = new Parcelable.Creator<StorePictureBean>() {
        public StorePictureBean createFromParcel(Parcel in) {
            return new StorePictureBean(in);
        }

        // Returns an array of the requested size filled with nulls; Parcel uses it when reading
        // typed arrays of this bean.
        public StorePictureBean[] newArray(int size) {
            return new StorePictureBean[size];
        }
    };

    /**
     * Reads the eight strings in exactly the order writeToParcel wrote them, which is the only
     * thing that maps each value back to its field.
     */
    private StorePictureBean(Parcel in) {
        fID = in.readString();
        fDownloadUrl = in.readString();
        fFileName = in.readString();
        fSequence = in.readString();
        fServerFile = in.readString();
        fShop = in.readString();
        fUpTime = in.readString();
        fUser = in.readString();
    }
}
