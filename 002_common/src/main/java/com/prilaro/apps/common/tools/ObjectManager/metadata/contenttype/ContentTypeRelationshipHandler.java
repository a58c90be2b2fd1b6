package com.prilaro.apps.common.tools.ObjectManager.metadata.contenttype;

import com.prilaro.apps.common.tools.ObjectManager.ObjectManagerSession;
import com.prilaro.apps.common.tools.ObjectManager.common.AbstractObjectManagerHandler;
import com.prilaro.apps.service.validation.ValidationResult;
import com.prilaro.apps.service.validation.ValidationServiceManager;
import com.prilaro.apps.service.validation.ValidationServiceUtil;
import com.prilaro.sdk.OpenpagesServiceException;
import com.prilaro.sdk.OpenpagesSessionException;
import com.prilaro.sdk.metadata.ContentTypeSummary;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.Locator;
import org.xml.sax.helpers.AttributesImpl;

/**
 * ContentTypeRelationshipHandler.java<br>
 * 
 * <p>A simple handler for contentTypeRelationship tags in a metadata xml</p>
 * 
 */

public class ContentTypeRelationshipHandler extends AbstractObjectManagerHandler {

	/**
	 * Matched exactly against the qualified name.
	 */
	public static final String XML_CONTENTTYPERELATIONSHIP = "contentTypeRelationship";

	/**
	 * ContentTypeRelationshipHandler Constructor
	 * 
	 * @param objectManagerSession
	 * @param main
	 */
	public ContentTypeRelationshipHandler(ObjectManagerSession objectManagerSession, Locator main) {
		super(objectManagerSession, main, TYPE_OBJECT);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.prilaro.apps.common.tools.ObjectManager.ConfigurationElementHandler
	 * #getId()
	 */
	@Override
	public String getId() {
		return "";
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.prilaro.apps.common.tools.ObjectManager.ConfigurationElementHandler
	 * #getDTDElement()
	 */
	@Override
	public String getDTDElement() {
		return "";
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.prilaro.apps.common.tools.ObjectManager.ConfigurationElementHandler
	 * #getDTD()
	 */
	@Override
	public String getDTD() {
		return "";
	}

	@Override
	protected void readXML(String namespaceURI, String localName, String qName,
			Attributes attrList) {

		// Outside validate mode nothing is checked and the relationship map is not updated.
		if (!isValidateMode()) {
			return;
		}

		// do the validation
		this.contentTypeRelationshipSetValidation(qName, attrList);
	}

	/**
	 * ContentType Relationship validation.
	 * 
	 * @param qName
	 * @param attrList
	 */
	public void contentTypeRelationshipSetValidation(String qName, Attributes attrList) {

		// check if the current element is contentTypeRelationship
		if (qName.equals(XML_CONTENTTYPERELATIONSHIP)) {

			ValidationResult reslt = new ValidationResult();
			// check if parent tag of contentTypeRelationship has set its name
			// attribute
			if (this.currentContentTypeRelationshipSetname == null
					|| this.currentContentTypeRelationshipSetname.trim().equals("")) {
				reslt.setIsValid(false);
				reslt.setType(-1);
				reslt.setMessage(ValidationServiceUtil.parentTagMissingMessage(
						XML_CONTENTTYPERELATIONSHIP, "name", attrList.getValue("name"),
						"contentTypeRelationshipSet"));
				this.sendToValidationReport(reslt);
			}

			// Runs only if the parent-name check above did not mark reslt invalid. A relationship
			// outside a named set gets only the parent-tag error.
			if (reslt.getIsValid()) {

				// do the validation
				List<ValidationResult> resultList = ValidationServiceManager
						.validateForObjectManager(qName, attrList);

				for (ValidationResult res : resultList)
					this.sendToValidationReport(res);

				// A session or service failure skips the remaining checks and is reported. If the failure
				// came from the target lookup, the map below has already been updated.
				try {
					if (this.isValidThroughValidation(resultList)) {

						String thisParentName = attrList.getValue("parent");
						String thisChildName = attrList.getValue("child");

						// verify these ContentTypes exist either in current XML or
						// target
						boolean parentInXML = false;
						boolean childInXML = false;

						// Parent and child are searched separately. Only content types read
						// earlier in the document are found.
						for (AttributesImpl attrs : this.contentTypesFromXML) {
							if (attrs.getValue("name").equals(thisParentName)) {
								parentInXML = true;
								break;
							}
						}

						for (AttributesImpl attrs : this.contentTypesFromXML) {
							if (attrs.getValue("name").equals(thisChildName)) {
								childInXML = true;
								break;
							}
						}

						// remember this relationship, keyed by parent, for later
						// reference
						if (this.contentTypeRelationshipFromXML.containsKey(thisParentName)) {
							List<String> childAssociations = this.contentTypeRelationshipFromXML
									.get(thisParentName);
							if (!childAssociations.contains(thisChildName)) {
								childAssociations.add(thisChildName);
							}
						} else {
							List<String> childAssociations = new ArrayList<String>();
							childAssociations.add(thisChildName);
							this.contentTypeRelationshipFromXML.put(thisParentName, childAssociations);
						}

						boolean parentInTarget = false;
						boolean childInTarget = false;

						// The target's content type list is fetched twice, once for the parent and
						// once for the child.
						for (ContentTypeSummary bt : this.session.getOpenpagesSession()
								.getMetaDataService().getContentTypeList()) {
							if (bt.getName().equals(thisParentName)) {
								parentInTarget = true;
								break;
							}
						}

						for (ContentTypeSummary bt : this.session.getOpenpagesSession()
								.getMetaDataService().getContentTypeList()) {
							if (bt.getName().equals(thisChildName)) {
								childInTarget = true;
								break;
							}
						}

						// Parent and child are reported separately, so a relationship with both
						// missing produces two results.
						if (!parentInXML && !parentInTarget) {
							ValidationResult reslt1 = new ValidationResult();
							reslt1.setIsValid(false);
							reslt1.setType(-1);
							reslt1.setMessage(ValidationServiceUtil.dependencyMissingMessage(
									XML_CONTENTTYPERELATIONSHIP, "parent", thisParentName));
							this.sendToValidationReport(reslt1);
						}

						if (!childInXML && !childInTarget) {
							ValidationResult reslt1 = new ValidationResult();
							reslt1.setIsValid(false);
							reslt1.setType(-1);
							reslt1.setMessage(ValidationServiceUtil.dependencyMissingMessage(
									XML_CONTENTTYPERELATIONSHIP, "child", thisChildName));
							this.sendToValidationReport(reslt1);
						}
					}
				} catch (OpenpagesSessionException ose) {
					// the target lookup is skipped when the session is unavailable
					this.sendErrorToValidationReport(ose.getMessage());
				} catch (OpenpagesServiceException osrve) {
					// the target lookup is skipped when the service fails
					this.sendErrorToValidationReport(osrve.getMessage());
				}
			}
		}

		return;
	}
}
