/*
 * Loads a two-sheet Excel workbook of object relations into ContentTypeAssociation records and
 * answers queries over them. The constructor reads the workbook path from a UssXmlManager
 * property. It parses sheet Relation2 into per-child parent limits first, then turns each
 * Relation1 row into an association and copies those limits onto it by child name. getAssociations
 * filters the stored list by module and bundle types, while the parent and child lookups scan a
 * list the caller passes and cache results per object name for the life of the instance. Some
 * queries change the stored association objects (the supported flag and parent limits), so later
 * results can depend on earlier calls.
 */
package com.prilaro.apps.common.tools.USSGenerator;

import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.log4j.Logger;
import org.apache.poi.hssf.usermodel.HSSFCell;
import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;

/**
 * Parses the object relation Excel workbook and processes the ContentTypeAssociations
 */
public class UssObjectTypeAssociationXmlManager {

	static final Logger logger = Logger.getLogger(UssObjectTypeAssociationXmlManager.class.getName());

	/**
	 * Heading texts matched with case-sensitive equals against row 0 of sheet Relation1 to decide
	 * which association field a column fills.
	 */
	private static final String PARENT = "Parent";
	private static final String CHILD = "Child";
	
	/**
	 * Relation1 per-module column headings: Allowed columns go through addAllowedModuleName and
	 * Enabled columns through addModuleName, each only when the cell holds X.
	 */
	public static final String FCM_ALLOWED  = "FCM Allowed";
	public static final String ORM_ALLOWED  = "ORM Allowed";
	public static final String ITG_ALLOWED  = "ITG Allowed";
	public static final String GCM_ALLOWED  = "GCM Allowed";
	public static final String IA_ALLOWED   = "Audit Allowed";
	public static final String ALL_ALLOWED  = "ALL Allowed";
	
	public static final String FCM_ENABLED  = "FCM Enabled";
	public static final String ORM_ENABLED  = "ORM Enabled";
	public static final String ITG_ENABLED  = "ITG Enabled";
	public static final String GCM_ENABLED  = "GCM Enabled";
	public static final String IA_ENABLED   = "Audit Enabled";
	public static final String ALL_ENABLED  = "ALL Enabled";	
	
	/**
	 * Relation2 column headings: a NO under the standalone heading sets minParents to 1, and a NO
	 * under the shared heading sets maxParents to 1.
	 */
	public static final String CHILD_OBJECT = "Child Object";
	public static final String CHILD_STANDALONE = "Can Create Child Standalone?";
	public static final String CHILD_SHARED =  "Child Can Be Shared?";
	

	/**
	 * Sheet names looked up with getSheet; the workbook must contain both, or parsing fails.
	 */
	private static final String OBJECT_RELATEION = "Relation1";
	private static final String OBJECT_CHILD_RELATEION = "Relation2";
	/**
	 * Property key whose value, read through UssXmlManager.getProperty, is the path of the .xls
	 * workbook.
	 */
	private static final String  OP_OBJECT_REALTION_FILE_TO_BE_READ = "op.object.relation.xls.file.path";

	
	/**
	 * The twelve Relation1 module headings, all Allowed columns first and then all Enabled
	 * columns.
	 */
	public String[] objectTypeHeadingList= {FCM_ALLOWED,ORM_ALLOWED,ITG_ALLOWED,GCM_ALLOWED,IA_ALLOWED,ALL_ALLOWED, 
											FCM_ENABLED,ORM_ENABLED,ITG_ENABLED,GCM_ENABLED,IA_ENABLED,ALL_ENABLED};
	

	
	/**
	 * all the bundles object associations are added to this list
	 */
	private List _contentTypeAssocationList = new ArrayList();
	/**
	 * Filled with the five detail-view names only after parsing has finished.
	 */
	final List allModules = new ArrayList();
	/**
	 * Caches keyed by object name. Nothing in this class removes entries, so a cached answer holds
	 * for the life of the instance.
	 */
	final Map childAssociationMap = new LinkedHashMap();
	final Map parentAssocationMap = new LinkedHashMap();
	
		
	/**
	 * This constructor parses the Excel file
	 */
	public UssObjectTypeAssociationXmlManager() throws Exception
	{
		// Parsing comes first. Any exception from reading the file or a missing sheet leaves the
		// constructor, so no half-built manager is returned.
		parseExcel();
		setAllModules();
	}
	
