/*
 * Holds one history-track point (time, longitude, latitude, direction, speed, elevation and a
 * remark) and can be passed between Android components as a Parcelable. writeToParcel and CREATOR
 * must handle the same fields in the same order: id, time, longitude, latitude, direction, speed,
 * elevation. The remark is not written, so an object rebuilt from a parcel always has a null
 * remark.
 */
package cw.cex.integrate;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * <h2>历史轨迹结构体</h2>
 */
public class HistoryTrackData implements Parcelable {

    private int _id;

    private String trackTime = new String("");

    private double trackLongitude = 0.0;

    private double trackLatitude = 0.0;

    private float trackDirection = 0f;

    private float trackSpeed = 0f;

    /**
     * Stored as a short, so it holds only -32768 to 32767. It is widened to an int for the parcel
     * and narrowed back when read.
     */
    private short trackElevation = 0;

    /**
     * The only field without a default, and the only one left out of the parcel.
     */
    private String remark;

    /**
     * 获取历史轨迹ID
     *
     * @return 历史轨迹ID
     */
    public int get_id() {
        return _id;
    }

    /**
     * 设置历史轨迹ID
     *
     * @param _id 历史轨迹ID
     */
    public void set_id(int _id) {
        this._id = _id;
    }

    /**
     * 获取历史轨迹时间
     *
     * @return 历史轨迹时间
     */
    public String getTrackTime() {
        return trackTime;
    }

    /**
     * 设置历史轨迹时间
     *
     * @param trackTime 历史轨迹时间
     */
    public void setTrackTime(String trackTime) {
        this.trackTime = trackTime;
    }

    /**
     * 获取历史轨迹经度
     *
     * @return 历史轨迹经度
     */
    public double getTrackLongitude() {
        return trackLongitude;
    }

    /**
     * 设置历史轨迹经度
     *
     * @param trackLongitude 历史轨迹经度
     */
    public void setTrackLongitude(double trackLongitude) {
        this.trackLongitude = trackLongitude;
    }

    /**
     * 获取历史轨迹纬度
     *
     * @return 历史轨迹纬度
     */
    public double getTrackLatitude() {
        return trackLatitude;
    }

    /**
     * 设置历史轨迹纬度
     *
     * @param trackLatitude 历史轨迹纬度
     */
    public void setTrackLatitude(double trackLatitude) {
        this.trackLatitude = trackLatitude;
    }

    /**
     * 获取历史轨迹方向
     *
     * @return 历史轨迹方向
     */
    public float getTrackDirection() {
        return trackDirection;
    }

    /**
     * 设置历史轨迹方向
     *
     * @param trackDirection 历史轨迹方向
     */
    public void setTrackDirection(float trackDirection) {
        this.trackDirection = trackDirection;
    }

    /**
     * 获取历史轨迹速度
     *
     * @return 历史轨迹速度
     */
    public float getTrackSpeed() {
        return trackSpeed;
    }

    /**
     * 设置历史轨迹速度
     *
     * @param trackSpeed 历史轨迹速度
     */
    public void setTrackSpeed(float trackSpeed) {
        this.trackSpeed = trackSpeed;
    }

    /**
     * 获取历史轨迹海拔
     *
     * @return 历史轨迹海拔
     */
    public short getTrackElevation() {
        return trackElevation;
    }

    /**
     * 设置历史轨迹海拔
     *
     * @param trackElevation 历史轨迹海拔
     */
    public void setTrackElevation(short trackElevation) {
        this.trackElevation = trackElevation;
    }
    /**
     * 获取备注
     * @return 备注
     */
    public String getRemark() {
        return remark;
    }
    /**
     * 设置备注信息
     * @param remark 备注
     */
    public void setRemark(String remark) {
        this.remark = remark;
    }
    /**
     * 从Parcel中恢复对象（备注不参与序列化）
     */
    public static final Creator<HistoryTrackData> CREATOR = new Creator<HistoryTrackData>() {
        @Override
        public HistoryTrackData createFromParcel(Parcel source) {
            // Starts from a no-argument instance, then overwrites each parcelled field; the remark
            // stays null.
            HistoryTrackData data = new HistoryTrackData();
            // Reads must follow writeToParcel's order exactly. Swapping two reads of the same
            // type, such as longitude and latitude, would silently exchange the values rather than
            // fail.
            data._id = source.readInt();
            data.trackTime = source.readString();
            data.trackLongitude = source.readDouble();
            data.trackLatitude = source.readDouble();
            data.trackDirection = source.readFloat();
            data.trackSpeed = source.readFloat();
            // The narrowing cast loses nothing here because the int was written from a short.
            data.trackElevation = (short) source.readInt();
            return data;
        }

        @Override
        public HistoryTrackData[] newArray(int size) {
            // Returns an array of nulls of the requested size for the Parcelable framework to
            // fill.
            return new HistoryTrackData[size];
        }
    };

    @Override
    public int describeContents() {
        // Zero means the parcelled content carries no special objects such as file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(_id);
        dest.writeString(trackTime);
        dest.writeDouble(trackLongitude);
        dest.writeDouble(trackLatitude);
        dest.writeFloat(trackDirection);
        dest.writeFloat(trackSpeed);
        // The short elevation is widened to int automatically; the remark is not written after it.
        dest.writeInt(trackElevation);
    }
}
