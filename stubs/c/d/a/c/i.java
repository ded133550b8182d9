// Stand-in for the image loader's Options (obfuscated c.d.a.c.i), handed to decoders and transcoders; loads here
// set none.
package c.d.a.c;

public class i {
}
