/*
 * Ranks keys by their entries in DeviceIdHelper.getIdCounts, fetching that map again on every
 * lookup.
 */
package cn.zenbedex.android.device2;

import java.util.Comparator;

// Orders keys by their registered value, highest first.
public class ValueComparator implements Comparator {
    @Override
    public int compare(Object a, Object b) {

        // Example: counts 3 and 5 return 1, so b sorts before a; a key absent from the map makes
        // the int cast throw.
        if((int)DeviceIdHelper.getIdCounts().get(a) < (int)DeviceIdHelper.getIdCounts().get(b)) {
            return 1;
        } else if((int)DeviceIdHelper.getIdCounts().get(a) == (int)DeviceIdHelper.getIdCounts().get(b)) {
            return 0;
        } else {
            return -1;
        }
    }
}
