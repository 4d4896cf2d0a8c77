/*
 * Holds one speed with its minimum, average and maximum fuel figures, all shorts that start at 0
 * and change only through the setters.
 */
package cw.cex.integrate;

public class MFSpeedFuelPairData {


	short speed; 						// 速度
	short min;							// 最小的油耗
	short mid;							// 平均的油耗
	short max;							// 最大的油耗
	public MFSpeedFuelPairData() {
		speed = 0;
		min = 0;
		mid = 0;
		max = 0;
	}
	
	public short getSpeed() {
		return speed;
	}

	public void setSpeed(short speed) {
		this.speed = speed;
	}

	public short getMin() {
		return min;
	}

	public void setMin(short min) {
		this.min = min;
	}

	public short getMid() {
		return mid;
	}

	public void setMid(short mid) {
		this.mid = mid;
	}

	public short getMax() {
		return max;
	}

	public void setMax(short max) {
		this.max = max;
	}
	
	
}
