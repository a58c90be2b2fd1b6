/*
 * Turns a condition XML element into an SDK search condition and attaches it to the parent
 * ConditionsHandler criteria or to the parent ConditionGroup, and writes a condition back out as
 * XML. Reading resolves the bundle and property type names through the metadata service. Unless
 * the bundle is "System Fields", it checks that the bundle belongs to the parent's content type,
 * either directly or as a nested bundle. It then builds one of four condition classes chosen by
 * the search type. In validate mode conditionValidation builds nothing: it checks the named bundle
 * and property types against the XML-defined lists held by the base handler and against the target
 * metadata, and sends missing-dependency results to the validation report. Writing looks up names
 * from the target metadata and passes the search values to SearchValueHandler.
 */
package com.prilaro.apps.common.tools.ObjectManager.metadata.querydefinition;

import com.prilaro.apps.common.tools.ObjectManager.ObjectManagerSession;
import com.prilaro.apps.common.tools.ObjectManager.common.AbstractObjectManagerHandler;
import com.prilaro.apps.common.tools.ObjectManager.common.IObjectManagerHandler;
import com.prilaro.apps.common.util.StringUtil;
import com.prilaro.apps.service.validation.ValidationResult;
import com.prilaro.apps.service.validation.ValidationServiceUtil;
import com.prilaro.sdk.OpenpagesServiceException;
import com.prilaro.sdk.OpenpagesSessionException;
import com.prilaro.sdk.metadata.BundleType;
import com.prilaro.sdk.metadata.BundleTypeId;
import com.prilaro.sdk.metadata.BundleTypeNotFoundException;
import com.prilaro.sdk.metadata.ContentType;
import com.prilaro.sdk.metadata.ContentTypeId;
import com.prilaro.sdk.metadata.ContentTypeNotFoundException;
import com.prilaro.sdk.metadata.MetaDataService;
import com.prilaro.sdk.metadata.PropertyType;
import com.prilaro.sdk.metadata.PropertyTypeId;
import com.prilaro.sdk.search.ActorInGroupCondition;
import com.prilaro.sdk.search.Condition;
import com.prilaro.sdk.search.InCondition;
import com.prilaro.sdk.search.RangeCondition;
import com.prilaro.sdk.search.SimpleCondition;

import java.io.Writer;
import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.Locator;
import org.xml.sax.helpers.AttributesImpl;

/**
 * ConditionHandler
 * The ConditionHandler class handles all condition XML data
 *
 */
public class ConditionHandler extends AbstractObjectManagerHandler
{
	/**
	 * Set only when bundle, property, search type and operator all resolve; getCondition returns
	 * this.
	 */
	private Condition condition = null;

	/**
	 * Reset to true at the start of each non-validate read and set false when the parent has no
	 * content type id, or the bundle or property is not found, or the bundle does not belong to
	 * the content type.
	 */
	private boolean isValid = true;

	public ConditionHandler(ObjectManagerSession session, Locator documentLocator)
	{
		super(session, documentLocator, TYPE_OBJECT);
	}

	@Override
	public String getId()
	{
		return "condition";
	}

	@Override
	public String getDTDElement()
	{
		return "condition";
	}

	public boolean getIsValid () {
		return isValid;
	}

	@Override
	public String getDTD()
	{
		StringBuffer sbDTDContents = new StringBuffer();

		// Only searchValues may nest inside a condition; the searchValue element itself is
		// declared by SearchValueHandler.
		sbDTDContents.append("<!ELEMENT condition (searchValues)*>\r\n");
		sbDTDContents.append("<!ATTLIST condition not CDATA #REQUIRED>\r\n");
		sbDTDContents.append("<!ATTLIST condition propertyType CDATA #REQUIRED>\r\n");
		sbDTDContents.append("<!ATTLIST condition bundleType CDATA #REQUIRED>\r\n");
		sbDTDContents.append("<!ATTLIST condition searchOperator CDATA #REQUIRED>\r\n");
		sbDTDContents.append("<!ATTLIST condition searchType CDATA #REQUIRED>\r\n");
		sbDTDContents.append("<!ATTLIST condition label CDATA #REQUIRED>\r\n");
		sbDTDContents.append("\r\n");

		sbDTDContents.append("<!ELEMENT searchValues (searchValue)*>\r\n");
		sbDTDContents.append("\r\n");

		// to get the searchValue dtd
		SearchValueHandler gHandler = new SearchValueHandler(session, documentLocator);
		// Appending the SearchValueHandler DTD makes this one string cover condition, searchValues
		// and searchValue.
		sbDTDContents.append(gHandler.getDTD());


		return sbDTDContents.toString();
	}

