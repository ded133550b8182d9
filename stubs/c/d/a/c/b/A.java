// Stand-in for the image loader's load exception (obfuscated c.d.a.c.b.A).
package c.d.a.c.b;

public class A extends Exception {

    public A(String message, Throwable cause) {
        super(message, cause);
    }
}
