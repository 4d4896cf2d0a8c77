/*
 * A mutable holder for one position fix. Each field starts at zero or an empty string, and each
 * setter stores its argument unchanged, so values are exactly what the caller put in, with no
 * range check or unit conversion.
 */
package cw.cex.integrate;

/**
 * One car position: longitude and latitude in degrees, orientation, precision, altitude, the
 * device time ("yyMMddHHmmss", UTC) and the speed.
 */
public class CarCoordinate {

    /**
     * Degrees are doubles, so fractional positions keep their precision here.
     */
    private double longitude = 0.0;
    private double latitude = 0.0;
    private float orientation = 0f;
    private short precision = 0;
    private float altitude = 0f;
    /**
     * The time is kept as the device's "yyMMddHHmmss" text, not parsed. It is not the "yyyy-MM-dd
     * HH:mm:ss" form that DateTools parses, so it can't be passed there as it is.
     */
    private String time = new String("");
    private float speed = 0f;

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public float getOrientation() {
        return orientation;
    }

    public void setOrientation(float orientation) {
        this.orientation = orientation;
    }

    public short getPrecision() {
        return precision;
    }

    public void setPrecision(short precision) {
        this.precision = precision;
    }

    public float getAltitude() {
        return altitude;
    }

    public void setAltitude(float altitude) {
        this.altitude = altitude;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public float getSpeed() {
        return speed;
    }

    public void setSpeed(float speed) {
        this.speed = speed;
    }
}