	@Override
	protected void readXML(String nameSpaceURI, String localName, String qName, Attributes attrList)
	{
		if (!isValidateMode()) {
			String searchOperator = getValue(attrList, "searchOperator");
			String pTypeName = getValue(attrList, "propertyType");
			String bTypeName = getValue(attrList, "bundleType");
			String label = getValue(attrList, "label");
			String not = getValue(attrList, "not");
			String queryDefinitionSearchType = getValue(attrList, "searchType");

			// Maps the XML searchType text to a condition class name; null or an unsupported class
			// is reported inside getSearchType.
			String searchType = getSearchType(queryDefinitionSearchType);

			// The operator is resolved relative to the search type, so the same operator text can
			// map differently for different types.
			Integer conditionSearchOperator = getSearchOperator(searchType, searchOperator);

			isValid = true;
			try {
				ContentTypeId parentContentTypeId = null;
				// Parents of either kind expose the content type id that the bundle membership
				// check needs.
				IObjectManagerHandler ph = getParentHandler();
				if (ph instanceof ConditionsHandler) {
					ConditionsHandler cHand = (ConditionsHandler) ph;
					parentContentTypeId = cHand.getContentTypeId();
				}  else if (ph instanceof ConditionGroupHandler) {
					ConditionGroupHandler gHand = (ConditionGroupHandler) ph;
					parentContentTypeId = gHand.getConditionsContentTypeId();
				}

				// Without a content type the bundle cannot be checked, so the condition is dropped
				// without a validation message.
				if( parentContentTypeId == null) {
					isValid = false;
					return;
				}

				// getBundleTypeId swallows lookup failures and returns null, so this null check is
				// the only failure signal.
				BundleTypeId bundleTypeId = getBundleTypeId(bTypeName);
				if (bundleTypeId == null){
					String [] args = {"name", bTypeName};
					setStatus(STATUS_VALIDATION_ERROR);
					isValid = false;
				}

				if (bundleTypeId != null && searchType != null) {
					// Bundles named "System Fields" skip the content type membership check.
					boolean isSystemField = bTypeName.equals("System Fields");

					if (!isSystemField){
						//Determine if the bundle to which the searched property belongs is a bundle type of the content type
						MetaDataService mds = getMetaDataService();
						BundleType bt = mds.getBundleType(bundleTypeId);
						ContentType ct = mds.getContentType(parentContentTypeId);

						//Determine if searching by nested property.  Get list of nested bundle types (if present)
						List<BundleType> bNestedList = new ArrayList<BundleType>();
						// Membership covers direct bundles plus one level of nesting. For example,
						// if the content type has bundle A and A has a property whose nested
						// bundle is B, a condition on B passes while one on an unrelated bundle C
						// fails.
						List<BundleType> bList = ct.getBundleTypes();
						for (BundleType bundleType : bList) {
							List<PropertyType> pt = bundleType.getPropertyTypes();
							for (PropertyType propertyType : pt) {
								bNestedList.add(propertyType.getNestedBundleType());
							}
						}
						//If the bundle type of the object and nested bundle types does not contain the source bundle type, validation error
						if (!bList.contains(bt) && !bNestedList.contains(bt)){
							// Marks the handler invalid and sets status -2; the condition is
							// then not built or added.
							validationError("The bundle type (" + bt.getName() + ") exists in the target but does not " +
									"exist for object type (" + ct.getName() + "). ");
							setStatus(STATUS_VALIDATION_ERROR);
							isValid = false;
							return;
						}
					}

					// The property name is resolved within the bundle, so the same property name
					// in two bundles gives different ids.
					PropertyTypeId propertyTypeId = getPropertyTypeId(bundleTypeId, pTypeName);
					if (propertyTypeId == null){
						String [] args = {"name", pTypeName};
						setStatus(STATUS_VALIDATION_ERROR);
						isValid = false;
					}

					// If either lookup failed, condition stays null and nothing is attached below.
					// ActorInGroupCondition is the one branch that gets no operator.
					if (propertyTypeId != null && conditionSearchOperator != null) {
						if(searchType.equals(SimpleCondition.class.getName())) {
							SimpleCondition simpleCondition = new SimpleCondition();
							simpleCondition.setAttribute(propertyTypeId);
							simpleCondition.setOperator(conditionSearchOperator);
							condition = simpleCondition;
						}
						else if(searchType.equals(RangeCondition.class.getName())) {
							RangeCondition rangeCondition = new RangeCondition();
							rangeCondition.setAttribute(propertyTypeId);
							rangeCondition.setOperator(conditionSearchOperator);
							condition = rangeCondition;
						}
						else if(searchType.equals(InCondition.class.getName())) {
							InCondition inCondition = new InCondition();
							inCondition.setAttribute(propertyTypeId);
							inCondition.setOperator(conditionSearchOperator);
							condition = inCondition;
						}
						else if(searchType.equals(ActorInGroupCondition.class.getName())) {
							ActorInGroupCondition inGroupCondition = new ActorInGroupCondition();
							inGroupCondition.setAttribute(propertyTypeId);
							condition = inGroupCondition;
						} else {
							// Any other class name was already reported by getSearchType; the
							// handler returns without attaching anything.
							return;
						}
					}
				}
				// add the condition to either the conditions or condition group
				if (condition != null) {
					if (label != null && !label.isEmpty()) {
						condition.setLabel(label);
					}
					condition.setNot(StringUtil.stringToBoolean(not));
					if (getParentHandler() instanceof ConditionsHandler) {
						ConditionsHandler cHand = (ConditionsHandler) getParentHandler();
						cHand.getContentTypeCriteria().addCondition(condition);
					} else if (getParentHandler() instanceof ConditionGroupHandler) {
						ConditionGroupHandler gHand = (ConditionGroupHandler) getParentHandler();

						gHand.getConditionGroup().addCondition(condition);
					}
				}
			} catch (Exception e) {
				// Any exception from the metadata lookups is printed and swallowed, so a failure
				// before this point leaves the condition unattached.
				printException("", e);
			}
		}else{
			// Validate mode only runs the dependency checks and builds no condition.
			conditionValidation(qName, attrList);
		}
	}

