package com.prilaro.apps.common.tools.ObjectManager;
import com.prilaro.apps.common.tools.ObjectManager.util.I18NUtil;
import com.prilaro.apps.service.validation.ValidationResult;
import com.prilaro.apps.service.validation.ValidationServiceUtil;
import com.prilaro.aurora.common.logging.LoggerFactory;
import com.prilaro.sdk.metadata.ContentTypeAssociation;
import com.prilaro.sdk.metadata.HierarchyType;
import com.prilaro.sdk.metadata.MetaDataService;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.logging.Log;
import org.xml.sax.Locator;
import org.xml.sax.helpers.DefaultHandler;

public class ConfigurationManager extends DefaultHandler
{
	static Log logger = LoggerFactory.getLogger();

	/**
	 * This is static, so every instance shares one service, and it has to be set before any dump
	 * runs.
	 */
	static MetaDataService metaDataService;

	// Counters
	private int contentTypeRelationshipSetObjects = 0;

	private ArrayList contentTypeRelationships = null;

	// Instance of ContentTypeAssociation.
	private ContentTypeAssociation contentTypeAssociation = null;

	private String configFolderPath = null;
	private String configLabel	= null;

	// Exceptions
	private int nExceptions = 0;
	/**
	 * nExceptions counts printException calls. This counts the calls that carried an exception
	 * object, plus every logException call.
	 */
	private int nDebugExceptions = 0;

	// Login
	private String masterUserName = "";

	// Document Locator
	private Locator documentLocator = null;

	// ObjectManager mode
	private String mode = "";

	// BOM management support
	private BOMUtil bomUtil = new BOMUtil();

	/**
	 * Current Object Manager session
	 */
	private ObjectManagerSession omSession;

	/**
	 * Dumps all of the ContentTypeRelationshipSet objects to XML.
	 * @param xmlOutput XML output stream.
	 */
	private int dumpContentTypeRelationshipSets(int contentTypeRelationshipSetObjects, OutputStreamWriter xmlOutput) {
		// Any exception ends the walk over the remaining hierarchy types, but the count reached so
		// far is still returned, so the caller gets a partial total instead of an error.
		try {
			// Obtain ArrayList of HierarchyType objects
			List hierarchyTypes = (ArrayList)metaDataService.getHierarchyTypes();

			int hierarchyTypesSize = hierarchyTypes.size();

			if ((hierarchyTypes == null) || (hierarchyTypesSize <= 0))
				return contentTypeRelationshipSetObjects;

			for (int i=0; i<hierarchyTypesSize; i++) {
				HierarchyType hierarchyType = (HierarchyType) hierarchyTypes.get(i);
				String hierarchyTypeName = hierarchyType.getName();

				String inheritsFrom = hierarchyType.getInheritsFrom();

				// Handle contentTypeRelationshipSet element if it is included based on BOM
				if (bomUtil.isIncluded(null, "contentTypeRelationshipSet", new String[] {"name",hierarchyTypeName})) {
					// Create <contentTypeRelationshipSet> element tag
					xmlOutput.write("        <contentTypeRelationshipSet name=\"" +
							hierarchyTypeName + "\"" + "\r\n" +
							"                                    inheritsFrom=\"" +
							(inheritsFrom!=null?inheritsFrom:"") +"\"" + ">" +
							"\r\n");

					// Obtain ArrayList of ContentTypeAssociation objects
					ArrayList contentTypeRelationships =
							(ArrayList)metaDataService.getHierarchyTypeRules(hierarchyTypeName);

					// Create and write <contentTypeRelationship> element tag.
					dumpContentTypeRelationships(contentTypeRelationships, xmlOutput);

					// Increment count of contentTypeRelationshipSet objects found
					contentTypeRelationshipSetObjects++;

					// Create and write </contentTypeRelationshipSet> element tag.
					xmlOutput.write("        </contentTypeRelationshipSet>\r\n");
				}
			}
		}
		catch (Exception e) {
			printException("", e, mode);
			// Continue processing
		}

		// Return the count of contentTypeRelationshipSet objects found
		return contentTypeRelationshipSetObjects;
	}

