// Stand-in for the image loader's TransitionOptions (obfuscated c.d.a.p): holds the transition factory `a`.
// Loads here set their result without animating.
package c.d.a;

public abstract class p {

    public c.d.a.g.b.a_2 a;
}
