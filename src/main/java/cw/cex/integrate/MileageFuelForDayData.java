/*
 * A mutable holder for one point of a day's record. Each field starts at zero or an empty string,
 * and each setter stores its argument unchanged, with no range or unit check. Readings of this
 * point sit beside the float totals totalMileage and totalFuel. The narrow Java types bound what
 * can be stored: a short holds at most 32767 and the byte flag at most 127.
 */
package cw.cex.integrate;

/**
 * One point of a day's mileage and fuel record, as stored in the mileagefuelforday table.
 */
public class MileageFuelForDayData {

    /**
     * This is the pattern that DateTools.isAfter and getNLaterTimes parse. For example, isAfter(a,
     * b, 5) is true when b is more than five minutes after a. Text that fails to parse counts as 0
     * ms there.
     */
    private String time = new String("");    // local "yyyy-MM-dd HH:mm:ss"
    /**
     * The high bit of a short is its sign bit, so a located fix has a negative state. For example,
     * 0x8001 reads as -32767. Test it with (state & 0x8000) != 0, not with state > 0.
     */
    private short state = 0;    // the high bit marks a located fix
    private short speed = 0;
    private short gpsSpeed = 0;
    private float fuel_consumption = 0f;
    private float fuel = 0f;
    /**
     * Mileage is a short, so a value above 32767 can't be stored here; the totals below are
     * floats.
     */
    private short mileage = 0;
    private double latitude = 0.0;
    private double longitude = 0.0;
    /**
     * Held as a byte, so the flag values 0 to 6 fit with room to spare.
     */
    private byte dboFlag = 0;    // 0 none, 1 to 6 the kind of bad-driving event
    private short direction = 0;
    private short altitude = 0;
    private short aSpeed = 0;
    private short interval = 0;    // seconds
    private float totalMileage = 0f;
    private float totalFuel = 0f;

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public short getState() {
        return state;
    }

    public void setState(short state) {
        this.state = state;
    }

    public short getSpeed() {
        return speed;
    }

    public void setSpeed(short speed) {
        this.speed = speed;
    }

    public short getGpsSpeed() {
        return gpsSpeed;
    }

    public void setGpsSpeed(short gpsSpeed) {
        this.gpsSpeed = gpsSpeed;
    }

    public float getFuel_consumption() {
        return fuel_consumption;
    }

    public void setFuel_consumption(float fuel_consumption) {
        this.fuel_consumption = fuel_consumption;
    }

    public float getFuel() {
        return fuel;
    }

    public void setFuel(float fuel) {
        this.fuel = fuel;
    }

    public short getMileage() {
        return mileage;
    }

    public void setMileage(short mileage) {
        this.mileage = mileage;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public byte getDboFlag() {
        return dboFlag;
    }

    public void setDboFlag(byte dboFlag) {
        this.dboFlag = dboFlag;
    }

    public short getDirection() {
        return direction;
    }

    public void setDirection(short direction) {
        this.direction = direction;
    }

    public short getAltitude() {
        return altitude;
    }

    public void setAltitude(short altitude) {
        this.altitude = altitude;
    }

    public short getaSpeed() {
        return aSpeed;
    }

    public void setaSpeed(short aSpeed) {
        this.aSpeed = aSpeed;
    }

    public short getInterval() {
        return interval;
    }

    public void setInterval(short interval) {
        this.interval = interval;
    }

    public float getTotalMileage() {
        return totalMileage;
    }

    public void setTotalMileage(float totalMileage) {
        this.totalMileage = totalMileage;
    }

    public float getTotalFuel() {
        return totalFuel;
    }

    public void setTotalFuel(float totalFuel) {
        this.totalFuel = totalFuel;
    }
}
