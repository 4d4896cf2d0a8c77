package cw.cex.integrate;

/**
 * <h2>商家信息接口</h2>
 */
public interface IBusiness {
    /**
     * 请求一个范围内的商家信息
     *
     * @param latitude     纬度
     * @param longitude    经度
     * @param searchRadius 半径
     * @param startTime    开始时间
     * @param endTime      结束时间
     * @return true表示请求成功
     */
    boolean ResquestBusinessInfo(double latitude, double longitude, short searchRadius, String startTime, String endTime);

    /**
     * 添加商家信息监听
     *
     * @param listener 商家信息监听器
     * @return true表示添加成功
     */
    boolean addIBusinessListener(final IBusinessListener listener);

    /**
     * 解除商家信息监听
     *
     * @param listener 商家信息监听器
     * @return true表示删除成功
     */
    boolean removeIBusinessListener(final IBusinessListener listener);
}
