/*
 * A SAX InputSource that carries a caller-supplied List instead of a stream, returned as the same
 * reference.
 */
package com.prilaro.apps.common.exporter;

import java.util.List;

import org.xml.sax.InputSource;

public class ResourceNodeInputSource extends InputSource
{
    protected List nodeList;

    public ResourceNodeInputSource (List nodeList)
    {
        this.nodeList = nodeList;
    }

    public List getResourceNodeList ()
    {
        return nodeList;
    }
}
