/*
 * Holds one profile object type as a node in the activity view tree, keeping its depth, parent and
 * child nodes alongside the fields, listing fields, object-type paths, actions and filter query
 * chosen for it. The constructor derives the node's level from its parent, so each child sits one
 * level below the node that created it. The derived getters turn the node's selection flags and
 * path lists into arrays or comma lists of string ids. getObjectPathIds reads both the full path
 * list and the chosen path list, so both must be set before it gives a useful result.
 */
package com.prilaro.apps.common.objectprofile;

import com.prilaro.apps.common.util.StringUtil;
import com.prilaro.sdk.admin.objectprofile.FieldView;
import com.prilaro.sdk.admin.objectprofile.ProfileFieldOrder;
import com.prilaro.sdk.common.QueryDefinitionId;
import com.prilaro.sdk.metadata.PropertyType;
import com.prilaro.sdk.search.definition.QueryDefinition;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.struts.util.LabelValueBean;

public class ActivityViewObjectType implements Serializable
{
	private int level;

	private String displayLabel;

	private String icon;

	private long profileObjectTypeId;

	private boolean selected;

	private FieldView fieldView;
	
	private FieldView listingFieldView;
	
	/**
	 * Starts empty, and handleUpdate loads children from the helper bean only while this list is
	 * still empty.
	 */
	private List<ActivityViewObjectType> childObjectTypes = new ArrayList<ActivityViewObjectType>();

	private List<PropertyType> _availableFields = new ArrayList<PropertyType> ();

	private List<LabelValueBean> _selectedFields = new ArrayList<LabelValueBean>();

	private List<FieldWrapper> _sortedFields = new ArrayList<FieldWrapper>();
	
	private ActivityViewObjectType parentActivityViewObjectType;

	private String nodePath;
	
	private List<ActivityViewRowType> 	fieldAndSectionRows = new ArrayList<ActivityViewRowType>();
		
	private List<ActivityViewRowType> 	fieldRows = new ArrayList<ActivityViewRowType>();

	/**
	 * The chosen subset of object-type paths, which handleAttach replaces as a whole.
	 */
	private List<String> _objectTypePaths = new ArrayList<String> ();
	
	/**
	 * The full ordered list of paths. Positions in this list are the ids that getObjectPathIds
	 * produces and that handleAttach parses back.
	 */
	private List<String> _objectTypeAllPaths = new ArrayList<String> ();
	
	/**
	 * Built by handleAttach from the hierarchy map entries of the chosen paths.
	 */
	private String _hirarchyPathString = "";
	
	private List<LabelValueBean> _actions = new ArrayList<LabelValueBean>();

	private QueryDefinitionId _previousQueryDefId;

	/**
	 * Kept as a string and parsed into a QueryDefinitionId by handleAdd when a filter is added.
	 */
	private String _currentQueryDefId = "";

	private List<QueryDefinition> _definitionsList = new ArrayList<QueryDefinition>();

	/**
	 * Starts as an empty definition rather than null, because getQueryDefName and
	 * getSelectedFilterIds dereference it without a null check.
	 */
	private QueryDefinition _queryDef = new QueryDefinition();
    
	/**
	 * Maps each object path to its hierarchy string; handleAttach looks up one entry per chosen
	 * path.
	 */
	private Map<String, String> _hirarchyPathMap = new HashMap<String, String> ();
    
    private List<ActivityViewRowType> _displayFields = new ArrayList<ActivityViewRowType>();
    
    private boolean isSeparatePage = false;

	public QueryDefinition getQueryDef()
	{
		return _queryDef;
	}

	public void setQueryDef(QueryDefinition queryDef)
	{
		this._queryDef = queryDef;
	}

	public ActivityViewObjectType (long profileObjectTypeId, ActivityViewObjectType parentActivityViewObjectType)
	{
		// A root node gets level 0 and each descendant one more than its parent; for example, a
		// grandchild of the root gets 2.
		level = parentActivityViewObjectType == null ? 0 : parentActivityViewObjectType.getLevel() + 1;
		this.profileObjectTypeId = profileObjectTypeId;
		this.parentActivityViewObjectType = parentActivityViewObjectType;
	}

	public List<QueryDefinition> getDefinitionsList()
	{
		return _definitionsList;
	}

	public void setDefinitionsList(List<QueryDefinition> definitionsList)
	{
		this._definitionsList = definitionsList;
	}

	public List<String> getObjectTypePaths()
	{
		return _objectTypePaths;
	}

	public void setObjectTypePaths(List<String> objectTypePaths)
	{
		this._objectTypePaths = objectTypePaths;
	}

	public int getLevel ()
	{
		return level;
	}

