/*
 * Reads and writes the field-level access entries of one field rule. In validation mode the
 * element's attributes go to the validation service and the results go to the report. Otherwise
 * readXML resolves the bundle and property names to a property type id through the metadata
 * service. It appends an access entry with read and update flags to the shared list
 * currentFlsPropertyAccessForContentType and attaches that list to currentFlsRule. So the
 * enclosing flsRule element must be read first, since it sets the rule and clears the list. toXML
 * reverses this: it looks the names up from the stored id and writes "Grant" or an empty string.
 */
package com.prilaro.apps.common.tools.ObjectManager.admin.rls;

import com.prilaro.apps.common.tools.ObjectManager.ObjectManagerSession;
import com.prilaro.apps.common.tools.ObjectManager.common.AbstractObjectManagerHandler;
import com.prilaro.apps.service.validation.ValidationResult;
import com.prilaro.apps.service.validation.ValidationServiceManager;
import com.prilaro.sdk.admin.rls.FLSPropertyAccess;
import com.prilaro.sdk.metadata.BundleType;
import com.prilaro.sdk.metadata.MetaDataService;
import com.prilaro.sdk.metadata.PropertyType;
import com.prilaro.sdk.metadata.PropertyTypeId;

import java.io.Writer;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.Locator;

/**
 * Handler class to read and write FLSPropertyAccess data
 * XML Example:
***<pre>
*&lt;flsPropertyAccess bundleType="test" propertyType="testField" readOnly="grant" readAndUpdate="deny"&gt;
*&lt;/flsPropertyAccess&gt;
***</pre>
*
*/

public class FLSPropertyAccessHandler extends AbstractObjectManagerHandler
{
		
	/**
	 * FLSPropertyAccess Handler constructor 
	 * @param session Object Manager session
	 * @param documentLocator locator for the XML document
	 */
	public FLSPropertyAccessHandler(ObjectManagerSession session, Locator documentLocator)
	{
		super(session, documentLocator, TYPE_OBJECT);
	}
	
	/**{@inheritDoc}
	 */
	@Override
	public String getId()
	{
		return "flsPropertyAccess";
	}
	
	/**{@inheritDoc}
	 */
	@Override
	public String getDTDElement()
	{
		return "flsPropertyAccess";
	}

	/**{@inheritDoc}
	 */
	@Override
	public String getDTD()
	{
		
		StringBuffer sbDTDContents = new StringBuffer();		
		sbDTDContents.append("<!ELEMENT flsPropertyAccess EMPTY>\r\n");
        sbDTDContents.append("<!ATTLIST flsPropertyAccess bundleType CDATA #REQUIRED>\r\n");
        sbDTDContents.append("<!ATTLIST flsPropertyAccess propertyType CDATA #REQUIRED>\r\n");
        sbDTDContents.append("<!ATTLIST flsPropertyAccess readOnly CDATA #REQUIRED>\r\n");
        sbDTDContents.append("<!ATTLIST flsPropertyAccess readAndUpdate CDATA #REQUIRED>\r\n");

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
			
			//Parsing the XML elements
			String read 			= getValue(attrList, "readOnly");
			String update		    = getValue(attrList, "readAndUpdate");
			String bundleType       = getValue(attrList, "bundleType");			
			String property 		= getValue(attrList, "propertyType");
			try
			{
				FLSPropertyAccess access= new FLSPropertyAccess();
				MetaDataService mds = getMetaDataService();
				// If either name does not resolve or the lookup throws, the catch below only
				// prints the problem and this entry is left out of the rule.
				PropertyTypeId propertyTypeId = mds.getPropertyTypeId(mds.getBundleTypeId(bundleType), property);
				access.setProperty(propertyTypeId);
				//Set the readselect option
				if(read.equalsIgnoreCase("grant") || update.equalsIgnoreCase("grant"))
					access.setReadSelected(true);
				else
					access.setReadSelected(false);
				// Update implies read. With readOnly="deny" and readAndUpdate="grant", the check
				// above has already set read selected, and this sets update selected, so both
				// flags end up true.
				if(update.equalsIgnoreCase("grant"))
				{   
					//Set the update Select option
					access.setUpdateSelected(true);
				}
				else
					access.setUpdateSelected(false);
				// The same shared list is set on the rule after every entry, so the rule always
				// holds all entries read since the flsRule element cleared it.
				currentFlsPropertyAccessForContentType.add(access);
				currentFlsRule.setAccess(currentFlsPropertyAccessForContentType);
			}
			catch(Exception e)
			{
				printException("Problem encountered while getting bundletypeid and propertypeid for (" + bundleType + "," + property + ")", e);
			}
		}
	}
	
	/**
	 * writes FLSPropertyAccess to XML
	 * @param xmlOutput writer for output
	 * @param allflsPropertyAccess property access entries to write
	 * @throws Throwable 
	 */
	protected void toXML(Writer xmlOutput, List<FLSPropertyAccess> allflsPropertyAccess) throws Throwable
	{
		//Loop thru the arraylist and write the elements present in it
		for(FLSPropertyAccess flsPropertyAccess: allflsPropertyAccess) {
			// Indentation level 5 places the entry one level inside the flsPropertyAccessList
			// element, which the rule handler writes at level 4.
			writeElementStart(xmlOutput, "flsPropertyAccess", 5, false);
			// An empty value means "not granted". readXML treats any value other than a
			// case-insensitive "grant" as not granted.
			String read = "";
			String update = "";
			PropertyType pType = this.getMetaDataService().getPropertyType(flsPropertyAccess.getProperty());
			BundleType bType = this.getMetaDataService().getBundleType(pType.getBundleTypeId()); 
			// Only one of the two attributes gets "Grant". Read without update gives
			// readOnly="Grant". Read with update gives readAndUpdate="Grant" and an empty
			// readOnly, which readXML turns back into both flags selected.
			if(flsPropertyAccess.getReadSelected() && !flsPropertyAccess.getUpdateSelected())
				read="Grant";
			if (flsPropertyAccess.getReadSelected() && flsPropertyAccess.getUpdateSelected() )
				update = "Grant";
			writeAttribute(xmlOutput, "propertyType", pType.getName(), 6);
			writeAttribute(xmlOutput, "readOnly", read, 6);
			writeAttribute(xmlOutput, "readAndUpdate", update, 6);
			writeAttribute(xmlOutput, "bundleType", bType.getName(), 6);
			writeElementEnd(xmlOutput, "flsPropertyAccess", 5, false, true);
			writeElementEnd(xmlOutput, "flsPropertyAccess", 5, true, false);
		}
	}

	/**
	 * For validation mode
	 * @param rName tag name
	 * @param attrList elements inside tag
	 */
	public void rlsAccessValidation(String rName, Attributes attrList)
	{
		// Only flsPropertyAccess elements are validated; any other element name reaching this
		// handler produces no report entries.
		if (rName.equals("flsPropertyAccess")){
			List<ValidationResult> results = ValidationServiceManager.validateForObjectManager(rName, attrList);
			for (ValidationResult result : results){
				this.sendToValidationReport(result);
			}
		}
	}
}
