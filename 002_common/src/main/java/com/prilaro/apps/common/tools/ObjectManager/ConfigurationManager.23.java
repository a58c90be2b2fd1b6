package com.prilaro.apps.common.tools.ObjectManager;
import com.prilaro.aurora.common.valueobject.BundleDefinitionVO;
import com.prilaro.aurora.common.valueobject.EnumTypeVO;
import com.prilaro.aurora.common.valueobject.EnumValVO;
import com.prilaro.aurora.common.valueobject.PropertyDefinitionVO;
import com.prilaro.sdk.admin.AdminService;
import com.prilaro.sdk.admin.DisplayType;
import com.prilaro.sdk.admin.displaytype.ActorSelector;
import com.prilaro.sdk.admin.displaytype.IDisplayType;
import com.prilaro.sdk.admin.process.ProcessId;
import com.prilaro.sdk.application.util.ObjectPropertyUtil;
import com.prilaro.sdk.metadata.BundleType;
import com.prilaro.sdk.metadata.CurrencyPropertyType;
import com.prilaro.sdk.metadata.EnumType;
import com.prilaro.sdk.metadata.MetaDataService;
import com.prilaro.sdk.metadata.PropertyType;
import com.prilaro.sdk.metadata.computation.ComputationHandlerDefinition;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;
import org.xml.sax.helpers.DefaultHandler;

public class ConfigurationManager extends DefaultHandler
{

	 private boolean bBOMConfigEnabled = false;

	private static final String XML_CONFIG_SYSTEM_INFO_SYSTEM_ADMIN_MODE_ENABLE_START = "    <systemAdminMode enabled=\"" + String.valueOf(true) +  "\"/>" + "\r\n";
	private static final String XML_CONFIG_SYSTEM_INFO_SYSTEM_ADMIN_MODE_DISABLE_START = "    <systemAdminMode enabled=\"" + String.valueOf(false) + "\"/>" + "\r\n";

	/**
	 * These services are static, so they are shared by all instances and must be set before any
	 * dump runs.
	 */
	static MetaDataService metaDataService = null;

	static AdminService adminService = null;

	private int bundleTypeObjects = 0;

	private BundleType bundleType = null;

	private PropertyType propertyType = null;

	private boolean includeConversion = true;

	private EnumType enumType = null;

	private ArrayList enumValues = null;

	private boolean bDumpBundleTypes = true;
	
	private String mode = "";

	private  BOMUtil bomUtil   = new BOMUtil();

	ProcessId omProcessId = null;
	

	/**
	 * Returns the objects which exist in <b>actualList</b> but not in
	 * <b>xmlList</b>.
	 *
	 * @param actualList
	 *            The collection of existing objects.
	 * @param xmlList
	 *            The collection of objects from the XML file.
	 * @return The collection of objects which exist in <b>actualList</b> but
	 *         not in <b>xmlList</b>, or null if there are none.
	 */
	private List removedObjects(List actualList, List xmlList)
	{
		List removedObjects = null;

		try
		{
			// Returns null for "none" and also after an exception, so callers cannot tell the two
			// apart.
			if (actualList == null || actualList.size() <= 0)
				return removedObjects;

			if (xmlList == null || xmlList.size() <= 0)
			{
				// Returns the caller's own list, not a copy.
				removedObjects = actualList;

				return removedObjects;
			}

			int actualListSize = actualList.size();

			for (int i = 0; i < actualListSize; i++)
			{
				Object objectFromActualList = actualList.get(i);

				// Matching uses equals. A duplicate in actualList that is missing from xmlList
				// appears once per occurrence.
				if (!xmlList.contains(objectFromActualList))
				{
					if (removedObjects == null)
						removedObjects = new ArrayList();

					removedObjects.add(objectFromActualList);
				} // End if
			} // End for
		} // End try
		catch (Exception e)
		{
			printException("Problem encountered while finding removed objects from the xml!", e, mode);

			removedObjects = null;
		} // End catch

		return removedObjects;
	} // End removedObjects

