/*
 * Validates sectionString elements in validate mode and ignores them otherwise. An element is
 * checked only inside a named localeStrings block, tracked through the inherited
 * currentLocaleName, and must pass the generic attribute checks of ValidationServiceManager. It
 * refers to two dependencies: an object type and an object profile. Each is looked up first among
 * definitions from the same XML and then on the target server. Each dependency found in neither
 * place gets its own missing-dependency report.
 */
package com.prilaro.apps.common.tools.ObjectManager.metadata.string;

import com.prilaro.apps.common.tools.ObjectManager.ObjectManagerSession;
import com.prilaro.apps.common.tools.ObjectManager.common.AbstractObjectManagerHandler;
import com.prilaro.apps.service.validation.ValidationResult;
import com.prilaro.apps.service.validation.ValidationServiceManager;
import com.prilaro.apps.service.validation.ValidationServiceUtil;
import com.prilaro.sdk.OpenpagesServiceException;
import com.prilaro.sdk.OpenpagesSessionException;
import com.prilaro.sdk.admin.objectprofile.ObjectProfile;
import com.prilaro.sdk.metadata.ContentTypeSummary;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.Locator;
import org.xml.sax.helpers.AttributesImpl;

public class SectionStringHandler extends AbstractObjectManagerHandler {
	public static final String XML_SECTIONSTRING = "sectionString";



	public SectionStringHandler(ObjectManagerSession session,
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
		if (isValidateMode()) {
			sectionStringValidation(qName, attrList);
		}
		else {
			return;
		}
	}

	public void sectionStringValidation(String qName, Attributes attrList) {
		if (qName.equals(XML_SECTIONSTRING)) {
			ValidationResult localeResult = new ValidationResult();
			// A null or blank locale name means the element is outside any localeStrings block, so
			// it is reported and skipped.
			if (currentLocaleName == null || currentLocaleName.trim().equals("")) {
				localeResult.setIsValid(false);
				localeResult.setType(-1);
				localeResult.setMessage(ValidationServiceUtil.parentTagMissingMessage(XML_SECTIONSTRING,"name",attrList.getValue("name"),"localeStrings"));
				sendToValidationReport(localeResult);
			}

			// The dependency checks below run only when the locale check left localeResult valid.
			if (localeResult.getIsValid()) {
				List<ValidationResult> results = ValidationServiceManager.validateForObjectManager(
						qName, attrList);
				for (ValidationResult result : results) {
					sendToValidationReport(result);
				}
				// The element's objectType and profile attributes name the two dependencies it
				// needs.
				String thisObjectTypeName = attrList.getValue("objectType");
				String thisProfileName = attrList.getValue("profile");
				boolean inXMLObjectTypeName = false;
				boolean inTargetObjectTypeName = false;
				boolean inXMLProfileName = false;
				boolean inTargetProfileName = false;
				try {
					// When any generic result failed, all four flags stay false and the finally
					// block reports both dependencies.
					if (isValidThroughValidation(results)) {
						//object type in xml
						for (AttributesImpl attrs : contentTypesFromXML) {
							if (attrs.getValue("name").equals(thisObjectTypeName)) {
								inXMLObjectTypeName = true;
							}
						}
						//object type in target
						if (!inXMLObjectTypeName) {
							// Server content types are fetched only when contentTypesFromXML has
							// no entry with this name.
							for (ContentTypeSummary ct: session.getOpenpagesSession().getMetaDataService().getContentTypeList()) {
								if (ct.getName().equals(thisObjectTypeName)) {
									inTargetObjectTypeName = true;
								}
							}
						}
						//profile in xml
						for (AttributesImpl attrs : profilesFromXML) {
							if (attrs.getValue("name").equals(thisProfileName)) {
								inXMLProfileName = true;
							}
						}
						//profile in target
						if (!inXMLProfileName) {
							// The admin service's profile list is cast to ArrayList<ObjectProfile>
							// and is consulted only when the XML defines no matching profile.
							for (ObjectProfile op : (ArrayList<ObjectProfile>) session.getOpenpagesSession().getAdminService().getObjectProfiles()) {
								if (op.getName().equals(thisProfileName)) {
									inTargetProfileName = true;
								}
							}
						}
					}
				} catch (OpenpagesSessionException e) {
					// missing dependencies are reported in the finally block
				} catch (OpenpagesServiceException e) {
					// missing dependencies are reported in the finally block
				} finally {
					// The finally block runs after success, after a caught exception and after
					// skipped lookups. For example, objectType "T" defined in the XML and profile
					// "P" found nowhere produces one report, for "P" only.
					ValidationResult result = new ValidationResult();
					if (!inXMLObjectTypeName && !inTargetObjectTypeName) {
						result.setIsValid(false);
						result.setType(-1);
						result.setMessage(ValidationServiceUtil.dependencyMissingMessage(XML_SECTIONSTRING, "objectType", thisObjectTypeName));
						sendToValidationReport(result);
					}
					if (!inXMLProfileName && !inTargetProfileName) {
						result.setIsValid(false);
						result.setType(-1);
						result.setMessage(ValidationServiceUtil.dependencyMissingMessage(XML_SECTIONSTRING, "profile", thisProfileName));
						sendToValidationReport(result);
					}
				}
			}
		}
	}
}
