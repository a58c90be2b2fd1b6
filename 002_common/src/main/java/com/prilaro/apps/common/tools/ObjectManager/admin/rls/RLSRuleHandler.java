package com.prilaro.apps.common.tools.ObjectManager.admin.rls;

import com.prilaro.apps.common.tools.ObjectManager.ObjectManagerSession;
import com.prilaro.apps.common.tools.ObjectManager.common.AbstractObjectManagerHandler;
import com.prilaro.apps.service.validation.ValidationResult;
import com.prilaro.apps.service.validation.ValidationServiceManager;
import com.prilaro.sdk.admin.rls.RLSAccess;
import com.prilaro.sdk.admin.rls.RLSRule;
import com.prilaro.sdk.util.StringUtil;

import java.io.Writer;
import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.Locator;

/**
 * Class to create XML configuration of rules
 *
 */
public class RLSRuleHandler extends AbstractObjectManagerHandler
{
	/**
	 * Each readXML call replaces this with a new rule, in validation mode too, so the field only
	 * ever holds the last rlsRule element read.
	 */
	private RLSRule rule;
	private String cdata = null;

	public RLSRuleHandler(ObjectManagerSession session,
			Locator documentLocator)
	{
		super(session, documentLocator, TYPE_OBJECT);
	}

	/**
	 * Returns the name of the handler.
	 * 
	 * @return
	 */
	public String getId()
	{
		 
		return RLSUtil.XML_RLSRULE;
	}

	/**
	 * getDTDElement This is the contract for AbstractObjectManagerHandler
	 * subclasses whose implementation determine the name of the element for
	 * which a particular AbstractObjectManagerHandler subclass will be
	 * responsible for reading/writing. Since elements will be read/written
	 * one-by-one, this will effectively reduce the scope of the handler to just
	 * reading/writing one element in the XML document. This method does
	 * NOT include the "!ELEMENT" definition tags - just the element
	 * name.
	 * 
	 * @return
	 */
	public String getDTDElement()
	{
		 
		return RLSUtil.XML_RLSRULE;
	}

	/**
	 * This returns the DTD for this handler
	 * 
	 * @return
	 */
	public String getDTD()
	{
		 
		StringBuffer sbDTDContents = new StringBuffer();

		sbDTDContents.append(
			"<!ELEMENT " + RLSUtil.XML_RLSRULE + " ("
							+ RLSUtil.XML_RLSACCESSCONTROLHANDLER
							+ ")*>" + RLSUtil.CRLF);
		
		sbDTDContents.append(
			"<!ATTLIST " + RLSUtil.XML_RLSRULE + " "
							+ RLSUtil.XML_ATTR_NAME + " CDATA #REQUIRED>"
							+ RLSUtil.CRLF);
		
		sbDTDContents.append(
			"<!ATTLIST " + RLSUtil.XML_RLSRULE + " "
							+ RLSUtil.XML_ATTR_DESCRIPTION + " CDATA #REQUIRED>"
							+ RLSUtil.CRLF);
		
		sbDTDContents.append(
			"<!ATTLIST " + RLSUtil.XML_RLSRULE + " "
							+ RLSUtil.XML_ATTR_ENABLED + " CDATA #REQUIRED>"
							+ RLSUtil.CRLF);
		sbDTDContents.append(RLSUtil.CRLF);

		// Add the rlsAccessHandler to the DTD
		RLSAccessHandler rlsAccessHandler =
			new RLSAccessHandler(session, documentLocator);
		sbDTDContents.append(rlsAccessHandler.getDTD());

		return sbDTDContents.toString();
	}

	/**
	 * This builds the object based on the XML element
	 * 
	 * @param rName
	 * @param attrList
	 */
	protected void readXML(
		String nameSpaceURI,
		String localName,
		String rName,
		Attributes attrList)
	{
		// A fresh rule is built for every element, so nothing carries over from the previous
		// rlsRule.
		rule = new RLSRule();
		String name = "";
		String description = "";
		String enabled = "";
		if (isValidateMode()) // For validation
		{
			rlsRuleValidation(rName, attrList);
		}
		else // Function of RLSRuleHandler
		{
			try {
	            //Rules are numbered in the order they appear in the XML, so set the label to one more than the current num rules defined, else 1 if no rules yet defined.
	            int labelNumber = 1;
	            name = getValue(attrList, RLSUtil.XML_ATTR_NAME);
	            //the rule cannot be processed without a name, so report a validation error
	            if(!StringUtil.isGood(name))
	            	validationError("Rule name must be provided.");
	            description = getValue(attrList, RLSUtil.XML_ATTR_DESCRIPTION);
	            enabled = getValue(attrList, RLSUtil.XML_ATTR_ENABLED);
	            
	            // The label is one more than the rules already in the set, so with two rules added
	            // by save() the next gets label 3. A missing set or rule list gives 1. This only
	            // advances because save() adds each rule before the next rlsRule is read.
	            if(this.currentContentTypeRules != null && currentContentTypeRules.getRules() != null)
	                labelNumber = currentContentTypeRules.getRules().size() + 1;

				rule.setName(name);
				rule.setDescription(description);
				// Boolean.valueOf is true only for "true" in any case; "Y", an empty or a missing
				// value all give false. toXML writes "true" or "false", so exported files read
				// back unchanged.
				rule.setEnabled(Boolean.valueOf(enabled));
                rule.setLabelNumber(labelNumber);
				// save() takes the rule from currentRlsRule, not from the local field.
				this.currentRlsRule = rule;

			}
			catch (Exception e)
			{
				printException("RLSRuleHandler.readxml", e);
			}

		}

	}

