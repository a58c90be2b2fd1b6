/*
 * Acts as a SAX EntityResolver that points the DTDs named by Struts configuration and Tiles
 * definition files to copies bundled on the classpath. The parser calls resolveEntity for each
 * external entity. A recognised public or system identifier gets an InputSource over the matching
 * DTD resource. Any other identifier gets null, so the parser applies its own default resolution.
 */
package com.prilaro.apps.common.tools.ObjectProfileGenerator;

import com.prilaro.aurora.common.logging.LoggerFactory;

import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.logging.Log;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public class ObjectProfileResolver implements EntityResolver
{
    private static final Log logger = LoggerFactory.getLogger();

    // Static members
    private static final String STRUTS_CONFIG_1_2_PUBLIC_ID = "-//Apache Software Foundation//DTD Struts Configuration 1.2//EN";
    private static final String STRUTS_CONFIG_1_2_SYSTEM_ID = "http://jakarta.apache.org/struts/dtds/struts-config_1_2.dtd";
    private static final String STRUTS_CONFIG_1_1_PUBLIC_ID = "-//Apache Software Foundation//DTD Struts Configuration 1.1//EN";
    private static final String STRUTS_CONFIG_1_1_SYSTEM_ID = "http://jakarta.apache.org/struts/dtds/struts-config_1_1.dtd";
    private static final String STRUTS_TILES_1_1_PUBLIC_ID = "-//Apache Software Foundation//DTD Tiles Configuration 1.1//EN";
    private static final String STRUTS_TILES_1_1_SYSTEM_ID = "http://jakarta.apache.org/struts/dtds/tiles-config_1_1.dtd";
    private static final String STRUTS_CONFIG_1_0_PUBLIC_ID = "-//Apache Software Foundation//DTD Struts Configuration 1.0//EN";
    private static final String STRUTS_CONFIG_1_0_SYSTEM_ID = "http://jakarta.apache.org/struts/dtds/struts-config_1_0.dtd";
    /**
     * Unlike the others, the Tiles 1.0 public identifier carries no version number; every
     * identifier is matched with exact, case-sensitive equals.
     */
    private static final String STRUTS_TILES_1_0_PUBLIC_ID = "-//Apache Software Foundation//DTD Tiles Configuration//EN";
    private static final String STRUTS_TILES_1_0_SYSTEM_ID = "http://jakarta.apache.org/struts/dtds/tiles-config.dtd";

    /**
     * These are classpath-relative paths with no leading slash, the form
     * ClassLoader.getResourceAsStream expects; there is no separate 1.2 resource.
     */
    private static final String RESOURCE_PATH_STRUTS_CONFIG_1_1 = "org/apache/struts/resources/struts-config_1_1.dtd";
    private static final String RESOURCE_PATH_STRUTS_CONFIG_1_0 = "org/apache/struts/resources/struts-config_1_0.dtd";
    private static final String RESOURCE_PATH_STRUTS_TILES_1_1 = "org/apache/struts/resources/tiles-config_1_1.dtd";
    private static final String RESOURCE_PATH_STRUTS_TILES_1_0 = "org/apache/struts/resources/tiles-config.dtd";

    /**
     * Return an InputSource for the requested URI, or NULL if the local classpath doesn't have the
     * resource needed.
     * 
     * @see org.xml.sax.EntityResolver#resolveEntity(java.lang.String, java.lang.String)
     */
    @Override
    public InputSource resolveEntity(String pubID, String sysID) throws SAXException, IOException
    {
        // Resources are looked up through the loader that loaded this class, so the DTD files must
        // be visible to it.
        ClassLoader cl = this.getClass().getClassLoader();

        try
        {
            // Either identifier alone selects a branch, and the branches are tried top to bottom,
            // so a Tiles 1.0 public id paired with the 1.2 config system id resolves to the 1.1
            // config DTD.
            if (STRUTS_CONFIG_1_2_PUBLIC_ID.equals(pubID) || STRUTS_CONFIG_1_2_SYSTEM_ID.equals(sysID))
            {
                // The 1.2 struts-config is resolved against the 1.1 DTD
                InputStream dtdAsStream = cl.getResourceAsStream(RESOURCE_PATH_STRUTS_CONFIG_1_1);
                return new InputSource(dtdAsStream);
            }
            else if (STRUTS_CONFIG_1_1_PUBLIC_ID.equals(pubID) || STRUTS_CONFIG_1_1_SYSTEM_ID.equals(sysID))
            {
                InputStream dtdAsStream = cl.getResourceAsStream(RESOURCE_PATH_STRUTS_CONFIG_1_1);
                return new InputSource(dtdAsStream);
            }
            else if (STRUTS_TILES_1_1_PUBLIC_ID.equals(pubID) || STRUTS_TILES_1_1_SYSTEM_ID.equals(sysID))
            {
                InputStream dtdAsStream = cl.getResourceAsStream(RESOURCE_PATH_STRUTS_TILES_1_1);
                return new InputSource(dtdAsStream);
            }
            else if (STRUTS_CONFIG_1_0_PUBLIC_ID.equals(pubID) || STRUTS_CONFIG_1_0_SYSTEM_ID.equals(sysID))
            {
                InputStream dtdAsStream = cl.getResourceAsStream(RESOURCE_PATH_STRUTS_CONFIG_1_0);
                return new InputSource(dtdAsStream);
            }
            else if (STRUTS_TILES_1_0_PUBLIC_ID.equals(pubID) || STRUTS_TILES_1_0_SYSTEM_ID.equals(sysID))
            {
                InputStream dtdAsStream = cl.getResourceAsStream(RESOURCE_PATH_STRUTS_TILES_1_0);
                return new InputSource(dtdAsStream);
            }
            // Null tells the SAX parser to resolve the entity itself from its system identifier.
            return null;
        }
        catch (Exception ex)
        {
            // Any failure while opening a resource is logged and turned into null, so parsing
            // falls back to default resolution and the exception does not reach the parser.
            String message = "The requested operation could not be completed.";
            logger.error(message, ex);
            return null;
        }
    }
}
