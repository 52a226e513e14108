package com.privador.photocollage.view;

import android.graphics.RectF;

import java.util.ArrayList;
import java.util.List;

/**
 * One way to cut the collage into pieces. Positions are fractions of the collage's width and
 * height (0 to 1), so the same layout fits any view size. Every piece is bounded by four lines;
 * moving an inner line resizes every piece that rests on it.
 */
public class PuzzleLayout {

    /**
     * A straight line across the collage. A vertical line sits at x = position and runs from its
     * start line to its end line (both horizontal); a horizontal one the other way round. The four
     * outer lines have no start or end and run the whole side.
     */
    static class Line {
        final boolean vertical;
        float position;
        final Line start;
        final Line end;

        Line(boolean vertical, float position, Line start, Line end) {
            this.vertical = vertical;
            this.position = position;
            this.start = start;
            this.end = end;
        }

        float startPosition() {
            return start == null ? 0 : start.position;
        }

        float endPosition() {
            return end == null ? 1 : end.position;
        }
    }

    /** One piece, bounded by four lines. */
    static class Area {
        final Line left, top, right, bottom;

        Area(Line left, Line top, Line right, Line bottom) {
            this.left = left;
            this.top = top;
            this.right = right;
            this.bottom = bottom;
        }
    }

    /** The inner lines, the ones drawn between pieces and the ones that can be moved. */
    final List<Line> lines = new ArrayList<>();
    /** The pieces in reading order; a piece's index is the index of the photo it shows. */
    final List<Area> areas = new ArrayList<>();

    /** A layout of one piece; cut divides it. */
    public PuzzleLayout() {
        Line left = new Line(true, 0, null, null);
        Line top = new Line(false, 0, null, null);
        Line right = new Line(true, 1, null, null);
        Line bottom = new Line(false, 1, null, null);
        areas.add(new Area(left, top, right, bottom));
    }

    /** The number of pieces. */
    public int getBorderSize() {
        return areas.size();
    }

    /**
     * Cuts piece index by vertical (or horizontal) lines at the given fractions of its width (or
     * height), in increasing order. The parts take its place, left to right or top to bottom.
     */
    public void cut(int index, boolean vertical, float... at) {
        Area area = areas.remove(index);
        Line from = vertical ? area.left : area.top;
        Line to = vertical ? area.right : area.bottom;
        Line previous = from;
        List<Area> parts = new ArrayList<>();
        for (float fraction : at) {
            Line line = vertical
                    ? new Line(true, from.position + fraction * (to.position - from.position), area.top, area.bottom)
                    : new Line(false, from.position + fraction * (to.position - from.position), area.left, area.right);
            lines.add(line);
            parts.add(vertical ? new Area(previous, area.top, line, area.bottom) : new Area(area.left, previous, area.right, line));
            previous = line;
        }
        parts.add(vertical ? new Area(previous, area.top, to, area.bottom) : new Area(area.left, previous, area.right, to));
        areas.addAll(index, parts);
    }

    /** Piece i as fractions of the collage. */
    RectF getArea(int i) {
        Area area = areas.get(i);
        return new RectF(area.left.position, area.top.position, area.right.position, area.bottom.position);
    }

    boolean isOuter(Line line) {
        return !lines.contains(line);
    }

    /** The index of the piece holding the point (fractions), or -1. */
    int findArea(float x, float y) {
        for (int i = 0; i < areas.size(); i++) {
            if (getArea(i).contains(x, y)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * The inner line nearest to the point (fractions) within the given distances across a vertical
     * and a horizontal line, or null.
     */
    Line findLine(float x, float y, float rangeX, float rangeY) {
        Line found = null;
        float best = Float.MAX_VALUE;
        for (Line line : lines) {
            float along = line.vertical ? y : x;
            float distance = Math.abs((line.vertical ? x : y) - line.position);
            if (distance <= (line.vertical ? rangeX : rangeY) && along >= line.startPosition()
                    && along <= line.endPosition() && distance < best) {
                best = distance;
                found = line;
            }
        }
        return found;
    }

    /**
     * Moves the line to position, kept so that every piece on either side of it stays at least
     * minSize (a fraction) wide or high.
     */
    void moveLine(Line line, float position, float minSize) {
        float min = 0;
        float max = 1;
        for (Area area : areas) {
            if ((line.vertical ? area.right : area.bottom) == line) {
                min = Math.max(min, (line.vertical ? area.left : area.top).position + minSize);
            }
            if ((line.vertical ? area.left : area.top) == line) {
                max = Math.min(max, (line.vertical ? area.right : area.bottom).position - minSize);
            }
        }
        line.position = Math.max(min, Math.min(max, position));
    }
}
