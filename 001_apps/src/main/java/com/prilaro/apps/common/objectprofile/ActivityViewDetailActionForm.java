/*
 * Holds the state of a multi-step Struts editor for an activity view. This includes the name,
 * description, view type, selected object types with their field and section rows, listing rows,
 * filters and translations. resetAcivityViewRows and resetListingRows flatten the selected rows
 * into lists and record each row's order in maps keyed by list position. validate later compares
 * the current orders with that record to catch duplicate reorderings, so a reset must run before
 * validate. The listing flag decides which list is checked. reset empties the checkbox arrays and,
 * depending on the goto step, turns flags off before the request values are bound.
 */
package com.prilaro.apps.common.objectprofile;

import com.prilaro.apps.common.SubmitLinkActionForm;
import com.prilaro.apps.common.i18n.I18NClient;
import com.prilaro.apps.common.i18n.I18NTranslationDialogString;
import com.prilaro.apps.common.i18n.IHasTranslatableFields;
import com.prilaro.apps.common.util.ErrorHandler;
import com.prilaro.apps.common.util.RequestUtil;
import com.prilaro.apps.common.util.StringUtil;
import com.prilaro.sdk.admin.objectprofile.ProfileObjectType;
import com.prilaro.sdk.common.QueryDefinitionId;
import com.prilaro.sdk.common.ValidationUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionMapping;

/**
 * Translations live in a map kept by this form, and setTranslation hands updates to I18NClient
 * along with this form.
 */
public class ActivityViewDetailActionForm extends AbstractObjectProfileActionForm implements IHasTranslatableFields

{
	/**
	 * Dropped to null by clear; nothing else in this class reads it.
	 */
	private ActivityViewHelperBean helperBean;
	private String _name;
	private String _description;
	private boolean _enabled = true;
	private boolean _viewSelector = false;

	/**
	 * Maps a translation key to its list of dialog strings; clear replaces it with a new empty
	 * map.
	 */
	private Map<String, List<I18NTranslationDialogString>> _translations = new HashMap<String, List<I18NTranslationDialogString>>();

	private String guidance;
	/**
	 * The value "Grid" switches on the Name-first ordering check in validateOrders.
	 */
	private String viewType; // e.g. Grid
	private long _parentId;

	/**
	 * Set to an empty array by reset on every request, so a selection that is not resubmitted does
	 * not survive.
	 */
	private String[] _selectedItems;
	
	private String[] _selectedListingItems;

	/**
	 * These arrays start empty rather than null, so the getters return an array before any setter
	 * or clear runs.
	 */
	private String[] _sortSelectedItems = new String[0];
	private String[] _sortAvailableItems = new String[0];

	private String[] _selectedObjectPathItems = new String[0];
	private String[] _selectedFilterItems = new String[0];
	private boolean _viewInitialized = false;
	private ProfileObjectType profileObjectType = null;
	/**
	 * Keyed by activity name; addFilter overwrites any earlier entry with the same name.
	 */
	private Map<String, QueryDefinitionId> _filtersInfoMap = new HashMap<String, QueryDefinitionId>();

	private String parentObjectIdPath;
	private List<ActivityViewObjectType> objectTypes = new ArrayList<ActivityViewObjectType>();
	/**
	 * A flattened list of the selected rows of the selected object types, rebuilt by
	 * resetAcivityViewRows; position i here matches key i in activityRowsOrderMap.
	 */
	private List<ActivityViewRowType> acivityViewRows = new ArrayList<ActivityViewRowType>();
	
	private List<ActivityViewRowType> listingRows = new ArrayList<ActivityViewRowType>();
	private List<ActivityViewObjectType> associatedObjectTypes = new ArrayList<ActivityViewObjectType>();
	/**
	 * Maps a row's position in acivityViewRows to that row's object order at the last reset, which
	 * is the baseline validateOrders compares against.
	 */
	private Map<Integer, Integer> activityRowsOrderMap = new HashMap<Integer, Integer>();
	/**
	 * The listing counterpart of activityRowsOrderMap, keyed by position in listingRows.
	 */
	private Map<Integer, Integer> activityListingRowsOrderMap = new HashMap<Integer, Integer>();
	private List<ActivityViewObjectType> childListingObjectTypes = new ArrayList<ActivityViewObjectType>();