	/**
	 * Dumps all of the ContentTypeRelationship objects to XML.
	 * @param contentTypeRelationships List of ContentTypeAssociation objects.
	 * @param xmlOutput XML output stream.
	 */
	private void dumpContentTypeRelationships(List contentTypeRelationships, OutputStreamWriter xmlOutput) {
		try {
			int contentTypeRelationshipsSize = contentTypeRelationships.size();

			if ((contentTypeRelationships == null) || (contentTypeRelationshipsSize <= 0))
				return;

			// Null entries are skipped. An exception on one entry stops every later relationship
			// in this set, because the catch sits outside the loop.
			for (int i=0; i<contentTypeRelationshipsSize; i++) {
				ContentTypeAssociation contentTypeAssociation =	(ContentTypeAssociation) contentTypeRelationships.get(i);
				if (contentTypeAssociation != null) {
					// Obtain parent name
					com.prilaro.sdk.metadata.ContentTypeId parentId = contentTypeAssociation.getParentId();
					String parentName = getContentTypeName(parentId);

					// Obtain child name
					com.prilaro.sdk.metadata.ContentTypeId childId = contentTypeAssociation.getChildId();
					String childName = getContentTypeName(childId);

					// Obtain type value
					int type = contentTypeAssociation.getType();
					String typeName = "";

					// This name only feeds the BOM filter below; the type attribute written out
					// comes from getContentTypeRelationshipTypeString instead. Any code other than
					// 1, 2 or 3 gives an empty name, which is what the filter then matches
					// against.
					switch (type) {
					case 1:
						typeName = "Association";
						break;
					case 2:
						typeName = "Attachment";
						break;
					case 3:
						typeName = "Reference";
						break;
					default:
						typeName = "";
					}

					// Handle contentTypeRelationship element if it is included based on BOM
					if (bomUtil.isIncludedAttrFilters("contentTypeRelationshipSet", "contentTypeRelationship", 2,
							"name",contentTypeAssociation.getHierarchyType(),
							"parent", parentName, "child", childName,
							"type", typeName)) {
						// Obtain type
						int typeId = contentTypeAssociation.getType();
						String associationType = getContentTypeRelationshipTypeString(new Integer(typeId));

						// Obtain state
						int isSupported = contentTypeAssociation.getIsSupported();

						// Determine if state is supported for ContentTypeRelationship
						boolean bIsSupported = getBooleanFromInt(isSupported);

						// Obtain min. parents value
						int minParents = contentTypeAssociation.getMinParents();

						// Obtain max. parents value
						int maxParents = contentTypeAssociation.getMaxParents();

						// Obtain min. children value
						int minChildren = contentTypeAssociation.getMinChildren();

						// Obtain max. children value
						int maxChildren = contentTypeAssociation.getMaxChildren();

						// Write <contentTypeRelationship> element tag

						xmlOutput.write("            <contentTypeRelationship " +
								"parent=\"" + getXmlEncoding(parentName) + "\"" + "\r\n" +
								"                                     child=\"" + getXmlEncoding(childName) + "\"" + "\r\n" +
								"                                     type=\"" + getXmlEncoding(associationType) + "\"" + "\r\n" +
								"                                     enabled=\"" + bIsSupported + "\"" + "\r\n" +
								"                                     minParents=\"" + minParents + "\"" + "\r\n" +
								"                                     maxParents=\"" + maxParents + "\"" + "\r\n" +
								"                                     minChildren=\"" + minChildren + "\"" + "\r\n" +
								"                                     maxChildren=\"" + maxChildren + "\"" + "/>\r\n");

							// Increment contentTypeRelationshipSet object.
							contentTypeRelationshipSetObjects++;
					}
				}
			}
		}
		catch (Exception e) {
			printException("", e, mode);
			// Continue processing
		}
	}

	/**
	 * Prints only on nonzero exact multiples of max. With max 100 it prints at 100, 200 and so on,
	 * and never at 0. The modulo needs max to be nonzero.
	 */
	private void showProcessing(int count, int max, boolean showNumber) {
		if (showNumber) {
			if (count > 0 && count%max == 0)
				System.out.println("      " + count + " processed");
		}
	}

	private void showProcessing(int count, int max) {
		this.showProcessing(count, max, true);
	}

	private void showComplete(int count) {
		System.out.println("      " + count + " total");
	}

	/**
	 * Unlike printException, this does not change nExceptions or nDebugExceptions. The session
	 * counter is only bumped when a session exists.
	 */
	private void loaderException(String info, Exception e) {
		if(this.omSession != null)
			getCounts().addExceptionCount(1);
		String text = null;
		if(((info != null) && (info.trim().length() > 0))) {
			text = info;
		}
		else {
			text = "An unexpected exception occurred.";
		}
		System.out.println("\n\nLOADER EXCEPTION" + printLocation() + ": " +
				text + " Please see ObjectManager.log for details.");
		logger.error((mode==null?"":mode) + " EXCEPTION" + printLocation() +
				": " + text, e);
		String message = null;
		if (e != null) {
			message = e.getMessage();
			if(message != null)
				System.out.println("Error Message: " + message + "\n");
		}
		ValidationResult ctResult = new ValidationResult();
		ctResult.setIsValid(false);
		ctResult.setType(-1);
		ctResult.setMessage(ValidationServiceUtil.objectManagerLoaderException(text,e));
		this.sendToValidationReport(ctResult);
	}

