package com.prilaro.apps.common.tools.ObjectManager.metadata.contenttype;

import com.prilaro.apps.common.tools.ObjectManager.ObjectManagerSession;
import com.prilaro.apps.common.tools.ObjectManager.common.AbstractObjectManagerHandler;
import com.prilaro.apps.service.validation.ValidationResult;
import com.prilaro.apps.service.validation.ValidationServiceManager;
import com.prilaro.apps.service.validation.ValidationServiceUtil;
import com.prilaro.sdk.OpenpagesServiceException;
import com.prilaro.sdk.OpenpagesSessionException;
import com.prilaro.sdk.metadata.BundleType;

import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.Locator;
import org.xml.sax.helpers.AttributesImpl;

/**
 * BundleTypeAssignmentHandler.java<br>
 * 
 * <p>A simple handler for bundleTypeAssignment tags in a metadata xml</p>
 * 
 */

public class BundleTypeAssignmentHandler extends AbstractObjectManagerHandler {

	/**
	 * Matched exactly against the qualified name. Other elements pass through without validation.
	 */
	public static final String XML_BUNDLETYPEASSIGNMENT = "bundleTypeAssignment";

	/**
	 * BundleTypeAssignmentHandler Constructor
	 * 
	 * @param objectManagerSession
	 * @param main
	 */
	public BundleTypeAssignmentHandler(ObjectManagerSession objectManagerSession, Locator main) {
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

		// Outside validate mode no validation or dependency check runs.
		if (!isValidateMode()) {
			return;
		}

		// do the validation
		this.bundleTypeAssignmentValidation(qName, attrList);
	}

	/**
	 * Bundle Type Assignment validation.
	 * 
	 * @param qName
	 * @param attrList
	 */
	public void bundleTypeAssignmentValidation(String qName, Attributes attrList) {

		// A session or service failure ends the check and is reported. Results already sent stay
		// in the report.
		try {

			// check if the current element is bundleTypeAssignment
			if (qName.equals(XML_BUNDLETYPEASSIGNMENT)) {

				// do the validation
				List<ValidationResult> resultList = ValidationServiceManager
						.validateForObjectManager(qName, attrList);

				for (ValidationResult reslt : resultList)
					this.sendToValidationReport(reslt);

				// The existence check runs only when attribute validation passed, so an invalid
				// element gets just its validation errors.
				if (this.isValidThroughValidation(resultList)) {

					String thisBundleTypeName = attrList.getValue("name");

					// verify these BundleTypes exist either in current XML or
					// target
					boolean bundleTypeInXML = false;
					// Exact, case-sensitive match with no trimming. Only bundle types read earlier
					// in the document are in this list.
					for (AttributesImpl attrs : this.bundleTypesFromXML) {
						if (attrs.getValue("name") != null && attrs.getValue("name").equals(thisBundleTypeName)) {
							bundleTypeInXML = true;
							break;
						}
					}

					boolean bundleTypeInTarget = false;
					// The target's bundle type list is fetched again for every assignment element.
					for (BundleType bt : this.session.getOpenpagesSession()
							.getMetaDataService().getBundleTypeList()) {
						if (bt.getName().equals(thisBundleTypeName)) {
							bundleTypeInTarget = true;
							break;
						}
					}

					// Reported only when the name is found in neither the XML nor the target.
					// Every dependency error in these handlers uses type -1.
					if (!bundleTypeInXML && !bundleTypeInTarget) {
						ValidationResult reslt = new ValidationResult();
						reslt.setIsValid(false);
						reslt.setType(-1);
						reslt.setMessage(ValidationServiceUtil.dependencyMissingMessage(
								XML_BUNDLETYPEASSIGNMENT, "name", thisBundleTypeName));
						this.sendToValidationReport(reslt);
					}
				}
			}
		} catch (OpenpagesSessionException ose) {
			// the target lookup is skipped when the session is unavailable
			this.sendErrorToValidationReport(ose.getMessage());
		} catch (OpenpagesServiceException osrve) {
			// the target lookup is skipped when the service fails
			this.sendErrorToValidationReport(osrve.getMessage());
		}

		return;
	}

}
