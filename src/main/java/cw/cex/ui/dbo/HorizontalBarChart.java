/*
 * Builds an AChartEngine stacked bar chart view from lists of values, with one colour per series.
 * getNormalBarChart builds the dataset with getBarDataset and the renderer with getBarRenderer
 * inline, then passes both to ChartFactory with BarChart.Type.STACKED, so the series are drawn on
 * top of each other at each position. The constructor's Context supplies the colour resources and
 * the DensityUtil sizes, and is used to create the view.
 */
package cw.cex.ui.dbo;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

import com.pelberix.cex.module.R;

import cw.cex.ui.util.DensityUtil;

import java.util.List;

import org.achartengine.ChartFactory;
import org.achartengine.chart.BarChart;
import org.achartengine.model.CategorySeries;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYSeriesRenderer;

/**
 * Normal Horizontal barchart view.
 */
public class HorizontalBarChart {

	private Context mContext = null;
	 
	
	public HorizontalBarChart(Context mContext) {
		this.mContext = mContext;
	}

	/**
	 * 返回普通条形图
	 */
	public View getNormalBarChart(List<double[]> y, String[] titles, double xAxisMin, double yAxisMin, double xAxisMax, double yAxisMax,
			int xLabels, int yLabels, double xLabelsXLimit,double yLabelsXLimit, double xLabelsYLimit,double yLabelsYLimit,
			String XTitle, String YTitle, String[] XTextLabels,int[] colors) {
		// Unlike CenterBarChart, no series renderers are padded here: the renderer gets exactly
		// colors.length series renderers, however many series the dataset holds.
		return ChartFactory.getBarChartView(mContext, this.getBarDataset(y, titles),
				this.getBarRenderer(xAxisMin, yAxisMin, xAxisMax, yAxisMax, xLabels, yLabels,xLabelsXLimit,yLabelsXLimit, xLabelsYLimit,yLabelsYLimit,XTitle, YTitle, XTextLabels,colors),BarChart.Type.STACKED);
	}
	
	 /** 
     * 获取图标数据
     * @param y y轴数据内容
     * @param titles
     * @return
     */
    private XYMultipleSeriesDataset getBarDataset(List<double[]> y, String[] titles) {
    	XYMultipleSeriesDataset dataset = null;
    	// Both y and titles are required; if either is null, or y is empty, null is returned.
    	if (y != null && y.size() != 0 && titles != null) {
			dataset = new XYMultipleSeriesDataset();
			CategorySeries xyChart;
			// The loop runs over titles, not y. So y needs at least titles.length arrays, or y.get
			// throws IndexOutOfBoundsException, and any arrays past that count are left out.
			for (int i = 0,length=titles.length; i < length; i++) {
				if (titles != null && titles.length > i) {
					xyChart = new CategorySeries(titles[i]); //序列名字
				} else {
					xyChart = new CategorySeries(null);
				}
				double[] v = y.get(i);
				// Values are added without x positions; CategorySeries keeps them in order, and
				// toXYSeries assigns the x coordinates.
				for (int k = 0,len=v.length; k < len; k++) { //向图表中添加数据
					xyChart.add(v[k]); //完成只需要y轴数据
				}
				dataset.addSeries(xyChart.toXYSeries()); //完成后加入到数据集
			}
		}
		return dataset;
    }
	