	protected void save() throws Exception
	{
		 
		try
		{
			// Whitespace-only text leaves the conditions unset. Clearing cdata after use keeps one
			// rule's conditions from being applied to the next.
			if ((cdata != null) && (!cdata.trim().equalsIgnoreCase(""))
				&& (currentRlsRule != null))
			{
				currentRlsRule.setConditions(cdata);
				cdata = null;

			}

			// The rule is added even when it has no conditions, and this add is what raises the
			// label number for the next rule.
			currentContentTypeRules.addRule(currentRlsRule);
		}
		catch (Exception e)
		{
			printException("RLSRuleHandler.save", e);
		}

	}

	/**
	 * Only newlines and tabs are removed; carriage returns and spaces stay, and save() trims the
	 * result before testing it for blank.
	 */
	public void setCdata(String cdata)
	{
		 
		//TODO when the content in CDATA tag is not first one, for ex:
		//<rlsRule name="AD_TestRule_politicies_Status_Wait_and_files_Test" description="" enabled="Y">
		//		<![CDATA[$AD_attach_FileObject_1.visibility = 'external']]>
		//		<rlsAccess >
		//			<![CDATA[AUDT_PolicyObject_1.Due_Date = '' ]]>
		//			</rlsAccess>
		//	</rlsRule>
		//if due date is empty then it is not parsed and hence the space present in between tag is read as CDATA
		this.cdata = cdata.replaceAll("\n", "");
		this.cdata = this.cdata.replaceAll("	", "");

	}

	protected void toXML(Writer xmlOutput, RLSRule rlsRule) throws Throwable
	{

		writeElementStart(
			xmlOutput,
			RLSUtil.XML_RLSRULE,
			3,
			false);

		writeAttribute(
			xmlOutput,
			RLSUtil.XML_ATTR_NAME,
			rlsRule.getName(),
			4);

		writeAttribute(
			xmlOutput,
			RLSUtil.XML_ATTR_DESCRIPTION,
			rlsRule.getDescription(),
			4);

		writeAttribute(
			xmlOutput,
			RLSUtil.XML_ATTR_ENABLED,
			rlsRule.getEnabled().toString(),
			4);

		//And here we just write 'empty'
		writeElementEnd(
			xmlOutput,
			RLSUtil.XML_RLSRULE,
			2,
			false,
			true);

		//Here is the cdata definition
		xmlOutput.write(
			"<![CDATA["
			+ rlsRule.getConditions()
			+ "]]>");

		List<RLSAccess> allRLSAccess = new ArrayList<RLSAccess>();
		allRLSAccess = rlsRule.getAccess();

		RLSAccessHandler rlsAccessHandler =
			new RLSAccessHandler(session, documentLocator);
		rlsAccessHandler.toXML(
			xmlOutput,
			allRLSAccess,
			rlsRule.getRbsLogicalOperator().intValue());

		// RLSRuleHandler.toXML does not close the rlsRule element; the caller writes that end tag
		// after each rule.
		writeElementEnd(
			xmlOutput,
			RLSUtil.XML_RLSACCESSCONTROLHANDLER,
			4,
			true,
			true);

	}

	/**
	 * rlsRuleValidation this validates the rlsRule element attributes and
	 * sends the results to the validation report
	 * 
	 * 
	 */
	public void rlsRuleValidation(String rName, Attributes attrList)
	{
		// Only an element named rlsRule is sent to the validation service; any other name reports
		// nothing.
		if (rName.equals(RLSUtil.XML_RLSRULE))
		{
			List<ValidationResult> results =
				ValidationServiceManager.validateForObjectManager(
					rName,
					attrList);

			for (ValidationResult result : results)
			{
				sendToValidationReport(result);
			}
		}
	}

}
