/*
 * Stand-in for Play asset delivery's location of a pack on disk, under the name that
 * GL2JNIPlayAssetDelivery imports.
 */
package c.b.b.a.a.b;

public class b_2 {
    private final String path;

    public b_2(String path) {
        this.path = path;
    }

    /** The pack's folder. */
    public String a() {
        return path;
    }
}