	/**
	 * Returns the objects which exist in <b>xmlList</b> but not in
	 * <b>actualList</b>.
	 *
	 * @param actualList
	 *            The collection of existing objects.
	 * @param xmlList
	 *            The collection of objects from the XML file.
	 * @return The collection of objects which exist only in <b>xmlList</b>,
	 *         or null if there are none.
	 */
	private List addedObjects(List actualList, List xmlList)
	{
		List addedObjects = null;

		try
		{
			if (xmlList == null || xmlList.size() <= 0)
				return addedObjects;

			if (actualList == null || actualList.size() <= 0)
			{
				// Returns the caller's own list, not a copy.
				addedObjects = xmlList;

				return addedObjects;
			}

			int xmlListSize = xmlList.size();

			for (int i = 0; i < xmlListSize; i++)
			{
				Object objectFromXmlList = xmlList.get(i);

				// Matching uses equals. Each xmlList entry is checked against the whole
				// actualList.
				if (!actualList.contains(objectFromXmlList))
				{
					if (addedObjects == null)
						addedObjects = new ArrayList();

					addedObjects.add(objectFromXmlList);
				} // End if
			} // End for
		} // End try
		catch (Exception e)
		{
			printException("Problem encountered while finding added objects to the xml!", e, mode);

			addedObjects = null;
		} // End catch

		return addedObjects;
	} // End addedObjects

	/**
	 * Converts the specified String into a String which is in Proper Case.
	 * Works for both single and multiword Strings.
	 */
	private String convertToProperCase(String rawString)
	{
		StringBuffer sb = null;
		String properString = null;
		String token = null;
		StringTokenizer tokenizer = null;
		boolean bFirstToken = true;

		sb = new StringBuffer();

		// A null rawString makes StringTokenizer throw. Runs of whitespace become a single space,
		// so "  hELLO   world" gives "Hello World".
		tokenizer = new StringTokenizer(rawString);

		while (tokenizer.hasMoreTokens())
		{
			token = tokenizer.nextToken();

			if (!bFirstToken)
				sb.append(" ");

			else
				bFirstToken = false;

			sb.append(token.substring(0, 1).toUpperCase() + token.substring(1).toLowerCase());
		} // End while

		properString = sb.toString();

		return properString;
	} // End convertToProperCase

	/**
	 * Converts the list of tokens of Strings into a comma seperated list.
	 */
	private String convertListToString(String[] inputList)
	{
		String convertedString = "";

		// A null array gives "". {"a","b"} gives "a,b".
		for (int i = 0; inputList != null && inputList.length > i; i++)
		{
			convertedString += inputList[i];

			if (inputList.length > i + 1)
				convertedString += ",";
		} // End for

		return convertedString;
	} // End convertListToString

	/**
	 * Parses a comma seperated list of tokens and stores each token into a
	 * String[] array.
	 */
	private String[] convertStringToList(String inputString)
	{
		String[] convertedList = null;

		// Empty tokens are dropped and spaces are kept, so "a,, b" gives {"a"," b"}.
		StringTokenizer tokenizer = new StringTokenizer(inputString, ",", false);

		convertedList = new String[tokenizer.countTokens()];

		for (int i = 0; tokenizer.hasMoreTokens(); i++)
		{
			String token = tokenizer.nextToken();

			convertedList[i] = token;
		} // End for

		return convertedList;
	} // End convertStringToList

	/**
	 * Validates the specified input String t be not empty or null.
	 */
	private boolean isNameValid(String name)
	{
		boolean bIsValid = false;

		// Unlike isValidName, this does not trim and reports no error, so "  " passes here.
		if (name != null && name.length() > 0)
			bIsValid = true;

		return bIsValid;
	} // End isNameValid

	/**
	 * Validates the specified input String t be not empty or null.
	 */
	private boolean isValidName(String name)
	{
		boolean bIsValid = false;

		if (name != null && name.trim().length() > 0)
			bIsValid = true;

		if (!bIsValid)
			validationError("Attribute 'name' is either empty or not provided.");

		return bIsValid;
	} // End isValidName

	private boolean isValidValue(String value)
	{
		boolean bIsValid = false;

		if (value != null && value.trim().length() > 0)
			bIsValid = true;

		return bIsValid;
	} // End isValidValue

	private boolean isValidStringValue(String value, String atrributeName)
	{
		boolean bIsValid = false;

		if (value != null && value.trim().length() > 0)
			bIsValid = true;

		if (!bIsValid)
			validationError("Attribute (" + atrributeName + ") is either empty or is not provided.");
		
		return bIsValid;
	} // End isValidStringValue

