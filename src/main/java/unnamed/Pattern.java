/*
 * Holds the stroke stamp shapes, parses each one into a Path when it is first used, and draws it
 * scaled and centred at a point. Each id is a list index into PATTERNS, so reordering the list
 * changes the shape that every existing id refers to.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

import androidx.core.graphics.PathParser;

import com.zenvonia.pro.R;

import java.util.Arrays;
import java.util.List;

/**
 * Shapes stamped along a stroke; a pattern id is its index in PATTERNS and 0 is the plain line.
 * Each shape is SVG path data in a 24x24 box, the same data as its icon res/drawable/pattern_N.xml.
 */
public class Pattern {
    /**
     * Arrays.asList gives a fixed-size list: entries can be replaced, but none can be added or
     * removed at run time.
     */
    public static final List<Pattern> PATTERNS = Arrays.asList(
            new Pattern(R.drawable.pattern_0, null),
            new Pattern(R.drawable.pattern_1, "M12,2A10,10 0,1 1,12,22A10,10 0,1 1,12,2Z"),
            new Pattern(R.drawable.pattern_2, "M3,3H21V21H3Z"),
            new Pattern(R.drawable.pattern_3, "M12,2L22,21H2Z"),
            new Pattern(R.drawable.pattern_4, "M12,1L23,12L12,23L1,12Z"),
            new Pattern(R.drawable.pattern_5, "M12,1.8L14.7,9.1L22.5,9.4L16.4,14.2L18.5,21.7L12,17.4L5.5,21.7L7.6,14.2L1.5,9.4L9.3,9.1Z"),
            new Pattern(R.drawable.pattern_6, "M12,21L2.8,11.5A5,5 0,0 1,12,6A5,5 0,0 1,21.2,11.5Z"),
            new Pattern(R.drawable.pattern_7, "M9,2H15V9H22V15H15V22H9V15H2V9H9Z"),
            new Pattern(R.drawable.pattern_8, "M22,12L17,20.7H7L2,12L7,3.3H17Z"),
            new Pattern(R.drawable.pattern_9, "M12,2A10,10 0,1 1,12,22A10,10 0,1 1,12,2ZM12,7A5,5 0,1 0,12,17A5,5 0,1 0,12,7Z"),
            new Pattern(R.drawable.pattern_10, "M14,2A10,10 0,1 0,22,14A8,8 0,1 1,14,2Z"),
            new Pattern(R.drawable.pattern_11, "M12,2L21,11H15V22H9V11H3Z"),
            new Pattern(R.drawable.pattern_12, "M13,1L4,14H11L9,23L20,9H13Z"),
            new Pattern(R.drawable.pattern_13, "M12,1L14.5,9.5L23,12L14.5,14.5L12,23L9.5,14.5L1,12L9.5,9.5Z"));

    /** The icon shown in the pattern dialog. */
    public int resId;
    private final String pathData;
    /**
     * Parsed from pathData on the first stamp and reused after that.
     */
    private Path shape;

    public Pattern(int resId, String pathData) {
        this.resId = resId;
        this.pathData = pathData;
    }

    /**
     * stamp parses pathData, so it is only meant for patterns where this is false.
     */
    public boolean isPlain() {
        return pathData == null;
    }

    /** Draws the shape size pixels wide centred on (x, y). */
    public void stamp(Canvas canvas, float x, float y, float size, Paint fill) {
        if (shape == null) {
            shape = PathParser.createPathFromPathData(pathData);
        }
        // save and restore keep the translate and the scale from affecting later drawing on the
        // same canvas.
        canvas.save();
        // Translate first, then scale about the new origin. With size 48 at (100, 100), the origin
        // moves to (76, 76) and the scale is 2, so the 24x24 box covers 76 to 124 on both axes,
        // centred on the point.
        canvas.translate(x - size / 2, y - size / 2);
        canvas.scale(size / 24, size / 24);
        canvas.drawPath(shape, fill);
        canvas.restore();
    }
}
