// Stand-in for JiaoZi's JZMediaManager: the data source that is playing now.
package cn.jzvd;

public final class JZMediaManager {
    static Object currentDataSource;

    private JZMediaManager() {
    }

    public static Object getCurrentDataSource() {
        return currentDataSource;
    }
}
