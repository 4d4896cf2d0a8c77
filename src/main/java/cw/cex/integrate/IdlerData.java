/*
 * Plain holder of a date string and a float idler time.
 */
package cw.cex.integrate;

public class IdlerData {

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public float getIdlerTime() {
		return idlerTimes;
	}

	public void setIdlerTime(float idlerTime) {
		this.idlerTimes = idlerTime;
	}
	public IdlerData(String date2, float idlerTime2) {
		this.date = date2;
		this.idlerTimes = idlerTime2;
	}
	/**
	 * The default instance has an empty date and zero time rather than a null date.
	 */
	public IdlerData() {
		this.date = "";
		this.idlerTimes = 0;
	}
	private String date;
	private float idlerTimes;
	
}
