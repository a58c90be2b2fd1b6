/*
 * Keeps the shared state of an import run in static fields: string-keyed, insertion-ordered maps
 * of SAX attribute records, a few nested maps of lists, some string-to-string lookups, and a
 * running ID counter. The static initializer calls initialize() when the class loads, so every
 * field is non-null before first use. Calling initialize() again replaces every collection and
 * resets the counter, so one run's entries don't carry into the next. Because all of it is static,
 * every caller in the same class loader reads and writes the same maps.
 */
package com.prilaro.apps.common.migration.handlers;

import com.prilaro.sdk.metadata.ContentTypeAssociation;
import com.prilaro.sdk.metadata.EnumValId;
import com.prilaro.sdk.metadata.PropertyTypeId;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.xml.sax.helpers.AttributesImpl;

/**
 * Has no instance state; all access goes through the static fields and methods.
 */
public class ImportManager {

	/**
	 * The next value getID() returns; initialize() sets it back to 0.
	 */
	public static Integer ID;
	public static Map<String, AttributesImpl> applicationStringLocalesMap;
	public static Map<String, AttributesImpl> applicationStringsMap;
	public static Map<String, AttributesImpl> bundleTypesMap;
	public static Map<String, AttributesImpl> contentTypesMap;
	public static Map<String, AttributesImpl> contentTypeRelationshipSetsMap;
	public static Map<String, AttributesImpl> contentTypeRelationshipsMap;
	public static String controllerNameForDependency;
	public static ArrayList<AttributesImpl> controllersForDependency;
	/**
	 * Each key maps to an ordered list of attribute records; entries keep the order in which keys
	 * were first added.
	 */
	public static LinkedHashMap<String, ArrayList<AttributesImpl>> controllerValuesMapForDependency;
	public static Map<String, AttributesImpl> dependencyContentTypesMap;
	public static Map<String, ArrayList<AttributesImpl>> dependencyControllersMap;
	/**
	 * Two levels: an outer key maps to an ordered map, and that map's keys map to lists of
	 * attribute records.
	 */
	public static Map<String, LinkedHashMap<String, ArrayList<AttributesImpl>>> dependencyControllerValuesMap;
	public static Map<String, AttributesImpl> dependencyDependentsMap;
	public static Map<String, AttributesImpl> dependentPicklistContentTypesMap;
	public static Map<String, AttributesImpl> dependentPicklistMap;
	public static Map<String, AttributesImpl> errorStringLocalesMap;
	public static Map<String, AttributesImpl> errorStringsMap;
	public static Map<String, AttributesImpl> objectProfilesMap;
	public static Map<String, AttributesImpl> objectStringLocalesMap;
	public static Map<String, String> objectStringTypesMap;
	public static Map<String, AttributesImpl> objectStringsMap;
	public static Map<String, AttributesImpl> propertyTypeBundleTypesMap;
	public static Map<String, AttributesImpl> propertyTypesMap;
	public static Map<String, AttributesImpl> queryDefinitionsMap;
	public static Map<String, AttributesImpl> registryMap;
	public static Map<String, AttributesImpl> ruleSetsMap;
	public static Map<String, AttributesImpl> recordLevelSecurityRuleSetMap;
	public static LinkedHashMap<String, ArrayList<AttributesImpl>> attributeMapForRecordLevelSecurityRule;
	/**
	 * Same two-level shape as dependencyControllerValuesMap, with string keys leading to lists of
	 * attribute records.
	 */
	public static Map<String, LinkedHashMap<String, ArrayList<AttributesImpl>>> recordLevelSecurityRuleMap;	
	public static Map<String, String> hierarchyTypeMigrationIDNameMap;    
	public static Map<String, ContentTypeAssociation> contentTypeAssociationsMap;    
	public static Map<EnumValId, PropertyTypeId> enumValIdtoPropertyTypeIdMap;
	public static Map<String, AttributesImpl> dateDimensionTypeMap;
	public static Map<String, AttributesImpl> objectTypeDimensionMap;
	public static Map<String, AttributesImpl> recursiveObjectLevelMap;		
	public static Map<String, List<AttributesImpl>> hierarchyLevelMap;		
	public static Map<String, AttributesImpl> dateDimensionTypeAssociationMap;		
	public static Map<String, AttributesImpl> dateFieldForDimensionMap;		
	
	
	/**
	 * Runs once, when the class is first initialized, so no field is null when another class first
	 * touches it.
	 */
	static
	{
		initialize();
	}
	
