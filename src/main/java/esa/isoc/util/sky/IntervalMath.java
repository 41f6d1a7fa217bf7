package esa.isoc.util.sky;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedList;
import java.util.List;

public final class IntervalMath {

    /**
     * Given an interval, subtract another interval from it.
     *
     * @return The part of keep which is not overlapped by subtract.  May be
     *         size 0, 1 or 2. If 2, the first is before subtract, the second
     *         is after.
     */
    public static List<Interval> subtract(Interval keep, Interval subtract) {
        List<Interval> result = new LinkedList<Interval>();
        Interval overlap = new Interval(keep);
        // The overlap result is preset to keep in case overlapInterval leaves it untouched.
        if (!keep.overlapInterval(subtract, overlap)) {
            result.add(new Interval(keep));
        } else {
            // A whole-second comparison means an overlap shorter than keep by under a second
            // yields an empty result.
            if (overlap.getDurationSeconds() < keep.getDurationSeconds()) {
                if (overlap.getStart().equals(keep.getStart())) {
                    result.add(new Interval(overlap.getEnd(), keep.getEnd()));
                } else if (overlap.getEnd().equals(keep.getEnd())) {
                    result.add(new Interval(keep.getStart(), overlap.getStart()));
                } else {
                    // overlap is totally enclosed within keep
                    // Therefore split keep into 2
                    result.add(new Interval(keep.getStart(), overlap.getStart()));
                    result.add(new Interval(overlap.getEnd(), keep.getEnd()));
                }
            }
        }
        return result;
    }


    /**
     * Given a collection of intervals, return an ordered list of (non-overlapping) intervals
     * which cover the same times.
     *
     * @param in A collection of intervals.
     * @return Sorted List, latest interval first.
     */
    public static List<Interval> mergeAll(Collection<? extends Interval> in) {
        List<Interval> todo = new ArrayList<Interval>(in);
        List<Interval> result = new LinkedList<Interval>();

        // Sort the intervals into increasing time order, with ties sorted
        // with the largest at the head.:
        sortByStartTime(todo);

        while (!todo.isEmpty()) {
            Interval interval = todo.remove(0);
            if (result.isEmpty()) {
                result.add(new Interval(interval));
            } else {
                // The newest merged interval is kept at index 0; it is the only one later inputs
                // can touch, because they start no earlier.
                Interval head = result.get(0);
                if (head.containsInterval(interval)) {
                    // There is already an interval in result which
                    // contains interval, so do nothing
                } else if (head.overlapInterval(interval) || adjacent(head, interval)) {
                    // overlap or touching, so add to head
                    head = new Interval(head.getStart(),interval.getEnd());
                    result.set(0, head);
                } else {
                    // It is ok to increase time order
                    result.add(0, new Interval(interval));
                }
            }

        }
        return result;
    }

    public static void sortByStartTime(List<? extends Interval> todo) {
        Collections.sort(todo, new Comparator<Interval>() {
            public int compare(Interval i1, Interval i2) {
                int starts = i1.getStart().compareTo(i2.getStart());
                if (starts == 0) {
                    // Equal starts sort longer durations first.
                    return Integer.valueOf(i2.getDurationSeconds()).compareTo(Integer.valueOf(i1.getDurationSeconds()));
                }
                return starts;
            }
        });
    }

    public static boolean adjacent(Interval head, Interval interval) {
        return interval.getStart().equals(head.getEnd()) ||
                head.getStart().equals(interval.getEnd());
    }

}
