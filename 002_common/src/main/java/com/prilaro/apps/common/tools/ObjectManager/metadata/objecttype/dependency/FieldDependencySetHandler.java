package com.prilaro.apps.common.tools.ObjectManager.metadata.objecttype.dependency;

import com.prilaro.apps.common.tools.ObjectManager.ObjectManagerSession;
import com.prilaro.apps.common.tools.ObjectManager.common.AbstractObjectManagerHandler;
import com.prilaro.apps.service.validation.ValidationResult;
import com.prilaro.apps.service.validation.ValidationServiceManager;
import com.prilaro.apps.service.validation.ValidationServiceUtil;
import com.prilaro.sdk.OpenpagesServiceException;
import com.prilaro.sdk.OpenpagesSessionException;
import com.prilaro.sdk.common.OpenpagesRuntimeException;
import com.prilaro.sdk.metadata.ContentType;
import com.prilaro.sdk.metadata.ContentTypeId;
import com.prilaro.sdk.metadata.ContentTypeNotFoundException;
import com.prilaro.sdk.metadata.ContentTypeSummary;

import java.io.Writer;
import java.util.Iterator;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.Locator;
import org.xml.sax.helpers.AttributesImpl;

/**
 * Handler class for processing/generating field dependency set XML.
 */

public class FieldDependencySetHandler extends AbstractObjectManagerHandler
{
    //configuration strings, must match DTD.
    public static final String XML_CONFIG_FIELD_DEPENDENCIES    = "dependencies";
    public static final String XML_CONFIG_DEPENDENCY_SET        = "dependencySet";
    public static final String XML_ATTR_VALUE_OBJECTTYPE        = "objectType";
    public static final String XML_CONFIG_DEPENDENCY            = "dependency";
    
    /**
     * Child FieldDependencyHandlers read this through getContentTypeId. While it is null they
     * build and save nothing.
     */
    private ContentTypeId contentTypeId;
    private String objectTypeName = null;

    /**
     * Constructor
     * 
     * @param ses
     * @param docLocator
     */
    public FieldDependencySetHandler(ObjectManagerSession ses, Locator docLocator)
    {
        super(ses, docLocator, TYPE_OBJECT);
    }

    /**
     * Returns all the child elements of the field dependencies tag.
     * 
     * @return the DTD document.
     */
    public String getDTD()
    {
        StringBuffer sbDTDElements = new StringBuffer();
        sbDTDElements.append("<!ELEMENT dependencies (dependencySet)>\r\n");
        sbDTDElements.append("<!ELEMENT dependencySet (dependency+)>\r\n");
        sbDTDElements.append("<!ATTLIST dependencySet objectType CDATA #REQUIRED>\r\n");

        return sbDTDElements.toString();
    }

    /**
     * Returns the DTD element.
     * 
     * @return the string XML_CONFIG_FIELD_DEPENDENCIES.
     */
    public String getDTDElement()
    {        
        return XML_CONFIG_FIELD_DEPENDENCIES;
    }

    /**
     * Returns the handler id.
     * 
     * @return the string XML_CONFIG_DEPENDENCY_SET.
     */
    public String getId()
    {
        return XML_CONFIG_DEPENDENCY_SET;
    }

    /**
     * Method for indicating that "Processing..." message should be shown.
     * 
     */
    public boolean isShowProcessing()
    {
        return true;
    }

    /**
     * Reads the object type for which the dependency set 
     *          is defined.
     * 
     */
    protected void readXML(String namespaceURI, String localName, String qName, Attributes attrList)
    {
        if (isValidateMode())
            dependencySetValidation(qName, attrList);
        else
        {
            objectTypeName = getValue(attrList, XML_ATTR_VALUE_OBJECTTYPE);
            if (bValidation)
            {
                if (!isNameValid(objectTypeName))
                    invalidAttributeValue(XML_ATTR_VALUE_OBJECTTYPE, objectTypeName);
            }
            try 
            {
                // If this lookup throws, contentTypeId keeps whatever it held before. Only
                // clearAll resets it to null.
                contentTypeId = getMetaDataService().getContentTypeId(objectTypeName);
                ContentType objectType = getMetaDataService().getContentType(contentTypeId);
                int objectTypeType = objectType.getType();
                // Type 16 is rejected with a validation error, but contentTypeId stays set.
                if (objectTypeType == 16)
                {
                    String [] args = {XML_ATTR_VALUE_OBJECTTYPE, objectTypeName};
                    validationError(getMessage("com.om.error.invalid.customform.field.dependency", args));
                }
            }
            catch (ContentTypeNotFoundException e)
            {
                String [] args = {XML_ATTR_VALUE_OBJECTTYPE, objectTypeName};
                validationError(getMessage("com.om.error.object.doesnot.exist", args));

            }
            catch (Exception e)
            {
                printException("", e);
            }
        }
    }

    /**
     * This method nulls the object type name and performs no other operation.
     * 
     */
    public void save() throws Throwable
    {
        // Each FieldDependencyHandler saves its own dependency; the set itself has nothing to
        // persist.
        objectTypeName = null;
    }

