// Stand-in for JiaoZi's JZUtils: the helper the app calls.
package cn.jzvd;

public final class JZUtils {
    private JZUtils() {
    }

    /** True if the object is one of the player's data sources. */
    public static boolean dataSourceObjectsContainsUri(Object[] dataSourceObjects, Object object) {
        if (object == null) {
            return false;
        }
        for (Object o : dataSourceObjects) {
            if (object.equals(o)) {
                return true;
            }
        }
        return false;
    }
}
