/*
 * Validates fieldString elements of an import XML in validate mode and ignores them in any other
 * mode. An element is checked further only when it sits inside a named localeStrings block, which
 * the inherited currentLocaleName tracks. It then runs the generic attribute checks of
 * ValidationServiceManager. If those all pass, its fieldGroup and its field name are looked up
 * first among the definitions gathered from the XML and then on the target server. Each one found
 * in neither place is reported as a missing dependency.
 */
package com.prilaro.apps.common.tools.ObjectManager.metadata.string;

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
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.Locator;
import org.xml.sax.helpers.AttributesImpl;

public class FieldStringHandler extends AbstractObjectManagerHandler {
	public static final String XML_FIELDSTRING = "fieldString";



	public FieldStringHandler(ObjectManagerSession session,
			Locator documentLocator) {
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
	protected void readXML(String namespaceURI, String localName,
			String qName, Attributes attrList) {

		// Outside validate mode the element is dropped without touching any state or the report.
		if (isValidateMode()) {
			fieldStringValidation(qName, attrList);
		}
		else {
			return;
		}
	}

	public void fieldStringValidation(String qName, Attributes attrList) {
		if (qName.equals(XML_FIELDSTRING)) {
			ValidationResult localeResult = new ValidationResult();
			// A null or blank locale name means no localeStrings element is open, or the last one
			// has ended and endElements reset the name to empty.
			if (currentLocaleName == null || currentLocaleName.trim().equals("")) {
				localeResult.setIsValid(false);
				localeResult.setType(-1);
				localeResult.setMessage(ValidationServiceUtil.parentTagMissingMessage(XML_FIELDSTRING,"name",attrList.getValue("name"),"localeStrings"));
				sendToValidationReport(localeResult);
			}

			// The rest runs only when the locale check above left localeResult valid, so a missing
			// parent tag suppresses every later check for this element.
			if (localeResult.getIsValid()) {
				List<ValidationResult> results = ValidationServiceManager.validateForObjectManager(
						qName, attrList);
				for (ValidationResult result : results) {
					sendToValidationReport(result);
				}

				String thisFieldGroupName = attrList.getValue("fieldGroup");
				String thisFieldName = attrList.getValue("name");
				boolean inXMLFieldGroupName = false;
				boolean inTargetFieldGroupName = false;
				boolean inXMLFieldName = false;
				boolean inTargetFieldName = false;

				try {
					// Lookups happen only when every generic result passed; otherwise all four
					// flags stay false for the finally block.
					if (isValidThroughValidation(results)) {
						//field group in xml
						for (AttributesImpl attrs : bundleTypesFromXML) {
							if (attrs.getValue("name") != null && attrs.getValue("name").equals(thisFieldGroupName)) {
								inXMLFieldGroupName = true;
							}
						}
						//field group in target
						if (!inXMLFieldGroupName) {
							for (BundleType bt : session.getOpenpagesSession()
									.getMetaDataService().getBundleTypeList()) {
								if (bt.getName().equals(thisFieldGroupName)) {
									inTargetFieldGroupName = true;
								}
							}
						}
						//field in xml
					    if (propertyTypesFromXML.get(thisFieldGroupName) !=null && !propertyTypesFromXML.get(thisFieldGroupName).isEmpty()) {
					    	ArrayList<AttributesImpl> propertyTypes = propertyTypesFromXML.get(thisFieldGroupName);
							for (AttributesImpl pt : propertyTypes) {
								if (pt.getValue("name").equals(thisFieldName)) {
									inXMLFieldName = true;
								}
							}
						}
						//field in target
						if (!inXMLFieldName) {
							// An unknown group makes getBundleType throw
							// BundleTypeNotFoundException. For example, fieldGroup "G" missing
							// everywhere leaves both field flags false and yields two reports, one
							// for "G" and one for the field.
							BundleType bundleType = session.getOpenpagesSession().getMetaDataService().getBundleType(thisFieldGroupName);
							for (PropertyType pt : bundleType.getPropertyTypes()) {
								if (pt.getName().equals(thisFieldName)) {
									inTargetFieldName = true;
								}
							}
						}
					}
				} catch (OpenpagesSessionException e) {
					// missing dependencies are reported in the finally block
				} catch (OpenpagesServiceException e) {
					// missing dependencies are reported in the finally block
				} catch (BundleTypeNotFoundException e) {
					// missing dependencies are reported in the finally block
				} finally {
					// This runs after success, after any caught exception and after skipped
					// lookups. Any dependency whose two flags are both still false becomes one
					// report, so an element adds at most two.
					ValidationResult result = new ValidationResult();
					if (!inXMLFieldGroupName && !inTargetFieldGroupName) {
						result.setIsValid(false);
						result.setType(-1);
						result.setMessage(ValidationServiceUtil.dependencyMissingMessage(XML_FIELDSTRING, "fieldGroup", thisFieldGroupName));
						sendToValidationReport(result);
					}
					if (!inXMLFieldName && !inTargetFieldName) {
						result.setIsValid(false);
						result.setType(-1);
						result.setMessage(ValidationServiceUtil.dependencyMissingMessage(XML_FIELDSTRING, "field", thisFieldName));
						sendToValidationReport(result);
					}
				}
			}
		}
	}
}