	/**
	 * Compared with getGotoStep(): step 1 and step 3 steer reset, and step 4 enables the grid Name
	 * check and isValidStep.
	 */
	public static final String STEP1 = "1";
	public static final String STEP3 = "3";
	public static final String STEP4 = "4";
	private long selectedRowId;
	private long rowProfileId;
	private String sectionName;
	private List<I18NTranslationDialogString> _sectionNameI18NLabels;
	private boolean detailView=false;
	private boolean initialized = false;
	
	/**
	 * Chooses between listing and detail order validation, and must be true for resetListingRows
	 * to collect any rows.
	 */
	private boolean listing = false;

	/**
	 * Clears the values in this ActionForm
	 */
	@Override
	public void clear()
	{
		// The superclass state is cleared first, then this form's fields are returned to their
		// defaults.
		super.clear();
		
		_name = "";
		_description = "";
		viewType = "";
		guidance = "";
		_enabled = true;
		_viewSelector = false;
		// A new map is assigned rather than the old one emptied, so a map handed out earlier keeps
		// its contents.
		_translations = new HashMap<String, List<I18NTranslationDialogString>>();
		helperBean = null;
		_parentId = 0;
		initialized = false;
		_selectedItems = new String[0];
		_selectedListingItems = new String[0];
		parentObjectIdPath = "";
		profileObjectType = null;

		_selectedObjectPathItems = new String[0];
		_selectedFilterItems = new String[0];

		_sortSelectedItems = new String[0];
		_sortAvailableItems = new String[0];
		associatedObjectTypes = new ArrayList<ActivityViewObjectType>();

		objectTypes = new ArrayList<ActivityViewObjectType>();

		acivityViewRows = new ArrayList<ActivityViewRowType>();
		associatedObjectTypes = new ArrayList<ActivityViewObjectType>();
		activityRowsOrderMap = new HashMap<Integer, Integer>();
		_filtersInfoMap = new HashMap<String, QueryDefinitionId>();
		childListingObjectTypes = new ArrayList<ActivityViewObjectType>();
		_viewInitialized = false;
		listing=false;
		detailView=false;
		selectedRowId=0;
		sectionName = "";
		rowProfileId=0l;

	}

	/**
	 * @return the rowProfileId
	 */
	public long getRowProfileId() {
		return rowProfileId;
	}

	/**
	 * @param rowProfileId the rowProfileId to set
	 */
	public void setRowProfileId(long rowProfileId) {
		this.rowProfileId = rowProfileId;
	}

	/**
	 * @return Activity View description
	 */
	public String getDescription()
	{
		return _description;
	}

	/**
	 * Sets the activity view description
	 * @param description
	 */
	public void setDescription(String description)
	{
		_description = description;
	}

	/**
	 * @return Activity View Type
	 */
	public String getViewType()
	{
		return viewType;
	}

	/**
	 * Sets the activity View Type
	 * @param viewType
	 */
	public void setViewType(String viewType)
	{
		this.viewType = viewType;
	}

	/**
	 * @return ActivityView guidance
	 */
	public String getGuidance()
	{
		return guidance;
	}

	/**
	 * Sets the activity view guidance content
	 * @param string
	 */
	public void setGuidance(String string)
	{
		guidance = string;
	}

	/**
	 * @return Whether the Activity View is Enabled
	 */
	@Override
	public boolean isEnabled()
	{
		return _enabled;
	}

	/**
	 * Sets whether the Activity View is Enabled 
	 * 
	 * @param enabled
	 *        true if this is enabled
	 */
	@Override
	public void setEnabled(boolean enabled)
	{
		_enabled = enabled;
	}

	/**
	 * @return Whether the Activity View is Viewable from Selector Page
	 */
	public boolean isViewSelector()
	{
		return _viewSelector;
	}

	/**
	 * Sets whether the Activity View is Viewable from Selector Page
	 * 
	 * @param viewSelector
	 *        true if this is enabled
	 */
	public void setViewSelector(boolean viewSelector)
	{
		_viewSelector = viewSelector;
	}

	/**
	 * @return the name of the Acitivty View
	 */
	public String getName()
	{
		return _name;
	}

	/**
	 * @param name
	 */
	public void setName(String name)
	{
		_name = name;
	}

	/**
	 * @return the parent id
	 */
	public long getParentId()
	{
		return _parentId;
	}

	/**
	 * @param id
	 */
	public void setParentId(long id)
	{
		_parentId = id;
	}