	/**
	 * 图标显示属性设置
	 * @param xAxisMin 
	 * @param yAxisMin
	 * @param xAxisMax
	 * @param yAxisMax
	 * @param xLabels
	 * @param yLabels
	 * @param xLabelsXLimits x轴可滑动的最大范围
	 * @param yLabelsXLimits
	 * @param xLabelsYLimits
	 * @param yLabelsYLimits
	 * @param XTitle
	 * @param YTitle
	 * @param XTextLabels
	 * @param colors
	 * @return
	 */
	private XYMultipleSeriesRenderer getBarRenderer(double xAxisMin, double yAxisMin, double xAxisMax, double yAxisMax,
			int xLabels, int yLabels,double xLabelsXLimits,double yLabelsXLimits, double xLabelsYLimits,double yLabelsYLimits, String XTitle, String YTitle, String[] XTextLabels,int[] colors){

		XYMultipleSeriesRenderer renderer = new XYMultipleSeriesRenderer();
		renderer.setXAxisMin(xAxisMin); //x轴最小值
		renderer.setXAxisMax(xAxisMax); //x轴最大值
		renderer.setYAxisMin(yAxisMin); //y轴最小值
		renderer.setYAxisMax(yAxisMax); //y轴最大值
		renderer.setShowLegend(false);//是否显示颜色标示
		renderer.setXLabels(xLabels); //显示x轴的 label条数
		renderer.setYLabels(yLabels); //显示y轴的label条数   
		renderer.setXLabelsAlign(Paint.Align.CENTER);
		renderer.setYLabelsAlign(Paint.Align.LEFT);
		//是否可以拖动(x轴，y轴)
		renderer.setPanEnabled(true,false); 
		renderer.setShowGrid(true); // 显示网格
		renderer.setAxesColor(Color.BLACK); //XY轴颜色
		renderer.setXLabelsColor(mContext.getResources().getColor(R.color.horizontalbar_chart));// X轴文字颜色
		renderer.setYLabelsColor(0,mContext.getResources().getColor(R.color.horizontalbar_chart));// Y轴文字颜色
		renderer.setLabelsColor(mContext.getResources().getColor(R.color.horizontalbar_chart));// X轴Y轴文字颜色
		renderer.setBackgroundColor(Color.argb(0, 0, 0, 0)); //图标区域背景
		renderer.setGridColor(Color.BLACK); //设置网格颜色
		// Bar spacing here is 0.3, tighter than the 0.5 used in CenterBarChart.
		renderer.setBarSpacing(0.3f); //设置柱状图间距
		
		// Panning on x is bounded between 0 and xLabelsXLimits; y panning is disabled by
		// setPanEnabled above.
		renderer.setPanLimits(new double[]{0,xLabelsXLimits,0,Integer.MAX_VALUE}); //控制能够滑动的范围(依次为x最小、x最大、y最小、y最大)
		renderer.setMargins(new int[] {DensityUtil.dp2px(mContext, 15),DensityUtil.dp2px(mContext, 20),DensityUtil.dp2px(mContext, 10),DensityUtil.dp2px(mContext, 0)}); // 图标距离外四边的空白区域
		// colors must not be null; each entry becomes one series renderer, in order, with values
		// hidden above the bars.
		int length = colors.length;
		// 设置柱状
		for (int i = 0; i < length; i++) {
			XYSeriesRenderer r = new XYSeriesRenderer();
			r.setColor(colors[i]);
			r.setDisplayChartValues(false); //设置是否在柱状图头显示value值
			renderer.addSeriesRenderer(r);
		}

		renderer.setZoomLimits(new double[] { 0, 0, xAxisMax, yAxisMax }); //控制x轴y轴放大缩小的限制
		renderer.setXTitle(XTitle);//x轴
		renderer.setYTitle(YTitle);//y轴
		renderer.setInScroll(true);
		// 视图字体大小
		renderer.setLabelsTextSize(DensityUtil.dp2px(mContext, 12));
		renderer.setAxisTitleTextSize(DensityUtil.dp2px(mContext, 14));
		renderer.setChartTitleTextSize(DensityUtil.dp2px(mContext, 12));
		renderer.setLegendTextSize(DensityUtil.dp2px(mContext, 15));
		renderer.setZoomEnabled(false, false); //禁止XY放大 
		renderer.setMarginsColor(Color.argb(0, 255, 0, 0));// 设置外部空白区域的颜色
		// Text labels replace the numeric x labels, with label i placed at x = i.
		if (XTextLabels != null) {
			renderer.setXLabels(0);
			for (int i = 0; i < XTextLabels.length; i++) {
				renderer.addXTextLabel(i, XTextLabels[i]);
			}
		}
		return renderer;

	}

}
