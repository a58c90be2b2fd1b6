/*
 * Validates criterion elements in validate mode with two dependency checks that follow the generic
 * attribute checks. The bundle named by the bundle attribute must be declared in
 * bundleTypesFromXML or appear in the target's bundle list. The property named by the property
 * attribute must be declared under that bundle in propertyTypesFromXML or be one of the target
 * bundle's property types. Each missing dependency yields its own invalid result, so one criterion
 * can report both.
 */
package com.prilaro.apps.common.tools.ObjectManager.metadata.ruleset;

import com.prilaro.apps.common.tools.ObjectManager.ObjectManagerSession;
import com.prilaro.apps.common.tools.ObjectManager.common.AbstractObjectManagerHandler;
import com.prilaro.apps.service.validation.ValidationResult;
import com.prilaro.apps.service.validation.ValidationServiceManager;
import com.prilaro.apps.service.validation.ValidationServiceUtil;
import com.prilaro.sdk.OpenpagesServiceException;
import com.prilaro.sdk.OpenpagesSessionException;
import com.prilaro.sdk.metadata.BundleType;
import com.prilaro.sdk.metadata.BundleTypeNotFoundException;
import com.prilaro.sdk.metadata.PropertyType;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.Locator;
import org.xml.sax.helpers.AttributesImpl;

public class CriterionHandler extends AbstractObjectManagerHandler {

	public static final String XML_CRITERION = "criterion";
	
	public CriterionHandler(ObjectManagerSession session, Locator documentLocator) {
		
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

		criterionValidation(qName, attrList);
	}


	public void criterionValidation(String qName, Attributes attrList){
	
		if(qName.equals(XML_CRITERION)){
			
			List<ValidationResult> validationResults = ValidationServiceManager.validateForObjectManager(qName, attrList);
			for(ValidationResult result: validationResults){
				this.sendToValidationReport(result);
			}
			
			boolean fieldInXML = false;
			boolean fieldInTarget = false;
			// Read before the try so the finally block can name the property even when the generic
			// checks fail.
			String thisFieldName = attrList.getValue("property");
			
			try{
				
				// If the generic checks fail, neither field flag is set, and the property is still
				// reported missing by the finally block.
				if(isValidThroughValidation(validationResults)){
					
					String thisFieldGroupName = attrList.getValue("bundle");
					
					//check that the bundle exists in the XML or on the target
					
					boolean fieldGroupInXML = false;
					for(AttributesImpl attrs: bundleTypesFromXML){
						
						if(attrs.getValue("name") != null && attrs.getValue("name").equals(thisFieldGroupName)){
							fieldGroupInXML = true;
							break;
						}
					}
					
					boolean fieldGroupInTarget = false;
					// The target's full bundle list is scanned even when the bundle was already
					// found in the XML.
					for(BundleType bt: session.getOpenpagesSession().getMetaDataService().getBundleTypeList()){
						if(bt.getName().equals(thisFieldGroupName)){
							fieldGroupInTarget = true;
							break;
						}
					}
					
					// A missing bundle is reported here, but the method goes on: the property
					// check below still runs against the same bundle name.
					if (!fieldGroupInXML && !fieldGroupInTarget){
						ValidationResult validationResult = new ValidationResult();
						validationResult.setIsValid(false);
						validationResult.setType(-1);
						validationResult.setMessage(ValidationServiceUtil.dependencyMissingMessage(XML_CRITERION, "bundle", thisFieldGroupName));
						this.sendToValidationReport(validationResult);
					}
					
					//check the XML to get the answer on this
					if(propertyTypesFromXML.get(thisFieldGroupName) != null && !propertyTypesFromXML.get(thisFieldGroupName).isEmpty()){
						
						// propertyTypesFromXML maps a bundle name to the property declarations
						// read for it. This loop has no break, so it visits every declaration even
						// after a match.
						ArrayList<AttributesImpl> propertyTypes = propertyTypesFromXML.get(thisFieldGroupName);
						
						for(AttributesImpl pt: propertyTypes){
							
							if(pt.getValue("name").equals(thisFieldName)){
								fieldInXML = true;
							}
						}
					}

					// The target is asked only when the XML has no match. If getBundleType throws
					// a caught exception, fieldInTarget stays false and the finally block reports
					// the property missing.
					if (!fieldInXML) {
						//need to check the field on the target platform still
						BundleType bundleType =
								session.getOpenpagesSession().getMetaDataService().getBundleType(thisFieldGroupName);

						Collection<PropertyType> propertyTypes = bundleType.getPropertyTypes();
						for (PropertyType pt : propertyTypes) {
							if (pt.getName().equals(thisFieldName)) {
								fieldInTarget = true;
								break;
							}
						}
					}
				}
				
			}catch (BundleTypeNotFoundException e) {
				//do nothing
			}catch(OpenpagesSessionException e){
				//do nothing
			}catch(OpenpagesServiceException e){
				//do nothing
			}finally{
				// Runs on every path, including after a caught exception, so a failed lookup
				// produces the same result as an absent property.
				if(!fieldInXML && !fieldInTarget){
					ValidationResult validationResult = new ValidationResult();
					validationResult.setIsValid(false);
					validationResult.setType(-1);
					validationResult.setMessage(ValidationServiceUtil.dependencyMissingMessage(XML_CRITERION, "property", thisFieldName));
					this.sendToValidationReport(validationResult);
				}
				
			}

		}
		
	}
	

}