	/**
	 * @return the selected items array
	 */
	@Override
	public String[] getSelectedItems()
	{
		return _selectedItems;
	}
	
	
	public String[] getSelectedListingItems(){
		return _selectedListingItems;
	}
	
	public void setSelectedListingItems(String[] items){
		_selectedListingItems=items;
	}
	

	/**
	 * Sets the selected items from the select list
	 * @param selectedItems
	 */
	@Override
	public void setSelectedItems(String[] selectedItems)
	{
		_selectedItems = selectedItems;
	}

	/**
	 * @return
	 */
	public List<ActivityViewObjectType> getObjectTypes()
	{
		return objectTypes;
	}

	/**
	 * Looks up an object type by list position; an index outside 0..size-1 throws
	 * IndexOutOfBoundsException.
	 */
	public ActivityViewObjectType getObjectForm(int index)
	{
		return this.objectTypes.get(index);
	}

	/**
	 * @param list
	 */
	public void setObjectTypes(List<ActivityViewObjectType> list)
	{
		this.objectTypes = list;
	}

	/**
	 * @return
	 */
	public ActivityViewHelperBean getHelperBean()
	{
		return helperBean;
	}

	public void setHelperBean(ActivityViewHelperBean b)
	{
		helperBean = b;
	}

	public List<ActivityViewRowType> getAcivityViewRows()
	{
		return acivityViewRows;
	}
	
	
	public Map<Integer, Integer> getActivityListingRowsOrderMap()
	{
		return activityListingRowsOrderMap;
	}
	
	public List<ActivityViewRowType> getListingRows()
	{
		return listingRows;
	}

	/**
	 * Rebuilds the flattened row list from the selected object types, taking each one's selected
	 * field and section rows, then re-records the orders. For example, if type A has a1 and a2
	 * selected and type B has b1, the list is [a1,a2,b1] and the map is
	 * {0:order(a1),1:order(a2),2:order(b1)}.
	 */
	public void resetAcivityViewRows()
	{
		this.acivityViewRows = new ArrayList<ActivityViewRowType>();
		for (ActivityViewObjectType actObjType : objectTypes)
		{
			if (!actObjType.isSelected())
			{
				continue;
			}
			// The TreeSet has no comparator, so rows within one object type come out in their
			// natural ordering and rows that compare equal are kept once. The groups follow the
			// order of objectTypes, so each type's rows stay next to each other.
			Set<ActivityViewRowType> orderedList = new TreeSet<ActivityViewRowType>();
			for (ActivityViewRowType row : actObjType.getFieldAndSectionRows())
			{
				if (row.isSelected())
				{
					orderedList.add(row);
				}
			}
			this.acivityViewRows.addAll(orderedList);
		}
		// This must run after the list is rebuilt, because the map keys are positions in the new
		// list.
		resetActivityViewRowsOrderMap();
	}
	
	
	/**
	 * Works like resetAcivityViewRows but uses only field rows marked for listing. When listing is
	 * false, no row qualifies, so both the list and its order map end up empty.
	 */
	public void resetListingRows()
	{
		this.listingRows = new ArrayList<ActivityViewRowType>();
		for (ActivityViewObjectType actObjType : objectTypes)
		{
			if (!actObjType.isSelected())
			{
				continue;
			}
			Set<ActivityViewRowType> listRowTypes = new TreeSet<ActivityViewRowType>();
			List<ActivityViewRowType> fieldAndSectionRows=actObjType.getFieldRows();
			for (ActivityViewRowType row : fieldAndSectionRows)
			{
				if (row.isListingSelected() && isListing())
				{
					listRowTypes.add(row);
				}
			}
			if(!listRowTypes.isEmpty()){
				this.listingRows.addAll(listRowTypes);
			}
		}
		resetListingRowsOrderMap();
	}
	

	/**
	 * A linear search by node path that returns the first match, or null when nothing matches,
	 * including when path is null.
	 */
	public ActivityViewObjectType findActivityViewObject(String path)
	{
		ActivityViewObjectType actObjectType = null;
		for (Iterator iterator = objectTypes.iterator(); iterator.hasNext();)
		{
			actObjectType = (ActivityViewObjectType) iterator.next();
			if (actObjectType.getNodePath().equals(path))
			{
				return actObjectType;
			}
		}
		return null;
	}

	public String getParentObjectIdPath()
	{
		return parentObjectIdPath;
	}

	public void setParentObjectIdPath(String parentPath)
	{
		parentObjectIdPath = parentPath;
	}

