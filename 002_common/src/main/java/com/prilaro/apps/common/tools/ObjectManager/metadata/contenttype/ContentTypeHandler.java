package com.prilaro.apps.common.tools.ObjectManager.metadata.contenttype;

import com.prilaro.apps.common.tools.ObjectManager.ObjectManagerSession;
import com.prilaro.apps.common.tools.ObjectManager.common.AbstractObjectManagerHandler;
import com.prilaro.apps.service.validation.ValidationResult;
import com.prilaro.apps.service.validation.ValidationServiceManager;
import com.prilaro.apps.service.validation.ValidationServiceUtil;
import com.prilaro.sdk.repository.Resource;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.Locator;
import org.xml.sax.helpers.AttributesImpl;

/**
 * ContentTypeHandler.java<br>
 * 
 * <p>
 * A simple handler for contentType tags in a metadata xml
 * </p>
 * 
 */

public class ContentTypeHandler extends AbstractObjectManagerHandler {

	/**
	 * Matched exactly against the qualified name.
	 */
	public static final String XML_CONTENTTYPE = "contentType";

	public ContentTypeHandler(ObjectManagerSession objectManagerSession, Locator main) {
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

	/**
	 * Reads the XML passed from the start element method. Only in validate
	 * mode, the method sets the current content type name and validates the
	 * element.
	 * 
	 * @param namespaceURI
	 * @param localName
	 * @param qName
	 * @param attrList
	 */
	@Override
	protected void readXML(String namespaceURI, String localName, String qName,
			Attributes attrList) {

		if (!isValidateMode()) {
			return;
		}

		// Null when the attribute is absent.
		this.currentContentTypeName = attrList.getValue("name");
		this.contentTypeValidation(qName, attrList);
	}

	/**
	 * Content Type validation.
	 * 
	 * @param qName
	 * @param attrList
	 */
	public void contentTypeValidation(String qName, Attributes attrList) {

		// check if the current element is contentType
		if (qName.equals(XML_CONTENTTYPE)) {

			List<ValidationResult> resultList = new ArrayList<ValidationResult>();

			// The rule set depends on the flags set by an enclosing jspBasedContentTypes or
			// fileUploadContentTypes element. JSP rules win if both flags are set, and form-based
			// rules apply when neither is.
			if (this.isJspBasedContentType) {
				resultList = ValidationServiceManager.validateForObjectManager(
						"jspBasedContentType", attrList);
			} else if (this.isFileUploadContentType) {
				resultList = ValidationServiceManager.validateForObjectManager(
						"fileUploadContentType", attrList);
			} else {
				resultList = ValidationServiceManager.validateForObjectManager(
						"formBasedContentType", attrList);
			}

			for (ValidationResult reslt : resultList)
				this.sendToValidationReport(reslt);

			// building a container for content type attributes found in XML
			AttributesImpl ctAttrs = new AttributesImpl();
			// Copied because SAX may reuse attrList. ContentTypeRelationshipHandler checks parent
			// and child names against this list.
			ctAttrs.setAttributes(attrList);
			this.contentTypesFromXML.add(ctAttrs);

			// check if the root folder exists either in current XML or target
			String rootFolder = attrList.getValue("rootFolder");
			boolean rootFolderInXML = false;
			// Only resources recorded earlier in the document count, and names must equal
			// rootFolder exactly.
			for (AttributesImpl attrs : this.resourcesFromXML) {
				if (attrs.getValue("name").equals(rootFolder)) {
					rootFolderInXML = true;
					break;
				}
			}

			boolean rootFolderInTarget = false;
			// Any exception, including a missing resource, leaves rootFolderInTarget false. The
			// full path must equal rootFolder exactly, case included.
			try {
				Resource resource = this.session.getOpenpagesSession().getRepositoryService()
						.getResource(rootFolder);
				if (resource.getFullPath().equals(rootFolder)) {
					rootFolderInTarget = true;
				}

			} catch (Exception msee) {
				// a failed lookup counts as not found in target
			} finally {

				// Inside finally, so the dependency check runs whether or not the lookup threw.
				// Unlike the other handlers, it also runs when attribute validation failed.
				ValidationResult ctResult = new ValidationResult();
				if (!rootFolderInXML && !rootFolderInTarget) {
					ctResult.setIsValid(false);
					ctResult.setType(-1);
					ctResult.setMessage(ValidationServiceUtil.dependencyMissingMessage(
							XML_CONTENTTYPE, "rootFolder", rootFolder));
					this.sendToValidationReport(ctResult);
				}
			}
		}

		return;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.prilaro.apps.common.tools.ObjectManager.ConfigurationElementHandler
	 * #endElements()
	 */
	@Override
	public void endElements() {

		// Reset so the next element does not see this content type's name.
		this.currentContentTypeName = "";
	}
}