	protected void toXML(Writer xmlOutput, Condition condition, int indent) throws Throwable
	{
		// The stored attribute is cast to PropertyTypeId, and both the property and bundle names
		// are fetched from the target metadata, so writing needs a live metadata service.
		String searchType = QueryDefinitionUtil.getQueryDefinitionSearchTypeString(condition.getClass().getName());
		String operator = QueryDefinitionUtil.getSearchOperatorString(searchType, condition.getOperator());
		String label = condition.getLabel();
		PropertyTypeId pTypeId = (PropertyTypeId) condition.getAttribute();
		PropertyType pType = getMetaDataService().getPropertyType(pTypeId);
		BundleType bType = getMetaDataService().getBundleType(pType.getBundleTypeId());

		writeElementStart(xmlOutput, "condition", indent, false);

		writeAttribute(xmlOutput, "searchOperator", operator, indent + 1);
		writeAttribute(xmlOutput, "searchType", searchType, indent + 1);
		writeAttribute(xmlOutput, "bundleType", bType.getName(), indent + 1);
		writeAttribute(xmlOutput, "propertyType", pType.getName(), indent + 1);
		if (label != null && !label.isEmpty()) {
			writeAttribute(xmlOutput, "label", label, indent + 1);
		}

		writeAttribute(xmlOutput, "not", Boolean.toString(condition.getNot()), indent + 1);

		writeElementEnd(xmlOutput, "condition", indent, false, true);

		// Search values sit one level deeper inside a searchValues wrapper: the wrapper at indent
		// + 1 and each value at indent + 2.
		writeElementStart(xmlOutput, "searchValues", indent + 1, true);

		SearchValueHandler handler = new SearchValueHandler(session, documentLocator);
		handler.toXML(xmlOutput, condition, indent + 2);

		writeElementEnd(xmlOutput, "searchValues", indent + 1, true, true);

		writeElementEnd(xmlOutput, "condition", indent, true, true);
	}