	public String getSectionName()
	{
		return sectionName;
	}

	public void setSectionName(String sectionName)
	{
		this.sectionName = sectionName;
	}

	public long getSelectedRowId()
	{
		return selectedRowId;
	}

	public boolean isListing() {
		return listing;
	}

	public void setListing(boolean listing) {
		this.listing = listing;
	}

	public void setSelectedRowId(long selectedRowId)
	{
		this.selectedRowId = selectedRowId;
	}

	public ActivityViewRowType getActivityViewRow(int index)
	{
		return this.acivityViewRows.get(index);
	}

	public Map<Integer, Integer> getActivityRowsOrderMap()
	{
		return activityRowsOrderMap;
	}

	/**
	 * Builds a fresh position-to-order map and assigns it only when it is complete. The
	 * post-increment makes the first key 0, so rows with orders 5, 2, 9 give {0:5,1:2,2:9}.
	 */
	private void resetActivityViewRowsOrderMap()
	{
		List<ActivityViewRowType> rows = getAcivityViewRows();
		int idx = 0;

		Map<Integer, Integer> activityRowsOrderMap = new HashMap<Integer, Integer>();
		ActivityViewRowType row = null;
		for (Iterator iter = rows.iterator(); iter.hasNext();)
		{
			row = (ActivityViewRowType) iter.next();
			activityRowsOrderMap.put(idx++, row.getObjectOrder());
		}
		this.activityRowsOrderMap = activityRowsOrderMap;
	}

	
	/**
	 * Does the same as resetActivityViewRowsOrderMap for listingRows, producing the baseline used
	 * by validateListingOrders.
	 */
	private void resetListingRowsOrderMap()
	{
		List<ActivityViewRowType> rows = getListingRows();
		int idx = 0;

		Map<Integer, Integer> activityListingRowsOrderMap = new HashMap<Integer, Integer>();
		ActivityViewRowType row = null;
		for (Iterator iter = rows.iterator(); iter.hasNext();)
		{
			row = (ActivityViewRowType) iter.next();
			activityListingRowsOrderMap.put(idx++, row.getObjectOrder());
		}
		this.activityListingRowsOrderMap = activityListingRowsOrderMap;
	}
	
	/**
	 * @return Whether the Activity is initialized
	 */
	public boolean isInitialized()
	{
		return initialized;
	}

	/**
	 * Sets whether the Activity is initialized 
	 * 
	 * @param initialized
	 *        true if this is initialized
	 */
	public void setInitialized(boolean initialized)
	{
		this.initialized = initialized;
	}

	@Override
	public Map<String, List<I18NTranslationDialogString>> getTranslations()
	{
		return _translations;
	}

	@Override
	public void setTranslations(Map<String, List<I18NTranslationDialogString>> translations)
	{
		_translations = translations;
	}

	/**
	 * The value is cast to String, so a value of any other type throws ClassCastException here.
	 */
	@Override
	public void setTranslation(String key, Object value)
	{
		I18NClient.updateTranslationMap(this, key, (String) value);
	}

	/**
	 * Validates the information in this ActionForm
	 */
	@Override
	public ActionErrors validate(ActionMapping mapping, HttpServletRequest request)
	{
		// All checks add to one ActionErrors, so several problems can be reported together; an
		// empty result means the form passed.
		ActionErrors errors = new ActionErrors();

		// Validate Name
		validateName(mapping, request, errors);

		// Validate Description
		validateDescription(null, errors, request);

		//Validate Object Orders 
		if(isListing()){
			// A null mapping is passed because neither order check reads it.
			validateListingOrders(null, errors, request);
		}
		else{
			validateOrders(null, errors, request);
		}

		return (errors);
	}

	/**
	 * Validates the name
	 * 
	 * @param errors
	 * @param request
	 */
	protected void validateName(ActionMapping mapping, HttpServletRequest request, ActionErrors errors)
	{
		// check if name is blank
		if (!StringUtil.isGood(_name))
		{
			// A blank name is reported on its own; the else branch means the length check runs
			// only for a non-blank name.
			ErrorHandler.handleError(-105, errors, request);
		}
		else
		// Check if longer than the maximum of 252
		if (!ValidationUtil.isValidLength(_name, 252))
		{
			// The message arguments carry the label, the character count, the encoded length and
			// the 252 limit. For a 300-character name they are {label, 300, encodedLength, 252}.
			Object[] args = { RequestUtil.getMessage(request, "com.label.name"),
					new Integer(_name.length()),
					new Integer(ValidationUtil.getEncodedStringLength(_name)), new Integer(252) };
			ErrorHandler
					.handleError(-3381, errors, false, args, request);
		}
	}

