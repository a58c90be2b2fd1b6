/*
 * Handles the dependentPicklistSet element, which names the object type whose picklist
 * dependencies follow. Outside validate mode, readXML resolves the objectType name to a content
 * type ID, which child handlers read through getContentTypeId; unknown types and custom forms are
 * reported as validation errors. Validate mode instead runs attribute validation and checks that
 * the type is defined either in the imported XML or on the target. toXML goes through every
 * content type, keeps the included ones that have picklist dependencies, and writes one set per
 * type, with the picklists nested through PicklistHandler.
 */
package com.prilaro.apps.common.tools.ObjectManager.metadata.objecttype.dependency;

import com.prilaro.apps.common.tools.ObjectManager.ObjectManagerSession;
import com.prilaro.apps.common.tools.ObjectManager.common.AbstractObjectManagerHandler;
import com.prilaro.apps.service.validation.ValidationResult;
import com.prilaro.apps.service.validation.ValidationServiceManager;
import com.prilaro.apps.service.validation.ValidationServiceUtil;
import com.prilaro.sdk.OpenpagesServiceException;
import com.prilaro.sdk.OpenpagesSessionException;
import com.prilaro.sdk.metadata.ContentType;
import com.prilaro.sdk.metadata.ContentTypeId;
import com.prilaro.sdk.metadata.ContentTypeNotFoundException;
import com.prilaro.sdk.metadata.ContentTypeSummary;
import com.prilaro.sdk.metadata.MetaDataService;

import java.io.Writer;
import java.util.Iterator;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.Locator;
import org.xml.sax.helpers.AttributesImpl;

public class PicklistSetHandler extends AbstractObjectManagerHandler
{
	public static final String XML_CONFIG_PICKLISTS = "dependentPicklists";
    public static final String XML_CONFIG_PICKLIST_SET = "dependentPicklistSet";
	public static final String XML_ATTR_VALUE_OBJECTTYPE = "objectType";
	/**
	 * Set by readXML from the objectType attribute; read by child handlers through
	 * getContentTypeId.
	 */
	private ContentTypeId contentTypeId;

    public PicklistSetHandler(ObjectManagerSession session, Locator documentLocator)
    {
        super(session, documentLocator, TYPE_OBJECT);
    }


    public String getDTDElement()
    {
        return XML_CONFIG_PICKLIST_SET;
    }

    public String getId()
    {
        return XML_CONFIG_PICKLIST_SET;
    }

	public boolean isShowProcessing()
	{
		return true;
	}
	
   /**
    * Declares the dependentPicklists wrapper and the set; dependentPicklist itself is not declared
    * in this text.
    */
   public String getDTD()
    {
        StringBuffer sbDTDElements = new StringBuffer();

		sbDTDElements.append("<!ELEMENT dependentPicklists (dependentPicklistSet)>\r\n");
		
		
        sbDTDElements.append("<!ELEMENT dependentPicklistSet (dependentPicklist+)>\r\n");
        sbDTDElements.append("<!ATTLIST dependentPicklistSet objectType CDATA #REQUIRED>\r\n");
						

        return sbDTDElements.toString();
    }

    protected void readXML(String namespaceURI, String localName, String qName, Attributes attrList)
    {
		if (isValidateMode()) {
			dependentPicklistSetValidation (qName, attrList);	
		}
		else {
        String objectTypeName = getValue(attrList, XML_ATTR_VALUE_OBJECTTYPE);

		// A badly formed name is reported, and the lookup below still goes ahead.
		if (bValidation)
        {
            if (!isNameValid(objectTypeName))
            {
                invalidAttributeValue(XML_ATTR_VALUE_OBJECTTYPE, objectTypeName);
            }
        }

        try
        {
            MetaDataService metaDataService = getMetaDataService();

            // An unknown name throws ContentTypeNotFoundException, which is handled below.
            contentTypeId = metaDataService.getContentTypeId(objectTypeName);
			
			ContentType objectType = metaDataService.getContentType(contentTypeId);


			int objectTypeType = objectType.getType();

			if (objectTypeType == 16) {			// type = 16,  Custom Forms are invalid
       		        String[] args = {XML_ATTR_VALUE_OBJECTTYPE, objectTypeName};
   		   	        validationError(getMessage("com.om.error.invalid.customform.field.dependency", args));

					setStatus(STATUS_VALIDATION_ERROR);
			}
        }

		

        catch (ContentTypeNotFoundException ex)
        {
            // Unknown object type: reported as a validation error and the element's status is set
            // to match.
            String[] args = {XML_ATTR_VALUE_OBJECTTYPE, objectTypeName};
	   		validationError(getMessage("com.om.error.object.doesnot.exist", args));

			setStatus(STATUS_VALIDATION_ERROR);
        }

        catch (Exception ex)
        {
            // Any other failure is only printed, and the status is left unchanged.
            printException("", ex);
        }
		}
    }
	