	public void setLevel (int level)
	{
		this.level = level;
	}
	
	public String getIcon ()
	{
		return icon;
	}
	
	public String getSelectedChildObjectIds ()
	{
		// Each selected child appends its id and a comma, so the trailing comma is cut off below.
		// For example, selected children 5 and 9 give "5,9," and then "5,9".
		String objectIdsString = "";
		
		List<ActivityViewObjectType> children = getChildObjectTypes ();
		
		for (ActivityViewObjectType objectType : children)
		{
			if (objectType.isSelected ())
			{
				String profileId = Long.toString (objectType.getProfileObjectTypeId ());
				objectIdsString = objectIdsString + profileId + ",";
			}
		}
		
		if (StringUtil.isGood (objectIdsString))
		{
			objectIdsString = objectIdsString.substring (0, objectIdsString.length () - 1);
		}
		
		return objectIdsString;
	}

	public void setIcon (String icon)
	{
		this.icon = icon;
	}
	
	public long getProfileObjectTypeId ()
	{
		return profileObjectTypeId;
	}

	public void setProfileObjectTypeId (long profileObjectTypeId)
	{
		this.profileObjectTypeId = profileObjectTypeId;
	}

	public boolean isSelected ()
	{
		return selected;
	}

	public void setSelected (boolean selected)
	{
		this.selected = selected;
	}

	public FieldView getFieldView ()
	{
		return fieldView;
	}

	public void setFieldView (FieldView fieldView)
	{
		this.fieldView = fieldView;
	}

	public String getDisplayLabel ()
	{
		return displayLabel;
	}

	public void setDisplayLabel (String diplayLabel)
	{
		this.displayLabel = diplayLabel;
	}

	public List<ActivityViewObjectType> getChildObjectTypes ()
	{
		return childObjectTypes;
	}

	public void setChildObjectTypes (List<ActivityViewObjectType> childObjectTypes)
	{
		this.childObjectTypes = childObjectTypes;
	}

	public void setAllObjectTypePaths (List<String> paths)
	{
		_objectTypeAllPaths = paths;
	}

	public List<String> getAllObjectTypePaths ()
	{
		return _objectTypeAllPaths;
	}

	/**
	 * Gives the same ids as getSelectedChildObjectIds, as an array in child-list order.
	 */
	public String[] getSelectedChildIds ()
	{
		List<ActivityViewObjectType> children = getChildObjectTypes ();
		List<String> selected = new ArrayList<String> ();
		
		for (ActivityViewObjectType form : children)
		{
			if (form.isSelected ())
			{
				selected.add (form.getProfileObjectTypeId () + "");
			}
		}

		return selected.toArray (new String[]{});
	}

	/**
	 * Walks the full path list and records the position of each entry that equals a chosen path,
	 * so the result follows full-list order. For example, all paths [A,B,C] with chosen paths
	 * [C,A] give ["0","2"]. indexOf returns the first match, so a path listed twice in the full
	 * list always maps to its first position.
	 */
	public String[] getObjectPathIds ()
	{
		List<String> selected = new ArrayList<String> ();
		
		List<String> allObjectPaths = getAllObjectTypePaths ();
		
		for (String objectPath : allObjectPaths)
		{
			for (String selectedObjectPath : getObjectTypePaths ())
			{
				if (objectPath.equals (selectedObjectPath))
				{
					int pathIndex = allObjectPaths.indexOf (objectPath);
					
					selected.add (Integer.toString (pathIndex));
				}
			}
		}

		return selected.toArray (new String[]{});
	}

	public String[] getSelectedFilterIds ()
	{
		// Always returns a one-element array; the element stays null when the query definition has
		// no id.
		String[] filters = new String[1];
		
		if (getQueryDef ().getQueryDefinitionId () != null)
		{
			filters[0] = getQueryDef ().getQueryDefinitionId ().toString ();
		}

		return filters;
	}
	
	/**
	 * A row counts only when it is both selected and a field row, so selected section rows are
	 * skipped.
	 */
	public String[] getSelectedFieldIds ()
	{
		List<String> selected = new ArrayList<String> ();
		
		for (ActivityViewRowType row : getFieldAndSectionRows ())
		{
			if (row.isSelected() && row.isFieldType ())
			{
				selected.add (row.getId() + "");
			}
		}

		return selected.toArray (new String[]{});
	}
	