	/**
	 * Validates the section name
	 * 
	 * @param errors
	 * @param request
	 */
	protected void validateSectionName(ActionMapping mapping, HttpServletRequest request, ActionErrors errors)
	{
		// check if name is blank
		if (!StringUtil.isGood(sectionName))
		{
			ErrorHandler.handleError(-105, errors, request);
		}
		else
		// Check if longer than the maximum of 252
		if (!ValidationUtil.isValidLength(sectionName, 252))
		{
			Object[] args = { RequestUtil.getMessage(request, "com.label.name"),
					new Integer(sectionName.length()),
					new Integer(ValidationUtil.getEncodedStringLength(sectionName)), new Integer(252) };
			ErrorHandler
					.handleError(-3381, errors, false, args, request);
		}
	}

	/**
	 * validates the description
	 * 
	 * @param errors
	 * @param request
	 */
	protected void validateDescription(ActionMapping mapping, ActionErrors errors, HttpServletRequest request)
	{
		// Check if longer than the maximum of 2048
		if (StringUtil.isGood(_description) && !ValidationUtil.isValidLength(_description, 2048))
		{
			Object[] args = { RequestUtil.getMessage(request, "com.label.description"),
					new Integer(_description.length()),
					new Integer(ValidationUtil.getEncodedStringLength(_description)), new Integer(2048) };
			ErrorHandler
					.handleError(-3381, errors, false, args, request);
		}
		
	}

	/**
	 * For each selected object type, this compares every selected non-section row's current order
	 * with its recorded order. Only rows whose order changed are compared with each other. If two
	 * changed rows in the same type now share an order, a duplicate-order error is added. For
	 * example, with recorded orders 1, 2, 3, changing the first two rows both to 3 gives
	 * changedOrders [3], and the second 3 triggers the error.
	 */
	protected void validateOrders(ActionMapping mapping, ActionErrors errors, HttpServletRequest request)
	{

		for (ActivityViewObjectType objectType : objectTypes)
		{

			if (!objectType.isSelected())
			{
				continue;
			}
			List<Integer> changedOrders = new ArrayList<Integer>();
			List<ActivityViewRowType> rows = objectType.getFieldAndSectionRows();
			for (ActivityViewRowType row : rows)
			{

				if (!row.isSelected() || row.isSectionType())
				{
					continue;
				}
				int order = row.getObjectOrder();

				int index = getAcivityViewRows().indexOf(row);
				// indexOf relies on the row's equals. A row missing from the flattened list has no
				// recorded order, so it is skipped.
				if (index == -1)
				{
					continue;
				}
				// The index came from the same list the map was built from, so the key exists as
				// long as no reset happened in between.
				int origOrder = activityRowsOrderMap.get(index);
				if (order != origOrder)
				{

					// Each further repeat of the same order adds another error, so one clash can
					// appear more than once.
					if (changedOrders.contains(order))
					{
						ErrorHandler.addErrorForProperty(errors, "objectOrder",
								"com.exception.duplicate.object.order");
					}
					changedOrders.add(order);

				}
			}

		}

		// In grid views the system "Name" field must come first within each object type
		if (("Grid".equals(getViewType())) && (STEP4.equals(getGotoStep())))
		{
			long curObjTypeId = -1;
			int min = Integer.MAX_VALUE;
			boolean isNameSetToMin = false;

			for (int i = 0; i < getAcivityViewRows().size(); i++)
			{
				ActivityViewRowType row = getAcivityViewRows().get(i);
				// A change of profile object type id starts a new group, which relies on rows of
				// one type being contiguous, as resetAcivityViewRows arranges.
				if (curObjTypeId != row.getProfileObjectTypeId())
				{
					curObjTypeId = row.getProfileObjectTypeId();
					min = Integer.MAX_VALUE;
					isNameSetToMin = false;
				}
				if (row.isSectionType())
				{
					continue;
				}
				if ((row.getName().equals("Name") && row.getFieldGroupName().equals("System Fields")))
				{
					if (row.getObjectOrder() > min)
					{
						ErrorHandler
								.addErrorForProperty(errors, "objectOrder","com.exception.namefield.not.first.systemfield");
						return;
					}
					else
					{
						min = row.getObjectOrder();
						isNameSetToMin = true;
					}
				}
				else if (isNameSetToMin)
				{
					// Equality fails too, so a row sharing Name's order counts as not coming after
					// it.
					if (min >= row.getObjectOrder())
					{
						ErrorHandler
								.addErrorForProperty(errors, "objectOrder","com.exception.namefield.not.first.systemfield");
						return;
					}
				}
				else
				{
					// Before Name appears, this keeps the smallest order seen so far in the group.
					min = min < row.getObjectOrder() ? min : row.getObjectOrder();
				}
			}
		}
	}

	
	/**
	 * Mirrors the duplicate check of validateOrders for listing mode. It reads field rows marked
	 * for listing, looks them up in listingRows and compares them with
	 * activityListingRowsOrderMap. Report-fragment rows are skipped as well.
	 */
	protected void validateListingOrders(ActionMapping mapping, ActionErrors errors, HttpServletRequest request)
	{

		for (ActivityViewObjectType objectType : objectTypes)
		{

			if (!objectType.isSelected())
			{
				continue;
			}
			List<Integer> changedOrders = new ArrayList<Integer>();
			List<ActivityViewRowType> fieldsAndSectionRows = objectType.getFieldRows();
			for (ActivityViewRowType row : fieldsAndSectionRows)
			{

				if (!row.isListingSelected())
				{
					continue;
				}
				int order = row.getObjectOrder();

				if (getListingRows() == null) continue;
				
				if (row.getIsReportFragment()) continue;
				
				int index = getListingRows().indexOf(row);

				if (index == -1)
				{
					continue;
				}
				int origOrder = activityListingRowsOrderMap.get(index);
				if (order != origOrder)
				{

					if (changedOrders.contains(order))
					{
						ErrorHandler.addErrorForProperty(errors, "objectOrder",
								"com.exception.duplicate.object.order");
					}
					changedOrders.add(order);
				}
			}

		}
	}