	/**
	 * Returns an empty string when no locator has been set, so messages read the same outside a
	 * parse. Otherwise it gives, for example, " (Line: 12 Column: 4)".
	 */
	private String printLocation() {
		return (documentLocator!=null?" (Line: " + documentLocator.getLineNumber() +
				" Column: " + documentLocator.getColumnNumber() + ")":"");
	}

	/**
	 * nExceptions goes up on every call. The debug counters and the log entry only happen when an
	 * exception object is passed. Without one, the message still goes to the console and the
	 * validation report.
	 */
	private void printException(String info, Exception e, String objName) {
		nExceptions++;
		if(this.omSession != null)
			getCounts().addExceptionCount(1);
		String text = null;
		if(((info != null) && (info.trim().length() > 0))) {
			text = info;
		}
		else {
			text = "An unexpected exception occurred.";
		}
		String message = null;
		if (e != null) {
			nDebugExceptions++;
			if(this.omSession != null)
				getCounts().addDebugExceptionCount(1);
			message = e.getMessage();
			logger.error((objName==null?"":objName) + " EXCEPTION" + printLocation() +
					": " + text, e);
		}
		System.out.println("\n\n" + (objName==null?"":objName) + " EXCEPTION" + printLocation() +
				": " + text + " Please see ObjectManager.log for details.");
		if(message != null)
			System.out.println("Error Message: " + message + "\n");
		ValidationResult ctResult = new ValidationResult();
		ctResult.setIsValid(false);
		ctResult.setType(-1);
		ctResult.setMessage(ValidationServiceUtil.objectManagerException(text,e));
		this.sendToValidationReport(ctResult);
	}

	/**
	 * Log only: nothing goes to the console or the validation report, and only the debug counters
	 * change.
	 */
	private void logException(String info, Exception e, String objName) {
		nDebugExceptions++;
		if(this.omSession != null)
			getCounts().addDebugExceptionCount(1);
		String text = null;
		if(((info != null) && (info.trim().length() > 0))) {
			text = info;
		}
		else {
			text = "The following unexpected exception occurred: ";
		}
		logger.error((objName==null?"":objName) + " EXCEPTION" + printLocation() +
				": " + text, e);
	}

	private void logStartingMessage() {
		// Pick the start message by session mode: 2 dump, 3 verify, 4 validate, otherwise load
		String msgKey= null;
		switch(omSession.getMode()) {
		case 2:
			msgKey = "com.om.info.dumping";
			break;
		case 3:
			msgKey = "com.om.info.verifying";
			break;
		case 4:
			msgKey = "com.om.info.validating";
			break;
		default:
			msgKey = "com.om.info.loading";
			break;
		}

		// The arguments are passed in this fixed order. A null label becomes an empty string so
		// the message never shows "null".
		String startingMessage = I18NUtil.getMessage(msgKey, omSession.getLocale(),
				new Object[] {masterUserName, configFolderPath,
				(configLabel!=null?configLabel:"")});
		System.out.println("\n" + startingMessage);
		logger.info(startingMessage);
	}

	/**
	 * Errors go to the report with type -1 and warnings with type 0, and both are marked not
	 * valid. The handler count drops by 2 per error. This calls getCounts() without the session
	 * check the exception methods do.
	 */
	private void validationError(String message) {
		String msg = "VALIDATION ERROR" + printLocation() +
		": " + message;
		System.out.println(msg);
		logger.error(msg);
		getCounts().addCount("unSpecifiedHandler",-2);
		ValidationResult ctResult = new ValidationResult();
		ctResult.setIsValid(false);
		ctResult.setType(-1);
		ctResult.setMessage(ValidationServiceUtil.objectManagerValidationError(message));
		this.sendToValidationReport(ctResult);

	}

	private void validationErrorNotFound(String element, String name) {
		validationError(element + "(" + (name!=null?name:"Null") + ") does not exist.");
	}

