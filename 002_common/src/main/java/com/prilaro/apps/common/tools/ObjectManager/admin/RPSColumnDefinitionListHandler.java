/*
 * Reads and writes rpsColumnDefinitions elements, each holding the column definitions of one
 * content type. On import, readXML resolves the contentType attribute to an id, and each nested
 * rpsColumnDefinition child adds a definition through addColumnDefinition. save then stamps every
 * collected definition with that id, sends the list to the admin service in one call and empties
 * it. On export, toXML walks every content type from the metadata service, writes a list element
 * only for types that have definitions, and hands each column to one shared
 * RPSColumnDefinitionHandler.
 */
package com.prilaro.apps.common.tools.ObjectManager.admin;

import com.prilaro.apps.common.tools.ObjectManager.ObjectManagerSession;
import com.prilaro.apps.common.tools.ObjectManager.common.AbstractObjectManagerHandler;
import com.prilaro.sdk.admin.RPSColumnDefinition;
import com.prilaro.sdk.metadata.ContentType;
import com.prilaro.sdk.metadata.ContentTypeId;
import com.prilaro.sdk.metadata.ContentTypeSummary;

import java.io.Writer;
import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.Locator;

/**
 * Reads and writes the RPS column definitions of a content type.
 */
public class RPSColumnDefinitionListHandler extends AbstractObjectManagerHandler  
{
    public static final String XML_CONFIG_COLUMN_DEFINITIONS = "rpsColumnDefinitions";
    public static final String CONTENT_TYPE = "contentType";
    
    /**
     * Definitions added by child handlers since the last save; save clears it after a successful
     * call so the next element's definitions start from an empty list.
     */
    private List <RPSColumnDefinition> colDefList;
    /**
     * Resolved from the contentType attribute in readXML and copied into every definition by save.
     */
    private ContentTypeId contentTypeId;
    
    public RPSColumnDefinitionListHandler(ObjectManagerSession session, Locator documentLocator)
    {
        super(session,documentLocator, TYPE_OBJECT );
        colDefList = new ArrayList<RPSColumnDefinition>();
    }

    /**
     * @see AbstractObjectManagerHandler#getDTD()
     */
    public String getDTD()
    {
        StringBuffer sbDTDElements = new StringBuffer();

        // The list element holds zero or more column elements and requires contentType; the child
        // handler's DTD is appended so the result declares both elements.
        sbDTDElements.append("<!ELEMENT "+XML_CONFIG_COLUMN_DEFINITIONS+" (" 
                +RPSColumnDefinitionHandler.XML_CONFIG_COLUMN_DEFINITION+"*)>\r\n");
        sbDTDElements.append("<!ATTLIST "+XML_CONFIG_COLUMN_DEFINITIONS+" "
                +CONTENT_TYPE+" CDATA #REQUIRED>\r\n");
        sbDTDElements.append("\r\n");
        
        RPSColumnDefinitionHandler colDefHandler = new RPSColumnDefinitionHandler(session, documentLocator);
        sbDTDElements.append(colDefHandler.getDTD());

        return sbDTDElements.toString();
    }

    /**
     * @see AbstractObjectManagerHandler#getDTDElement()
     */
    public String getDTDElement()
    {
        return XML_CONFIG_COLUMN_DEFINITIONS;
    }
 