	/**
	 * Builds a new list with an "edit" link and a "delete" link on each call. Both are enabled,
	 * both get their label key from StringUtil.getLabelKey, and both post to formForward as the
	 * form named formName.
	 */
	public List<SubmitLinkActionForm> getActionLinksForSection(String formForward, String formName)
	{
		List<SubmitLinkActionForm> actionLinks = new ArrayList<SubmitLinkActionForm>();

		List<String> actions = new ArrayList<String>();
		
		actions.add("edit");
		actions.add("delete");

		String action = null;
		for (Iterator<String> i = actions.iterator(); i.hasNext();)
		{
			action = i.next();
			SubmitLinkActionForm slaf = new SubmitLinkActionForm();
			slaf.setSubmitAction(action);
			slaf.setDisplayLabelKey(StringUtil.getLabelKey(action));
			slaf.setEnabled(true);
			slaf.setFormAction(formForward);
			slaf.setFormId(formName);
			actionLinks.add(slaf);
		}
		return actionLinks;
	}

	/**
	 * @return the sectionNameI18NLabels
	 */
	public List<I18NTranslationDialogString> getSectionNameI18NLabels()
	{
		return _sectionNameI18NLabels;
	}

	public I18NTranslationDialogString getSectionNameI18NLabel(int index)
	{
		return this._sectionNameI18NLabels.get(index);
	}

	public void setSectionNameI18NLabels(List<I18NTranslationDialogString> node)
	{
		this._sectionNameI18NLabels = node;
	}

	/**
	 * @throws Exception
	 */
	public void resetSectionNameI18NLabels(HttpServletRequest request) throws Exception
	{
		// Replaces the section-name labels with a fresh list from I18NClient; any exception it
		// throws passes to the caller.
		this._sectionNameI18NLabels = I18NClient.getTranslationDialogStrings("", null,request);
	}

	/**
	 * @return the detailView
	 */
	public boolean isDetailView() {
		return detailView;
	}

	/**
	 * @param detailView the detailView to set
	 */
	public void setDetailView(boolean detailView) {
		this.detailView = detailView;
	}

	/**
	 * @return the selectedObjectPathItems
	 */
	public String[] getSelectedObjectPathItems() {
		return _selectedObjectPathItems;
	}

	/**
	 * @param selectedObjectPathItems the selectedObjectPathItems to set
	 */
	public void setSelectedObjectPathItems(String[] selectedObjectPathItems) {
		this._selectedObjectPathItems = selectedObjectPathItems;
	}

