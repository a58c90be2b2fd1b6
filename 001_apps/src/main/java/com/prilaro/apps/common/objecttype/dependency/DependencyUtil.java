/*
 * Helper methods for the field dependency screens of an object type. They read field groups and
 * their fields from a ContentType, fetch dependencies from the MetaDataService taken from the
 * request, and turn numeric behavior and operator codes into localized text and LabelValueBean
 * lists for dropdowns. The dependency and controller ids being worked on are passed between
 * requests as session attributes under the FIELD_DEPENDENCY group through HttpContext.
 * getSortedDependencyList wraps dependencies in DependencyWrapper rows and sorts them with a chain
 * of locale-aware collators. The picklist cycle check follows controller chains recursively and
 * throws when one leads back to the proposed controller.
 */
package com.prilaro.apps.common.objecttype.dependency;

import com.prilaro.apps.common.i18n.I18NClient;
import com.prilaro.apps.common.state.PageParameterUtil;
import com.prilaro.apps.common.state.PageParameters;
import com.prilaro.apps.common.util.BundlePropertyUtil;
import com.prilaro.apps.common.util.ErrorHandler;
import com.prilaro.apps.common.util.HttpContext;
import com.prilaro.apps.common.util.RequestUtil;
import com.prilaro.apps.common.util.StringUtil;
import com.prilaro.sdk.OpenpagesServiceException;
import com.prilaro.sdk.OpenpagesSessionException;
import com.prilaro.sdk.admin.ProfileNotFoundException;
import com.prilaro.sdk.admin.displaytype.ActorSelector;
import com.prilaro.sdk.admin.displaytype.IDisplayType;
import com.prilaro.sdk.i18n.OpenpagesLocale;
import com.prilaro.sdk.metadata.BundleType;
import com.prilaro.sdk.metadata.ContentType;
import com.prilaro.sdk.metadata.ContentTypeId;
import com.prilaro.sdk.metadata.EnumVal;
import com.prilaro.sdk.metadata.InvalidDependencyException;
import com.prilaro.sdk.metadata.MetaDataService;
import com.prilaro.sdk.metadata.PropertyType;
import com.prilaro.sdk.metadata.PropertyTypeId;
import com.prilaro.sdk.metadata.dependency.Controller;
import com.prilaro.sdk.metadata.dependency.ControllerId;
import com.prilaro.sdk.metadata.dependency.Dependency;
import com.prilaro.sdk.metadata.dependency.DependencyAssociation;
import com.prilaro.sdk.metadata.dependency.DependencyId;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.collections4.comparators.ComparatorChain;
import org.apache.struts.action.ActionErrors;
import org.apache.struts.util.LabelValueBean;

public class DependencyUtil 
{	
	/**
	 * Message keys for the behavior labels, chosen in getBehaviorType from the codes 4 (picklist),
	 * 8 (visibility), 12 (editable) and 16 (required).
	 */
	public static final String BEHAVIOR_TYPE_PICKLIST = "com.option.behavior.type.picklist";
	public static final String BEHAVIOR_TYPE_VISIBILITY = "com.option.behavior.type.visibility";
	public static final String BEHAVIOR_TYPE_EDITABLE = "com.option.behavior.type.editable";
	public static final String BEHAVIOR_TYPE_REQUIRED = "com.option.behavior.type.required";
	/**
	 * Message keys for the logical operators, used for code 1 (AND) and code 2 (OR).
	 */
	public static final String AND_OPERATOR = "com.option.operator.and";
	public static final String OR_OPERATOR = "com.option.operator.or";
	/**
	 * When a stored controller value equals this marker, getControllingValues treats the real
	 * value as an enum value and looks it up by its id.
	 */
	public static final String EMPTY_ACTOR_VALUE = "EMPTY";
	/**
	 * isEndUserValue treats both this value and END_USER_ACTOR_VALUE as the current user; they are
	 * shown using the END_USER_APP_TEXT application text.
	 */
	public static final String LOGGEDIN_ACTOR_VALUE = "##{logged in user}##";
	public static final String END_USER_ACTOR_VALUE = "End User";
	public static final String END_USER_APP_TEXT = "filter.logged.in.user.display";
	public static final String UNKNOWN = "com.option.unknown";
	public static final String LABEL_DEPENDENT_PICKLIST_INFO = "com.label.selected.dependent.field.information";
	public static final String LABEL_CONTROLLING_PICKLIST_INFO = "com.label.selected.controlling.field.information";
	public static final String LABEL_DEPENDENT_CONTROLLING_PICKLIST_INFO = "com.label.selected.dependent.controlling.picklist.information";
	/**
	 * Session attribute group that holds the "dependencyId" and "controllerId" entries.
	 */
	public static final String FIELD_DEPENDENCY = "FIELD_DEPENDENCY";
	public static final String ROWS_TO_DISPLAY = "6";
	
