/*
 * Holds one large file's image, name, path, size and selection flag, and implements Parcelable so
 * instances can travel inside Android Parcels. writeToParcel and the protected Parcel constructor
 * must keep the same field order and types, because a Parcel is read back positionally. CREATOR is
 * the entry point Android uses to rebuild instances and arrays.
 */
package com.daldevel.onekey.ui.entities.clearfile;

import android.os.Parcel;
import android.os.Parcelable;

//大文件实体类
public class BIgFileBean implements Parcelable {
    private String fileImg;
    private String fileName;
    private String filePath;
    private long fileSize;
    private boolean isSelect;

    /**
     * createFromParcel delegates to the protected Parcel constructor, and newArray only allocates
     * an empty array of the given size.
     */
    public static final Creator<BIgFileBean> CREATOR = new Creator<BIgFileBean>() {
        @Override
        public BIgFileBean createFromParcel(Parcel in) {
            return new BIgFileBean(in);
        }

        @Override
        public BIgFileBean[] newArray(int size) {
            return new BIgFileBean[size];
        }
    };

    public static Creator<BIgFileBean> getCREATOR() {
        return CREATOR;
    }

    public String getFileImg() {
        return fileImg;
    }

    public void setFileImg(String fileImg) {
        this.fileImg = fileImg;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public long getFileSize() {
        return fileSize;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    @Override
    public String toString() {
        return "BIgFileBean{" +
                "fileImg='" + fileImg + '\'' +
                ", fileName='" + fileName + '\'' +
                ", filePath='" + filePath + '\'' +
                ", fileSize='" + fileSize + '\'' +
                ", isSelect=" + isSelect +
                '}';
    }

    /**
     * Leaves the strings null, fileSize 0 and isSelect false until the setters run.
     */
    public BIgFileBean() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes in the order fileImg, fileName, filePath, fileSize, isSelect, and reordering these
     * without matching the constructor shifts every later field.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.fileImg);
        dest.writeString(this.fileName);
        dest.writeString(this.filePath);
        dest.writeLong(this.fileSize);
        // The boolean goes out as one byte, 1 for true and 0 for false.
        dest.writeByte(this.isSelect ? (byte) 1 : (byte) 0);
    }

    protected BIgFileBean(Parcel in) {
        this.fileImg = in.readString();
        this.fileName = in.readString();
        this.filePath = in.readString();
        this.fileSize = in.readLong();
        // Any nonzero byte reads back as true, matching the 1/0 write.
        this.isSelect = in.readByte() != 0;
    }
}
