/*
 * Pairs a date string with a float fuel-consumption figure, filled either through the two-argument
 * constructor or through the setters.
 */
package cw.cex.integrate;

/**
 * 综合油耗信息
 */
public class ComprehensiveFuelConsumptionData {
    private String date;

    private float fuelConsumption;

    public ComprehensiveFuelConsumptionData(String date, float fuelConsumption) {
        this.date = date;
        this.fuelConsumption = fuelConsumption;
    }

    /**
     * The no-argument form starts with an empty date and 0.0f consumption, so getDate returns ""
     * rather than null until a setter changes it.
     */
    public ComprehensiveFuelConsumptionData() {
        this.date = "";
        this.fuelConsumption = 0.0f;
    }

    /**
     * 获取综合油耗日期
     */
    public String getDate() {
        return date;
    }

    /**
     * 设置综合油耗日期
     *
     * @param FuelConsumptionDate 综合油耗日期
     */
    public void setDate(String FuelConsumptionDate) {
        this.date = FuelConsumptionDate;
    }

    /**
     * 获取综合油耗数据
     *
     * @return 综合油耗数据
     */
    public float getFuelConsumptionData() {
        return fuelConsumption;
    }

    /**
     * 设置综合油耗数据
     *
     * @param fuelConsumptionData 综合油耗数据
     */
    public void setFuelConsumptionData(float fuelConsumptionData) {
        // Stores the value as given, with no range check; negative or NaN figures pass through
        // unchanged.
        this.fuelConsumption = fuelConsumptionData;
    }
}
