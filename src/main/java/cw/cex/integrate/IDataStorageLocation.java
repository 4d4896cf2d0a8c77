package cw.cex.integrate;

/**
 * A module whose data lives in a per-user file: it is told where the file is, can close its
 * databases and can wipe its cached data.
 */
public interface IDataStorageLocation {

    /*
     * 设置数据存储的位置
     */
    void SetDataStorageLocation(String storageLocation);

    /*
     * 关闭所有的数据库
     */
    void CloseAllDatabase();

    /*
     * 清除缓存
     */
    void ClearCache();
}
