/*
 * Picks the PositionDiff with the smallest differ from a list that must not be empty, since get(0)
 * throws on an empty list.
 */
package com.ralveza.vcs.app.util;

import java.util.List;

public class DiffPositionUtil {
    public static PositionDiff findMinDiffItem(List<PositionDiff> itemHeights) {
        PositionDiff min = itemHeights.get(0);
        for (int i = 0; i < itemHeights.size(); i++) {
            // Because the test is <=, ties go to the later item: differs 4, 2, 2 return the third.
            if (itemHeights.get(i).differ <= min.differ) {
                min = itemHeights.get(i);
            }

        }
        return min;
    }

    public static class PositionDiff {
        public PositionDiff(int position, int differ) {
            this.position = position;
            this.differ = differ;
        }

        public int position;


        public int differ;

    }
}
