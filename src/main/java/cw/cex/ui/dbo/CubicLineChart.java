package cw.cex.ui.dbo;

/**
 * Cubic line chart view.
 */
public class CubicLineChart extends AbstractChart {

  /**
   * Returns the chart name.
   * 
   * @return the chart name
   */
  @Override
public String getName() {
    // Returns null and not a name.
    return null;
  }

  /**
   * Returns the chart description.
   * 
   * @return the chart description
   */
  @Override
public String getDesc() {
    // Returns null and not a description.
    return null;
  }

}