	private void setAllModules() {
		allModules.add("FCM Detail View");
		allModules.add("ORM Detail View");
		allModules.add("ITG Detail View");
		allModules.add("GCM Detail View");
		allModules.add("Audit Detail View");
		
	}
	
	/**
	 * Get the list of modules where the objectType will be shared or used standalone
	 * @param moduleName
	 * @param bundleTypes  
	 * @return	: list of modules
	 */
	public List getAssociations(String moduleName, Set bundleTypes){
		List associations = new ArrayList();
		int contentTypeAssociationListSize = _contentTypeAssocationList.size();
		for(int i=0; i<contentTypeAssociationListSize; i++) {
			ContentTypeAssociation assoication = (ContentTypeAssociation)_contentTypeAssocationList.get(i);
			// For a module other than SHARED this check always passes. For SHARED, both the parent
			// and child type must be present in bundleTypes.
			if(isValidAssociation(moduleName, bundleTypes, assoication)){
				
				List sharedModules = assoication.getSharedModules();
				List allowedModules = assoication.getAllowedModules();
				// Each check counts how many of the five detail views appear. For example, [FCM,
				// ORM] gives 2, which is shared, while [FCM, Default] gives 1, which is not.
				boolean isShared = isShared(sharedModules);
				boolean isAllowed = isAllowed(allowedModules);
				
				// SHARED keeps associations used in more than one module. Example: shared [FCM]
				// with allowed [ORM, GCM] is not shared but is allowed, so it is kept and marked
				// unsupported.
				if (moduleName.equals("SHARED") && (isShared || isAllowed)){
					if (!isShared){ // allowed modules
						// This changes the stored object in the list, not a copy. This class only
						// ever writes false, so a cleared flag stays cleared for every later call.
						assoication.setIsSupported(false);
					}
					associations.add(assoication);
				}
				else if ((sharedModules.contains(moduleName) && !isShared) ||
						 (allowedModules.contains(moduleName) && !isAllowed) ){
					// A named module keeps associations that reach it in at most one module.
					// Example: ORM with shared [ORM] is kept as is, but allowed-only [ORM] is kept
					// and marked unsupported.
					if (!sharedModules.contains(moduleName) && allowedModules.contains(moduleName)){
						assoication.setIsSupported(false);
					}
					associations.add(assoication);
				}
			}
		}
		return associations;
	}
	
	/**
	 * Get the list of modules where the objectType will be shared or used standalone
	 * @param bundleTypes
	 * @return	: list of modules
	 */
	public List getAssociations(Set bundleTypes){
		List associations = new ArrayList();
		int contentTypeAssociationListSize = _contentTypeAssocationList.size();
		for(int i=0; i<contentTypeAssociationListSize; i++) {
			ContentTypeAssociation assoication = (ContentTypeAssociation)_contentTypeAssocationList.get(i);
			// No module filter here, only the bundle check, which can also widen the SOXProject to
			// SOXBusEntity parent limits as a side effect.
			if(isValidAssociation(bundleTypes, assoication)) {
				associations.add(assoication);
			}
		}
		
		return associations;
	}
	
	
	/**
	 * Get the child associations of a given objectType.
	 * @param objectName	: Object Whose Childs we need to find out.
	 * @param associations	: object associations.
	 * @param isSignature	: whether we are processing signatures or not.
	 * @return
	 */

