/*
 * Scores a day of driving. It starts from 90 drive points, subtracts a penalty for each of six
 * event counts, then adds up to 10 fuel points. getDayCode reads a ten-value array and calls
 * getMinus once per event type, then getFuelPlus once for the fuel ratio.
 */
package cw.cex.ui.util;

public class FractionTool {
	
	private static double acceA = 2;
	private static int acceN = 20;
	private static double deceA = 4;
	private static int deceN = 10;
	private static double turnA = 2;
	private static int turnN = 20;
	private static double revsA = 1;
	private static int revsN = 45;
	private static double rotsA = 1;
	private static int rotsN = 45;
	private static double speedA = 10;
	private static int speedN = 15;
	private static double fuelA = 0.75;
	private static double fuelB = 1.25;
	private static int driveTotal = 90;
	private static int fuelTotal = 10;
	
	/**
	 * Indexes 0 to 5 are the six event counts, 6 and 7 are fuel and its reference value, and 8 and
	 * 9 are mileage and its threshold.
	 */
	public static int getDayCode(double[] analysis) { 
		double acce = analysis[0];
		double dece = analysis[1];
		double turn = analysis[2];
		double revs = analysis[3]; 
		double rots = analysis[4];
		double speed = analysis[5];
		double fuel = analysis[6];
		double fuelN = analysis[7];
		double mile = analysis[8];
		double mileN = analysis[9];
		int ret = 0;
		int driveScore = driveTotal;
		// Returns -1 when mileage is below its threshold and all six counts are zero.
		if (mile < mileN && acce == 0 && dece == 0 && turn == 0 && revs == 0 && rots == 0 && speed == 0) {
			return -1;
		}
		driveScore = driveScore - getMinus(acceA, acceN, acce);
		driveScore = driveScore - getMinus(deceA, deceN, dece);
		driveScore = driveScore - getMinus(turnA, turnN, turn);
		driveScore = driveScore - getMinus(revsA, revsN, revs);
		driveScore = driveScore - getMinus(rotsA, rotsN, rots);
		driveScore = driveScore - getMinus(speedA, speedN, speed);
		
		if(driveScore<0){
			driveScore = 0;
		}else if (driveScore>driveTotal){
			driveScore = 0;
		}
		int fuelScore = getFuelPlus(fuelA, fuelB, fuelN, fuel);
		ret = driveScore+fuelScore; 
		return ret;
	}
	public static int getMinus(double alpha, int n, double number){
		if (n == 0 || n == 1) {
			return driveTotal;
		}else{
			if (number<0) {
				number = 0;
			}
			// The penalty grows as an arithmetic series: the first event costs alpha and each
			// further one costs d more. d is chosen so that n events total 90. For alpha 2 and n
			// 20, d = 2*(90-40)/380 ≈ 0.263, and 3 events give 0.263*2*3/2 + 6 ≈ 6.79, truncated
			// to 6.
			double d = 2*(driveTotal-n*alpha)/(n*n-n);
			double rate = d * (number-1) * number / 2 + number * alpha;
			// A count of n or more, or any result outside 0 to 90, takes the whole 90 points.
			if (rate > driveTotal || rate<0 || number >= n) {
				rate = driveTotal;
			}
			return (int)rate;
		}
	}
	
	public static int getFuelPlus(double fuelA, double fuelB, double N, double value){
		if(value<=0){
			return 0;
		}else if (fuelA == fuelB) {
			return fuelTotal;
		}
		// This is a line through the points ratio fuelA → 10 and ratio fuelB → 0. With 0.75 and
		// 1.25, scope is -20 and startX is 25, so a ratio of 1.0 gives 5, and the result is
		// clamped to the range 0 to 10.
		double scope = fuelTotal/(fuelA-fuelB);
		double startX = (fuelTotal/(fuelB-fuelA))*fuelB;
		double rate = value/N;
		double fuePlus = scope*rate+startX;
		if(fuePlus>fuelTotal)
			fuePlus = fuelTotal;
		else if(fuePlus<0)
			fuePlus=0;
		return (int)fuePlus;
	}
	
	/**
	 * The sample gives: 1 turn costs 2, and speed 176 is at least 15, so it costs 90. The drive
	 * score therefore clamps to 0. Fuel ratio 0.761 gives about 9.78, truncated to 9, so 9 is
	 * printed.
	 */
	public static void main(String[] args) {
		double[][] mData = {                                                                                       
                {0.0,0.0,1.0,0.0,0.0,176.0,7.61,10.0,242779.0,3000.0}};
		for (int i = 0; i < mData.length; i++) {
			System.out.println(FractionTool.getDayCode(mData[i]));
		}
	}
	
}
