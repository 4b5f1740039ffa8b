package io.realm;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for Realm's OrderedCollectionChangeSet: the row positions one commit removed, added and changed. */
public final class OrderedCollectionChangeSet {

    public enum State { INITIAL, UPDATE }

    /** A run of consecutive positions. */
    public static final class Range {
        public final int startIndex;
        public final int length;

        Range(int startIndex, int length) {
            this.startIndex = startIndex;
            this.length = length;
        }
    }

    private final List<Integer> deletions;
    private final List<Integer> insertions;
    private final List<Integer> changes;

    /** Deletions index the list before the commit; insertions and changes index it after. All ascending. */
    OrderedCollectionChangeSet(List<Integer> deletions, List<Integer> insertions, List<Integer> changes) {
        this.deletions = deletions;
        this.insertions = insertions;
        this.changes = changes;
    }

    /** Listeners are only told of commits, never of a first load, so this is always UPDATE. */
    public State getState() {
        return State.UPDATE;
    }

    public Range[] getDeletionRanges() {
        return ranges(deletions);
    }

    public Range[] getInsertionRanges() {
        return ranges(insertions);
    }

    public Range[] getChangeRanges() {
        return ranges(changes);
    }

    private static Range[] ranges(List<Integer> positions) {
        List<Range> out = new ArrayList<>();
        int i = 0;
        while (i < positions.size()) {
            int start = positions.get(i);
            int length = 1;
            while (i + length < positions.size() && positions.get(i + length) == start + length) {
                length++;
            }
            out.add(new Range(start, length));
            i += length;
        }
        return out.toArray(new Range[0]);
    }
}
