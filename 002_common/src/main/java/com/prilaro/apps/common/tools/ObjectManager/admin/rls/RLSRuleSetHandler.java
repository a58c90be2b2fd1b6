package com.prilaro.apps.common.tools.ObjectManager.admin.rls;

import com.prilaro.apps.common.tools.ObjectManager.ObjectManagerSession;
import com.prilaro.apps.common.tools.ObjectManager.common.AbstractObjectManagerHandler;
import com.prilaro.apps.service.validation.ValidationResult;
import com.prilaro.apps.service.validation.ValidationServiceManager;
import com.prilaro.sdk.admin.rls.FLSRule;
import com.prilaro.sdk.admin.rls.RLSContentTypeRules;
import com.prilaro.sdk.admin.rls.RLSRule;
import com.prilaro.sdk.metadata.ContentTypeId;
import com.prilaro.sdk.metadata.MetaDataService;

import java.io.Writer;
import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.Locator;

/**
 * Class to create XML configuration of the rule set for a Content Type
 */
public class RLSRuleSetHandler extends AbstractObjectManagerHandler
{
	/**
	 * Each readXML call replaces this with a new rule set, including in validation mode.
	 */
	private RLSContentTypeRules contentTypeRules;

	public RLSRuleSetHandler(ObjectManagerSession session, Locator documentLocator)
	{
		super(session, documentLocator, TYPE_OBJECT);
	}

	/**
	 * Returns the name of the handler.
	 * 
	 * @return id
	 */
	@Override
	public String getId()
	{
		 
		return RLSUtil.XML_RLSCONTENTTYPERULESET;
	}

	/**
	 * getDTDElement
	 * This is the contract for AbstractObjectManagerHandler subclasses whose
	 * implementation determine the name of the element for which a particular
	 * AbstractObjectManagerHandler subclass will be responsible for
	 * reading/writing. Since elements will be read/written one-by-one, this will
	 * effectively reduce the scope of the handler to just reading/writing one
	 * element in the XML document. This method does NOT include the "!ELEMENT"
	 * definition tags - just the element name.
	 * 
	 * @return
	 */
	@Override
	public String getDTDElement()
	{
		 
		return RLSUtil.XML_RLSCONTENTTYPERULESET;
	}

	/**
	 * This returns the DTD for this handler
	 * 
	 * @return
	 */
	@Override
	public String getDTD()
	{
		 
		StringBuffer sbDTDContents = new StringBuffer();

		/*
		 * contentType="" is used to indicate the content type that the
		 * rules in the rule set will apply to.
		 */
		sbDTDContents
			.append("<!ELEMENT "
				+ RLSUtil.XML_RLSRULESETS
				+ " ("
				+ RLSUtil.XML_RLSCONTENTTYPERULESET
				+ ")*>"
				+ RLSUtil.CRLF);
		
		// The content model "(rlsRule*,flsRule*)" means any number of rlsRules followed by any
		// number of flsRules in that order.
		sbDTDContents.append("<!ELEMENT "
			+ RLSUtil.XML_RLSCONTENTTYPERULESET  + " ("
			+ RLSUtil.XML_RLSRULE   + "*," 
			+ RLSUtil.XML_FLSRULE + "*)>" + RLSUtil.CRLF);
		
		sbDTDContents.append("<!ATTLIST "
			+ RLSUtil.XML_RLSCONTENTTYPERULESET
			+ " "
			+ RLSUtil.XML_ATTR_CONTENTTYPE
			+ " CDATA #REQUIRED"
			+ ">"
			+ RLSUtil.CRLF);


		sbDTDContents.append(RLSUtil.CRLF);

		//Add the rlsRule to the DTD
		RLSRuleHandler rlsHandler =
			new RLSRuleHandler(session, documentLocator);
		// The rlsRule DTD brings in the rlsAccess DTD in turn, so this string covers the whole
		// rule set tree.
		sbDTDContents.append(rlsHandler.getDTD());

		return sbDTDContents.toString();
	}

	/**
	 * This builds the object based on the XML element
	 * 
	 * @param rName
	 * @param attrList
	 */
	@Override
	protected void readXML(
		String nameSpaceURI,
		String localName,
		String rName,
		Attributes attrList)
	{
		String contentTypeName = "";
		contentTypeRules= new RLSContentTypeRules();
		if (isValidateMode()) // For validation
		{
			rlsRuleSetValidation(rName, attrList);
		}
		else // Function of RLSRuleSetHandler
		{
			try
			{
				contentTypeName =
					getValue(attrList, RLSUtil.XML_ATTR_CONTENTTYPE);

				MetaDataService mds = getMetaDataService();

				// This is to get the contentTypeId by passing the contentTypeName
				ContentTypeId contentTypeId =
					mds.getContentTypeId(contentTypeName);

				contentTypeRules.setContentTypeId(contentTypeId);
				// Rule sets read from XML are always enabled; the DTD has no enabled attribute for
				// them.
				contentTypeRules.setEnabled(true);  
				// Child RLSRuleHandlers add their rules to currentContentTypeRules and number
				// their labels from its size. It must be set here before any nested rlsRule is
				// read.
				this.currentContentTypeRules = contentTypeRules;
			}

			catch (Exception e)
			{
				printException(
					"Problem encountered while getting Rule definition for ("
						+ contentTypeName
						+ ")",
					e);
			}
		}

	}

