// Stand-in for the image loader's ViewTarget (obfuscated c.d.a.g.a.d_2): the view `c_4` a load delivers to.
package c.d.a.g.a;

import android.view.View;

public class d_2 implements h {

    public final View c_4;

    public d_2(View view) {
        c_4 = view;
    }

    public View a() {
        return c_4;
    }
}
