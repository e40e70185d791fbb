/*
 * Turns a list of Android Pair objects into a Map. It uses a shared empty or singleton map for
 * zero or one pair, and an insertion-ordered LinkedHashMap otherwise.
 */
package app.util;

import android.util.Pair;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;

public abstract class MapBuilder {

    /**
     * Sizes the map so expectedSize stays under the 0.75 load factor. Below 3 it returns size+1 (2
     * gives 3); 12 gives (int)(16+1) = 17; from 2^30 upward it returns Integer.MAX_VALUE; negative
     * sizes pass through unchanged.
     */
    public static int hashCapacity(int expectedSize) {
        return expectedSize < 0 ? expectedSize : (expectedSize < 3 ? expectedSize + 1 : (expectedSize < 1073741824 ? (int) ((float) expectedSize / 0.75F + 1.0F) : Integer.MAX_VALUE));
    }


    public static Map toMap(ArrayList pairs) {
        switch (pairs.size()) {
            case 0:
                // The empty and singleton maps are immutable, so a caller can modify the result
                // only when the list holds two or more pairs.
                return Collections.EMPTY_MAP;
            case 1:
                Pair onlyPair = (Pair) pairs.get(0);
                Objects.requireNonNull(onlyPair, "pair");
                Map singleton = Collections.singletonMap(onlyPair.first, onlyPair.second);
                Objects.requireNonNull(singleton, "singletonMap(...)");
                return singleton;
            default:
                Map map = new LinkedHashMap(hashCapacity(pairs.size()));
                Iterator iterator = pairs.iterator();
                Pair pair;
                while (iterator.hasNext()) {
                    pair = (Pair) iterator.next();
                    // A later pair with an equal first value overwrites the earlier value but
                    // keeps the earlier key's position.
                    map.put(pair.first, pair.second);
                }
                return map;
        }
    }
}