	/**
	 * Gets all available Fields that could be controlling fields
	 * @param contentType Object Type
	 * @param request current request
	 * @return List<PropertyType> list of properties that are available to be controlling fields
	 * @throws Exception
	 */
	public static List<PropertyType> getAvailableControllingFields(ContentType contentType, HttpServletRequest request) throws Exception
	{
		// The result holds every field of every group, in group order, with no eligibility
		// filtering.
		List<PropertyType> propertyTypes = new ArrayList<PropertyType>();
		
		List<BundleType> bundleTypes = contentType.getBundleTypes();
		
		for (Iterator<BundleType> itr = bundleTypes.iterator();itr.hasNext();) 
		{
			BundleType bundleType = (BundleType)itr.next().clone();
	
			// addAll copies the property references into the new list, so the returned list is a
			// separate object from each group's own list.
			propertyTypes.addAll(bundleType.getPropertyTypes());
		}
	
		return propertyTypes;
	}

	
	/**
	 * Gets the fields associated to an object type
	 * @param contentType current object type
	 * @param excludePropertyTypeId PropertyType ID to exclude from the list
	 * @param controllersOnly should return only eligible controlling fields
	 * @return Map<String, List<LabelValueBean>> fieldnames to include in a dropdown
	 * @throws Exception
	 */
  static public Map<String, List<LabelValueBean>> getFieldsAssociatedToObject(ContentType contentType, PropertyTypeId excludePropertyTypeId, boolean controllersOnly, HttpServletRequest request) throws Exception
	{
	  // Each key is a field group name, and each value lists that group's fields as beans with the
	  // field name as label and the string form of its id as value.
	  Map fieldInfoMap = new HashMap<String, List<LabelValueBean>>();

		List<BundleType> bundleTypes = contentType.getBundleTypes();

		for (BundleType bundleType : bundleTypes) 
		{
			List fieldInfo = new ArrayList<LabelValueBean>();

			for (PropertyType propertyType : bundleType.getPropertyTypes()) 
			{
				// A field is kept when eligibility is not requested or it passes
				// isFieldEligibleController, and it is not the excluded id. A null
				// excludePropertyTypeId excludes nothing. Example: controllersOnly=false with an
				// excluded id X keeps every field except X.
				if ((!controllersOnly || isFieldEligibleController(contentType, propertyType, request)) && 
						 (excludePropertyTypeId == null || !excludePropertyTypeId.equals(propertyType.getPropertyTypeId()))) 
				{
				  fieldInfo.add(new LabelValueBean(propertyType.getName(), StringUtil.objectIdToString(propertyType.getPropertyTypeId())));
				}
			}
			  
			// A group is added even when none of its fields pass, so it maps to an empty list. Two
			// groups with the same name leave only the later one's list.
			fieldInfoMap.put(bundleType.getName(), fieldInfo);
		}
		
		// HashMap iteration order is undefined, so the groups are reordered by name before
		// returning.
		fieldInfoMap = sortMap(fieldInfoMap);
		return fieldInfoMap;
	}
	
	
	/**
	 * A field can control others when its data type is 7, or when its display type for this object
	 * type is an ActorSelector.
	 */
	private static boolean isFieldEligibleController(ContentType contentType, PropertyType propertyType, HttpServletRequest request ) throws OpenpagesServiceException, OpenpagesSessionException, ProfileNotFoundException 
	{
		// picklist fields are always eligible
		if  (propertyType.getDataType() == 7) 
		{
			return true;
		} 

		IDisplayType displayType;
		// The display type is resolved per object type and field, which is why this step can throw
		// service, session and profile exceptions.
		displayType = BundlePropertyUtil.getPropertyDisplayType(contentType.getContentTypeId(), propertyType.getPropertyTypeId(), request);
		
		if (displayType instanceof ActorSelector) 
		{
			return true;
		}

		return false;
	}

	
	/**
	 * Sort a map of fields by field group name
	 * @param fieldInfoMap
	 * @return
	 */
  private static Map<String, List<LabelValueBean>> sortMap(Map<String, List<LabelValueBean>> fieldInfoMap) 
  {
		// A map with zero or one group is returned as is, because there is nothing to reorder.
		if (fieldInfoMap.size() > 1) 
		{
      // LinkedHashMap keeps insertion order, so the sorted key order survives in the returned map.
      LinkedHashMap orderedFieldGroups = new LinkedHashMap<String, List<LabelValueBean>>();
      Object[] orderedKeys = fieldInfoMap.keySet().toArray();
      
      // The keys are Strings and sort in natural, case-sensitive order. For example, "Zeta" comes
      // before "alpha".
      Arrays.sort(orderedKeys);
      
      for (Object key : orderedKeys) 
      {
				orderedFieldGroups.put(key, fieldInfoMap.get(key));
			}
      
      fieldInfoMap = orderedFieldGroups;
		} 	
      
		return fieldInfoMap;
	}

	
	/**
	 * Get logicalOperator string based on logical operator value
	 * @param logicalOperator
	 * @param request
	 * @return
	 */
	static public String getOperatorString( int logicalOperator, HttpServletRequest request)
	{
		String operator;
		
		// Only 1 and 2 have labels. Any other code, such as 0, gives the localized UNKNOWN text.
		switch(logicalOperator)
		{
			case 1:
				operator = RequestUtil.getMessage(request, AND_OPERATOR);
				break;
				
			case 2:
				operator = RequestUtil.getMessage(request, OR_OPERATOR);
				break;
				
			default:
				operator = RequestUtil.getMessage(request, UNKNOWN);
				break;
		}
		
		return operator;
	}
	
	
	/**
	 * Utility method, gets behavior type depending on the behavior value
	 * @param behaviorType
	 * @param request
	 * @return
	 */
	static public String getBehaviorType( int behaviorType, HttpServletRequest request)
	{
		String type;
		// Each known behavior code maps to its message key. Any other code, such as 5, falls to
		// UNKNOWN.
		switch(behaviorType)
		{
			case 8:
				type = RequestUtil.getMessage(request, BEHAVIOR_TYPE_VISIBILITY);
				break;
				
			case 12:
				type = RequestUtil.getMessage(request, BEHAVIOR_TYPE_EDITABLE);
				break;
				
			case 4:
				type = RequestUtil.getMessage(request, BEHAVIOR_TYPE_PICKLIST);
				break;
				
			case 16:
				type = RequestUtil.getMessage(request, BEHAVIOR_TYPE_REQUIRED);
				break;
				
			default:
				type = RequestUtil.getMessage(request, UNKNOWN);
				break;
		}
		
		return type;
	}
	
	
	public static List<LabelValueBean> getOperators(HttpServletRequest request) 
	{
		List<LabelValueBean> operators = new ArrayList<LabelValueBean>();
		
		String andOperatorString = RequestUtil.getMessage(request, AND_OPERATOR);
		// Each bean pairs the numeric code as a string with the localized operator text. AND (1)
		// is added before OR (2).
		LabelValueBean andOperator = new LabelValueBean(Integer.toString(1), andOperatorString);
		operators.add(andOperator);
		
		String orOperatorString = RequestUtil.getMessage(request, OR_OPERATOR);
		LabelValueBean orOperator = new LabelValueBean(Integer.toString(2), orOperatorString);
		operators.add(orOperator);  
		
		return operators;
	}
	
	
	public static List<LabelValueBean> getBehaviorTypes(HttpServletRequest request) 
	{
		// The picklist entry (code 4) is appended after the other behaviors, giving the order
		// required, editable, visibility, picklist.
		List<LabelValueBean> behaviorTypes = DependencyUtil.getBehaviorTypesExcludingPicklist(request);
		String picklist = RequestUtil.getMessage(request, BEHAVIOR_TYPE_PICKLIST);
		LabelValueBean picklistBean = new LabelValueBean(Integer.toString(4), picklist);
		behaviorTypes.add(picklistBean);
		
		return behaviorTypes;
	}
	
	
	/**
	 * Built in the order required (16), editable (12), visibility (8). getBehaviorTypes extends
	 * this same list.
	 */
	public static List<LabelValueBean>  getBehaviorTypesExcludingPicklist(HttpServletRequest request) 
	{
		List<LabelValueBean> behaviorTypes = new ArrayList<LabelValueBean>();
		
		String required = RequestUtil.getMessage(request, BEHAVIOR_TYPE_REQUIRED);
		LabelValueBean requiredBean = new LabelValueBean(Integer.toString(16), required);
		behaviorTypes.add(requiredBean);
		
		String readOnly = RequestUtil.getMessage(request, BEHAVIOR_TYPE_EDITABLE);
		LabelValueBean readOnlyBean = new LabelValueBean(Integer.toString(12), readOnly);
		behaviorTypes.add(readOnlyBean);
		
		String visibility = RequestUtil.getMessage(request, BEHAVIOR_TYPE_VISIBILITY);
		LabelValueBean visibilityBean = new LabelValueBean(Integer.toString(8), visibility);
		behaviorTypes.add(visibilityBean);
		
		return behaviorTypes;
	}
	
	
	/**
	 * Scans every group in order and returns the name of the first one that contains the field.
	 * Returns an empty string when no group contains it.
	 */
	static public String getFieldGroup(ContentType contentType, PropertyTypeId propertyTypeId, HttpServletRequest request) throws Exception
	{
		String bundleTypeName = "";
		List fieldGroups = contentType.getBundleTypes();
		
		for (Iterator itr = fieldGroups.iterator(); itr.hasNext();)
		{
			BundleType bundleType = (BundleType)itr.next();
			
			List propertyTypes = bundleType.getPropertyTypes();
			int propertyTypesSize = propertyTypes.size();
			
			for (int j = 0; j < propertyTypesSize; ++j)
			{
				PropertyType propertyType = (PropertyType)propertyTypes.get(j);
				
				if (propertyType.getPropertyTypeId().equals(propertyTypeId))
				{
					return bundleType.getName();
				}
			}
		}
		
		return bundleTypeName;
	}
	
	
	/**
	 * Builds one entry per controller. The key bean's label is the controlling field's name and
	 * its value is a tooltip naming the field's group. The mapped list holds the display text of
	 * each value the controller reacts to.
	 */
	public static Map getControllingValues(List<Controller> controllingPropertyTypes, HttpServletRequest request) throws Exception
	{
		MetaDataService mdService = HttpContext.getMetadataService(request);
		// The TreeMap orders entries by the LabelValueBean natural ordering. A controller whose
		// bean compares equal to an earlier one replaces that entry.
		Map<LabelValueBean, List> controllingValuesMap = new TreeMap<LabelValueBean, List>();
		
		// Group names come from the object type in the page context, so a controlling field not
		// found in that type gets an empty group name in its tooltip.
		ContentType objectType = PageParameterUtil.getContextObjectType(request);
		
		for (Controller controller : controllingPropertyTypes) 
		{
			PropertyTypeId propertyTypeId = controller.getPropertyTypeId();
			PropertyType controllingField =  mdService.getPropertyType(propertyTypeId);
			
			List<String> controllingValues = new ArrayList<String>();

			// First add all the actual values to the list
			List<DependencyAssociation> associations = (List<DependencyAssociation>)controller.getAssociations();
			
			for (DependencyAssociation association : associations)
			{
				String textValue = association.getControllerValue();

				// With the EMPTY marker the value is stored as an enum id, so the enum's name is
				// shown instead of the marker.
				if (EMPTY_ACTOR_VALUE.equals(textValue)) 
				{
					// the controller value is an enum value
					EnumVal enumValue = mdService.getEnumVal(association.getControllerValueId());
					controllingValues.add(enumValue.getName());
				}
				else
				{
					// Either current-user marker is replaced by the localized logged-in-user text.
					// All other values are listed unchanged.
					if (isEndUserValue( textValue))
					{
						textValue = I18NClient.getApplicationText(END_USER_APP_TEXT, request);
					}
					
					controllingValues.add(textValue);
				}
			}// end for associations

			String fieldGroupName = getFieldGroup(objectType, propertyTypeId, request);
			String dependentFieldToolTip = RequestUtil.getMessage(request, "com.label.fieldGroup.tooltip", fieldGroupName);
			LabelValueBean labelBean = new LabelValueBean(controllingField.getName(), dependentFieldToolTip);
			
			controllingValuesMap.put(labelBean, controllingValues);
		}

		return controllingValuesMap;
	}
	
	
	/**
	 * Returns true as soon as any dependency of the dependent field on this object type has the
	 * given behavior code. With no dependencies it returns false.
	 */
	public static boolean hasBehaviorType(PropertyTypeId dependentFieldId, int behaviorType, ContentType objectType, HttpServletRequest request) throws Exception
	{
		MetaDataService mdService = HttpContext.getMetadataService(request);
		List dependencies = mdService.getDependencies(objectType.getContentTypeId(), dependentFieldId);

		for (Iterator dependenciesItr = dependencies.iterator(); dependenciesItr.hasNext();)
		{
			Dependency dependency = (Dependency)dependenciesItr.next();
			
			if(behaviorType == dependency.getBehavior())
				return true;
		}
		
		return false;
	}

	
	/**
	 * Loads every dependency of the given behavior on the object type and returns the first one
	 * whose dependent field matches. Returns null when none matches.
	 */
	public static Dependency getDependencyForDependentField(PropertyTypeId dependentFieldId, int behaviorType, ContentType objectType, HttpServletRequest request) throws Exception
	{
		Dependency dependentDependency = null;
		
		MetaDataService mdService = HttpContext.getMetadataService(request);
		List<Dependency> dependencies = mdService.getDependencies(objectType.getContentTypeId(), behaviorType);

		for (Dependency tempDependency : dependencies) 
		{
			if(tempDependency.getPropertyTypeId().getId() == dependentFieldId.getId())
			{
				dependentDependency = tempDependency;
				break;
			}
		}

		return dependentDependency;
	}
	
	
	public static List<Dependency> getDependenciesForPickList(HttpServletRequest request) throws Exception
	{
		MetaDataService mdService = HttpContext.getMetadataService(request);
		ContentType objectType = PageParameterUtil.getContextObjectType(request);
		
		// Code 4 is the picklist behavior, as mapped in getBehaviorType.
		return mdService.getDependencies(objectType.getContentTypeId(), 4);
	}
	
	
	public static List<Dependency> getDependenciesExcludingPickList(HttpServletRequest request) throws Exception
	{
		MetaDataService mdService = HttpContext.getMetadataService(request);
		ContentType objectType = PageParameterUtil.getContextObjectType(request);
		List<Dependency> dependencies =  mdService.getDependencies(objectType.getContentTypeId());
		
		List<Dependency>dependenciesForBehaviorTypes = new ArrayList<Dependency>();
		
		for (Dependency dependency : dependencies) 
		{
			// Keeps every dependency whose behavior is not picklist, in the order the service
			// returned them.
			if(dependency.getBehavior()  != 4)
				dependenciesForBehaviorTypes.add(dependency);
		}
		
		return dependenciesForBehaviorTypes;
	}
	
	
	public static DependencyId getDependencyId(HttpServletRequest request)
	{
		// Reads the id stored by setDependencyId from the FIELD_DEPENDENCY group.
		// getSession(false) never creates a new session.
		DependencyId dependencyId = (DependencyId)HttpContext.getAttribute(request.getSession(false), FIELD_DEPENDENCY, "dependencyId");
		
		return dependencyId;
	}

		
	public static Dependency getDependency(HttpServletRequest request) throws Exception
	{
		DependencyId dependencyId = getDependencyId(request);
		MetaDataService mdService = HttpContext.getMetadataService(request);
		// Resolves the dependency whose id was stored in the session by setDependencyId.
		return mdService.getDependency(dependencyId);
	}

	
	public static void setDependencyId(DependencyId dependentId, HttpServletRequest request)
	{
		// Stored under the "dependencyId" key, which getDependencyId reads back.
		HttpContext.setAttribute(request.getSession(false), FIELD_DEPENDENCY, "dependencyId", dependentId);
	}

	
	public static void setControllerId(ControllerId controllerId, HttpServletRequest request)
	{
		// Stored under the "controllerId" key, which getControllerId reads back.
		HttpContext.setAttribute(request.getSession(false), FIELD_DEPENDENCY, "controllerId", controllerId);
	}
	
	
	public static ControllerId getControllerId(HttpServletRequest request)
	{
		return (ControllerId)HttpContext.getAttribute(request.getSession(false), FIELD_DEPENDENCY, "controllerId");
	}
	
	
	/**
	 * Groups only the data type 7 fields of each group, using the same label and value layout as
	 * getFieldsAssociatedToObject. Unlike that method, this map is not sorted by group name, and
	 * groups without such fields map to empty lists.
	 */
	static public Map<String, List> getPicklistFields(ContentType contentType, HttpServletRequest request) throws Exception
	{
		Map<String,List> fieldDefinitions = new HashMap<String,List>();
		List<BundleType> bundleTypes = contentType.getBundleTypes();
	
		for (BundleType bundleType : bundleTypes) 
		{
			List<LabelValueBean> properties = new ArrayList<LabelValueBean>();
			List<PropertyType> propertyTypes = (List<PropertyType>)bundleType.getPropertyTypes();
	
			for (PropertyType propertyType : propertyTypes) 
			{
				// only picklist fields
				if (!(propertyType.getDataType() == 7))
					continue;
						
				LabelValueBean fieldInfo = new LabelValueBean(propertyType.getName(), StringUtil.objectIdToString(propertyType.getPropertyTypeId()));
				properties.add(fieldInfo);
			}
			
			fieldDefinitions.put(bundleType.getName(), properties);
		}
		
		return fieldDefinitions;
	}
	
	
	/**
	 * Wraps each dependency with its dependent field name and localized behavior label, then sorts
	 * the wrappers with one collator per attribute.
	 */
	public static List<DependencyWrapper> getSortedDependencyList(List<Dependency> dependencies, List<String> attributes, int sortOrder, HttpServletRequest request) throws Exception
	{
		MetaDataService mdService = HttpContext.getMetadataService(request);
		List<DependencyWrapper> dependencyList = new ArrayList<DependencyWrapper>();
		
		for (Dependency dependency : dependencies) 
		{
			PropertyTypeId propertyTypeId = dependency.getPropertyTypeId();
			PropertyType propertyType = mdService.getPropertyType(propertyTypeId);
			
			DependencyWrapper wrapper = new DependencyWrapper();
			
			wrapper.setDependency(dependency);
			wrapper.setDependentField(propertyType.getName());
			
			int behaviorTypeAsInteger = dependency.getBehavior();
			String behaviorType = DependencyUtil.getBehaviorType(behaviorTypeAsInteger, request);
			wrapper.setBehaviorType(behaviorType);
			
			dependencyList.add(wrapper);
		}
		
		// ComparatorChain applies the comparators in the order the attributes are listed, so each
		// later attribute only breaks ties left by the earlier ones.
		ComparatorChain comparatorChain = new ComparatorChain();
		
		for (String attribute : attributes) 
		{
			// Every attribute uses the same sortOrder, so mixed directions across attributes are
			// not possible here.
			DependencyCollator collator = DependencyUtil.getDependencyCollator(attribute, sortOrder, request);
			comparatorChain.addComparator(collator);
		}
		
		Collections.sort(dependencyList, comparatorChain);
		
		return dependencyList;
	}
	
	
	static public DependencyCollator getDependencyCollator(String attribute, int sortOrder, HttpServletRequest request) throws Exception
	{
		OpenpagesLocale openpagesLocale = I18NClient.getCurrentUserLocale(request);
		DependencyCollator collator = new DependencyCollator(attribute, openpagesLocale);
		
		// 1 means ascending
		if (1 == sortOrder)
		{
			collator.setSortAscending();
		}
		else
		{
			// Any value other than 1, such as 0 or 2, sorts descending.
			collator.setSortDescending();
		}
		
		return collator;
	}

		
	/**
	 * Checks whether making controllingFieldId the picklist controller of dependentFieldId would
	 * form a loop. It takes every dependency the dependent field controls and follows the picklist
	 * ones. If one of them has the proposed controller as its dependent, it throws. Otherwise it
	 * recurses on that dependent. Example: proposed A controls B, B already controls C, and C
	 * controls A. The recursion from C finds A and throws. It returns true only when no exception
	 * was thrown.
	 */
	public static boolean checkForCyclicRelationshipForPicklist(ContentType objectType, 
			PropertyTypeId controllingFieldId,
			PropertyTypeId dependentFieldId, 
			HttpServletRequest request) throws Exception
	{
		MetaDataService mdService = HttpContext.getMetadataService(request);
		List<Dependency> dependencies = mdService.getDependenciesByController(objectType.getContentTypeId(), dependentFieldId);
		PropertyType controller = mdService.getPropertyType(controllingFieldId);
		PropertyType dependent = mdService.getPropertyType(dependentFieldId);
		
		for (Dependency conDependency : dependencies) 
		{
			if(conDependency.getBehavior() == 4)
			{ 
				if(conDependency.getPropertyTypeId().equals(controllingFieldId))
				{
					// The error arguments are the dependent name, then the controller name. In a
					// recursive call the dependent is the intermediate field at that depth, such
					// as C in the example above.
					List<String> args = new ArrayList<String>();
					args.add(dependent.getName());
					args.add(controller.getName());
					
					// picklist cyclic relationship error code
					throw new InvalidDependencyException(-1505, args);
				}
				else
				{
					// The recursive result is ignored, because only a thrown exception reports a
					// cycle.
					checkForCyclicRelationshipForPicklist(objectType, controllingFieldId, conDependency.getPropertyTypeId(), request);
				}
			}
		}
		
		return true;
	}
	
	
	public static boolean isDependentField(ContentTypeId objectTypeId, PropertyTypeId fieldId, HttpServletRequest request) throws Exception
	{
		MetaDataService mdService = HttpContext.getMetadataService(request);
		// A field counts as dependent when at least one dependency on this object type targets it.
		List<Dependency> dependencies = mdService.getDependencies(objectTypeId, fieldId);
		
		if(!dependencies.isEmpty())
			return true;
		else
			return false;
	}
	
	
	public static boolean isControllingField(ContentTypeId objectTypeId, PropertyTypeId fieldId, HttpServletRequest request) throws Exception
	{
		MetaDataService mdService = HttpContext.getMetadataService(request);
		// A field counts as controlling when it is the controller in at least one dependency on
		// this object type.
		List controllerInDependencies = mdService.getDependenciesByController(objectTypeId, fieldId);
		
		if(!controllerInDependencies.isEmpty())
			return true;
		else
			return false;
	}

	
	public static ContentType getContentTypeFromPageParameters(HttpServletRequest request) throws Exception
	{
		PageParameters parameters = PageParameterUtil.get(request);
		// The context type id from the page parameters is wrapped in a ContentTypeId, and the full
		// object type is then loaded from the metadata service.
		ContentTypeId contentTypeId = new ContentTypeId(PageParameterUtil.getContextTypeId(parameters)); 
		MetaDataService metaDataService = HttpContext.getMetadataService(request);
		return metaDataService.getContentType(contentTypeId);
	}
	
		
	public static boolean isEndUserValue(String value) 
	{
		boolean isEndUser = false;
		
		// Exact, case-sensitive comparison. The constant is on the left, so a null value gives
		// false instead of throwing.
		if  ( (END_USER_ACTOR_VALUE.equals(value)) || (LOGGEDIN_ACTOR_VALUE.equals(value)) )
		{
			isEndUser = true;
		}
		
		return isEndUser;
	}


	public static void handleCircularDependencyError(OpenpagesServiceException osre, ActionErrors errors) throws OpenpagesServiceException 
	{
    // Only the loop code is turned into a form error. Every other service error is rethrown to the
    // caller.
    int code = osre.getCode();
    // loop in dependency error code
    if (code == -1452) 
    {
      List<String> loops = osre.getParameters();
      String loopStr = "";
      
      for (String loop : loops) 
      {
        // Each loop starts on a new line, and its arrows are spaced out. For example, "A->B->A"
        // becomes "<br/>A > B > A".
        loopStr += "<br/>" + loop.replace("->", " > ");
      }
      
      ErrorHandler.addError(errors, "field.dependency.circular.reference", loopStr);
    } 
    else 
    {
      throw osre;
    }
	}
}
