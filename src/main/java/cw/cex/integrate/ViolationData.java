/*
 * Holds one traffic-violation record as mutable fields with a getter and setter for each. The
 * string fields start as empty strings, except violation_code, and fines and points start at 0.
 */
package cw.cex.integrate;

public class ViolationData
{
    /**
     * This field has no initializer, so getViolation_code returns null until setViolation_code is
     * called. Every other string getter returns "" by default.
     */
    String violation_code;
    /**
     * The fields have no access modifier, so any class in cw.cex.integrate can read or write them
     * without the setters.
     */
    String lience = new String("");
    String external = new String("");
    String violation_time = new String("");
    String violation_address = new String("");
    String violation_info = new String("");
    /**
     * The setters store fines and points exactly as given, with no range check, so negative values
     * are kept.
     */
    int fines = 0;
    int points = 0;
    String units = new String("");
    
    public String getUnits()
    {
        return units;
    }
    
    public void setUnits(String units)
    {
        this.units = units;
    }
    
    public String getLience()
    {
        return lience;
    }
    
    public void setLience(String lience)
    {
        this.lience = lience;
    }
    
    public String getExternal()
    {
        return external;
    }
    
    public void setExternal(String external)
    {
        this.external = external;
    }
    
    public String getViolation_time()
    {
        return violation_time;
    }
    
    public void setViolation_time(String violation_time)
    {
        this.violation_time = violation_time;
    }
    
    public String getViolation_address()
    {
        return violation_address;
    }
    
    public void setViolation_address(String violation_address)
    {
        this.violation_address = violation_address;
    }
    
    public String getViolation_code()
    {
        return violation_code;
    }
    
    public void setViolation_code(String violation_code)
    {
        this.violation_code = violation_code;
    }
    
    public String getViolation_info()
    {
        return violation_info;
    }
    
    public void setViolation_info(String violation_info)
    {
        this.violation_info = violation_info;
    }
    
    public int getFines()
    {
        return fines;
    }
    
    public void setFines(int fines)
    {
        this.fines = fines;
    }
    
    public int getPoints()
    {
        return points;
    }
    
    public void setPoints(int points)
    {
        this.points = points;
    }
}