	public Set getChildAssocationForGivenObject(String objectName, List associations, boolean isSignature ) {
		
		// The cache is keyed by object name only and holds sets built without signature mode. Once
		// a name is cached, later non-signature calls return that set whatever list they pass.
		Set childAssociations = (Set)childAssociationMap.get(objectName);
		
		// The cached set is the same object returned to callers, so a caller that modifies it
		// changes the cache. Signature calls always rescan.
		if (childAssociations!=null && !isSignature)
			return (Set)childAssociationMap.get(objectName);		
		
		childAssociations = new LinkedHashSet();
		int contentTypeAssociationListSize = associations.size();
			for(int i=0; i<contentTypeAssociationListSize; i++)
			{
				ContentTypeAssociation assoication = (ContentTypeAssociation)
				associations.get(i);
				String parentObjectType = assoication.getParentId();
				String childObjectType = assoication.getChildId();
				
				if(parentObjectType.equals(objectName))
				{
					// In signature mode a SOXExternalDocument child is dropped, and every other
					// child of the object is kept.
					if(isSignature==true && isObjectValidForSignature(childObjectType)){
					
						childAssociations.add(childObjectType);
					}
					else if(isSignature == false)
						childAssociations.add(childObjectType);
				}
			}
			// Empty results are cached too, so an object with no children is never rescanned in
			// non-signature mode.
			if (!isSignature)
				childAssociationMap.put(objectName, childAssociations);
		return childAssociations;
	}

	/**
	 * Signature should not have SOXExternalDocument as one of the child objects
	 * @param childObjectType
	 * @return true if the object is valid false otherwise
	 */
	
	private boolean isObjectValidForSignature(String childObjectType) {
		// The comparison is exact and case-sensitive.
		if (childObjectType.equals("SOXExternalDocument")){
			return false;
		}else {
			return true;
		}
	}

	/**
	 * Checks if the signature object is among the given child object types
	 * @param childAssociationObjectTypes
	 * @return
	 */
	
	public boolean isSignatureExistInChildAssocations( Set childAssociationObjectTypes){
		
		for (Iterator itr = childAssociationObjectTypes.iterator(); itr.hasNext();){
		
			String objectName = (String)itr.next();
			// Exact, case-sensitive match. An empty set returns false.
			if ("SOXSignature".equals(objectName)){
				return true;
			}
		}
		return false;
	}
	
	
	/**
	 * Get the list of Parent Objects of the given Object Type
	 * @param objectName
	 * @param associations
	 * @return
	 */
	public Set getParentAssocationForGivenObject( String objectName, List associations) {
		
		// The cache ignores the associations argument. An empty set is also stored, so a later
		// call with a different list still returns the first answer.
		Set parentAssociations = (Set)parentAssocationMap.get(objectName);
		if (parentAssociations!=null)
			return parentAssociations;
		
		parentAssociations = new LinkedHashSet();
		int contentTypeAssociationListSize = associations.size();
		for(int i=0; i<contentTypeAssociationListSize; i++)
		{
			ContentTypeAssociation assoication = (ContentTypeAssociation)
						associations.get(i);
			String parentObjectType = assoication.getParentId();
			String childObjectType = assoication.getChildId();
			if(childObjectType.equals(objectName))
			{
				parentAssociations.add(parentObjectType);
			}
		}
		parentAssocationMap.put(objectName, parentAssociations);
		return parentAssociations;
	}
	
	
	/**
	 * The association should be processed in SHARED module only if the parentObjectType , child Object Type is present in the bundle definition
	 * @param moduleName
	 * @param bundleTypes
	 * @param assoication
	 * @return true if association is valid
	 */		
	private boolean isValidAssociation(String moduleName, Set bundleTypes, ContentTypeAssociation assoication) {
		boolean isValidAssociation = false;
		// Modules other than SHARED skip the bundle check entirely.
		if (!moduleName.equals("SHARED")){
			return true;
		}
		else{	
			isValidAssociation = isValidAssociation(bundleTypes, assoication);
		}
		return isValidAssociation;
	}

	private boolean isValidAssociation(Set bundleTypes,
			ContentTypeAssociation assoication) {
		boolean isValidParentObject = false;
		boolean isValidChildObject = false;
		
		String parentObjectType = assoication.getParentId();
		String childObjectType = assoication.getChildId();
		// The limits change before the bundle check runs, so the association is widened even when
		// it is then rejected.
		if ("SOXProject".equals(parentObjectType) && "SOXBusEntity".equals(childObjectType)){
			assoication = setBusEntityAssociateProject(assoication);
		}
		isValidParentObject = isValidObjectType(bundleTypes,parentObjectType);
		isValidChildObject = isValidObjectType(bundleTypes,childObjectType);
		
		if(isValidChildObject && isValidParentObject){
			return true;
		}
		else{
			return false;
		}
	}

