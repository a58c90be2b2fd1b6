package com.prilaro.apps.common.tools.ObjectProfileGenerator;

import com.prilaro.apps.common.util.StringUtil;
import com.prilaro.aurora.common.logging.LoggerFactory;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.apache.commons.logging.Log;
import org.w3c.dom.Document;
import org.xml.sax.SAXException;

/**
 * This is a utility class that provides facilities for XML manipulation routines.
 *
 * General information:
 *
 * XMLUtil can create new Documents (createNewDocument()), or read in and parse existing
 * XML files (parseXML()). Once either is accomplished (assuming no Exception was thrown
 * during either operation), the caller is free to do with the returned Document object
 * as he or she sees fit. XMLUtil can also parse several XML files with one method call
 * (parseXMLs()).
 *
 * The methods only handle implementations of the org.w3c.dom Document interface.
 */

public class XMLUtil
{
    private static final Log logger = LoggerFactory.getLogger();

    // Object used to create DocumentBuilder objects.
    private static DocumentBuilderFactory factory = null;

    /*
     * This block creates the shared factory object.
     */
    static
    {
        // One factory is shared and configured once. Each parse asks it for a new DocumentBuilder
        // rather than sharing a builder.
        factory = DocumentBuilderFactory.newInstance();
        // Comment nodes are not needed.
        factory.setIgnoringComments(true);
    }

    // This string symbolically defines this XML file type.
    public static final String OPENPAGES_CONFIGARATION = "openpagesConfiguration";

    public static final String XML_FORMAT_VERSION_STRING = "xmlFormatVersion";

    /**
     * Creates and returns a brand new (read: no namespaces) XML document.
     *
     * @return The newly created Document instance.
     */
    public static Document createNewDocument() throws ParserConfigurationException
    {
        return factory.newDocumentBuilder().newDocument();
    }

    /**
     * Opens, parses, and returns an XML file in the form of a new Document instance. If any
     * parsing or IO problems occur, exceptions thrown.
     *
     * @param fileName The name of the xml file (presumably) to parse.
     *
     * @return Returns the parsed XML document as a (this Implementation's) Document instance.
     */
    public static Document parseXML(String fileName) throws ParserConfigurationException, IOException, SAXException
    {
        // A blank or null name is rejected before any file system check.
        if (! StringUtil.isGood(fileName))
        {
            final String message = "File name cannot be null or empty";

            logger.error("File name cannot be null or empty");

            throw new IllegalArgumentException("File name cannot be null or empty");
        }

        // The name must refer to an existing path. Otherwise an IllegalArgumentException carries
        // the name in its message.
        if (fileNameIsValid(fileName))
        {
            // Remember, this operation may toss any of its handled exceptions at the caller.
            File file = new File(fileName);

            // Create a new parser instance. (any parsing related problems would arise here.)
            DocumentBuilder builder = factory.newDocumentBuilder();

            // Resolve entities through the object profile resolver.
            builder.setEntityResolver(new ObjectProfileResolver());

            // Parse the XML file.
            Document document = builder.parse(file);

            // The null branch throws instead of returning null, so callers of parseXML never
            // receive null.
            if (document != null)
            {
                return document;
            }
            else
            {
                final String message = "Document returned from DocumentBuilder.parse() method is null";

                logger.error("Document returned from DocumentBuilder.parse() method is null");

                throw new IllegalStateException("Document returned from DocumentBuilder.parse() method is null");
            }
        }
        else
        {
            final String[] fileNameInfo =
            { fileName };

            final String message = ObjectProfileGeneratorUtil.getMessage("'{0}'is not a valid file name", fileNameInfo);

            logger.error(message);

            throw new IllegalArgumentException(message);

        }
    }