	private void validationErrorNotFound(String element, String name, String parentElement, String parentName) {
		validationError("Element '" + element + "'(" + (name!=null?name:"Null") + ") belonging to " + parentElement + "(" + (parentName!=null?parentName:"Null") + ") does not exist!");
	}

	private void validationErrorNotFoundForAttribute(String element, String name, String parentElement, String parentName) {
		// Both parent values are needed for the longer form. If either is missing, the message
		// names only the attribute.
		if ((parentElement != null) && (parentName != null))
			validationError("Attribute '" + element + "'(" + (name!=null?name:"Null") + ") belonging to " + parentElement + "(" + (parentName!=null?parentName:"Null") + ") does not exist!");
		else
			validationError("Attribute '" + element + "'(" + (name!=null?name:"Null") + ") does not exist!");
	}

	private void validationWarning(String message) {
		String msg = "VALIDATION WARNING" + printLocation() +
		": " + message;
		System.out.println(msg);
		logger.warn(msg);
		ValidationResult ctResult = new ValidationResult();
		ctResult.setIsValid(false);
		ctResult.setType(0);
		ctResult.setMessage(ValidationServiceUtil.objectManagerValidationWarning(message));
		this.sendToValidationReport(ctResult);
	}

	/**
	 * Prints the stack trace to the console as well as the log, so e must not be null.
	 */
	private void verificationException(String info, Exception e) {
		String text = null;
		if(((info != null) && (info.trim().length() > 0))) {
			text = info;
		}
		else {
			text = "The following unexpected exception occurred:";
		}
		text = "VERIFICATION EXCEPTION" + printLocation() +
		": " + text;
		System.out.println(text);
		e.printStackTrace();
		logger.error(text, e);
	}

	private void verificationError(String element1, String name1, String element2, String name2, String attr, String valueActual, String valueVerify) {
		verificationError("Attribute '" + attr + "' for element '" + element2 + "'(" + (name2!=null?name2:"Null") + ")" + " of " + element1 + "(" + name1 + ")" + " did not verify.  XML Value: " + valueVerify + "  OPX Platform Value: " + valueActual);
	}

	/**
	 * The values are wrapped in angle brackets, so empty or whitespace-only values stay visible.
	 * The overload above prints them bare.
	 */
	private void verificationError(String element, String name, String attr, String valueActual, String valueVerify) {
		verificationError("Attribute '" + attr + "' for element '" + element + "'(" + (name!=null?name:"Null") + ")" + " did not verify.  XML Value: <" + valueVerify + ">  OPX Platform Value: <" + valueActual + ">");
	}

	private void verificationErrorForElement(String element, String name, String nameActual, String parentElement, String parentName) {
		// The platform's name is shown only when isNameValid accepts it; otherwise a shorter
		// message is printed with no value comparison.
		if (isNameValid(nameActual))
			verificationError("Element '" + element + "'(" + (name!=null?name:"Null") + ") belonging to " + parentElement + "(" + (parentName!=null?parentName:"Null") + ") does not verify.  XML Value: " + name + "  OPX Platform Value: " + nameActual);
		else
			verificationError("Element '" + element + "'(" + (name!=null?name:"Null") + ") belonging to " + parentElement + "(" + (parentName!=null?parentName:"Null") + ") did not verify!");
	}

	private void verificationErrorRemoved(String element, String name) {
		verificationError(element + "(" + (name!=null?name:"Null") + ") is removed from the xml file, but exists in the database!");
	}

	private void verificationErrorRemoved(String element, String name, String parentElement, String parentName) {
		verificationError(element + "(" + (name!=null?name:"Null") + ") is removed from " + parentElement + "(" + (parentName!=null?parentName:"Null") + ") in the xml file, but exists in the database!");
	}

	private void verificationErrorNotFound(String element, String name) {
		verificationError("Element '" + element + "'(" + (name!=null?name:"Null") + ") is added to the xml file and does not exist in the database!");
	}

	private void verificationErrorNotFound(String element, String name, String parentElement, String parentName) {
		verificationError("Element '" + element + "'(" + (name!=null?name:"Null") + ") belonging to " + parentElement + "(" + (parentName!=null?parentName:"Null") + ") not found in OPX Platform!");
	}

	/**
	 * Verification errors only reach the console and the log, not the validation report. Each one
	 * lowers the handler count by 3.
	 */
	private void verificationError(String message) {
		message = "VERIFICATION ERROR" + printLocation() +
		": " + message;
		System.out.println(message);
		logger.error(message);
		getCounts().addCount("unSpecifiedHandler",-3);
	}


}
