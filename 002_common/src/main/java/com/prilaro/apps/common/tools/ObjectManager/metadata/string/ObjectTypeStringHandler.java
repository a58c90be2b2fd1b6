/*
 * Validates objectTypeString elements in validate mode and ignores them otherwise. An element is
 * checked only inside a named localeStrings block, tracked through the inherited
 * currentLocaleName. It must then pass the generic attribute checks of ValidationServiceManager.
 * After that, the object type it names must be defined either in the same XML or on the target
 * server, or a missing-dependency result is reported.
 */
package com.prilaro.apps.common.tools.ObjectManager.metadata.string;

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

public class ObjectTypeStringHandler extends AbstractObjectManagerHandler {
	public static final String XML_OBJECTTYPESTRING = "objectTypeString";



	public ObjectTypeStringHandler(ObjectManagerSession session,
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
			objectTypeStringValidation(qName, attrList);
		}
		else {
			return;
		}
	}

	public void objectTypeStringValidation(String qName, Attributes attrList) {
		if (qName.equals(XML_OBJECTTYPESTRING)) {
			ValidationResult localeResult = new ValidationResult();
			// A null or blank locale name means no enclosing localeStrings element is open, so the
			// element is reported and skipped.
			if (currentLocaleName == null || currentLocaleName.trim().equals("")) {
				localeResult.setIsValid(false);
				localeResult.setType(-1);
				localeResult.setMessage(ValidationServiceUtil.parentTagMissingMessage(XML_OBJECTTYPESTRING,"name",attrList.getValue("name"),"localeStrings"));
				sendToValidationReport(localeResult);
			}

			// Further checks run only when the locale check left localeResult valid.
			if (localeResult.getIsValid()) {
				List<ValidationResult> results = ValidationServiceManager.validateForObjectManager(
						qName, attrList);
				for (ValidationResult result : results) {
					sendToValidationReport(result);
				}
				// The element's own name attribute is the object type it refers to, not a separate
				// reference attribute.
				String thisObjectTypeName = attrList.getValue("name");
				boolean inXMLObjectTypeName = false;
				boolean inTargetObjectTypeName = false;
				try {
					// When any generic result failed, both flags stay false and the finally block
					// reports the type as missing.
					if (isValidThroughValidation(results)) {
						//object type in xml
						for (AttributesImpl attrs : contentTypesFromXML) {
							if (attrs.getValue("name").equals(thisObjectTypeName)) {
								inXMLObjectTypeName = true;
							}
						}
						//object type in target
						if (!inXMLObjectTypeName) {
							// The server's content type list is requested only when the XML has no
							// match.
							for (ContentTypeSummary ct: session.getOpenpagesSession().getMetaDataService().getContentTypeList()) {
								if (ct.getName().equals(thisObjectTypeName)) {
									inTargetObjectTypeName = true;
								}
							}
						}
					}
				} catch (OpenpagesSessionException e) {
					// missing dependencies are reported in the finally block
				} catch (OpenpagesServiceException e) {
					// missing dependencies are reported in the finally block
				} finally {
					// The finally block runs after success, after a caught session or service
					// exception, and after skipped lookups. For an objectTypeString named "X" that
					// is absent from both the XML and the server, it adds exactly one report
					// naming "X".
					ValidationResult result = new ValidationResult();
					if (!inXMLObjectTypeName && !inTargetObjectTypeName) {
						result.setIsValid(false);
						result.setType(-1);
						result.setMessage(ValidationServiceUtil.dependencyMissingMessage(XML_OBJECTTYPESTRING, "name", thisObjectTypeName));
						sendToValidationReport(result);
					}
				}
			}
		}
	}
}