    /**
     * Opens, parses, and returns XML files in the form of a new Document instance array.
     * The parameters are expected to be a list of configuration file fileNames.
     * If any parsing or IO problem occurs, it is logged and the documents parsed so far
     * are returned.
     *
     * @param fileNames
     *            The names of the xml files (potentially) to parse
     *
     * @return Returns the parsed XML documents as an array of Document instances.
     */
    public static Document[] parseXMLs(String[] fileNames) throws ParserConfigurationException, IOException, SAXException
    {
        if (! StringUtil.isGood(fileNames))
        {
            final String message = "File names cannot be null or empty";

            logger.error("File names cannot be null or empty");

            throw new IllegalArgumentException("File names cannot be null or empty");
        }

        System.out.println("\nLoading the following tile definition files:");

        int fileNamesSize = fileNames.length;

        // The array has one slot per name and is returned even after a failure. The first file
        // that fails ends the loop, and its slot and all later slots stay null. The error is
        // logged, not thrown, so callers must expect null entries.
        Document[] documents = new Document[fileNamesSize];

        try
        {
            for (int i = 0; i < fileNamesSize; i++)
            {
                System.out.println(fileNames[i]);

                documents[i] = parseXML(fileNames[i]);

                System.out.println("Loaded.\n");
            }
        }// try
        catch (Exception exception)
        {
            final String message = "Unable to parse the tiles config files";

            logger.error("Unable to parse the tiles config files", exception);
        }

        return documents;
    }

    /**
     * This is a convenience method that parses the given (comma delimited) string and
     * returns each file name, prefixed with the sosa path, as an array of fixed length.
     *
     * @param tilesNames
     *            the tile config file names, comma separated, i.e. "core/modify/common/struts-config.xml"
     * @return an array of tile config file paths
     */
    public static String[] getAllTilesNames(String tilesNames)
    {
        if (! StringUtil.isGood(tilesNames))
        {
            final String message = "Tile definition cannot be blank or null";

            logger.error("Tile definition cannot be blank or null");

            throw new IllegalArgumentException("Tile definition cannot be blank or null");

        } // if

        List tilesList = new ArrayList();

        // Names are split on commas only. StringTokenizer skips empty tokens, so "a,,b" yields two
        // names, and each name is trimmed.
        StringTokenizer st = new StringTokenizer(tilesNames, ",");

        System.out.println("\nStarting the loading of the tile definition files ...");

        // The sosa path is read and checked once, before any token is used.
        String sosaPath = ObjectProfileGenerator.getProperty("object.profile.generator.sosa.path");

        if (! StringUtil.isGood(sosaPath))
        {
            final String message = "Unable to get the sosa path";

            logger.error("Unable to get the sosa path");

            throw new IllegalArgumentException("Unable to get the sosa path");
        }

        while (st.hasMoreTokens())
        {
            String tileName = st.nextToken().trim();

            // Plain concatenation adds no separator, so the property must end with one. For
            // example, "/opt/sosa/" plus "core/modify/common/struts-config.xml" gives
            // "/opt/sosa/core/modify/common/struts-config.xml".
            String tilePath = sosaPath.concat(tileName);

            if (! StringUtil.isGood(sosaPath))
            {
                final String message = "Config tile path is not valid";

                logger.error("Config tile path is not valid");

                throw new IllegalArgumentException("Config tile path is not valid");
            }

            tilesList.add(tilePath);
        } // while

        String[] tilesListString = new String[tilesList.size()];

        // Because the target array already has the exact size, toArray fills and returns that same
        // array.
        return (String[]) tilesList.toArray(tilesListString);
    }

    /**
     * This gets all the tile definitions from the given tile config files
     *
     * @param configTileNames a list of tile config file paths
     *
     * @return Map a map of tile definition names and tile definition elements
     */
    public static Map getTileDefProperties(String[] configTileNames) throws ParserConfigurationException, IOException,
        SAXException
    {
        if (! StringUtil.isGood(configTileNames))
        {
            final String message = "Config tile path is not valid";

            logger.error("Config tile path is not valid");

            throw new IllegalArgumentException("Config tile path is not valid");
        }

        // The documents array is index-aligned with configTileNames, and entries after a parse
        // failure are null.
        Document[] documents = parseXMLs(configTileNames);

        return TilesUtil.getTileDefProperties(documents, configTileNames);
    }

    // //////// *** Private Methods *** /////////////////////////////////////////////////////

    private static boolean fileNameIsValid(String fileName)
    {
        // True only for a non-blank name whose path exists.
        return StringUtil.isGood(fileName) && new File(fileName).exists();
    }
}
