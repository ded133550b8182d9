package app.svg;

import c.d.a.c.b.G;
import c.d.a.c.i;
import c.d.a.c.j;

import com.caverock.androidsvg.SVG;
import com.caverock.androidsvg.SVGParseException;

import java.io.IOException;
import java.io.InputStream;

//source is InputStream, resource will be SVG
public class SvgStreamDecoder implements j {

    @Override
    public boolean a(Object source, i options) throws IOException {
        InputStream stream = (InputStream) source;
        //TODO: check stream content is SVG or not
        return true;
    }

    @Override
    public G a(Object source, int width, int height, i options) throws IOException {
        try
        {
            InputStream stream = (InputStream) source;
            SVG svg = SVG.getFromInputStream(stream);
            return new c.d.a.c.d.a_2<>(svg);
        }
        catch (SVGParseException ex)
        {
            // Parse failures surface as IOException, with the parser's exception kept as the
            // cause.
            throw new IOException("Cannot load SVG from stream", ex);
        }
    }
}
