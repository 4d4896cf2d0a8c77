/*
 * Holds four X/Y series, named sfmin, st, fuel and mailage, each side kept as a list of double
 * arrays. The no-argument constructor makes every list empty. The other constructor and all
 * setters store the caller's lists by reference, and the getters hand back those same lists, so no
 * copy is made.
 */
package cw.cex.integrate;

import java.util.ArrayList;
import java.util.List;

public class MileageFuelForDayPicData
{
	private List<double[]>  m_sfminX;
	private List<double[]>  m_sfminY;		// 		min fuel 
	private List<double[]>  m_stY;
	private List<double[]>  m_stX;
	private List<double[]>  m_fuelY;
	private List<double[]>  m_fuelX;
	private List<double[]>  m_mailageY;
	private List<double[]>  m_mailageX;
	
	public MileageFuelForDayPicData()
	{
		m_sfminX	= new	ArrayList<double[]>();
		m_sfminY	= new	ArrayList<double[]>();			// 		min fuel 
		m_stY		= new	ArrayList<double[]>();
		m_stX		= new	ArrayList<double[]>();
		m_fuelY		= new	ArrayList<double[]>();
		m_fuelX		= new	ArrayList<double[]>();
		m_mailageY	= new	ArrayList<double[]>();
		m_mailageX	= new	ArrayList<double[]>();
	}

	/**
	 * Parameters run X then Y for sfmin, but Y then X for st, fuel and mailage, so match arguments
	 * by name, not by position.
	 */
	public MileageFuelForDayPicData(List<double[]> m_sfminX, List<double[]> m_sfminY, List<double[]> m_stY,
			List<double[]> m_stX, List<double[]> m_fuelY, List<double[]> m_fuelX, List<double[]> m_mailageY,
			List<double[]> m_mailageX) {
		super();
		this.m_sfminX = m_sfminX;
		this.m_sfminY = m_sfminY;
		this.m_stY = m_stY;
		this.m_stX = m_stX;
		this.m_fuelY = m_fuelY;
		this.m_fuelX = m_fuelX;
		this.m_mailageY = m_mailageY;
		this.m_mailageX = m_mailageX;
	}

	public List<double[]> getM_sfminX() {
		return m_sfminX;
	}

	public void setM_sfminX(List<double[]> m_sfminX) {
		this.m_sfminX = m_sfminX;
	}

	public List<double[]> getM_sfminY() {
		return m_sfminY;
	}

	public void setM_sfminY(List<double[]> m_sfminY) {
		this.m_sfminY = m_sfminY;
	}

	public List<double[]> getM_stY() {
		return m_stY;
	}

	public void setM_stY(List<double[]> m_stY) {
		this.m_stY = m_stY;
	}

	public List<double[]> getM_stX() {
		return m_stX;
	}

	public void setM_stX(List<double[]> m_stX) {
		this.m_stX = m_stX;
	}

	public List<double[]> getM_fuelY() {
		return m_fuelY;
	}

	public void setM_fuelY(List<double[]> m_fuelY) {
		this.m_fuelY = m_fuelY;
	}

	public List<double[]> getM_fuelX() {
		return m_fuelX;
	}

	public void setM_fuelX(List<double[]> m_fuelX) {
		this.m_fuelX = m_fuelX;
	}

	public List<double[]> getM_mailageY() {
		return m_mailageY;
	}

	public void setM_mailageY(List<double[]> m_mailageY) {
		this.m_mailageY = m_mailageY;
	}

	public List<double[]> getM_mailageX() {
		return m_mailageX;
	}

	public void setM_mailageX(List<double[]> m_mailageX) {
		this.m_mailageX = m_mailageX;
	}
	
}
