/*
 * Holds one maintenance project entry (an id, a tag string and a data string) through plain
 * getters and setters.
 */
package cw.cex.integrate;

/**
 * <h2>汽车维护保养结构体</h2>
 */
public class CarMaintainingProjectData{
	private int _id;
	/**
	 * Unlike CarMaintainingData, these strings have no initializer, so they read as null until
	 * set.
	 */
	private String maintainPJTag;
	private String maintainProjectData;
	public int get_id() {
		return _id;
	}
	public void set_id(int _id) {
		this._id = _id;
	}
	public String getMaintainPJTag() {
		return maintainPJTag;
	}
	public void setMaintainPJTag(String maintainPJTag) {
		this.maintainPJTag = maintainPJTag;
	}
	public String getMaintainProjectData() {
		return maintainProjectData;
	}
	public void setMaintainProjectData(String maintainProjectData) {
		this.maintainProjectData = maintainProjectData;
	}
	
	
}