	/**
	 * Reads fieldRows rather than fieldAndSectionRows, and checks only the listing flag.
	 */
	public String[] getSelectedListingFieldIds ()
	{
		List<String> selected = new ArrayList<String> ();
		
		List<ActivityViewRowType> fieldAndSectionRows = getFieldRows ();
		
		for (ActivityViewRowType row : fieldAndSectionRows)
		{
			if (row.isListingSelected() )
			{
				selected.add (row.getId() + "");
			}
		}
		
		return selected.toArray (new String[selected.size()]);
		
	}
	
	public ActivityViewObjectType getParentActivityViewObjectType ()
	{
		return parentActivityViewObjectType;
	}
	
	public void setParentActivityViewObjectType (ActivityViewObjectType parentActivityViewObjectType)
	{
		this.parentActivityViewObjectType = parentActivityViewObjectType;
	}

	public String getNodePath ()
	{
		return nodePath;
	}

	public void setNodePath (String nodePath)
	{
		this.nodePath = nodePath;
	}
	
	public List<ActivityViewRowType> getFieldAndSectionRows ()
	{
		return fieldAndSectionRows;
	}

	public void setFieldAndSectionRows (List<ActivityViewRowType> fieldAndSectionRows)
	{
		this.fieldAndSectionRows = fieldAndSectionRows;
	}
	
	public List<LabelValueBean> getActions ()
	{
		return _actions;
	}

	public void setActions (List<LabelValueBean> actions)
	{
		this._actions = actions;
	}

	public List<PropertyType> getAvailableFields ()
	{
		return _availableFields;
	}

	public void setAvailableFields (List<PropertyType> availableFields)
	{
		this._availableFields = availableFields;
	}

	public List<LabelValueBean> getSelectedFields ()
	{
		return _selectedFields;
	}

	public void setSelectedFields (List<LabelValueBean> fields)
	{
		this._selectedFields = fields;
	}

	public List<FieldWrapper> getSortedFields ()
	{
		return _sortedFields;
	}

	public void setSortedFields (List<FieldWrapper> sortedFields)
	{
		this._sortedFields = sortedFields;
	}

	/**
	 * Returns an empty string whenever StringUtil.isGood rejects the definition's name.
	 */
	public String getQueryDefName ()
	{
		String name = _queryDef.getName ();
		
		if (! StringUtil.isGood (name))
		{
			name = "";
		}
		
		return name;
	}

	public String getHirarchyPathString ()
	{
		return _hirarchyPathString;
	}

	public void setHirarchyPathString (String hirarchyPathString)
	{
		_hirarchyPathString = hirarchyPathString;
	}

	public Map<String, String> getHirarchyPathMap ()
	{
		return _hirarchyPathMap;
	}

	public void setHirarchyPathMap (Map<String, String> hirarchyPathMap)
	{
		_hirarchyPathMap = hirarchyPathMap;
	}

	public QueryDefinitionId getPreviousQueryDefId ()
	{
		return _previousQueryDefId;
	}

	public void setPreviousQueryDefId (QueryDefinitionId previousQueryDefId)
	{
		_previousQueryDefId = previousQueryDefId;
	}

	public FieldView getListingFieldView ()
	{
		return listingFieldView;
	}

	public void setListingFieldView (FieldView listingFieldView)
	{
		this.listingFieldView = listingFieldView;
	}

	public List<ActivityViewRowType> getFieldRows ()
	{
		return fieldRows;
	}

	public void setFieldRows (List<ActivityViewRowType> fieldRows)
	{
		this.fieldRows = fieldRows;
	}

	public String getCurrentQueryDefId ()
	{
		return _currentQueryDefId;
	}

	public void setCurrentQueryDefId (String queryDefId)
	{
		_currentQueryDefId = queryDefId;
	}

    public List<ActivityViewRowType> getDisplayFields()
    {
        return _displayFields;
    }

    public void setDisplayFields(List<ActivityViewRowType> fields)
    {
        _displayFields = fields;
    }

    public boolean getIsSeparatePage()
    {
    	return isSeparatePage;
    }
    public void setIsSeparatePage(boolean isSeparatePage)
    {
    	this.isSeparatePage = isSeparatePage;
    }
	/**
	 * Writes the label, the node path and, only when a field view is set, the property type ids of
	 * its fields, each group ending in a newline.
	 */
	@Override
	public String toString ()
	{
		StringBuilder sb = new StringBuilder ();
		
		sb.append (displayLabel + "\n");
		
		sb.append ("NodePath: " + nodePath + "\n");
		
		if (fieldView != null)
		{
			sb.append ("Fields: ");
			
			List<ProfileFieldOrder> fields = fieldView.getFields ();
			
			for (ProfileFieldOrder field : fields)
			{
				sb.append (field.getPropertyTypeId ().toString () + " ");
			}
		}
		
		sb.append ("\n");
		
		return sb.toString ();
	}
	

}