    /**
     * @see AbstractObjectManagerHandler#getId()
     */
    public String getId()
    {
        return XML_CONFIG_COLUMN_DEFINITIONS;
    }
    /**
     * @see AbstractObjectManagerHandler#readXML(String, String, String, Attributes)
     */
    protected void readXML(String namespaceURI, String localName, String qName, Attributes attrList)
    {
        // Verify mode skips the lookup, so contentTypeId is not changed.
        if (isVerifyMode())
            return;
        
        String contentTypeStr = getValue(attrList, CONTENT_TYPE);
        if (bValidation && !isNameValid(contentTypeStr))
            invalidAttributeValue(CONTENT_TYPE,contentTypeStr);
        
        // Any failure of the lookup is reported with the not-found message, and the status is set
        // to STATUS_VALIDATION_ERROR.
        try
        {
            ContentType contentType = 
                getMetaDataService().getContentType(contentTypeStr);

            this.contentTypeId = contentType.getContentTypeId();
        }
        catch (Exception e)
        {
            String args[] = {CONTENT_TYPE,contentTypeStr};
            validationError(getMessage("com.om.error.object.doesnot.exist", args));
            logException("", e);
            setStatus(STATUS_VALIDATION_ERROR);            
        }
    }

   
    /**
     * @see AbstractObjectManagerHandler#save()
     */
    protected void save() throws Throwable
    {
        // The content type is applied here rather than as each child is read, so every definition
        // saved in one call shares this element's content type.
        for (RPSColumnDefinition colDef : colDefList)
        {
            colDef.setObjectTypeId(contentTypeId);
        }
        getAdminService().saveColumnDefinitions(colDefList);
        
        // The list is cleared only after saveColumnDefinitions returns; if that call throws, the
        // list keeps its entries.
        colDefList.clear();
    }

    /**
     * @see AbstractObjectManagerHandler#toXML(Writer)
     */
    protected void toXML(Writer xmlOutput) throws Throwable
    {
        // A null content type list writes nothing, not even the completion count.
        List <ContentTypeSummary> contentTypeList = getMetaDataService().getContentTypeList();
        
        if (contentTypeList != null)
        {
            // Running count of column definitions across all content types; it is passed to
            // showProcessing before the increment, so the first column is reported as 0.
            int columnDefObjects = 0;
            final int PROCESS_INTERVAL = 50;
            final int PAD_INDEX = 1;
        
            // One handler serves every column because its toXML uses only local values and its
            // arguments.
            RPSColumnDefinitionHandler colDefHandler = new RPSColumnDefinitionHandler(session,documentLocator);
        
            // for each content type export its column definitions
            for (ContentTypeSummary contentTypeSummary : contentTypeList)
            {
                ContentTypeId contentTypeId = contentTypeSummary.getContentTypeId();
                // Export the column definitions list
                List <RPSColumnDefinition> rpsColumnDefList = getAdminService().getColumnDefinitions(contentTypeId);
		
        // A null or empty result writes no element for that content type, so exports hold no empty
        // rpsColumnDefinitions.
        if (rpsColumnDefList != null && rpsColumnDefList.size() > 0)
        {		
                    // Lookup the name of the content type
                    ContentType contentType = getMetaDataService().getContentType(contentTypeId);
                    String contentTypeName = contentType.getName();
            
                    // Element start
                    writeElementStart(xmlOutput, XML_CONFIG_COLUMN_DEFINITIONS, PAD_INDEX, false);
            
                    // Attributes
                    writeAttribute(xmlOutput, CONTENT_TYPE, contentTypeName, PAD_INDEX);
            
                    // Element end
                    writeElementEnd(xmlOutput, XML_CONFIG_COLUMN_DEFINITIONS, PAD_INDEX, false, true);
                    for (RPSColumnDefinition colDef : rpsColumnDefList)
                    {
                        colDefHandler.toXML(xmlOutput, colDef);
                        showProcessing(columnDefObjects++, PROCESS_INTERVAL);
                    }

                    // Element content end
                    writeElementEnd(xmlOutput, XML_CONFIG_COLUMN_DEFINITIONS, PAD_INDEX, true, true);            
                }
                }
            
            // The completion message and the dumped-object count use the number of column
            // definitions, not the number of content types.
            showComplete(columnDefObjects);
            incrementDumpedObjectCount(columnDefObjects);
        }
    }
    
    /**
     * Called by each child RPSColumnDefinitionHandler; definitions stay here until save.
     */
    public void addColumnDefinition(RPSColumnDefinition colDef)
    {
        colDefList.add(colDef);
    }

}
