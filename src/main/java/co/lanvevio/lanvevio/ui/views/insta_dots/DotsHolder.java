/*
 * Holds a single mutable DotStyle value, one of four constants, which callers read and replace
 * through a plain getter and setter.
 */
package co.lanvevio.lanvevio.ui.views.insta_dots;

public class DotsHolder {
    private DotStyle dotStyle;

    public DotStyle getDotStyle() {
        return dotStyle;
    }

    public void setDotStyle(DotStyle dotStyle) {
        this.dotStyle = dotStyle;
    }

    enum DotStyle{
        SMALL,
        MEDIUM,
        INACTIVE,
        ACTIVE;
    }
}
