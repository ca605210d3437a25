/*
 * Holds a pair of icon ids, one large and one small, set in the constructor and read back through
 * the two getters.
 */
package angtrim.com.stealthappfree.utils;

public class IconMap {

    private int largeIconId;
    private int smallIconId;

    private boolean selected = false;

    public IconMap(int largeIconId, int smallIconId) {
        this.largeIconId = largeIconId;
        this.smallIconId = smallIconId;
    }

    public int getLargeIconId() {
        return largeIconId;
    }

    public int getSmallIconId() {
        return smallIconId;
    }
}
