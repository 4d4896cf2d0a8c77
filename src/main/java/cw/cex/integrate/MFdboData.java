/*
 * Holds short driving counters for fuel, acceleration, deceleration, speed changes, altitude
 * change, clutch and overspeed, plus an int mileage total, each reached only through its getter
 * and setter.
 */
package cw.cex.integrate;

public class	MFdboData
{
	public short getFuel() {
		return fuel;
	}


	public void setFuel(short fuel) {
		this.fuel = fuel;
	}


	public short getAcc() {
		return acc;
	}


	public void setAcc(short acc) {
		this.acc = acc;
	}


	public short getDec() {
		return dec;
	}


	public void setDec(short dec) {
		this.dec = dec;
	}


	public short getChange() {
		return change;
	}


	public void setChange(short change) {
		this.change = change;
	}


	public short getHight() {
		return hight;
	}


	public void setHight(short hight) {
		this.hight = hight;
	}


	public short getMatch() {
		return match;
	}


	public void setMatch(short match) {
		this.match = match;
	}


	public short getOverspeed() {
		return overspeed;
	}


	public void setOverspeed(short overspeed) {
		this.overspeed = overspeed;
	}

	private short fuel = 0;			// 油耗
	private short acc = 0;				// 加速
	private short dec = 0;				// 减速
	private short change = 0;		// 转速
	private short hight = 0;			// 海拔变化
	private short match = 0;			// 离合
	private short overspeed = 0;		// 超速
	/**
	 * The only int field, so mileage is not held to the 32767 ceiling of the short counters.
	 */
	private int	mileage = 0;			// 数据总行程

	/**
	 * Every field relies on its initializer, so a new object reads 0 everywhere.
	 */
	public MFdboData()
	{

		
	}


	public int getMileage() {
		return mileage;
	}


	public void setMileage(int mileage) {
		this.mileage = mileage;
	}
}