    /**
     * Method to retrieve data from instances. Outputs xml to XML writer
     * for dependency set.
     * 
     * @param xmlOutput
     */
    protected void toXML(Writer xmlOutput) throws Throwable
    {
        List objectTypes = getMetaDataService().getContentTypeList();
        
        writeElementStart(xmlOutput, XML_CONFIG_FIELD_DEPENDENCIES, 1, true);
        int objectTypesProcessed = 0;
        Iterator itr = objectTypes.iterator();
        while(itr.hasNext())
        {
            ContentTypeSummary contentTypeSummary = (ContentTypeSummary) itr.next();
            // Object types excluded by the session's BOMUtil filter are skipped before any
            // metadata lookup.
            if (!session.getBOMUtil().isIncluded(XML_CONFIG_FIELD_DEPENDENCIES, XML_CONFIG_DEPENDENCY_SET, new String[] { XML_ATTR_VALUE_OBJECTTYPE, contentTypeSummary.getName()}))
                continue;
            ContentTypeId contentTypeId = contentTypeSummary.getContentTypeId();
            ContentType objectType = getMetaDataService().getContentType(contentTypeId);  
            List dependencyList = getMetaDataService().getDependencies(contentTypeId);
            // Object types without dependencies get no dependencySet element and are not counted.
            if (dependencyList != null && dependencyList.size() != 0)
            {
                writeElementStart(xmlOutput, XML_CONFIG_DEPENDENCY_SET, 2, false);
                writeAttribute(xmlOutput, XML_ATTR_VALUE_OBJECTTYPE, objectType.getName(), 2);
                writeElementEnd(xmlOutput, XML_CONFIG_DEPENDENCY_SET, 2, false, true);
                
                writeDependencies(xmlOutput, objectType);
                writeElementEnd(xmlOutput, XML_CONFIG_DEPENDENCY_SET, 2, true, true);
                // The count used for progress and for the dump total is of object types written,
                // not of dependencies.
                objectTypesProcessed++;
                showProcessing(objectTypesProcessed, 10);
            }
        }
        writeElementEnd(xmlOutput, XML_CONFIG_FIELD_DEPENDENCIES, 1, true, true);
        showComplete(objectTypesProcessed);
        incrementDumpedObjectCount(objectTypesProcessed);
    }

    /**
     * Clears the content type id held for the content type being processed.
     */
    protected void clearAll()
    {
        contentTypeId = null;
    }

    /**
     * Returns the contentTypeId.
     * 
     * @return contentTypeId
     */
    public ContentTypeId getContentTypeId()
    {
        return contentTypeId;
    }

    /**
     * invokes the field dependency handler to output xml for field dependency
     * 
     * @param xmlOutput
     * @param contentType
     * @throws Throwable
     */
    private void writeDependencies(Writer xmlOutput, ContentType contentType)
        throws Throwable
    {
        FieldDependencyHandler fieldDependencyHandler = new FieldDependencyHandler(session, documentLocator);
        fieldDependencyHandler.toXML(xmlOutput, contentType);
    }

    /**
     * return the object Type name for which dependency set is being defined.
     * 
     * @return objectTypeName
     */
    public String getObjectTypeName()
    {
        return objectTypeName;
    }
    
    /**
     * This method is used to validate the dependency set xml defined for various objects.
     * 
     * @param qName
     * @param attrList
     */
    public void dependencySetValidation(String qName, Attributes attrList)
    {
        // The service validation runs only for dependencySet elements, but the module check below
        // runs for every element passed in.
        if (qName.equals(XML_CONFIG_DEPENDENCY_SET))
        {
            List<ValidationResult> results = 
                ValidationServiceManager.validateForObjectManager(qName, attrList);
            for (ValidationResult result : results)
                sendToValidationReport(result);
        }
        
        /* comparison for the module validation */
        String thisObjectTypeName = attrList.getValue("objectType");
        // The name is held in the shared field until endElements clears it to an empty string.
        dependencyContentType = thisObjectTypeName;
        
        boolean objectTypeinXML = false;
        boolean objectTypeinTarget = false;

        try {
            // The type is accepted if it is defined in the XML being imported or already exists on
            // the server. An error is reported only when both checks miss.
            for (AttributesImpl attrs : contentTypesFromXML) {
                if (attrs.getValue("name").equals(thisObjectTypeName)) {
                    objectTypeinXML = true;
                    break;
                }
            }
    
            //also look for the type on the server:
            List<ContentTypeSummary> types = session.getOpenpagesSession().getMetaDataService().getContentTypeList();
            for (ContentTypeSummary ct : types)
            {
                if (ct.getName().equals(thisObjectTypeName)) {
                    objectTypeinTarget = true;
                    break;
                }
            }
        }
        catch(OpenpagesRuntimeException se){
        }//pass
        catch(OpenpagesSessionException se){  }//pass
        catch(OpenpagesServiceException se){  }//pass
        finally { //generate the validation error
            // This runs in finally. When a server lookup fails, the type counts as absent there,
            // and the error depends only on the XML check.
            if (!objectTypeinXML && !objectTypeinTarget) {
                ValidationResult result = new ValidationResult();
                result.setIsValid(false);
                result.setType(-1);
                result.setMessage(ValidationServiceUtil.dependencyMissingMessage("fieldDependencySet", XML_ATTR_VALUE_OBJECTTYPE, thisObjectTypeName));
                sendToValidationReport(result);
            }
        }

    }
    
    @Override
    public void endElements(){
        // Clears the object type recorded by dependencySetValidation once the elements end.
        dependencyContentType = "";
    }


}