	/**
	 * Sets minParents to 0 and maxParents to Integer.MAX_VALUE on the given object and returns
	 * that same object.
	 */
	private ContentTypeAssociation setBusEntityAssociateProject(ContentTypeAssociation assoication) {
		String parentObjectType = assoication.getParentId();
		String childObjectType = assoication.getChildId();
		if ("SOXProject".equals(parentObjectType) && "SOXBusEntity".equals(childObjectType)){
			assoication.setMinParents(0);
			assoication.setMaxParents(Integer.MAX_VALUE);
		}
		return assoication;
	}

	private boolean isValidObjectType(Set bundleTypes, String contentTypeName) {
		// SOXDocument and SOXProject are accepted even when no bundle type names them.
		if("SOXDocument".equals(contentTypeName) || ("SOXProject".equals(contentTypeName))){
			return true;
		}
		for(Iterator bundleTypesItr = bundleTypes.iterator();bundleTypesItr.hasNext(); ) {
			BundleType bundleType = (BundleType)bundleTypesItr.next();
			// Each bundle's content type is turned into an object name by the wrapper and compared
			// case-insensitively. An empty bundle set rejects every other type.
			String objectTypeName = UssXmlManager.getObjectTypeWrapper().getObjectName(bundleType.getContentType());
			if (objectTypeName.equalsIgnoreCase(contentTypeName)){
				return true;	
			}
		}

		return false;
	}
	
	/**
	 * Only the five detail-view names count, so Default never contributes. The result is true when
	 * at least two are present.
	 */
	private boolean isShared(List sharedModules){
		int counter = 0;
		if (sharedModules.contains("FCM Detail View")){
			++counter;
		}
		if (sharedModules.contains("ORM Detail View")){
			++counter;
		}
		if (sharedModules.contains("ITG Detail View")){
			++counter;
		}
		if (sharedModules.contains("GCM Detail View")){
			++counter;
		}
		if (sharedModules.contains("Audit Detail View")){
			++counter;
		}
		if (counter > 1){
			return true;
		}
		return false;
	}
	
	/**
	 * Same rule as isShared, applied to the allowed-module list.
	 */
	private boolean isAllowed(List allowedModules){
		int counter = 0;
		if (allowedModules.contains("FCM Detail View")){
			++counter;
		}
		if (allowedModules.contains("ORM Detail View")){
			++counter;
		}
		if (allowedModules.contains("ITG Detail View")){
			++counter;
		}
		if (allowedModules.contains("GCM Detail View")){
			++counter;
		}
		if (allowedModules.contains("Audit Detail View")){
			++counter;
		}
		if (counter > 1){
			return true;
		}
		return false;
	}
	
/**
	 * Parse the object relation Excel workbook, extract the ContentTypeAssociations
	 * object relation between the GRC objects
	 * and populate the contentTypeAssocations list
	 */
	private void parseExcel() throws Exception
	{
		// Open the workbook for reading
		HSSFWorkbook workbook;
		// try-with-resources closes the stream once HSSFWorkbook has read it in its constructor.
		// The workbook is then used without the file.
		try (FileInputStream in = new FileInputStream(UssXmlManager.getProperty(OP_OBJECT_REALTION_FILE_TO_BE_READ))) {
			workbook = new HSSFWorkbook(in);
		}
	
			// Relation2 must be parsed first, because Relation1 rows copy their parent limits from
			// this map.
			Map contentTypeAssocationMap = generateChildAssociations(workbook);
			generateObjectAssociations(workbook, contentTypeAssocationMap);
	}

