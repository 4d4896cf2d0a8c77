/*
 * Holds counts of six kinds of driving events for one date, as a plain mutable value object with
 * no logic beyond field access. The no-argument constructor starts with an empty date and every
 * count at zero. The full constructor sets all fields at once in the order date, acceleration,
 * deceleration, ergentLineChange, highSpeedrotation, dontMatch, overSpeed.
 */
package cw.cex.integrate;

public class BadDrivingHabitsDataTimes {
	/**
	 * Kept as a string; its format is not checked anywhere in this class.
	 */
	private String date;
	private int accelerationTimes;
	private int decelerationTimes;
	private int ergentLineChangeTimes;
	private int highSpeedrotationTimes;
	private int dontMatchTimes;
	private int overSpeedTimes;

	public BadDrivingHabitsDataTimes() {
		// The empty string rather than null lets a default object return a non-null date until
		// setDate is given null.
		date = "";
		accelerationTimes = 0;
		decelerationTimes = 0;
		ergentLineChangeTimes = 0;
		highSpeedrotationTimes = 0;
		dontMatchTimes = 0;
		overSpeedTimes = 0;
	}

	/**
	 * The parameter mergentLineChange fills ergentLineChangeTimes, highSpeedrotation fills
	 * highSpeedrotationTimes, and dontMatch fills dontMatchTimes.
	 */
	public BadDrivingHabitsDataTimes(String date, int accelerationTimes,
			int decelerationTimes, int mergentLineChange,
			int highSpeedrotation, int dontMatch, int overSpeedTimes) {
		this.date = date;
		this.accelerationTimes = accelerationTimes;
		this.decelerationTimes = decelerationTimes;
		this.ergentLineChangeTimes = mergentLineChange;
		this.highSpeedrotationTimes = highSpeedrotation;
		this.dontMatchTimes = dontMatch;
		this.overSpeedTimes = overSpeedTimes;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public int getAccelerationTimes() {
		return accelerationTimes;
	}

	/**
	 * The setters store any int, including negatives; no range is enforced on the counts.
	 */
	public void setAccelerationTimes(int accelerationTimes) {
		this.accelerationTimes = accelerationTimes;
	}

	public int getDecelerationTimes() {
		return decelerationTimes;
	}

	public void setDecelerationTimes(int decelerationTimes) {
		this.decelerationTimes = decelerationTimes;
	}

	public int getErgentLineChangeTimes() {
		return ergentLineChangeTimes;
	}

	public void setErgentLineChangeTimes(int ergentLineChangeTimes) {
		this.ergentLineChangeTimes = ergentLineChangeTimes;
	}

	public int getHighSpeedrotationTimes() {
		return highSpeedrotationTimes;
	}

	public void setHighSpeedrotationTimes(int highSpeedrotationTimes) {
		this.highSpeedrotationTimes = highSpeedrotationTimes;
	}

	public int getDontMatchTimes() {
		return dontMatchTimes;
	}

	public void setDontMatchTimes(int dontMatchTimes) {
		this.dontMatchTimes = dontMatchTimes;
	}

	public int getOverSpeedTimes() {
		return overSpeedTimes;
	}

	public void setOverSpeedTimes(int overSpeedTimes) {
		this.overSpeedTimes = overSpeedTimes;
	}
}
