/*
 * Validates bundle elements in validate mode and stores the current bundle name in the inherited
 * propertyUpdateRuleBundle field, which endElements clears again. NestedPropertyHandler builds its
 * nested bundle name from a field of the same name. After the generic attribute checks, a bundle
 * counts as present if a bundle of that name is declared in bundleTypesFromXML or exists on the
 * target. The target lookup depends on the mode. During configurator execution the bundle is
 * fetched by name; otherwise it is searched among the bundle types of the content type held in
 * propertyUpdateRuleContentType.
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
import com.prilaro.sdk.metadata.ContentType;
import com.prilaro.sdk.metadata.ContentTypeNotFoundException;

import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.Locator;
import org.xml.sax.helpers.AttributesImpl;

public class BundleHandler extends AbstractObjectManagerHandler {
	
	public static final String XML_BUNDLE = "bundle";
	public BundleHandler(ObjectManagerSession session, Locator documentLocator) {
		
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
	protected void readXML(String namespaceURI, String localName, String qName, Attributes attrList){
		
		if (!this.isValidateMode()){
			return;
		}
		
		bundleValidation(qName, attrList);
		
	}//readXML
	

	@Override
	public void endElements() {
		// Resets the bundle name set in bundleValidation, so the name does not carry past this
		// element's end.
		propertyUpdateRuleBundle = "";
	}
	
	public void bundleValidation(String qName, Attributes attrList){
		
		if (qName.equals(XML_BUNDLE)){
		
			List<ValidationResult> validationResults = ValidationServiceManager.validateForObjectManager(qName, attrList);
			for(ValidationResult result: validationResults){
				this.sendToValidationReport(result);
			}
			
			boolean bundleInXML = false;
			boolean bundleInTarget = false;
			
			String thisBundleName = attrList.getValue("name");
			// Set before any check, so the name is recorded even when the attributes are invalid
			// or the bundle later proves missing.
			propertyUpdateRuleBundle = thisBundleName;
			
			try{
				
				// When the generic checks fail, both flags stay false, and the finally block also
				// reports the bundle as missing.
				if(isValidThroughValidation(validationResults)){
					
					for(AttributesImpl attrs: bundleTypesFromXML){
						
						if(attrs.getValue("name") != null && attrs.getValue("name").equals(thisBundleName)){
							
							bundleInXML = true;
							break;
						}
					}
					
					if (!bundleInXML) {
						if (!ConfigurationManager.configuratorExecution) {
							// Here the bundle must belong to the rule's content type; a null
							// content type leaves bundleInTarget false.
							ContentType ct = session.getOpenpagesSession().getMetaDataService().getContentType(propertyUpdateRuleContentType);
							if (ct != null) {
								for (BundleType bt : ct.getBundleTypes()) {
									if (bt.getName().equals(thisBundleName)) {
										//Property associated bundle in target
										bundleInTarget = true;
										break;
									}
								}
							}
						} else {
							// The return value is unused. Reaching the next line means no
							// BundleTypeNotFoundException was thrown, and that alone marks the
							// bundle as present.
							session.getOpenpagesSession().getMetaDataService().getBundleType(thisBundleName);
							bundleInTarget = true;
						}
					}
				}//if validThroughValidation
			}catch(ContentTypeNotFoundException e){
				//do nothing
			}catch(BundleTypeNotFoundException e){
				//do nothing
			}catch(OpenpagesSessionException e){
				//do nothing
			}catch(OpenpagesServiceException e){
				//do nothing
			}finally{
				
				// Also runs after each caught lookup exception, so a failed service call is
				// reported as a missing dependency rather than as an error.
				if(!bundleInXML && !bundleInTarget){
					
					ValidationResult validationResult = new ValidationResult();
					validationResult.setIsValid(false);
					validationResult.setType(-1);
					validationResult.setMessage(ValidationServiceUtil.dependencyMissingMessage(XML_BUNDLE, "name", thisBundleName));
					this.sendToValidationReport(validationResult);
				}
				
			}//finally
		}//if
		
	}

}