	/**
	 * @return the sortSelectedItems
	 */
	public String[] getSortSelectedItems() {
		return _sortSelectedItems;
	}

	/**
	 * @param sortSelectedItems the sortSelectedItems to set
	 */
	public void setSortSelectedItems(String[] sortSelectedItems) {
		this._sortSelectedItems = sortSelectedItems;
	}

	/**
	 * @return the sortAvailableItems
	 */
	public String[] getSortAvailableItems() {
		return _sortAvailableItems;
	}

	/**
	 * @param sortAvailableItems the sortAvailableItems to set
	 */
	public void setSortAvailableItems(String[] sortAvailableItems) {
		this._sortAvailableItems = sortAvailableItems;
	}

	/**
	 * @return the selectedFilterItems
	 */
	public String[] getSelectedFilterItems() {
		return _selectedFilterItems;
	}

	/**
	 * @param selectedFilterItems the selectedFilterItems to set
	 */
	public void setSelectedFilterItems(String[] selectedFilterItems) {
		this._selectedFilterItems = selectedFilterItems;
	}

	/**
	 * @return the associatedObjectTypes
	 */
	public List<ActivityViewObjectType> getAssociatedObjectTypes() {
		return associatedObjectTypes;
	}

	/**
	 * @param associatedObjectTypes the associatedObjectTypes to set
	 */
	public void setAssociatedObjectTypes(
			List<ActivityViewObjectType> associatedObjectTypes) {
		this.associatedObjectTypes = associatedObjectTypes;
	}

	public Map<String, QueryDefinitionId> getFiltersInfo() {
		return _filtersInfoMap;
	}

	/**
	 * @return the _viewInitialized
	 */
	public boolean isViewInitialized() {
		return _viewInitialized;
	}

	/**
	 * @param viewInitialized the _viewInitialized to set
	 */
	public void setViewInitialized(boolean viewInitialized) {
		this._viewInitialized = viewInitialized;
	}

	/**
	 * @return the profileObjectType
	 */
	public ProfileObjectType getProfileObjectType() {
		return profileObjectType;
	}

	/**
	 * @param profileObjectType the profileObjectType to set
	 */
	public void setProfileObjectType(ProfileObjectType profileObjectType) {
		this.profileObjectType = profileObjectType;
	}

	public void setFiltersInfo(Map<String, QueryDefinitionId> filtersInfo) {
		_filtersInfoMap = filtersInfo;
	}
	
	/**
	 * Putting a name that is already present replaces its earlier query definition.
	 */
	public void addFilter(String activityName, QueryDefinitionId queryDefId) {
		_filtersInfoMap.put(activityName, queryDefId);
	}

	/**
	 * Runs before request values are bound. An unchecked checkbox submits nothing, so the
	 * selections and flags cleared here stay empty or false unless the request sets them again.
	 */
	@Override
	public void reset(ActionMapping mapping, HttpServletRequest request){
		_selectedListingItems = new String[0];
		_selectedItems  =  new String[0];
		// This applies on step 1, or on an initialized view with no goto step; the enabled and
		// selector flags go false so that only checked boxes turn them back on.
		if ((isViewInitialized() && !StringUtil.isGood(getGotoStep())) || (STEP1.equals(getGotoStep()))){
			setEnabled(false);
			setViewSelector(false);	
		}else if ((isViewInitialized() && !StringUtil.isGood(getGotoStep())) || (STEP3.equals(getGotoStep()))){
			for (ActivityViewObjectType objectType : objectTypes){
				// Clears every separate-page flag so that the step 3 submission alone decides
				// which ones are set.
				objectType.setIsSeparatePage(false);
			}
		}
		return;
		
	}

	/**
	 * @return the childListingObjectTypes
	 */
	public List<ActivityViewObjectType> getChildListingObjectTypes() {
		return childListingObjectTypes;
	}

	/**
	 * @param childListingObjectTypes the childListingObjectTypes to set
	 */
	public void setChildListingObjectTypes(
			List<ActivityViewObjectType> childListingObjectTypes) {
		this.childListingObjectTypes = childListingObjectTypes;
	}

	/**
	 * @return TRUE if the current step is step 4, otherwise FALSE
	 */
	public boolean isValidStep()
	{
		// True only when the goto step is exactly "4"; a null goto step gives false.
		return STEP4.equals(getGotoStep());
	}


}