	/**
	 * Validate conditions
	 * @param qName
	 * @param attrList
	 */
	public void conditionValidation(String qName, Attributes attrList){

		// Only the condition element itself is checked.
		if(qName.equals("condition")){

			// These fields are not declared in this class, so they belong to the base handler;
			// contentTypeNameQueryDef is read here but never set.
			propertyTypeNameAsCondition = attrList.getValue("propertyType");
			bundleTypeNameAsCondition = attrList.getValue("bundleType");
			currentConditionType = attrList.getValue("searchOperator");
			boolean isBundleTypeAssociated = false;
			boolean bundleTypeInXML = false;
			boolean bundleTypeInTarget = false;
			boolean propertyTypeInXML = false;
			boolean propertyTypeInTarget = false;

			try {
				//check XML data for bundle type
				for(AttributesImpl attrs : bundleTypesFromXML){
					if(attrs.getValue("name") != null && attrs.getValue("name").equals(bundleTypeNameAsCondition)){
						bundleTypeInXML = true;
						break;
					}
				}

				//check target for bundle type
				for(BundleType bt : session.getOpenpagesSession().getMetaDataService().getBundleTypeList()){
					if(bt.getName().equals(bundleTypeNameAsCondition)){
						bundleTypeInTarget = true;
						break;
					}
				}

				// The equals call is made on the literal, so a missing bundleType attribute (null)
				// falls into the association checks instead of failing.
				if (!"System Fields".equals(bundleTypeNameAsCondition)) {
					//Verify that Bundle Type exists for Object Type (content type)
					boolean contentTypeInXML = false;
					// When the content type is defined in the XML, association is assumed without
					// looking at its bundles.
					for(AttributesImpl attrs : contentTypesFromXML){
						if(attrs.getValue("name").equals(contentTypeNameQueryDef)){
							contentTypeInXML = true;
							isBundleTypeAssociated = true;
							break;
						}
					}
					//Search the Target Object Model
					if (!contentTypeInXML){
						// The inner break only leaves the property loop. Once
						// isBundleTypeAssociated is true it is never cleared, so going on through
						// later bundles does not change the result.
						for(BundleType bt : (List<BundleType>) session.getOpenpagesSession().getMetaDataService().getAssociatedBundleTypeList(contentTypeNameQueryDef)){
							if(bt.getName().equals(bundleTypeNameAsCondition)){
								isBundleTypeAssociated = true;
								break;
							}
							else{
								List<PropertyType> pt = bt.getPropertyTypes();
								for (PropertyType propertyType : pt) {
									// data type 5 marks a nested bundle property
									if(propertyType.getDataType() == 5 &&
											propertyType.getNestedBundleType().getName().equals(bundleTypeNameAsCondition)){
										isBundleTypeAssociated = true;
										break;
									}
								}
							}
						}
					}
				}
				else {
					//A "System Fields" bundle is always associated
					isBundleTypeAssociated = true;
				}

				// The return still runs the finally block, and both property flags are false at
				// that point. For example, an unknown bundle X therefore produces both a
				// bundleType and a propertyType missing result.
				if ((bundleTypeInXML == false && bundleTypeInTarget == false) || (isBundleTypeAssociated == false)) {
					ValidationResult result = new ValidationResult();
					result.setIsValid(false);
					result.setType(-1);
					result.setMessage(ValidationServiceUtil.dependencyMissingMessage( "condition", "bundleType", bundleTypeNameAsCondition));
					sendToValidationReport(result);
					return;
				}

				//check XML data for property type
				if (propertyTypesFromXML.get(bundleTypeNameAsCondition) != null && !propertyTypesFromXML.get(bundleTypeNameAsCondition).isEmpty()){
					ArrayList<AttributesImpl> propertyTypes = propertyTypesFromXML.get(bundleTypeNameAsCondition);
					for(AttributesImpl pt : propertyTypes){
						if(pt.getValue("name").equals(propertyTypeNameAsCondition)){
							propertyTypeInXML = true;
						}
					}
				}

				//check target for property type
				if(!propertyTypeInXML){
					BundleType bundleType = session.getOpenpagesSession().getMetaDataService().getBundleType(bundleTypeNameAsCondition);
					List<PropertyType> targetPropertyTypes = bundleType.getPropertyTypes();
					for(PropertyType pt : targetPropertyTypes){
						if(pt.getName().equals(propertyTypeNameAsCondition)){
							propertyTypeInTarget = true;
							break;
						}
					}
				}

			} catch (OpenpagesSessionException e) {
				// Setting propertyTypeInTarget suppresses the property report in finally, so a
				// session or service failure adds nothing to the validation report.
				printException("", e);
				propertyTypeInTarget = true;
				return;
			} catch (OpenpagesServiceException e) {
				printException("", e);
				propertyTypeInTarget = true;
				return;
			} catch (ContentTypeNotFoundException ctnf){
				// A missing content type is reported here, and the finally block then also reports
				// the property unless one of its flags was set.
				ValidationResult result = new ValidationResult();
				result.setIsValid(false);
				result.setType(-1);
				result.setMessage(ValidationServiceUtil.dependencyMissingMessage( "condition", "contentType", contentTypeNameQueryDef));
				sendToValidationReport(result);
				return;
			} catch (BundleTypeNotFoundException btnf) {
				// Returns silently, but the finally block may still report the property as
				// missing.
				return;
			}finally{
				// Runs on every path out of the try, including the early returns above.
				if(propertyTypeInXML == false && propertyTypeInTarget == false){
					ValidationResult result = new ValidationResult();
					result.setIsValid(false);
					result.setType(-1);
					result.setMessage(ValidationServiceUtil.dependencyMissingMessage( "condition", "propertyType", propertyTypeNameAsCondition));
					sendToValidationReport(result);
				}
			}
		}
	}


