/*
 * Parcelable record of one info entry: id, time, data, note, tag, type, count, and latitude and
 * longitude strings. writeToParcel and CREATOR.createFromParcel must handle the fields in the same
 * order, since a Parcel is read back sequentially.
 */
package cw.cex.integrate;

import android.os.Parcel;
import android.os.Parcelable;

public class InfoManagerData implements Parcelable {
	private long id;
	private String infoTime;
	private String infoData;
	private String infoNote;
	private int tag;
	private int infoType;
	private int infoCount;
	private String latitude;
	private String longitude;
	
	/**
	 * The empty constructor leaves numbers at zero and strings null; CREATOR uses it and then
	 * fills every field directly.
	 */
	public InfoManagerData()
	{

	}

	/**
	 * Takes id as an int that is widened to the long field, so ids above Integer.MAX_VALUE can
	 * only be set through setId.
	 */
	public InfoManagerData(int id, String infoTime, String infoData,
			String infoNote, int tag,int infoType,int infoCount,String latitude,String longitude) {
		super();
		this.id = id;
		this.infoTime = infoTime;
		this.infoData = infoData;
		this.infoNote = infoNote;
		this.tag = tag;
		this.infoType = infoType;
		this.infoCount = infoCount;
		this.latitude = latitude;
		this.longitude = longitude;
	}
	
	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public String getInfoTime() {
		return infoTime;
	}

	public void setInfoTime(String infoTime) {
		this.infoTime = infoTime;
	}

	public String getInfoData() {
		return infoData;
	}

	public void setInfoData(String infoData) {
		this.infoData = infoData;
	}

	public String getInfoNote() {
		return infoNote;
	}

	public void setInfoNote(String infoNote) {
		this.infoNote = infoNote;
	}

	public int getTag() {
		return tag;
	}

	public void setTag(int tag) {
		this.tag = tag;
	}

	public int getInfoType() {
		return infoType;
	}

	public void setInfoType(int infoType) {
		this.infoType = infoType;
	}

	public int getInfoCount() {
		return infoCount;
	}

	public void setInfoCount(int infoCount) {
		this.infoCount = infoCount;
	}

	public String getLatitude() {
		return latitude;
	}
	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}
	public String getLongitude() {
		return longitude;
	}
	public void setLongitude(String longitude) {
		this.longitude = longitude;
	}
	/**
	 * Returns 0 because no field holds a file descriptor.
	 */
	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Writes id, three strings, three ints, then latitude and longitude; flags is ignored. Adding
	 * a field means appending it here and reading it at the same position in createFromParcel.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeLong(id);
		dest.writeString(infoTime);
		dest.writeString(infoData);
		dest.writeString(infoNote);
		dest.writeInt(tag);
		dest.writeInt(infoType);
		dest.writeInt(infoCount);
		dest.writeString(latitude);
		dest.writeString(longitude);
	}
	
	/**
	 * CREATOR is the static field Android looks up to rebuild instances from a Parcel.
	 */
	public static final Parcelable.Creator<InfoManagerData> CREATOR = new Creator<InfoManagerData>() {   
        
        // Used to allocate arrays of this type, whose slots start null.
        @Override  
        public InfoManagerData[] newArray(int size) {   
            return new InfoManagerData[size];   
        }   
  
        // Reads fields in exactly the order writeToParcel writes them; any mismatch shifts every
        // later field.
        @Override  
        public InfoManagerData createFromParcel(Parcel in) {   
            InfoManagerData data = new InfoManagerData();   
            data.id = in.readLong();   
            data.infoTime = in.readString(); 
            data.infoData = in.readString(); 
            data.infoNote = in.readString();
            data.tag = in.readInt();
            data.infoType = in.readInt();
            data.infoCount = in.readInt();
            data.latitude = in.readString();
            data.longitude = in.readString();
            return data;
        }   
    };  
}
