/*
 * Validates an objectTypeReference element during a validate-mode parse. It sends each result of
 * the shared validation service to the report. When those results pass, it checks that the
 * referenced content type name appears either among the content types already collected from the
 * XML or in the target's content type list. A reference found in neither place is reported as a
 * missing dependency. A session or service failure during the lookup is reported as an
 * unverifiable dependency instead.
 */
package com.prilaro.apps.common.tools.ObjectManager.metadata.profile;

import com.prilaro.apps.common.tools.ObjectManager.ObjectManagerSession;
import com.prilaro.apps.common.tools.ObjectManager.common.AbstractObjectManagerHandler;
import com.prilaro.apps.service.validation.ValidationResult;
import com.prilaro.apps.service.validation.ValidationServiceManager;
import com.prilaro.apps.service.validation.ValidationServiceUtil;
import com.prilaro.sdk.OpenpagesServiceException;
import com.prilaro.sdk.OpenpagesSessionException;
import com.prilaro.sdk.metadata.ContentTypeSummary;

import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.Locator;
import org.xml.sax.helpers.AttributesImpl;

/**
 * Object Type Reference is processed here. 
 *
 */
public class ObjectTypeReferenceHandler extends AbstractObjectManagerHandler
{
    // XML Schema Tag name
    public static final String XML_OBJECTTYPEREFERENCE = "objectTypeReference";

    
    /**
     * ObjectTypeReferenceHandler constructor
     * 
     * @param session
     * @param documentLocator
     */
    public ObjectTypeReferenceHandler(ObjectManagerSession session, Locator documentLocator)
    {
        super(session, documentLocator, TYPE_OBJECT);
    }

    public String getId()
    {
        return "";
    }

    public String getDTDElement()
    {
        return "";
    }

    public String getDTD()
    {
        return "";
    }

    protected void readXML(String namespaceURI, String localName, String qName,
            Attributes attrList)
    {
    	if(!isValidateMode()) return;
    	 
    	objectTypeReferenceValidation(qName, attrList);
    	
    }
    
    public void objectTypeReferenceValidation(String qName, Attributes attrList) {
    	if(qName.equals(XML_OBJECTTYPEREFERENCE)){
    		List<ValidationResult> results = ValidationServiceManager.validateForObjectManager(qName, attrList);
    		
    		for(ValidationResult result : results){
    			sendToValidationReport(result);
    		}
    		
    		try {
    			// The dependency lookup runs only when the attribute checks succeeded, so a
    			// malformed element does not also produce a missing-dependency message.
    			if(isValidThroughValidation(results)){
	    			String thisContentTypeName = attrList.getValue("name");
	    			boolean inXML = false;
	    			
					// Searching the XML first lets a reference to a content type defined in the
					// same file pass even when the target does not have it yet.
					for(AttributesImpl attrs : contentTypesFromXML){
	    				if(attrs.getValue("name").equals(thisContentTypeName)){
	    					inXML = true;
	    					break;
	    				}
	    			}
					
					boolean inTarget = false;
					for(ContentTypeSummary ct : session.getOpenpagesSession().getMetaDataService().getContentTypeList()){
						if(ct.getName().equals(thisContentTypeName)){
							inTarget = true;
							break;
						}
					}
					
					// Example: a name X that is absent from contentTypesFromXML and from the
					// target list yields one invalid result of type -1.
					if(!inXML && !inTarget){
						ValidationResult result = new ValidationResult();
						result.setIsValid(false);
						result.setType(-1);
						result.setMessage(ValidationServiceUtil.dependencyMissingMessage(XML_OBJECTTYPEREFERENCE, "name", thisContentTypeName));
						sendToValidationReport(result);
					}
    			}
			}
    		catch(OpenpagesSessionException e){
    			reportDependencyCheckFailure(attrList.getValue("name"), e);
    			return;
    		}
			catch(OpenpagesServiceException e){
				reportDependencyCheckFailure(attrList.getValue("name"), e);
				return;
			}
    	}
    }

    private void reportDependencyCheckFailure(String contentTypeName, Exception e) {
    	sendErrorToValidationReport("Unable to verify " + XML_OBJECTTYPEREFERENCE + " dependency '" + contentTypeName + "': " + e.getMessage());
    }
}
