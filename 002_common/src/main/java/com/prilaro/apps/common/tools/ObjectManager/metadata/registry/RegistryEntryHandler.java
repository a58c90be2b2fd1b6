/*
 * Checks registryEntry elements while the handler is in validate mode. Each result from the
 * generic ValidationServiceManager attribute checks goes to the validation report first. Then an
 * entry whose name StringUtil.isGood accepts is wrapped in a one-item map and handed to
 * RegistryValidationUtil.validate. Any exception from that call becomes one invalid result that
 * names the entry and its value. An entry with a rejected name gets only the generic checks.
 */
package com.prilaro.apps.common.tools.ObjectManager.metadata.registry;

import com.prilaro.apps.common.tools.ObjectManager.ObjectManagerSession;
import com.prilaro.apps.common.tools.ObjectManager.common.AbstractObjectManagerHandler;
import com.prilaro.apps.common.util.StringUtil;
import com.prilaro.apps.service.validation.ValidationResult;
import com.prilaro.apps.service.validation.ValidationServiceManager;
import com.prilaro.apps.service.validation.ValidationServiceUtil;
import com.prilaro.sdk.admin.registry.RegistryEntrySummary;
import com.prilaro.sdk.admin.registry.RegistryValidationUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xml.sax.Attributes;
import org.xml.sax.Locator;

//handler to validate registry entry attributes

public class RegistryEntryHandler extends AbstractObjectManagerHandler {
	
	public static final String XML_REGISTRYENTRY = "registryEntry";
	
	public RegistryEntryHandler(ObjectManagerSession session, Locator documentLocator) {
		
		super(session, documentLocator, TYPE_OBJECT);
		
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
		
		// Outside validate mode every element is ignored, so nothing from this handler reaches the
		// report.
		if (!this.isValidateMode()){
			return;
		}
		
		registryEntryValidation(qName, attrList);
	}
	
	public void registryEntryValidation(String qName, Attributes attrList){
		
		if(qName.equals(XML_REGISTRYENTRY)){
			
			List<ValidationResult> validationResults = ValidationServiceManager.validateForObjectManager(qName, attrList);
			for(ValidationResult result: validationResults){
				this.sendToValidationReport(result);
			}
			
			// SAX returns null for an absent attribute, so regValue may be null here and is passed
			// on unchanged.
			String regName = attrList.getValue("name");
			String regValue = attrList.getValue("value");
			
			if (StringUtil.isGood(regName)) {
				
				// The map holds exactly one entry keyed by its own name, so each element is
				// validated on its own. For example, name "timeout" maps to a summary carrying
				// "timeout" and its value.
				Map<String, RegistryEntrySummary> registryEntries = new HashMap<String, RegistryEntrySummary>();
				RegistryEntrySummary registryEntrySummary = new RegistryEntrySummary();
				registryEntrySummary.setName(regName);
				registryEntrySummary.setValue(regValue);
				registryEntries.put(regName, registryEntrySummary);
				
				try{
					
					RegistryValidationUtil.validate(registryEntries);
					
				}catch (Exception e){

					// Every exception type is caught, so any failure inside validate is reported
					// as an invalid entry instead of propagating out of readXML.
					ValidationResult validationResult = new ValidationResult();
					validationResult.setIsValid(false);
					validationResult.setType(-1);
					validationResult.setMessage(ValidationServiceUtil.invalidRegistryEntry(XML_REGISTRYENTRY, "value", regValue, regName));
					this.sendToValidationReport(validationResult);
				}
			}
		}
		
	}

}