	//generate object associations (sheet Relation1); an "X" marks an enabled/allowed module
	private void generateObjectAssociations(HSSFWorkbook workbook, Map contentTypeAssocationMap) {
		// POI's getSheet returns null for an absent sheet, and the next call then throws
		// NullPointerException.
		HSSFSheet sheet = workbook.getSheet(OBJECT_RELATEION);
		int noOfRows = sheet.getPhysicalNumberOfRows();
		Map headings = USSUtility.populateHeadings(sheet);
		int headingCount = headings.size();
		
		// data rows
		for(int i=1; i<noOfRows; i++)
		{	
			// Row 0 holds the headings. Reading stops at the first missing row, so any rows after
			// a gap are never read.
			HSSFRow row =  sheet.getRow(i);
			if(row==null){
				break;
			}
			HSSFCell objectNamecell = row.getCell(0);
			setCellValue(objectNamecell);
			ContentTypeAssociation association = new ContentTypeAssociation();
			// Only columns up to the heading count are read, and headings are looked up by column
			// index boxed as Integer.
			for(int j =0; j < headingCount; j++)
			{
				HSSFCell cell = row.getCell((short)j);
				
				String cellValue = setCellValue(cell);
				if(cell!=null && USSUtility.isGood(cellValue))
				{
					String heading = (String)headings.get(new Integer(j));
					// A heading that matches none of the known names leaves the association
					// untouched.
					if(heading.equals(PARENT))
					{
						association.setParentId(cellValue);					
					}	
					else if(heading.equals(CHILD))
					{
						association.setChildId(cellValue);
						// The limits come from the Relation2 row with the same child name. When
						// there is none, the association keeps its own default limits.
						ContentTypeAssociation childAssociation = getAssociation(contentTypeAssocationMap,cellValue);
						if (childAssociation!=null)
						{
							association.setMinParents(childAssociation.getMinParents());
							association.setMaxParents(childAssociation.getMaxParents());
						}
					}
					else if(heading.equals(FCM_ENABLED))
					{
						// Only X, in either case, adds the module. Any other text in the column is
						// ignored.
						if("".equalsIgnoreCase(cellValue)){
							cellValue = "";
						}
						else if(cellValue.equalsIgnoreCase("X")){
							association.addModuleName("FCM Detail View");
						}
					}
					else if(heading.equals(ORM_ENABLED))
					{
						if("".equalsIgnoreCase(cellValue)){
							cellValue = "";
						}
						else if(cellValue.equalsIgnoreCase("X")){
							association.addModuleName("ORM Detail View");
						}
					}
					else if(heading.equals(ITG_ENABLED))
					{
						if("".equalsIgnoreCase(cellValue)){
							cellValue = "";
						}
						else if(cellValue.equalsIgnoreCase("X")){
							association.addModuleName("ITG Detail View");
						}
					}
					else if(heading.equals(GCM_ENABLED))
					{
						if("".equalsIgnoreCase(cellValue)){
							cellValue = "";
						}
						else if(cellValue.equalsIgnoreCase("X")){
							association.addModuleName("GCM Detail View");
						}
					}
					else if(heading.equals(IA_ENABLED))
					{
						if("".equalsIgnoreCase(cellValue)){
							cellValue = "";
						}
						else if(cellValue.equalsIgnoreCase("X")){
							association.addModuleName("Audit Detail View");
						}
					}
					else if(heading.equals(ALL_ENABLED))
					{
						if("".equalsIgnoreCase(cellValue)){
							cellValue = "";
						}
						else if(cellValue.equalsIgnoreCase("X")){
							// The ALL column adds Default, which isShared and isAllowed do not
							// count.
							association.addModuleName("Default");
						}		
					}
					
					else if(heading.equals(FCM_ALLOWED))
					{
						if("".equalsIgnoreCase(cellValue)){
							cellValue = "";
						}
						else if(cellValue.equalsIgnoreCase("X")){
							association.addAllowedModuleName("FCM Detail View");
						}
					}
					else if(heading.equals(ORM_ALLOWED))
					{
						if("".equalsIgnoreCase(cellValue)){
							cellValue = "";
						}
						else if(cellValue.equalsIgnoreCase("X")){
							association.addAllowedModuleName("ORM Detail View");
						}
					}
					else if(heading.equals(ITG_ALLOWED))
					{
						if("".equalsIgnoreCase(cellValue)){
							cellValue = "";
						}
						else if(cellValue.equalsIgnoreCase("X")){
							association.addAllowedModuleName("ITG Detail View");
						}
					}
					else if(heading.equals(GCM_ALLOWED))
					{
						if("".equalsIgnoreCase(cellValue)){
							cellValue = "";
						}
						else if(cellValue.equalsIgnoreCase("X")){
							association.addAllowedModuleName("GCM Detail View");
						}
					}
					else if(heading.equals(IA_ALLOWED))
					{
						if("".equalsIgnoreCase(cellValue)){
							cellValue = "";
						}
						else if(cellValue.equalsIgnoreCase("X")){
							association.addAllowedModuleName("Audit Detail View");
						}
					}
					else if(heading.equals(ALL_ALLOWED))
					{
						if("".equalsIgnoreCase(cellValue)){
							cellValue = "";
						}
						else if(cellValue.equalsIgnoreCase("X")){
							association.addAllowedModuleName("Default");
						}		
					}
					
				}
				
			}
			// Every data row adds one association, even a row whose cells were all skipped.
			_contentTypeAssocationList.add(association);
		}
	}

