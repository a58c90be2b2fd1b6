/*
 * Maps one rpsColumnDefinition XML element, with its columnName, fieldGroupName and fieldName
 * attributes, to and from an RPSColumnDefinition. On import, readXML resolves the field group name
 * to a bundle type id, and then resolves the field name within that bundle to a property type id,
 * both through the metadata service. It builds a definition holding the column name and property
 * id and hands it to the parent RPSColumnDefinitionListHandler, which keeps it until its own save.
 * On export, toXML works the other way, turning the stored property id back into the property and
 * bundle names.
 */
package com.prilaro.apps.common.tools.ObjectManager.admin;

import com.prilaro.apps.common.tools.ObjectManager.ObjectManagerSession;
import com.prilaro.apps.common.tools.ObjectManager.common.AbstractObjectManagerHandler;
import com.prilaro.sdk.admin.RPSColumnDefinition;
import com.prilaro.sdk.metadata.BundleType;
import com.prilaro.sdk.metadata.BundleTypeId;
import com.prilaro.sdk.metadata.BundleTypeNotFoundException;
import com.prilaro.sdk.metadata.PropertyType;
import com.prilaro.sdk.metadata.PropertyTypeId;
import com.prilaro.sdk.metadata.PropertyTypeNotFoundException;

import java.io.Writer;

import org.xml.sax.Attributes;
import org.xml.sax.Locator;

/**
 * Reads and writes the definition of a single RPS column.
 */
public class RPSColumnDefinitionHandler extends AbstractObjectManagerHandler
{
    /**
     * Also returned by getId and getDTDElement, so the DTD, the reader and the writer all use this
     * one tag.
     */
    public static final String XML_CONFIG_COLUMN_DEFINITION = "rpsColumnDefinition";

    public static final String COLUMN_NAME = "columnName";

    public static final String FIELD_GROUP_NAME = "fieldGroupName";

    public static final String FIELD_NAME = "fieldName";

    /**
     * Raw attribute values of the element being read; they are kept on the handler so the catch
     * blocks in readXML can name the value that failed, and clearAll resets them.
     */
    private String columnName;

    private String fieldGroupName;

    private String fieldName;

    public RPSColumnDefinitionHandler(ObjectManagerSession session, Locator documentLocator)
    {
        super(session, documentLocator, TYPE_OBJECT);
    }

    /**
     * @see AbstractObjectManagerHandler#getId()
     */
    public String getId()
    {
        return XML_CONFIG_COLUMN_DEFINITION;
    }

    /**
     * @see AbstractObjectManagerHandler#getDTDElement()
     */
    public String getDTDElement()
    {
        return XML_CONFIG_COLUMN_DEFINITION;
    }

    /**
     * @see AbstractObjectManagerHandler#getDTD()
     */
    public String getDTD()
    {
        // The element is declared empty and all three attributes are required, so a document that
        // leaves one out does not match this DTD.
        StringBuffer sbDTDElements = new StringBuffer();
        sbDTDElements.append("<!ELEMENT " + XML_CONFIG_COLUMN_DEFINITION + " EMPTY>\r\n");
        sbDTDElements.append("<!ATTLIST " + XML_CONFIG_COLUMN_DEFINITION + " " + COLUMN_NAME + " CDATA #REQUIRED>\r\n");
        sbDTDElements.append("<!ATTLIST " + XML_CONFIG_COLUMN_DEFINITION + " " + FIELD_GROUP_NAME
                + " CDATA #REQUIRED>\r\n");
        sbDTDElements.append("<!ATTLIST " + XML_CONFIG_COLUMN_DEFINITION + " " + FIELD_NAME + " CDATA #REQUIRED>\r\n");
        return sbDTDElements.toString();
    }

