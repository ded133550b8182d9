/*
 * Lets Glide decode any InputStream into an AndroidSVG document. The transcoder later renders that
 * document to a PictureDrawable.
 */
package app.svg;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.ResourceDecoder;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.resource.SimpleResource;

import com.caverock.androidsvg.SVG;
import com.caverock.androidsvg.SVGParseException;

import java.io.IOException;
import java.io.InputStream;

//source is InputStream, resource will be SVG
public class SvgStreamDecoder implements ResourceDecoder<InputStream, SVG> {

    /**
     * Returns true for every stream, so the decoder is tried on any InputStream source it is
     * registered for.
     */
    @Override
    public boolean handles(InputStream source, Options options) throws IOException {
        //TODO: check stream content is SVG or not
        return true;
    }

    /**
     * The requested width and height are not used. The document keeps its own size until it is
     * transcoded.
     */
    @Override
    public Resource<SVG> decode(InputStream source, int width, int height, Options options) throws IOException {
        try
        {
            SVG svg = SVG.getFromInputStream(source);
            return new SimpleResource<>(svg);
        }
        catch (SVGParseException ex)
        {
            // Turning the parse error into an IOException lets Glide report a failed load, with
            // the parse error kept as the cause.
            throw new IOException("Cannot load SVG from stream", ex);
        }
    }
}