	//generate child associations (sheet Relation2)
	private Map generateChildAssociations(HSSFWorkbook workbook) {
		HSSFSheet sheet = workbook.getSheet(OBJECT_CHILD_RELATEION);
		int noOfRows = sheet.getPhysicalNumberOfRows();
		Map headings = USSUtility.populateHeadings(sheet);
		int headingCount = headings.size();
		Map contentTypeAssocationMap = new LinkedHashMap();
		// data rows
		for(int i=1; i<noOfRows; i++)
		{
			HSSFRow row =  sheet.getRow(i);
			if(row==null){
				break;
			}
			HSSFCell objectNamecell = row.getCell(0);
			setCellValue(objectNamecell);
			ContentTypeAssociation association = new ContentTypeAssociation();
			for(int j =0; j < headingCount; j++)
			{
				HSSFCell cell = row.getCell((short)j);
				
				String cellValue = setCellValue(cell);
				if(cell!=null && USSUtility.isGood(cellValue))
				{
					String heading = (String)headings.get(new Integer(j));
					if(heading.equals(CHILD_OBJECT))
					{
						association.setChildId(cellValue);					
					}
					else if(heading.equals(CHILD_STANDALONE))
					{
						// Only NO, in any case, changes the limit. YES or other text keeps the
						// default.
						if("".equalsIgnoreCase(cellValue))
						{
							cellValue = "";
						}
						else if(cellValue.equalsIgnoreCase("NO"))
						{
							association.setMinParents(1);
						}
					}
					else if(heading.equals(CHILD_SHARED))
					{
						if("".equalsIgnoreCase(cellValue))
						{
							cellValue = "";
						}
						else if(cellValue.equalsIgnoreCase("NO"))
						{
							association.setMaxParents(1);
						}
					}

				}
			}
			// Keyed by child name, so a later row with the same child replaces the earlier one.
			contentTypeAssocationMap.put(association.getChildId(),association);
		}
		return contentTypeAssocationMap;
	}

	/**
	 * Returns null when the child name has no Relation2 row.
	 */
	private ContentTypeAssociation getAssociation(Map contentTypeAssocationMap, String key) {
		ContentTypeAssociation association = null;
		if(contentTypeAssocationMap.containsKey(key)){
		association =	(ContentTypeAssociation)contentTypeAssocationMap.get(key);
		}
		return association;
	}

	private String setCellValue(HSSFCell cell)
	{
		String cellValue = "";
		if(cell != null)
		{
			// Numeric cells become their double text, so 3 reads as "3.0". A null cell gives "".
			if(cell.getCellType() == HSSFCell.CELL_TYPE_NUMERIC){
				cellValue = cell.getNumericCellValue()+"";
			}
			else if(cell.getCellType() == HSSFCell.CELL_TYPE_BOOLEAN){
				// Boolean cells read as "true" or "false".
				cellValue = Boolean.toString(cell.getBooleanCellValue());
			}
			else if(cell.getCellType() == HSSFCell.CELL_TYPE_BLANK){
				cellValue = "";
			}
			else
				cellValue = cell.getStringCellValue();
		}
		return cellValue;

	}

	/**
	 * Returns the list of class ContentTypeAssociation objects
	 * @return List
	 */
	public List getContentTypeAssocationList() 
	{
		// Returns the live list, so changes made by the caller affect later queries.
		return _contentTypeAssocationList;
	}

	/**
	 * @param list
	 */
	public void setContentTypeAssocationList(List list) 
	{
		// Later getAssociations calls read the new list, but the parent and child caches keep
		// their earlier entries.
		_contentTypeAssocationList = list;
	}

}
