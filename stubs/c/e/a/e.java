// Stand-in for the SVG library's parse exception (obfuscated c.e.a.e).
package c.e.a;

public class e extends Exception {

    public e(Throwable cause) {
        super(cause.getMessage(), cause);
    }
}
