// Stand-in for AChartEngine's BarChart, of which the app uses only the bar types that
// ChartFactory.getBarChartView takes: DEFAULT puts the series side by side at each x, STACKED
// draws them all at the same x, each over the ones before.
package org.achartengine.chart;

public class BarChart {
    public enum Type {
        DEFAULT, STACKED
    }
}
