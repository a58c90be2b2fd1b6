/*
 * Imports and exports file type definitions, each with a name, MIME type, file extension and
 * search flag, as XML. readXML copies the attributes of one fileType element into instance fields,
 * checking them when validation is on. save then turns those fields into a FileType: it looks the
 * name up in the target's metadata service and updates a copy of the stored type when found, or
 * adds a new one otherwise. toXML goes the other way, writing every file type that the session's
 * inclusion filter accepts inside one fileTypes element.
 */
package com.prilaro.apps.common.tools.ObjectManager.metadata.filetype;

import com.prilaro.apps.common.tools.ObjectManager.ObjectManagerSession;
import com.prilaro.apps.common.tools.ObjectManager.common.AbstractObjectManagerHandler;
import com.prilaro.sdk.metadata.FileType;
import com.prilaro.sdk.metadata.FileTypeExistsException;
import com.prilaro.sdk.metadata.FileTypeNotFoundException;
import com.prilaro.sdk.metadata.FileTypeSummary;

import java.io.Writer;
import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.Locator;

public class FileTypeHandler
    extends AbstractObjectManagerHandler
{
    /**
     * These constants are the element and attribute names used by getDTD, readXML and toXML alike,
     * so renaming one changes the DTD, the accepted input and the exported output together.
     */
    public final static String XML_ATTR_VALUE_NAME               = "name";
    public final static String XML_CONFIG_FILE_TYPES             = "fileTypes";
    public final static String XML_CONFIG_FILE_TYPE              = "fileType";
    public final static String MIME_TYPE                         = "mimeType";
    public final static String FILE_EXTENSION                    = "fileExtension";
    public final static String SEARCH_ENABLED                    = "searchEnabled";

    /**
     * These fields hold the attributes of the most recently read fileType element until save
     * consumes them; searchEnabled is a Boolean so that null can stand for an attribute that was
     * absent or rejected.
     */
    private String  name;
    private String  mimeType;
    private String  fileExtension;
    private Boolean searchEnabled;

    public FileTypeHandler(
        ObjectManagerSession session,
        Locator documentLocator )
    {
        super(session, documentLocator, TYPE_OBJECT);
    }

    public String getId()
    {
        return XML_CONFIG_FILE_TYPE;
    }

    public String getDTDElement()
    {
        return XML_CONFIG_FILE_TYPES;
    }

    /**
     * Declares fileTypes as zero or more fileType elements, each empty and carrying the four
     * attributes as required CDATA; every line ends with CRLF.
     */
    public String getDTD()
    {
        StringBuffer sbDTDElements = new StringBuffer();

        sbDTDElements.append("<!ELEMENT ");
        sbDTDElements.append(XML_CONFIG_FILE_TYPES);
        sbDTDElements.append(" (");
        sbDTDElements.append(XML_CONFIG_FILE_TYPE);
        sbDTDElements.append(")*>\r\n");

        sbDTDElements.append("\r\n");

        sbDTDElements.append("<!ELEMENT ");
        sbDTDElements.append(XML_CONFIG_FILE_TYPE);
        sbDTDElements.append(" EMPTY>\r\n");

        sbDTDElements.append("<!ATTLIST ");
        sbDTDElements.append(XML_CONFIG_FILE_TYPE);
        sbDTDElements.append(" ");
        sbDTDElements.append(XML_ATTR_VALUE_NAME);
        sbDTDElements.append(" CDATA #REQUIRED>\r\n");

        sbDTDElements.append("<!ATTLIST ");
        sbDTDElements.append(XML_CONFIG_FILE_TYPE);
        sbDTDElements.append(" ");
        sbDTDElements.append(MIME_TYPE);
        sbDTDElements.append(" CDATA #REQUIRED>\r\n");

        sbDTDElements.append("<!ATTLIST ");
        sbDTDElements.append(XML_CONFIG_FILE_TYPE);
        sbDTDElements.append(" ");
        sbDTDElements.append(FILE_EXTENSION);
        sbDTDElements.append(" CDATA #REQUIRED>\r\n");

        sbDTDElements.append("<!ATTLIST ");
        sbDTDElements.append(XML_CONFIG_FILE_TYPE);
        sbDTDElements.append(" ");
        sbDTDElements.append(SEARCH_ENABLED);
        sbDTDElements.append(" CDATA #REQUIRED>\r\n");

        return sbDTDElements.toString();
    }

    public void readXML(
        String namespaceURI,
        String localName,
        String qName,
        Attributes attrList )
    {
        // In verify mode the fields keep whatever they held before, and save returns early for the
        // same mode.
        if ( isVerifyMode() )
        {
            return;
        }

        /* set file type name */
        this.name = getValue(attrList, XML_ATTR_VALUE_NAME);

        // After invalidAttributeValue reports the problem, this method keeps going, so the
        // rejected value stays in the field.
        if ( bValidation && !isNameValid(name) )
        {
            invalidAttributeValue(
                XML_ATTR_VALUE_NAME,
                name );
        }

        /* set file type mime type */
        this.mimeType = getValue( attrList, MIME_TYPE );

        // The MIME type and the extension are checked with the same isNameValid rule as the name.
        if ( bValidation && !isNameValid( this.mimeType ) )
        {
            invalidAttributeValue(
                MIME_TYPE,
                this.mimeType );
        }

        /* set file type extension */
        this.fileExtension = getValue(attrList, FILE_EXTENSION);

        if ( bValidation && !isNameValid(this.fileExtension) )
        {
            invalidAttributeValue(
                FILE_EXTENSION,
                this.fileExtension );
        }

        /* set file type search enabled */
        this.searchEnabled = getSearchEnabledValue(attrList);
    }

    public void save()
        throws Throwable
    {
        // In verify mode nothing was read (see readXML), so there is nothing to save.
        if ( isVerifyMode() )
        {
            return;
        }

        try
        {
            FileType addFileType = new FileType();

            if ( addFileType != null )
            {
                // A non-null result is an updated copy of a type that already exists under this
                // name; null means no such type exists, and addFileType has already been filled in
                // to be added.
                FileType updateFileType = setFileTypeValues(addFileType);

                if ( updateFileType != null )
                {
                    getMetaDataService().updateFileType(updateFileType);

                    setStatus(STATUS_UPDATED);
                }
                else
                {
                    getMetaDataService().addFileType(addFileType);

                    setStatus(STATUS_CREATED);
                }
            }
        }
        catch ( FileTypeExistsException ftee )
        {
            setStatus(STATUS_SKIPPED);
        }
    }

    public void toXML(Writer xmlOutput) throws Throwable
    {
        int                 fileTypeObjects         = 0;
        int                 writtenObjects          = 0;
        ArrayList           fileTypes               = getMetaDataService().getFileTypeList();

        // A null or empty list writes nothing at all, not even the wrapping fileTypes element, and
        // adds nothing to the dumped count.
        if ( (fileTypes != null) && (fileTypes.size() > 0) )
        {
            writeElementStart( xmlOutput, XML_CONFIG_FILE_TYPES, 1, true );

            for ( fileTypeObjects = 0; fileTypeObjects < fileTypes.size(); fileTypeObjects++ )
            {
                FileTypeSummary fileType = (FileTypeSummary) fileTypes.get(fileTypeObjects);

                // The inclusion filter is keyed on the file type name, so types left out by the
                // session's selection are skipped without affecting the rest.
                if ( session.getBOMUtil().isIncluded("fileTypes", "fileType", new String[]{"name", fileType.getName()}) )
                {
                  writeElementStart( xmlOutput, XML_CONFIG_FILE_TYPE, 2, false );

                  writeAttribute( xmlOutput, XML_ATTR_VALUE_NAME, fileType.getName(), 2);
                  writeAttribute( xmlOutput, MIME_TYPE, fileType.getMimeType(), 2);
                  writeAttribute( xmlOutput, FILE_EXTENSION, fileType.getFileExtension(), 2);
                  writeAttribute( xmlOutput, SEARCH_ENABLED, Boolean.toString(fileType.getIsSearchEnabled()), 2);

                  writeElementEnd( xmlOutput, XML_CONFIG_FILE_TYPE, 2, false, false );

                  writtenObjects++;

                  // Progress is reported by position in the full list, not by written count: with
                  // three types and the second excluded, this runs with 1 and then 3 while
                  // writtenObjects ends at 2.
                  showProcessing( fileTypeObjects + 1, 10 );
                }
            }

            writeElementEnd( xmlOutput, XML_CONFIG_FILE_TYPES, 1, true, true );

            // The totals count only the types that were actually written.
            showComplete(writtenObjects);

            incrementDumpedObjectCount(writtenObjects);
        }
    }

    protected void clearAll()
    {
        // The chained assignment sets all three strings to null in one statement.
        this.name =
        this.mimeType =
        this.fileExtension = null;

        this.searchEnabled = null;
    }

    protected void verifyContent()
        throws Throwable
    {
    }

    /**
     * Returns null when the attribute is absent, or when validation is on and isValidValue rejects
     * it. Otherwise Boolean.valueOf gives TRUE only for "true" in any letter case, so "yes"
     * becomes FALSE.
     */
    private Boolean getSearchEnabledValue( Attributes attrList )
    {
        String searchEnabledStr = getValue( attrList, SEARCH_ENABLED );
        Boolean searchEnabledValue = null;

        if (searchEnabledStr != null)
        {
            /* validate attribute value */
            if( this.bValidation && !isValidValue(searchEnabledStr) )
            {
                invalidAttributeValue(
                    SEARCH_ENABLED,
                    searchEnabledStr );
            }
            else
            {
                searchEnabledValue = Boolean.valueOf(searchEnabledStr);
            }
        }

        return searchEnabledValue;
    }

    /**
     * Always writes name, MIME type and extension onto the argument first, then looks the type up
     * by that name. Only the looked-up type's clone is changed, never the object the service
     * returned, and the clone or null is returned for save to pick update or add.
     */
    private FileType setFileTypeValues(FileType fileTypeToSet) throws Exception
    {
        /* set the file type name, mime type and extension */
        fileTypeToSet.setName(this.name);
        fileTypeToSet.setMimeType(this.mimeType);
        fileTypeToSet.setFileExtension(this.fileExtension);

        FileType fileTypeInDb = LookupFileType(fileTypeToSet);

        if ( fileTypeInDb != null )
        {
            fileTypeInDb = (FileType) fileTypeInDb.clone();

            /* set the file type name, mime type and extension */
            fileTypeInDb.setName(fileTypeToSet.getName());
            fileTypeInDb.setMimeType(fileTypeToSet.getMimeType());
            fileTypeInDb.setFileExtension(fileTypeToSet.getFileExtension());

            // When no valid searchEnabled attribute was read, the stored type keeps its current
            // flag.
            if (this.searchEnabled != null)
            {
                fileTypeInDb.setIsSearchEnabled(this.searchEnabled);
            }
        }
        else
        {
            // Not found: only the new object gets the flag, and it keeps the FileType default when
            // the attribute was missing.
            if (this.searchEnabled != null)
            {
                fileTypeToSet.setIsSearchEnabled(this.searchEnabled);
            }
        }

        return fileTypeInDb;
    }

    /**
     * Turns FileTypeNotFoundException into a null result, which setFileTypeValues and save read as
     * "add new".
     */
    private FileType LookupFileType(FileType fileTypeToLookup)
        throws Exception
    {
        FileType fileTypeFound = null;

        try
        {
            fileTypeFound = getMetaDataService().getFileType(fileTypeToLookup.getName());
        }
        catch ( FileTypeNotFoundException ftnfe )
        {
            // not in the target yet: null means the file type gets added
        }
        catch ( Exception ex )
        {
            // Any other lookup failure is rethrown, so it passes out of save rather than being
            // taken for a missing type.
            throw ex;
        }

        return fileTypeFound;
    }
}
