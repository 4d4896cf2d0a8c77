package cw.cex.ui.dbo;

/**
 * 底层图表接口
 */
public interface IChart  {

  /**
   * Key strings for the name and description values.
   */
  public static final String NAME = "name";
  public static final String DESC = "desc";

  /**
   * Returns the chart name.
   * 
   * @return the chart name
   */
  public String getName();

  /**
   * Returns the chart description.
   * 
   * @return the chart description
   */
  public String getDesc();

}
