/*
 * Validates objectDeleteRule elements in validate mode. After the generic attribute checks, the
 * content type named by the contentType attribute must be declared in contentTypesFromXML or be
 * listed on the target; otherwise one missing-dependency result is sent. Unlike the other rule
 * handlers here, failed generic checks skip the dependency check entirely. Session or service
 * failures are passed to sendErrorToValidationReport as errors.
 */
package com.prilaro.apps.common.tools.ObjectManager.metadata.ruleset;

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

public class ObjectDeleteRuleHandler extends AbstractObjectManagerHandler {

	public static final String XML_OBJECTDELETERULE = "objectDeleteRule";
	
	public ObjectDeleteRuleHandler(ObjectManagerSession session, Locator documentLocator) {
		
		super(session, documentLocator,TYPE_OBJECT);
		
	}


	@Override
	public String getId() {
		return "";
	}

	@Override
	public String getDTDElement() {
		return "";
	}

	@Override
	public String getDTD() {
		return "";
	}

	@Override
	protected void readXML(String namespaceURI, String localName, String qName, Attributes attrList) {
		
		if (!this.isValidateMode()){
			return;
		}
		
		objectDeleteRuleValidation(qName, attrList);
		
	}
	
	public void objectDeleteRuleValidation(String qName, Attributes attrList){
		
		if(qName.equals(XML_OBJECTDELETERULE)){
			
			List<ValidationResult> validationResults = ValidationServiceManager.validateForObjectManager(qName, attrList);
			for(ValidationResult result: validationResults){
				this.sendToValidationReport(result);
			}
			
			// When a lookup throws, the rule cannot be checked and a failed result is reported
			// instead of a missing-dependency result.
			try{
				
				if(isValidThroughValidation(validationResults)){
					
					String thisContentTypeName = attrList.getValue("contentType");
					
					// These flags are local to the branch, so nothing is reported for them when
					// the generic checks fail.
					boolean inXML = false;
					boolean inTarget = false;
					
					for(AttributesImpl attrs: contentTypesFromXML){
						
						if(attrs.getValue("name").equals(thisContentTypeName)){
							inXML = true;
							break;
						}
					}
					
					// The target list is fetched even when the XML already declares the content
					// type, so a service failure is reported for such a rule as well.
					for(ContentTypeSummary ct: session.getOpenpagesSession().getMetaDataService().getContentTypeList()){
						
						if(ct.getName().equals(thisContentTypeName)){
							inTarget = true;
							break;
						}
					}
					
					if(!inXML && !inTarget){
						ValidationResult validationResult = new ValidationResult();
						validationResult.setIsValid(false);
						validationResult.setType(-1);
						validationResult.setMessage(ValidationServiceUtil.dependencyMissingMessage(XML_OBJECTDELETERULE, "contentType", thisContentTypeName));
						this.sendToValidationReport(validationResult);						
					}
				}
				
			}catch(OpenpagesSessionException e){
				// Only the exception's message reaches the report; no missing-dependency result is
				// sent on this path.
				sendErrorToValidationReport(e.getMessage());
			}catch(OpenpagesServiceException e){
				sendErrorToValidationReport(e.getMessage());
			}
			
			
		}
		
	}

}