	private boolean isValidBooleanValue(String name)
	{
		boolean bValue = false;

		// The comparison is case-sensitive and untrimmed, so "True" and " true" are rejected.
		if (name != null && name.trim().length() > 0 && (name.equals("true") || name.equals("false")))
			bValue = true;

		if (!bValue)
			validationError("Provide a valid boolean value(true or false)!");

		return bValue;
	} // End isValidBooleanValue

	private boolean isValidInteger(String value)
	{
		boolean isValid = false;

		if (value != null)
		{
			try
			{
				// Accepts a leading sign. Rejects values outside the int range and values with
				// surrounding spaces.
				Integer.parseInt(value);

				isValid = true;
			} // End try
			catch (NumberFormatException nfe)
			{
				isValid = false;
			}
		} // End if

		return isValid;
	} // End isValidInteger

	private boolean isIntegerInRange(int value, int minRange, int maxRange)
	{
		if (value >= minRange && value <= maxRange)
			return true;

		return false;

	} // End isIntegerInRange

	private DisplayType getDisplayTypeDefinition(IDisplayType displayType)
	{
		DisplayType displayTypeDefinition = null;

		if (displayType != null)
		{
			long lDisplayTypeId = displayType.getDisplayTypeId().getId();
			List displayTypes = null;

			try
			{
				// Any failure here is treated as "not found", and the method returns null.
				displayTypes = adminService.getDisplayTypes();
			} // End try
			catch (Exception e)
			{
				displayTypes = null;
			}

			if (displayTypes != null)
			{
				DisplayType dt = null;

				// search the display types ArrayList...
				for (int i = 0; i < displayTypes.size(); i++)
				{
					dt = (DisplayType) displayTypes.get(i);

					// The first display type with a matching id wins.
					if (dt.getDisplayTypeId().getId() == lDisplayTypeId)
					{
						displayTypeDefinition = dt;

						break;
					} // End if
				} // End for
			} // End if
		} // End if

		return displayTypeDefinition;
	} // End getDisplayTypeDefinition

	private String convertUnitToString(int unit)
	{
		String unitStr = "";

		// Only 8 and 12 are mapped. Any other unit gives "".
		if (unit == 8)
			unitStr = "Pixels";

		else if (unit == 12)
			unitStr = "Percent";

		return unitStr;
	} // End convertUnitToString

	private List getMinimumAccessAcls(IDisplayType displayType)
	{
		int tmpMask;

		// The cast throws ClassCastException unless the display type is an ActorSelector.
		int mask = ((ActorSelector) displayType).getMinimumAccess();

		List Acls = new ArrayList();

		// A mask above 15 adds "Associate" and has 16 removed before the thresholds below. For
		// example, 21 gives Associate, then 5 gives Read, Write, Delete.
		if (mask > 15)
		{
			Acls.add("Associate");
		}

		if (mask > 15)
			tmpMask = mask - 16;

		else
			tmpMask = mask;

		if (tmpMask > 7)
		{
			Acls.add("Manage");
			Acls.add("Read");
			Acls.add("Write");
			Acls.add("Delete");
		} // End if
		else if (tmpMask > 3)
		{
			Acls.add("Read");
			Acls.add("Write");
			Acls.add("Delete");
		} // End else if
		else if (tmpMask > 1)
		{
			Acls.add("Read");
			Acls.add("Write");
		} // End else if
		else if (tmpMask > 0)
		{
			Acls.add("Read");
		} // End else if

		return Acls;
	} // End getMinimumAccessAcls

