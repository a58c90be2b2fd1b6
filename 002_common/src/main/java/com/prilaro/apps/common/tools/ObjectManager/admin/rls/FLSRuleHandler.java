package com.prilaro.apps.common.tools.ObjectManager.admin.rls;

import com.prilaro.apps.common.tools.ObjectManager.ObjectManagerSession;
import com.prilaro.apps.common.tools.ObjectManager.common.AbstractObjectManagerHandler;
import com.prilaro.apps.service.validation.ValidationResult;
import com.prilaro.apps.service.validation.ValidationServiceManager;
import com.prilaro.sdk.admin.rls.FLSPropertyAccess;
import com.prilaro.sdk.admin.rls.FLSRule;
import com.prilaro.sdk.util.StringUtil;

import java.io.Writer;
import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.Locator;

/**
 * Handler class to read and write FLSRuleHandler data.
 * 
 * XML Example:
 * <flsRule
 * name="flsRule - 2fields"
 * description="for 2fields with grant access in rls access" enabled="true">
 * field.Issue1: not null && && not null && && field.Audit: <='2011-03-10'
 * </flsRule>
 * 
 */
public class FLSRuleHandler extends AbstractObjectManagerHandler {
	private FLSRule flsrule;
	/**
	 * String to hold the cdata value
	 */
	private String cdata = null;

	/**
	 * FLSRuleHandler constructor
	 * 
	 * @param session
	 *            Object Manager session
	 * @param documentLocator
	 *            locator for the XML document
	 */
	public FLSRuleHandler(final ObjectManagerSession session,
			final Locator documentLocator) {
		super(session, documentLocator, TYPE_OBJECT);
	}

	/** {@inheritDoc} */
	@Override
	public String getId() {
		return "flsRule";
	}

	/** {@inheritDoc} */
	@Override
	public String getDTDElement() {
		return "flsRule";
	}

	/** {@inheritDoc} */
	@Override
	public String getDTD() {
		StringBuffer sbDTDContents = new StringBuffer();
		sbDTDContents.append("<!ELEMENT flsRule (flsPropertyAccessList)*>\r\n");
		sbDTDContents
				.append("<!ELEMENT flsPropertyAccessList (flsPropertyAccess)*>\r\n");
		sbDTDContents.append("<!ATTLIST flsRule name CDATA #REQUIRED>\r\n");
		sbDTDContents
				.append("<!ATTLIST flsRule description CDATA #REQUIRED>\r\n");
		sbDTDContents.append("<!ATTLIST flsRule enabled CDATA #REQUIRED>\r\n");
		sbDTDContents.append("\r\n");
		// The nested element declarations come from FLSPropertyAccessHandler, so the two DTD
		// fragments stay in one place.
		FLSPropertyAccessHandler flsPropertyAccessHandler = new FLSPropertyAccessHandler(
				session, documentLocator);
		sbDTDContents.append(flsPropertyAccessHandler.getDTD());

		return sbDTDContents.toString();
	}

	/** {@inheritDoc} */
	@Override
	protected void readXML(String nameSpaceURI, String localName, String rName,
			Attributes attrList) {
		// Initialize
		flsrule = new FLSRule();
		String name = "";
		String description = "";
		String enabled = "";
		// In validate mode the freshly created rule is never published, so currentFlsRule keeps
		// its previous value.
		if (this.isValidateMode()) {
			this.flsRuleValidation(rName, attrList);
		} else {
			try {				
				System.out.println("Processing rule...");
				// Parsing the XML elements
				name = getValue(attrList, "name");
				if (!StringUtil.isGood(name)) {
					validationError("Rule name must be provided.");
				}
				
				description = getValue(attrList, "description");
				enabled = getValue(attrList, "enabled");
				
				// Set the data of expected format
				flsrule.setName(name);
				flsrule.setDescription(description);
				// Boolean.valueOf returns true only for "true" in any case; every other value,
				// including null, gives false.
				flsrule.setEnabled(Boolean.valueOf(enabled));
				// The new rule becomes current and the shared access list is cleared before child
				// flsPropertyAccess elements arrive. This keeps entries from the previous rule
				// from being attached to it.
				currentFlsRule = flsrule;
				currentFlsPropertyAccessForContentType.clear();
			} catch (Exception e) {
				printException("FLSRuleHandler.readxml", e);
			}
		}
	}

	/**
	 * {@inheritDoc}
	 * @throws Exception 
	 */
	@Override
	protected void save() throws Exception {

		try {
			// If setCdata never ran, cdata is null and the conditions are left unset; the rule is
			// still stored.
			if (cdata != null && !cdata.trim().equalsIgnoreCase("") && currentFlsRule != null) {
				currentFlsRule.setConditions(cdata);
				// Resetting cdata stops the next rule from picking up this rule's conditions if it
				// has no text of its own.
				cdata = null;
			}
			// A clone is stored rather than the shared currentFlsRule instance, which the next
			// flsRule element replaces.
			currentContentTypeRules.addFLSRule((FLSRule) currentFlsRule.clone());
		} catch (Exception e) {
			printException("FLSRuleHandler.save", e);
		}
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public void setCdata(String cdata)
	{
		// The text is trimmed on arrival, so whitespace-only content becomes an empty string and
		// leaves the conditions unset.
		this.cdata = cdata.trim();
	}
	
	/**
	 * writes FLSRuleHandler to XML
	 * 
	 * @param xmlOutput
	 *            - writer for output
	 * @param flsRule
	 *            - flsRule object
	 * @throws Throwable 
	 */
	protected void toXML(Writer xmlOutput, FLSRule flsRule) throws Throwable {
		writeElementStart(xmlOutput, "flsRule", 3, false);
		// Set the Attributes
		writeAttribute(xmlOutput, "name", flsRule.getName(), 4);
		writeAttribute(xmlOutput, "description", flsRule.getDescription(), 4);
		writeAttribute(xmlOutput, "enabled", flsRule.getEnabled().toString(), 4);
		writeElementEnd(xmlOutput, "flsRule", 2, false, true);
		// The conditions are written raw inside a CDATA section, so they must not contain "]]>".
		xmlOutput.write("<![CDATA["+flsRule.getConditions()+"]]>");
		writeElementStart(xmlOutput, "flsPropertyAccessList", 4, true);
		List<FLSPropertyAccess> allFLSPropertyAccess = new ArrayList<FLSPropertyAccess>();
		allFLSPropertyAccess = flsRule.getAccess();
		FLSPropertyAccessHandler flsPropertyAccessHandler = new FLSPropertyAccessHandler(
			session, documentLocator);
		flsPropertyAccessHandler.toXML(xmlOutput, allFLSPropertyAccess);
		writeElementEnd(xmlOutput, "flsPropertyAccessList", 4, true, true);
		

	}

	/**
	 * For validation mode
	 * 
	 * @param rName
	 *            tag name
	 * @param attrList
	 *            elements inside tag format
	 */
	public void flsRuleValidation(String rName, Attributes attrList) {
		if (rName.equals("flsRule")) {
			// Validates for format, and required attributes
			List<ValidationResult> results = ValidationServiceManager.validateForObjectManager(rName,
					attrList);

			// Sends errors to report
			for (ValidationResult result : results) {
				this.sendToValidationReport(result);
			}
		}
	}
	
}
