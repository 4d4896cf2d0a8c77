/*
 * Serializable record for one insurance photo entry: two photo file paths, a time and a photo
 * type. All four are strings that start out empty rather than null.
 */
package cw.cex.ui;

import java.io.Serializable;

public class InsurancePhotoInfo implements Serializable{

	/**
	 * A fixed serialVersionUID keeps previously written objects readable as long as the fields
	 * stay compatible.
	 */
	private static final long serialVersionUID = 333333L;
	private String fristPhotoPath = "";
	private String secondPhotoPath = "";
	private String time = "";
	private String phototype = "";


	public String getPhototype() {
		return phototype;
	}
	public void setPhototype(String phototype) {
		this.phototype = phototype;
	}
	public String getFristPhotoPath() {
		return fristPhotoPath;
	}
	public void setFristPhotoPath(String fristPhotoPath) {
		this.fristPhotoPath = fristPhotoPath;
	}
	public String getSecondPhotoPath() {
		return secondPhotoPath;
	}
	public void setSecondPhotoPath(String secondPhotoPath) {
		this.secondPhotoPath = secondPhotoPath;
	}
	public String getTime() {
		return time;
	}
	public void setTime(String time) {
		this.time = time;
	}
}
