/*
 * Map-engine selection: three string IDs, lists of available engine IDs and display names,
 * selection by ID, and per-engine selected checks.
 */
package cw.cex.integrate;

/**
 *地图引擎选择器
 */
public interface IMapEngineChooser {
	public static final String MAP_ENGINE_BAIDU = "map_engine_baidu";
	public static final String MAP_ENGINE_GOOGLE = "map_engine_google";
	public static final String MAP_ENGINE_MABC = "map_engine_mabc";
	
	/**
	 * 得到当前系统中可用的地图引擎列表
	 * @return 当前系统中可用的地图引擎列表，如果没有Google插件，这个"MAP_ENGINE_GOOGLE"将不会出现
	 */
	public String[] getMapEngineList();
	
	/**
	 * 得到当前系统中可用的地图引擎名字列表
	 * @return 当前系统中可用的地图引擎种类名称列表，如果没有Google插件，Google地图的名称将不会被显示出来
	 */
	public String[] getMapEngineNameList();
	
	/**
	 * Takes an engine ID string such as one of the MAP_ENGINE_* constants, and the boolean reports
	 * the outcome.
	 */
	public boolean selectMapEngine(String mapEngineID);
	
	public boolean isBaiduMapsSelected();
	public boolean isGoogleMapsSelected();
	public boolean isMapABCSelected();
	public boolean haveGoogleAddones();
}
