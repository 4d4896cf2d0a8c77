/*
 * Holds one outlet record as a mutable bean. Each field starts at an empty string or 0, and each
 * setter stores its argument as given, with no check or conversion, so a getter returns exactly
 * what was last set.
 */
package cw.cex.data;

/**
 * One service outlet (dealer or maintenance station) as the platform sends it: name, type,
 * position, contact, phone, address, description, and the short-term and long-term promotions.
 */
public class BusinessData {

    /**
     * The String fields start as "", so a getter called before its setter returns an empty string,
     * not null. A setter passed null does store null.
     */
    private String name = new String("");
    private String type = new String("");
    /**
     * Latitude and longitude are plain ints that default to 0, unlike the double degrees of
     * CarCoordinate. They are set only, with no getters in this class.
     */
    private int latitude = 0;
    private int longitude = 0;
    private String contact = new String("");
    private String phone = new String("");
    private String address = new String("");
    private String describe = new String("");
    private String near_term = new String("");
    private String long_activity = new String("");

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setLatitude(int latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(int longitude) {
        this.longitude = longitude;
    }

    public void setContact(String contact) {
        this.contact = contact;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getDescribe() {
        return describe;
    }

    public void setDescribe(String describe) {
        this.describe = describe;
    }

    public String getNear_term() {
        return near_term;
    }

    public void setNear_term(String near_term) {
        this.near_term = near_term;
    }

    public String getLong_activity() {
        return long_activity;
    }

    public void setLong_activity(String long_activity) {
        this.long_activity = long_activity;
    }
}
