// Stand-in for the photo filter library (whose native part is NativeImageProcessor): the same
// filters, done pixel by pixel in Java.
package unnamed;

/** A point of a tone curve: input level x maps to output level y, both 0 to 255. */
public class ControlPoint {
    final float x, y;

    public ControlPoint(float x, float y) {
        this.x = x;
        this.y = y;
    }
}