	@Override
	protected void save() throws Exception
	{
		 
		if (currentContentTypeRules != null)
		{
			try
			{ 			
				// The whole set, with every rule added by the children, is saved in one call once
				// the rule set element ends. A failure is printed and not thrown on.
				getAdminService().saveRLSRules(currentContentTypeRules);
			
			}
			catch (Exception e)
			{
			  	printException("", e);  
			}
		}

	}

	@Override
    protected void toXML(Writer xmlOutput) throws Throwable
	{
		
		// Enable system admin mode in the XML
		xmlOutput.write(RLSUtil.CRLF);
		// The enable marker goes before rlsRuleSets and the matching disable marker after it, so
		// the whole export sits inside system admin mode.
		xmlOutput.write(RLSUtil.XML_CONFIG_SYSTEM_INFO_SYSTEM_ADMIN_MODE_ENABLE_START);

		writeElementStart(xmlOutput, RLSUtil.XML_RLSRULESETS, 1, true);


		List<RLSContentTypeRules> allcurrentContentTypeRules =
			new ArrayList<RLSContentTypeRules>();
		allcurrentContentTypeRules = getAdminService().getAllRLSRules();

		for (RLSContentTypeRules rlsContentTypeRule : allcurrentContentTypeRules)
		{
			// code for BOM ctIncluded            
            if (!session.getBOMUtil().isIncluded(null, "rlsRuleSet", new String[]{RLSUtil.XML_ATTR_CONTENTTYPE, this.getMetaDataService().getContentType(rlsContentTypeRule.getContentTypeId()).getName()}))
            {
                continue;
            } 
 
			writeElementStart(
				xmlOutput,
				RLSUtil.XML_RLSCONTENTTYPERULESET,
				2,
				false);

			writeAttribute(
					xmlOutput,
					RLSUtil.XML_ATTR_CONTENTTYPE,
					this.getMetaDataService().getContentType(rlsContentTypeRule.getContentTypeId()).getName(),
					3);

			//And here we just write 'empty'
			writeElementEnd(
				xmlOutput,
				RLSUtil.XML_RLSCONTENTTYPERULESET,
				2,
				false,
				true);

			// Only rule sets that are written are counted; completeCount below reports this same
			// total.
			incrementCount();
			int count =	getCounts().getProcessedCount(getId());
			showProcessing(count, 10);

			List<RLSRule> allRLSRules = new ArrayList<RLSRule>();
			allRLSRules = rlsContentTypeRule.getRules();

			for (RLSRule rlsRules : allRLSRules)
			{
				RLSRuleHandler rlsRuleHandler =
					new RLSRuleHandler(session, documentLocator);
				rlsRuleHandler.toXML(xmlOutput, rlsRules);

				// RLSRuleHandler.toXML leaves its rlsRule element open, so the end tag is written
				// here.
				writeElementEnd(
					xmlOutput,
					RLSUtil.XML_RLSRULE,
					3,
					true,
					true);
			}

			List<FLSRule> allFLSRules =
				new ArrayList<FLSRule>();
			allFLSRules = rlsContentTypeRule.getFlsRules();
			for (FLSRule flsRules : allFLSRules)
			{
				FLSRuleHandler flsRuleHandler =
					new FLSRuleHandler(session, documentLocator);
				flsRuleHandler.toXML(xmlOutput, flsRules);

				// The flsRule end tag is likewise written here after each FLS rule.
				writeElementEnd(
					xmlOutput,
					RLSUtil.XML_FLSRULE,
					3,
					true,
					true);

			}

			writeElementEnd(
				xmlOutput,
				RLSUtil.XML_RLSCONTENTTYPERULESET,
				2,
				true,
				true);

		}

		writeElementEnd(xmlOutput, RLSUtil.XML_RLSRULESETS, 1, true, true);

		int completeCount = getCounts().getProcessedCount(getId());
		showComplete(completeCount);		 
		
		
		// Disable system admin mode in the XML
		xmlOutput.write(RLSUtil.CRLF);
		xmlOutput.write(RLSUtil.XML_CONFIG_SYSTEM_INFO_SYSTEM_ADMIN_MODE_DISABLE_START);

	}

	/**
	 * rlsRuleSetValidation this validates the rlsRuleSet element attributes
	 * and sends the results to the validation report
	 * 
	 * 
	 */
	public void rlsRuleSetValidation(String rName, Attributes attrList)
	{
		// Only an element named rlsRuleSet is validated; other names report nothing.
		if (rName.equals(RLSUtil.XML_RLSCONTENTTYPERULESET))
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