	public ContentTypeId getContentTypeId() {
		return contentTypeId;
	}

   protected void toXML(Writer xmlOutput) throws Throwable {   	

    	List objectTypes = getMetaDataService().getContentTypeList();

        writeElementStart(xmlOutput, XML_CONFIG_PICKLISTS, 1, true);

		int objectTypesProcessed = 0;

        for (Iterator itr = objectTypes.iterator(); itr.hasNext(); )
        {
        	ContentTypeSummary contentTypeSummary = (ContentTypeSummary)itr.next();

           // Types excluded by the session's inclusion rules are skipped before any metadata is
           // fetched for them.
           if (!session.getBOMUtil().isIncluded(XML_CONFIG_PICKLISTS, XML_CONFIG_PICKLIST_SET, new String[] {PicklistSetHandler.XML_ATTR_VALUE_OBJECTTYPE, contentTypeSummary.getName()})) {
              continue;
           }

            ContentTypeId contentTypeId = contentTypeSummary.getContentTypeId();            


			ContentType objectType = getMetaDataService().getContentType(contentTypeId);
			
            // 4 selects picklist field dependencies
            List dependencyList = getMetaDataService().getDependencies(contentTypeId, 4);
            // Types without picklist dependencies produce no element and are not counted.
            if (dependencyList == null || dependencyList.size() == 0) continue;

			writeElementStart(xmlOutput, XML_CONFIG_PICKLIST_SET, 2, false);
            writeAttribute(xmlOutput, XML_ATTR_VALUE_OBJECTTYPE, objectType.getName(), 2);
			writeElementEnd(xmlOutput, XML_CONFIG_PICKLIST_SET, 2, false, true);

            writePicklists(xmlOutput, objectType, dependencyList);
			
			writeElementEnd(xmlOutput, XML_CONFIG_PICKLIST_SET, 2, true, true);
			
			// Only sets actually written are counted; the count drives the progress calls and the
			// dumped-object total.
			objectTypesProcessed++;

			showProcessing(objectTypesProcessed, 10);
		}

        writeElementEnd(xmlOutput, XML_CONFIG_PICKLISTS, 1, true, true);
		
		showComplete(objectTypesProcessed);
		
		incrementDumpedObjectCount(objectTypesProcessed);
    }	
	
	private void writePicklists(Writer xmlOutput, ContentType contentType, List dependencyList) throws Throwable
	{
	   PicklistHandler picklistHandler = new PicklistHandler(session, documentLocator);
	   picklistHandler.toXML(xmlOutput, contentType, dependencyList);
	}	
	
	public void dependentPicklistSetValidation (String qName, Attributes attrList) {

		// Checks only dependentPicklistSet elements; every validation result is reported first.
		if (qName.equals("dependentPicklistSet")) {
			List<ValidationResult> results = ValidationServiceManager.validateForObjectManager(qName, attrList);
			for (ValidationResult result : results) {
				sendToValidationReport(result);
			}
			try {
				// The existence check runs only when the attribute validation passed.
				if (isValidThroughValidation(results)) {

					String thisContentTypeName = attrList.getValue("objectType");
					// Records the type name in dependencyContentType while this set is open;
					// endElements clears it again.
					dependencyContentType = thisContentTypeName;
	
					boolean inXML = false;
					boolean inTarget = false;
					
					// Matches by name against the object types defined in the imported XML.
					for (AttributesImpl attrs : contentTypesFromXML) {
						if (attrs.getValue("name").equals(thisContentTypeName))	{
							inXML = true;
							break;
						}
					}
	
					// Matches by name against the content types already on the target.
					for (ContentTypeSummary ct : session.getOpenpagesSession().getMetaDataService().getContentTypeList()) {
						if (ct.getName().equals(thisContentTypeName)) {
							inTarget = true;
							break;
						}
					}
	
					// The type is reported as a missing dependency only when it is in neither
					// place.
					if ((!inXML) && (!inTarget)) {
						ValidationResult result = new ValidationResult();
						result.setIsValid(false);
						result.setType(-1);
						result.setMessage(ValidationServiceUtil.dependencyMissingMessage("dependentPicklistSet", "objectType", thisContentTypeName));
						sendToValidationReport(result);
					}
				}

			} 
			catch (OpenpagesSessionException e) {
				// Session and service failures during the target lookup go to the report as errors
				// instead of propagating.
				sendErrorToValidationReport(e.getMessage());
			}
			catch (OpenpagesServiceException e) {
				sendErrorToValidationReport(e.getMessage());
			}
	
		}
	}
	
    /**
     * Clears the name recorded during validation so that it does not carry over past this set.
     */
    public void endElements()  {
		dependencyContentType = "";

    }
}