    /**
     * @see AbstractObjectManagerHandler#readXML(String, String, String, Attributes)
     */
    protected void readXML(String namespaceURI, String localName, String qName, Attributes attrList)
    {
        // In verify mode nothing is looked up and nothing is added to the parent's list, so
        // verifying leaves the pending column definitions untouched.
        if (isVerifyMode())
            return;

        // Each name is checked only when validation is on; a failed check is reported through
        // invalidAttributeValue with the attribute name and its value.
        columnName = getValue(attrList, COLUMN_NAME);
        if (bValidation && !isNameValid(columnName))
            invalidAttributeValue(COLUMN_NAME, columnName);
        
        fieldGroupName = getValue(attrList, FIELD_GROUP_NAME);
        if (bValidation && !isNameValid(fieldGroupName))
            invalidAttributeValue(FIELD_GROUP_NAME, fieldGroupName);
        
        fieldName = getValue(attrList, FIELD_NAME);
        if (bValidation && !isNameValid(fieldName))
            invalidAttributeValue(FIELD_NAME, fieldName);
        
        // The property lookup takes the bundle id, so the field group must resolve first; with
        // fieldGroupName "A" and fieldName "B", B is looked up only under the bundle type id found
        // for A.
        try
        {
            // Lookup the id of the fieldGroup
            BundleTypeId bundleTypeId = getMetaDataService().getBundleTypeId(fieldGroupName);
            
            // Lookup the id of the fieldName
            PropertyTypeId propertyTypeId = getMetaDataService().getPropertyTypeId(bundleTypeId, fieldName);
            
            // Only the column name and property id are set here; the object type id is set later
            // by the list handler's save, because the content type is known only on the parent
            // element.
            RPSColumnDefinition colDef = new RPSColumnDefinition();
            colDef.setColumnName(columnName);
            colDef.setPropertyDefId(propertyTypeId);

            // getRPSColDefListHandler casts the parent handler, so this element has to be nested
            // inside rpsColumnDefinitions.
            getRPSColDefListHandler().addColumnDefinition(colDef);

        }
        catch (BundleTypeNotFoundException be)
        {
            // Each not-found case names the attribute that failed to resolve, fieldGroupName or
            // fieldName, and on every failure path the definition is never added to the parent's
            // list.
            String args[] = { FIELD_GROUP_NAME, fieldGroupName };
            validationError(getMessage("com.om.error.object.doesnot.exist", args));
            logException("", be);
        }
        catch (PropertyTypeNotFoundException pe)
        {
            String args[] = { FIELD_NAME, fieldName };
            validationError(getMessage("com.om.error.object.doesnot.exist", args));
            logException("", pe);
        }
        catch (Exception e)
        {
            // Any other failure is reported as a validation error and logged, and the column is
            // not added.
            validationError(e.toString());
            logException("", e);
        }

    }



    /**
     * Output a column definition as XML
     * 
     * @param xmlOutput
     *            The output writer to use to write the content of this object
     *            to
     * @param colDef
     *            The column definition to write
     * @throws Throwable
     *             If any application errors occur
     */
    public void toXML(Writer xmlOutput, RPSColumnDefinition colDef)
            throws Throwable
    {
        
        // The definition stores no names, so both are recovered from the property id: the property
        // type gives its own name and the id of its bundle type, whose name becomes
        // fieldGroupName.
        PropertyTypeId propertyDefId = colDef.getPropertyDefId();

        PropertyType propertyType = getMetaDataService().getPropertyType(propertyDefId);
        BundleType bundleType = getMetaDataService().getBundleType(propertyType.getBundleTypeId());
        
        // Level two places each column element one level inside the rpsColumnDefinitions element,
        // which the list handler writes at level one.
        final int PAD_INDEX = 2;

        // Element start
        writeElementStart(xmlOutput, XML_CONFIG_COLUMN_DEFINITION, PAD_INDEX, false);

        // Attributes
        writeAttribute(xmlOutput, COLUMN_NAME, colDef.getColumnName(), PAD_INDEX);
        writeAttribute(xmlOutput, FIELD_GROUP_NAME, bundleType.getName(), PAD_INDEX);
        writeAttribute(xmlOutput, FIELD_NAME, propertyType.getName(), PAD_INDEX);

        // Element end
        writeElementEnd(xmlOutput, XML_CONFIG_COLUMN_DEFINITION, PAD_INDEX, false, false);

    }

    /**
     * @see AbstractObjectManagerHandler#clearAll()
     */
    protected void clearAll()
    {
        this.columnName = null;
        this.fieldGroupName = null;
        this.fieldName = null;
    }

    /**
     * This is a convenience method to get the RPSColumnDefinitionListHandler from its parent
     * @return The RPSColumnDefinitionListHandler handler
     */
    public RPSColumnDefinitionListHandler getRPSColDefListHandler()
    {
        // A parent of any other handler type causes a ClassCastException here.
        return (RPSColumnDefinitionListHandler) getParentHandler();
    }

}
