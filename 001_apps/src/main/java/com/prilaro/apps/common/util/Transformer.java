package com.prilaro.apps.common.util;

import java.io.InputStream;
import java.io.OutputStream;

/**
 * This interface converts an input stream based on a transformation
 *
 */
public interface Transformer
{
    /**
     * Do the transformation on the input stream and write it to the output stream.
     * @param input
     * @param xslt
     * @param output
     * @throws TransformationException
     */
    public void transform(InputStream input, InputStream xslt, OutputStream output)
    throws TransformationException;
}
