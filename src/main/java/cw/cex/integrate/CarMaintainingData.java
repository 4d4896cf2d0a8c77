/*
 * Holds one maintenance or repair record: an id, a time string, a journey distance, and project
 * and remark strings, each with a plain getter and setter.
 */
package cw.cex.integrate;

/**
 * <h2> 汽车保养，维修结构体</h2>
 */
public class CarMaintainingData{
	private int _id;
	/**
	 * The strings start empty and the journey starts at 0, so a fresh record returns "" rather
	 * than null until a setter stores something else.
	 */
	private String maintainTime = new String("");
	private double maintainJourney = 0;
	private String maintainProject = new String("");
	private String remark = new String("");
	public int get_id() {
		return _id;
	}
	public void set_id(int _id) {
		this._id = _id;
	}
	public String getMaintainTime() {
		
		return maintainTime;
	}
	public void setMaintainTime(String maintainTime) {
		this.maintainTime = maintainTime;
	}
	public double getMaintainJourney() {
		return maintainJourney;
	}
	public void setMaintainJourney(double maintainJourney) {
		this.maintainJourney = maintainJourney;
	}
	public String getMaintainProject() {
		return maintainProject;
	}
	public void setMaintainProject(String maintainProject) {
		this.maintainProject = maintainProject;
	}
	public String getRemark() {
		return remark;
	}
	public void setRemark(String remark) {
		this.remark = remark;
	}
	
	
}