	/**
	 * Assigns new objects instead of clearing the old ones. Code that kept a reference to an old
	 * map still sees that map's old contents, and that map is no longer linked to this class.
	 */
	public static void initialize()
	{
		ID = new Integer(0);
		// LinkedHashMap keeps insertion order, so iterating any of these maps yields entries in
		// the order they were added.
		applicationStringLocalesMap = new LinkedHashMap<String, AttributesImpl>();
		applicationStringsMap = new LinkedHashMap<String, AttributesImpl>();
		bundleTypesMap = new LinkedHashMap<String, AttributesImpl>();
		contentTypesMap = new LinkedHashMap<String, AttributesImpl>();
		contentTypeRelationshipSetsMap = new LinkedHashMap<String, AttributesImpl>();
		contentTypeRelationshipsMap = new LinkedHashMap<String, AttributesImpl>();
		// The class-qualified names point to the same static fields as the unqualified assignments
		// around them.
		ImportManager.controllerNameForDependency = "";
		ImportManager.controllersForDependency = new ArrayList<AttributesImpl>();
		ImportManager.controllerValuesMapForDependency = new LinkedHashMap<String, ArrayList<AttributesImpl>>();
		dependencyContentTypesMap = new LinkedHashMap<String, AttributesImpl>();
		dependencyControllersMap = new LinkedHashMap<String, ArrayList<AttributesImpl>>();
		dependencyControllerValuesMap = new LinkedHashMap<String, LinkedHashMap<String, ArrayList<AttributesImpl>>>();
		dependencyDependentsMap = new LinkedHashMap<String, AttributesImpl>();
		dependentPicklistContentTypesMap = new LinkedHashMap<String, AttributesImpl>();
		dependentPicklistMap = new LinkedHashMap<String, AttributesImpl>();
		errorStringLocalesMap = new LinkedHashMap<String, AttributesImpl>();
		errorStringsMap = new LinkedHashMap<String, AttributesImpl>();
		objectProfilesMap = new LinkedHashMap<String, AttributesImpl>();
		objectStringLocalesMap = new LinkedHashMap<String, AttributesImpl>();
		objectStringTypesMap = new LinkedHashMap<String, String>();
		objectStringsMap = new LinkedHashMap<String, AttributesImpl>();
		propertyTypeBundleTypesMap = new LinkedHashMap<String, AttributesImpl>();
		propertyTypesMap = new LinkedHashMap<String, AttributesImpl>();
		queryDefinitionsMap = new LinkedHashMap<String, AttributesImpl>();
		registryMap = new LinkedHashMap<String, AttributesImpl>();
		ruleSetsMap= new LinkedHashMap<String, AttributesImpl>();
		recordLevelSecurityRuleSetMap = new LinkedHashMap<String, AttributesImpl>();
		attributeMapForRecordLevelSecurityRule = new LinkedHashMap<String, ArrayList<AttributesImpl>>();
		recordLevelSecurityRuleMap = new LinkedHashMap<String, LinkedHashMap<String,ArrayList<AttributesImpl>>>();
		hierarchyTypeMigrationIDNameMap = new LinkedHashMap<String, String>();  
		contentTypeAssociationsMap = new LinkedHashMap<String, ContentTypeAssociation>();    
		enumValIdtoPropertyTypeIdMap = new LinkedHashMap<EnumValId, PropertyTypeId>();
		dateDimensionTypeMap = new LinkedHashMap<String, AttributesImpl>();
		objectTypeDimensionMap = new LinkedHashMap<String, AttributesImpl>();
		recursiveObjectLevelMap = new LinkedHashMap<String, AttributesImpl>();		
		hierarchyLevelMap = new LinkedHashMap<String, List<AttributesImpl>>();
		dateDimensionTypeAssociationMap = new LinkedHashMap<String, AttributesImpl>();
		dateFieldForDimensionMap = new LinkedHashMap<String, AttributesImpl>();
	}
	
	/**
	 * Post-increment on the shared counter: after initialize() the first call returns 0, the next
	 * returns 1, and so on.
	 */
	public static int getID()
	{
		// Unboxes the current Integer; the returned value is the one read before the increment.
		int retID = ID;
		// Stores the successor as a new Integer; at Integer.MAX_VALUE the addition wraps to
		// Integer.MIN_VALUE.
		ImportManager.ID = new Integer(retID + 1);
		return retID;
	}	

}
