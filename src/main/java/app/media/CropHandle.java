/*
 * Maps each crop handle to a point on a MultiRect and to related handles. Each constant overrides
 * getX and getY by reading one edge or centre value from the rect, and getCoordinates packs the
 * two into a pair. The three neighbor methods let callers step from one handle to another. The
 * static arrays group the handles into corners, sides and subsets for callers that iterate over
 * them.
 */
package app.media;

import geometry.MultiRect;

/**
 * Corner handles read two edges, for example TOP_LEFT uses getLeft and getTop. Side handles read
 * one edge and a rect centre value, for example TOP uses centerX and getTop.
 */
public enum CropHandle {

    /**
     * For each corner, the horizontal neighbor is the other corner on the same top or bottom edge.
     * The vertical neighbor is the other corner on the same left or right edge. The adjacent
     * neighbor is the diagonally opposite corner.
     */
    TOP_LEFT {
        @Override
        public float getX(MultiRect rect) {
            return rect.getLeft();
        }

        @Override
        public float getY(MultiRect rect) {
            return rect.getTop();
        }

        @Override
        public CropHandle getHorizontalNeighbor() {
            return TOP_RIGHT;
        }

        @Override
        public CropHandle getVerticalNeighbor() {
            return BOTTOM_LEFT;
        }

        @Override
        public CropHandle getAdjacentNeighbor() {
            return BOTTOM_RIGHT;
        }
    },
    /**
     * Side handles return only side handles from all three neighbor methods, never a corner.
     */
    TOP {
        @Override
        public float getX(MultiRect rect) {
            return rect.centerX();
        }

        @Override
        public float getY(MultiRect rect) {
            return rect.getTop();
        }

        @Override
        public CropHandle getHorizontalNeighbor() {
            return RIGHT;
        }

        @Override
        public CropHandle getVerticalNeighbor() {
            return LEFT;
        }

        @Override
        public CropHandle getAdjacentNeighbor() {
            return RIGHT;
        }
    },
    LEFT {
        @Override
        public float getX(MultiRect rect) {
            return rect.getLeft();
        }

        @Override
        public float getY(MultiRect rect) {
            return rect.centerY();
        }

        @Override
        public CropHandle getHorizontalNeighbor() {
            return BOTTOM;
        }

        @Override
        public CropHandle getVerticalNeighbor() {
            return TOP;
        }

        @Override
        public CropHandle getAdjacentNeighbor() {
            return RIGHT;
        }
    },
    RIGHT {
        @Override
        public float getX(MultiRect rect) {
            return rect.getRight();
        }

        @Override
        public float getY(MultiRect rect) {
            return rect.centerY();
        }

        @Override
        public CropHandle getHorizontalNeighbor() {
            return BOTTOM;
        }

        @Override
        public CropHandle getVerticalNeighbor() {
            return TOP;
        }

        @Override
        public CropHandle getAdjacentNeighbor() {
            return LEFT;
        }
    },
    BOTTOM {
        @Override
        public float getX(MultiRect rect) {
            return rect.centerX();
        }

        @Override
        public float getY(MultiRect rect) {
            return rect.getBottom();
        }

        @Override
        public CropHandle getHorizontalNeighbor() {
            return RIGHT;
        }

        @Override
        public CropHandle getVerticalNeighbor() {
            return LEFT;
        }

        @Override
        public CropHandle getAdjacentNeighbor() {
            return LEFT;
        }
    },
    TOP_RIGHT {
        @Override
        public float getX(MultiRect rect) {
            return rect.getRight();
        }

        @Override
        public float getY(MultiRect rect) {
            return rect.getTop();
        }

        @Override
        public CropHandle getHorizontalNeighbor() {
            return TOP_LEFT;
        }

        @Override
        public CropHandle getVerticalNeighbor() {
            return BOTTOM_RIGHT;
        }

        @Override
        public CropHandle getAdjacentNeighbor() {
            return BOTTOM_LEFT;
        }
    },
    BOTTOM_RIGHT {
        @Override
        public float getX(MultiRect rect) {
            return rect.getRight();
        }

        @Override
        public float getY(MultiRect rect) {
            return rect.getBottom();
        }

        @Override
        public CropHandle getHorizontalNeighbor() {
            return BOTTOM_LEFT;
        }

        @Override
        public CropHandle getVerticalNeighbor() {
            return TOP_RIGHT;
        }

        @Override
        public CropHandle getAdjacentNeighbor() {
            return TOP_LEFT;
        }
    },
    BOTTOM_LEFT {
        @Override
        public float getX(MultiRect rect) {
            return rect.getLeft();
        }

        @Override
        public float getY(MultiRect rect) {
            return rect.getBottom();
        }

        @Override
        public CropHandle getHorizontalNeighbor() {
            return BOTTOM_RIGHT;
        }

        @Override
        public CropHandle getVerticalNeighbor() {
            return TOP_LEFT;
        }

        @Override
        public CropHandle getAdjacentNeighbor() {
            return TOP_RIGHT;
        }
    };

    /**
     * These arrays are ordered independently of declaration order, so values() cannot replace
     * them. CORNERS goes TOP_LEFT, TOP_RIGHT, BOTTOM_RIGHT, BOTTOM_LEFT.
     */
    public static final CropHandle[] CORNERS = new CropHandle[] {TOP_LEFT, TOP_RIGHT, BOTTOM_RIGHT, BOTTOM_LEFT};
    public static final CropHandle[] SIDES = new CropHandle[] {TOP, LEFT, RIGHT, BOTTOM};
    /**
     * ALL lists the four corners first, then the four sides. NO_TOP_BOTTOM is ALL without TOP and
     * BOTTOM.
     */
    public static final CropHandle[] ALL = new CropHandle[] {TOP_LEFT, TOP_RIGHT, BOTTOM_RIGHT, BOTTOM_LEFT, TOP, LEFT, RIGHT, BOTTOM};
    public static final CropHandle[] NO_TOP_BOTTOM = new CropHandle[] {TOP_LEFT, TOP_RIGHT, BOTTOM_RIGHT, BOTTOM_LEFT, LEFT, RIGHT};

    public abstract float getX(MultiRect rect);
    public abstract float getY(MultiRect rect);
    public abstract CropHandle getHorizontalNeighbor();
    public abstract CropHandle getVerticalNeighbor();
    public abstract CropHandle getAdjacentNeighbor();

    /**
     * Builds a new array on each call, with x at index 0 and y at index 1. For example,
     * BOTTOM_RIGHT on a rect with right 100 and bottom 50 yields {100, 50}.
     */
    public final float[] getCoordinates(MultiRect rect) {
        return new float[]{getX(rect), getY(rect)};
    }
}