	/**
	 * Returns null until readXML has built a condition.
	 */
	protected Condition getCondition()
	{
		return condition;
	}

	/**
	 * Lookup failures of any kind become a validation error and a null id, which readXML treats as
	 * an unknown property.
	 */
	private PropertyTypeId getPropertyTypeId(BundleTypeId bundleTypeId, String propertyName)
	{
		PropertyTypeId propertyTypeId = null;

		try
		{
			propertyTypeId = getMetaDataService().getPropertyTypeId(bundleTypeId, propertyName);
		}
		catch (Exception e)
		{
			validationError("Invalid property (" + propertyName + ") specified.");
		}

		return propertyTypeId;
	}

	/**
	 * Same pattern as getPropertyTypeId: any exception becomes a validation error and a null
	 * return.
	 */
	private BundleTypeId getBundleTypeId(String bundleTypeName)
	{
		BundleTypeId bundleTypeId = null;

		try
		{
			bundleTypeId = getMetaDataService().getBundleTypeId(bundleTypeName);
		}
		catch (Exception e)
		{
			validationError("Invalid bundle (" + bundleTypeName + ") specified.");
		}

		return bundleTypeId;
	}

	/**
	 * There are two error cases: a name with no mapping (null return), and a mapping to a class
	 * other than the four supported ones, which is still returned after the error.
	 */
	private String getSearchType(String type)
	{
		String searchType = QueryDefinitionUtil.getSearchTypeClassNameString(type);

		if (searchType == null)
		{
			validationError("Invalid Search Type name (" + (type != null ? type : "") + ") specified.");
		}
		else if (   !(searchType.equals(SimpleCondition.class.getName())) &&
				!(searchType.equals(InCondition.class.getName())) &&
				!(searchType.equals(RangeCondition.class.getName()))  &&
				!(searchType.equals(ActorInGroupCondition.class.getName()))
				)
			validationError("Invalid Search Type name (" + (searchType != null ? searchType : "") + ") specified.");

		return searchType;
	}



	/**
	 * A null result is reported here; readXML then builds no condition because it needs a non-null
	 * operator.
	 */
	private Integer getSearchOperator(String searchType, String operator)
	{
		Integer conditionSearchOperator = QueryDefinitionUtil.getSearchOperator(searchType, operator);

		if (conditionSearchOperator == null)
			validationError("Invalid Condition Search Operator (" + (operator != null ? operator : "") + ") specified.");

		return conditionSearchOperator;
	}
}