	private void dumpBundleDefinitions(List<BundleDefinitionVO> bundleDefinitions, OutputStreamWriter xmlOutput, boolean checkBOM) throws Exception
	{
		String xmlEncodedString = "";
		// override bDumpBundleTypes flag if bBOMConfigEnabled is
		// TRUE & CFG BundleType ID found in BOM
		boolean bDumpBundleTypes = (bBOMConfigEnabled && bomUtil.isIncluded("bundleTypes")) ? true : this.bDumpBundleTypes;

		// print message if necessary
		if (bDumpBundleTypes)
			System.out.println("\n" + "Dumping Bundle Types ...");

		// With a null or empty list nothing is written, not even the wrapper tags, although the
		// "Dumping" message above may already have been printed.
		if (bundleDefinitions != null && bundleDefinitions.size()>0)
		{
			// Only the wrapper lines depend on this flag. The bundleType elements below are
			// written either way, so with the flag off they appear without the bundleTypes and
			// systemAdminMode lines around them.
			if (bDumpBundleTypes)
			{
				xmlOutput.write(XML_CONFIG_SYSTEM_INFO_SYSTEM_ADMIN_MODE_ENABLE_START); // <systemAdminMode enabled="true"/>
				xmlOutput.write("    " + "<bundleTypes>" + "\r\n");
			}

			// counts the bundle types written
			int btDumpedCtr = 0;

			// bundleTypeObjects is a field used as the loop index, so showProcessing gets the
			// position in the full list, not the number written. If the third definition is
			// written, it gets 3.
			for (bundleTypeObjects = 0; bundleTypeObjects < bundleDefinitions.size(); bundleTypeObjects++)
			{
				BundleDefinitionVO bundleDefinition = bundleDefinitions.get(bundleTypeObjects);
				if (!checkBOM || bomUtil.isIncluded("bundleTypes", "bundleType", new String[] { "name", bundleDefinition.getName() }))
				{
					BundleType bundleType = metaDataService.getBundleType(bundleDefinition.getName());
					// This counter goes up before the nested-type test below, so a nested type
					// that is skipped there still adds to btDumpedCtr and to the processed count.
					btDumpedCtr++;
					// A nested bundle type is written only when omProcessId is set, checkBOM is
					// true and the BOM names this type. Top-level types need only the filter in
					// the enclosing if.
					if (!bundleType.getIsNestedBundle() || (bundleType.getIsNestedBundle() && omProcessId!= null && checkBOM && bomUtil.isIncluded("bundleTypes", "bundleType", new String[] { "name", bundleDefinition.getName() })))
					{
						// dump bundleTypes tag information
						xmlEncodedString = getXmlEncoding(bundleDefinition.getName());

						String desc = getXmlEncoding(bundleDefinition.getDescription());

						String value = "";
						String bType = getBundleTypeTypeString(bundleDefinition.getType());
						value = getXmlEncoding(bType);

						String suppliedByVendor = getXmlEncoding(bundleDefinition.getIsSuppliedByVendor().toString());

						xmlOutput.write("        " + "<bundleType name=\"" + xmlEncodedString + "\"" + "\r\n" + "                    " + "description=\"" + desc + "\"" + "\r\n"
								+ "                    " + "type=\"" + value + "\"" + "\r\n" + "                    " + "suppliedByVendor=\"" + suppliedByVendor + "\"" + ">" + "\r\n");

						// Process PropertyType data
						ArrayList propertyDefinitions = bundleDefinition.getPropertyDefs();

						if (propertyDefinitions != null && propertyDefinitions.size() > 0)
						{
							// Filter attributes and remove from list
							int numExcluded = 0;
							// LinkedHashMap keeps the properties in the order returned by
							// getPropertyDefs, so the written order does not depend on hashing.
							Map<PropertyDefinitionVO, Boolean> propertyTypeDumpRules = new LinkedHashMap<>();
							
							for (int j = 0; j < propertyDefinitions.size(); j++)
							{
								PropertyDefinitionVO propertyDefinition = (PropertyDefinitionVO) propertyDefinitions.get(j);
								if (checkBOM && !bomUtil.isIncludedAttrFilters("bundleType", "propertyType", 2, "name", bundleDefinition.getName(), "name", propertyDefinition.getName()))
								{
									numExcluded++;
									propertyTypeDumpRules.put(propertyDefinition, false);
									continue;
								}
								else
								{
									propertyTypeDumpRules.put(propertyDefinition, true);
								}																
							}
							/* 
							 * If everything is excluded, we need to insert the entire set of property values back into the Map.
							 * This prevents us from generating a malformed XML file. 
							 */
							if (numExcluded == propertyDefinitions.size())
							{
								Iterator ptIt = propertyTypeDumpRules.entrySet().iterator();
						        while (ptIt.hasNext())
						        {
						            Map.Entry currentEntry = (Map.Entry) ptIt.next();
						            PropertyDefinitionVO currentPropertyDefinition = (PropertyDefinitionVO) currentEntry.getKey();
						            // Setting a new value on a key that is already present is not
						            // a structural change, so the iterator stays valid and the
						            // insertion order is kept.
						            propertyTypeDumpRules.put(currentPropertyDefinition, true);
						        }
							}
							Iterator ptIt = propertyTypeDumpRules.entrySet().iterator();
					        while (ptIt.hasNext())
					        {
					            Map.Entry currentEntry = (Map.Entry) ptIt.next();
					            PropertyDefinitionVO propertyDefinition = (PropertyDefinitionVO) currentEntry.getKey();
					            Boolean included = (Boolean) currentEntry.getValue();
					            if (!included)
					            {
					            	continue;
					            }						 
								PropertyType propertyType = metaDataService.getPropertyType(bundleType.getBundleTypeId(), propertyDefinition.getName());

								Object minValue = null;

								Object maxValue = null;

								// get the correct min and max based on datatype, and also detect
								// if the 2-field option is enabled for the Currency datatype
								CurrencyPropertyType currencyPropertyType = null;

								// Only data type 5 is cast to CurrencyPropertyType. Every other
								// type takes its min and max from the definition.
								if (propertyType.getDataType() == 5)
									currencyPropertyType = (CurrencyPropertyType) propertyType;

								if (currencyPropertyType != null)
								{
									minValue = currencyPropertyType.getMinValue();

									maxValue = currencyPropertyType.getMaxValue();

									includeConversion = !currencyPropertyType.getIsTwoField();
								} // End if
								else
								{
									minValue = propertyDefinition.getMinValue();

									maxValue = propertyDefinition.getMaxValue();

									// includeConversion is a field, so it is reset for every
									// property. Without this, a two-field currency property would
									// leak false into the properties after it.
									includeConversion = true;
								} // End else
						        Integer propDefLengthQualifier = propertyDefinition.getLengthQualifier();
						        String propDefLengthQualifierStringValue = convertLengthQualifierIntToString(propDefLengthQualifier);
								// This opening tag is left unterminated. The optional lookup
								// attributes and the ">" written below complete it, so these three
								// writes must stay in this order.
								xmlOutput.write("            " + "<propertyType name=\"" + getXmlEncoding(propertyDefinition.getName()) + "\"" + "\r\n" + "                          " + "description=\""
										+ getXmlEncoding(propertyDefinition.getDescription()) + "\"" + "\r\n" + "                          " + "dataType=\"" + getXmlEncoding(propertyDefinition.getDataTypeString()) + "\""
										+ "\r\n" + "                          " + "minValue=\"" + (minValue != null ? getXmlEncoding(minValue.toString()) : "") + "\"" + "\r\n" + "                          "
										+ "maxValue=\"" + (maxValue != null ? getXmlEncoding(maxValue.toString()) : "") + "\"" + "\r\n" + "                          " + "defaultValue=\""
										+ getXmlEncoding(getDefaultPropertyValue(propertyDefinition)) + "\"" + "\r\n" + "                          " + "required=\"" + propertyDefinition.getIsRequired()
										+ "\"" + "\r\n" + "                          " + "encrypted=\"" + propertyDefinition.getIsEncrypted() + "\"" + "\r\n" + "                          " + "currencyCode=\""
										+ getXmlEncoding(propertyDefinition.getCurrencyCode()) + "\"" + "\r\n" + "                          " + "isDimension=\"" + propertyDefinition.getIsDimension() + "\""
										+ "\r\n" + "                          " + "isFact=\"" + propertyDefinition.getIsFact() + "\"" + "\r\n" + "                          " + "multiValued=\""
										+ propertyDefinition.getIsMultiValued() + "\"" + "\r\n" + "                          " + "searchEnabled=\"" + propertyDefinition.getIsFtsEnabled() + "\"" + "\r\n");
								
								if (ObjectPropertyUtil.isEnumMetadataType(propertyDefinition))
								{									
									xmlOutput.write("                          " +"lookupTable=\"" + propertyDefinition.getLookupTable().toString() + "\""+"\r\n"
											+ "                          "+"lookupColumn=\"" + propertyDefinition.getLookupColumn().toString()+"\""+"\r\n");
								}
								xmlOutput.write("                          " + "includeConversion=\"" + includeConversion + "\""
										+ "\r\n" + "                          " + "suppliedByVendor=\"" + propertyDefinition.getIsSuppliedByVendor().toString() + "\"" + "\r\n" + "                          "
										+ "dataLength=\"" + (propDefLengthQualifierStringValue != null ? propDefLengthQualifierStringValue : "")  + "\"" + ">" + "\r\n");

								EnumTypeVO enumType = propertyDefinition.getEnumType();

								if (enumType != null)
								{
									xmlOutput.write("                " + "<enumType name=\"" + getXmlEncoding(enumType.getName()) + "\"" + "\r\n" + "                          " + "description=\""
											+ getXmlEncoding(enumType.getDescription()) + "\"" + ">" + "\r\n");

									ArrayList enumValues = enumType.getValues();

									if (enumValues != null && enumValues.size() > 0)
									{
										for (int k = 0; k < enumValues.size(); k++)
										{
											EnumValVO enumValue = (EnumValVO) enumValues.get(k);

											// score, isCommentRequired, isAttachmentRequired and
											// description are written only when non-null.
											// displayOrder and hidden are converted with toString,
											// so they must never be null.
											xmlOutput.write("                    " + "<enumValue name=\"" + getXmlEncoding(enumValue.getName()) + "\"" + "\r\n" + "                               " + "value=\""
													+ enumValue.getValue() + "\"" + "\r\n" + "                               " + "displayOrder=\"" + enumValue.getDisplayOrder().toString() + "\"" + "\r\n"
													+ (enumValue.getScore() != null ? "                               " + "score=\"" + enumValue.getScore() + "\"" + "\r\n" : "")
													+ (enumValue.getIsCommentRequired() != null ? "                               " + "isCommentRequired=\"" + enumValue.getIsCommentRequired() + "\"" + "\r\n" : "")
													+ (enumValue.getIsAttachmentRequired() != null ? "                               " + "isAttachmentRequired=\"" + enumValue.getIsAttachmentRequired() + "\"" + "\r\n" : "")
													+ (enumValue.getDescription() != null ? "                               " + "description=\"" + getXmlEncoding(enumValue.getDescription()) + "\"" + "\r\n" : "")
													+ "                               " + "hidden=\"" + enumValue.getIsHidden().toString() + "\"" + "/>" + "\r\n");
										} // End for
									} // End if

									xmlOutput.write("                " + "</enumType>" + "\r\n");
								} // End if

								ComputationHandlerDefinition compHandlerDef = propertyType.getComputationHandlerDefinition();
								if (compHandlerDef != null)
								{
									Map comHandlerAttributeMap = new HashMap();
									xmlOutput.write("                " + "<computationHandler name=\"" + getXmlEncoding(propertyType.getComputationHandlerDefinition().getName()) + "\"" + ">" + "\r\n");
									comHandlerAttributeMap = propertyType.getComputationHandlerAttributeValues();
									// The attribute map must be non-null, and each value must be
									// non-null because toString is called on it.
									if (!comHandlerAttributeMap.isEmpty()) {
										Iterator it = comHandlerAttributeMap.keySet().iterator();
										while (it.hasNext()) {
											String comHandlerAttributeName = (String) it.next();
											xmlOutput.write("                    " + "<computationHandlerAttribute name=\""
													+ getXmlEncoding(comHandlerAttributeName) + "\"" + "\r\n"	
												    + "                                                 " + "value=\""
													+ getXmlEncoding((comHandlerAttributeMap.get(comHandlerAttributeName))
															.toString())
													+ "\"" + "/>" + "\r\n");											
											}
									}
									xmlOutput.write("                " + "</computationHandler>" + "\r\n");
								}

								xmlOutput.write("            " + "</propertyType>" + "\r\n");							
							}
						}

						xmlOutput.write("        " + "</bundleType>" + "\r\n");
						
						// Print message if necessary
						showProcessing(bundleTypeObjects + 1, 10);
					}
				}
			}		

			
			if (bDumpBundleTypes)
			{
				xmlOutput.write("    " + "</bundleTypes>" + "\r\n");
				showComplete(btDumpedCtr);
				
				// increment processed items counter
				getCounts().addProcessedCount("bundleType", 1, btDumpedCtr);
				
				xmlOutput.write(XML_CONFIG_SYSTEM_INFO_SYSTEM_ADMIN_MODE_DISABLE_START);					
			}
		}
	}
	
} // End class ConfigurationManager
