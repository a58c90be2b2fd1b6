package com.prilaro.apps.common.tools.ObjectManager.admin.rls;

import com.prilaro.apps.common.tools.ObjectManager.ObjectManagerSession;
import com.prilaro.apps.common.tools.ObjectManager.common.AbstractObjectManagerHandler;
import com.prilaro.apps.service.validation.ValidationResult;
import com.prilaro.apps.service.validation.ValidationServiceManager;
import com.prilaro.sdk.admin.rls.RLSAccess;

import java.io.Writer;
import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.Locator;

/**
 * Handler class to read and write RLSAccess data
 * XML Example:
***<pre>
*&lt;rlsAccess rbs="AND" read="grant" update="deny" associate="not grant or deny" delete="not grant or deny" create="not grant or deny"/&gt;
***</pre>
*
*/

public class RLSAccessHandler extends AbstractObjectManagerHandler
{
	/**
	 * RLSAccess Handler constructor 
	 * @param session Object Manager session
	 * @param documentLocator locator for the XML document
	 */
	public RLSAccessHandler(ObjectManagerSession session, Locator documentLocator)
	{
		super(session, documentLocator, TYPE_OBJECT);
	}
	
	/**{@inheritDoc}
	 */
	@Override
	public String getId()
	{
		return "rlsAccess";
	}
	
	/**{@inheritDoc}
	 */
	@Override
	public String getDTDElement()
	{
		return "rlsAccess";
	}

	/**{@inheritDoc}
	 */
	@Override
	public String getDTD()
	{
		
		StringBuffer sbDTDContents = new StringBuffer();		
		sbDTDContents.append("<!ELEMENT rlsAccess EMPTY>\r\n");
        sbDTDContents.append("<!ATTLIST rlsAccess rbs CDATA #IMPLIED>\r\n");
        sbDTDContents.append("<!ATTLIST rlsAccess read CDATA #REQUIRED>\r\n");
        sbDTDContents.append("<!ATTLIST rlsAccess update CDATA #REQUIRED>\r\n");
        sbDTDContents.append("<!ATTLIST rlsAccess associate CDATA #REQUIRED>\r\n");
        sbDTDContents.append("<!ATTLIST rlsAccess delete CDATA #REQUIRED>\r\n");
        sbDTDContents.append("<!ATTLIST rlsAccess create CDATA #REQUIRED>\r\n");
        sbDTDContents.append("\r\n");
		return sbDTDContents.toString();
	}

	/**{@inheritDoc}
	 */
	@Override
	protected void readXML(String nameSpaceURI, String localName, String rName, Attributes attrList) 
	{
		if (this.isValidateMode()) {
			this.rlsAccessValidation(rName, attrList);
		} else {
	
		//Reading the parameters that are part of XML
		String rbs = getValue(attrList, "rbs");
		// RBS logical operator: 1 = AND, 2 = OR
		int rbsLogicalOperator = 2;
		// Any value other than "AND", in any case, leaves the operator at 2 (OR), including an
		// empty string.
		if(rbs.equalsIgnoreCase("OR"))
			rbsLogicalOperator = 2;
		else if(rbs.equalsIgnoreCase("AND"))
			rbsLogicalOperator = 1;
		String read = getValue(attrList, "read");
		String update = getValue(attrList, "update");
		String associate = getValue(attrList, "associate");
		String delete = getValue(attrList, "delete");
		String create = getValue(attrList, "create");
		//Store the access rights of the rule
		List<RLSAccess> access=new ArrayList<RLSAccess>();
		// These type codes must match the cases in toXML: read 1, update 2, delete 4, associate 5,
		// create 7.
		access.add(getRLSAccessObject(read, Integer.valueOf(1)));
		access.add(getRLSAccessObject(update, Integer.valueOf(2)));
		access.add(getRLSAccessObject(associate, Integer.valueOf(5)));
		access.add(getRLSAccessObject(delete, Integer.valueOf(4)));
		access.add(getRLSAccessObject(create, Integer.valueOf(7)));
		
		// Each rlsAccess element replaces the rule's whole access list with these five entries
		// rather than adding to it.
		currentRlsRule.setAccess(access);
		currentRlsRule.setRbsLogicalOperator(rbsLogicalOperator);
		}
	}
	
	/**
	 * writes RLSAccess to XML
	 * @param xmlOutput writer for output
	 * @param allrlsAccess access rights to write
	 * @param rbsLogicalOperator RBS logical operator, 1 for AND, otherwise OR
	 * @throws Throwable 
	 */
	protected void toXML(Writer xmlOutput, List<RLSAccess> allrlsAccess,int rbsLogicalOperator) throws Throwable
	{	
		writeElementStart(xmlOutput, "rlsAccess", 4, false);
		// Any operator value other than 1 is written as OR, which matches how reading defaults to
		// 2.
		if(rbsLogicalOperator == 1)
			writeAttribute(xmlOutput, "rbs", "AND", 5);
		else
			writeAttribute(xmlOutput, "rbs","OR", 5);
		// Every attribute is written even when nothing is granted, using an empty string. This
		// keeps the five #REQUIRED attributes present.
		String read = "",update="",remove="",associate="",create="";
		for(RLSAccess rlsaccess: allrlsAccess)
		{
			// Unknown type codes are ignored. If one type appears more than once, any selected
			// entry makes it "Grant".
			switch(rlsaccess.getType())
			{
			case 1:
				if(rlsaccess.getSelected())
					read = "Grant";
				break;				
			case 2:
				if(rlsaccess.getSelected())
					update = "Grant";
				break;
			case 4:
				if(rlsaccess.getSelected())
					remove = "Grant";
				break;
			case 5:
				if(rlsaccess.getSelected())
					associate = "Grant";
				break;	
			case 7:
				if(rlsaccess.getSelected())
					create = "Grant";
				break;
			default:
				break;
			}
		}
		
		writeAttribute(xmlOutput, "read", read, 5);
		writeAttribute(xmlOutput, "update", update, 5);
		writeAttribute(xmlOutput, "delete", remove, 5);
		writeAttribute(xmlOutput, "associate", associate, 5);
		writeAttribute(xmlOutput, "create", create, 5);
		writeElementEnd(xmlOutput, "rlsAccess", 4, false, true);
	}
	/**
	 * @param value attribute value from the XML
	 * @param type access type
	 * @return Returns the RLSAccess Object after assigning
	 * the value from the XML
	 */
	private RLSAccess getRLSAccessObject(String value, Integer type)
	{
		RLSAccess access= new RLSAccess();
		access.setType(type);
		// "Grant" written by toXML reads back as selected because the comparison ignores case.
		// Anything else, such as "deny", reads as not selected.
		access.setSelected(value.equalsIgnoreCase("grant"));
		return access;
	}
	
	/**
	 * For validation mode
	 * @param rName tag name
	 * @param attrList elements inside tag
	 */
	public void rlsAccessValidation(String rName, Attributes attrList)
	{
		// Only rlsAccess elements are validated; other tag names produce no report.
		if (rName.equals("rlsAccess")){
			List<ValidationResult> results = ValidationServiceManager.validateForObjectManager(rName, attrList);
			for (ValidationResult result : results){
				this.sendToValidationReport(result);
			}
		}
	}
}
