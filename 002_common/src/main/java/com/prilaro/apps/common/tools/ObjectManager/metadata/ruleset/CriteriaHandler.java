/*
 * Runs the generic ValidationServiceManager attribute checks on criteria elements in validate mode
 * and forwards each result to the validation report, with no dependency lookup in the XML or on
 * the target.
 */
package com.prilaro.apps.common.tools.ObjectManager.metadata.ruleset;

import com.prilaro.apps.common.tools.ObjectManager.ObjectManagerSession;
import com.prilaro.apps.common.tools.ObjectManager.common.AbstractObjectManagerHandler;
import com.prilaro.apps.service.validation.ValidationResult;
import com.prilaro.apps.service.validation.ValidationServiceManager;

import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.Locator;

public class CriteriaHandler extends AbstractObjectManagerHandler {
	
	public static final String XML_CRITERIA = "criteria";
	
	public CriteriaHandler(ObjectManagerSession session, Locator documentLocator) {
		
		super(session,documentLocator,TYPE_OBJECT);
		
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
		
		// Outside validate mode the element is skipped entirely.
		if (!this.isValidateMode()){
			return;
		}
		
		criteriaValidation(qName, attrList);
		
	}
	
	
	public void criteriaValidation(String qName, Attributes attrList){
	
		if(qName.equals(XML_CRITERIA)){
			
			// Every returned result is forwarded in order, whether it marks the attributes valid
			// or not.
			List<ValidationResult> validationResults = ValidationServiceManager.validateForObjectManager(qName, attrList);
			for(ValidationResult result: validationResults){
				this.sendToValidationReport(result);
			}

		}
		
	}
	

}
