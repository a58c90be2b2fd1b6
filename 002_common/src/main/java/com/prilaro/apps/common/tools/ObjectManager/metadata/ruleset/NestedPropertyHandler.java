/*
 * Validates nestedProperty elements in validate mode, and only outside configurator execution. The
 * nested bundle's name is built from the inherited fields propertyUpdateRuleBundle and
 * propertyUpdateRuleProperty, so the result depends on what those fields hold when the element is
 * read. BundleHandler sets the bundle field of that name. The nested property counts as present if
 * it is declared under that name in propertyTypesFromXML or is a property type of the same-named
 * bundle on the target.
 */
package com.prilaro.apps.common.tools.ObjectManager.metadata.ruleset;

import com.prilaro.apps.common.tools.ObjectManager.ConfigurationManager;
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

public class NestedPropertyHandler extends AbstractObjectManagerHandler {

	public static final String XML_NESTEDPROPERTY = "nestedProperty";
	
	public NestedPropertyHandler(ObjectManagerSession session, Locator documentLocator) {
		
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

		propertyValidation(qName, attrList);
		
	}

	
	public void propertyValidation(String qName, Attributes attrList){
		
		//nested properties are not validated during configurator execution;
		//otherwise they are looked up in the bundle named <bundle>_<property>
		
		if(ConfigurationManager.configuratorExecution){
			return;
		}
		
		if(qName.equals(XML_NESTEDPROPERTY)){
			
			// The configurator check above comes first, so in that mode even the generic attribute
			// checks are skipped.
			List<ValidationResult> validationResults = ValidationServiceManager.validateForObjectManager(qName, attrList);
			for(ValidationResult result: validationResults){
				this.sendToValidationReport(result);
			}
			
			boolean nestedPropertyInXML = false;
			boolean nestedPropertyInTarget = false;
			// Read before the try so the finally block can name the property in the missing
			// result.
			String thisNestedPropertyName = attrList.getValue("name");
			
			try{
				
				if(isValidThroughValidation(validationResults)){
					
					// For example, bundle "Risk" and property "Owner" give "Risk_Owner", which is
					// the bundle searched first in the XML and then on the target.
					String nestedBundleName = propertyUpdateRuleBundle+"_"+propertyUpdateRuleProperty;
					
					//check the XML to get the answer on this
					if(propertyTypesFromXML.containsKey(nestedBundleName) && propertyTypesFromXML.get(nestedBundleName) != null){
						
						ArrayList<AttributesImpl> propertyTypes = propertyTypesFromXML.get(nestedBundleName);
						
						for(AttributesImpl attrs: propertyTypes){
							
							if(attrs.getValue("name").equals(thisNestedPropertyName)){
								nestedPropertyInXML = true;
								break;
							}
						}
					}
						
					// The target is asked only when the XML has no match for the nested bundle
					// name.
					if(!nestedPropertyInXML){
						//check the nested bundle on the target platform
						BundleType bt = session.getOpenpagesSession().getMetaDataService().getBundleType(nestedBundleName);
						
						// A null bundle leaves nestedPropertyInTarget false, the same outcome as a
						// thrown BundleTypeNotFoundException.
						if(bt != null){
							
							Collection<PropertyType> propertyTypes = bt.getPropertyTypes();
							for (PropertyType pt : propertyTypes) {
								if (pt.getName().equals(thisNestedPropertyName)) {
									nestedPropertyInTarget = true;
									break;
								}
							}
						}
					}
				}//if valid
			}catch (BundleTypeNotFoundException e) {
				//do nothing
			}catch(OpenpagesSessionException e){
				//do nothing
			}catch(OpenpagesServiceException e){
				//do nothing
			}finally{
				
				// Also reached when the generic checks fail or a lookup throws, so those cases are
				// reported as a missing nested property.
				if(!nestedPropertyInXML && !nestedPropertyInTarget){
					ValidationResult validationResult = new ValidationResult();
					validationResult.setIsValid(false);
					validationResult.setType(-1);
					validationResult.setMessage(ValidationServiceUtil.dependencyMissingMessage(XML_NESTEDPROPERTY, "name", thisNestedPropertyName));
					this.sendToValidationReport(validationResult);						
				}
			}//END OF FINALLY

		}

	}


}
