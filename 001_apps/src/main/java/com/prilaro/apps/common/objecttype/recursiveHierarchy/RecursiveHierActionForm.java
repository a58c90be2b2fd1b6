package com.prilaro.apps.common.objecttype.recursiveHierarchy;

import com.prilaro.apps.common.i18n.I18NTranslationDialogString;
import com.prilaro.apps.common.objecttype.AbstractObjectTypeActionForm;
import com.prilaro.sdk.admin.datamodel.HierarchyId;

import java.util.ArrayList;
import java.util.List;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionMapping;

/**
 * Model object wrapping the recursive hierarchy form within the recursive hierarchy
 * panel.
 * 
 */
public class RecursiveHierActionForm extends AbstractObjectTypeActionForm
{

	/**
	 * One name translation per entry. setHierarchyName copies the name into each of them.
	 */
	private List<I18NTranslationDialogString> _nameI18NLabels = new ArrayList<I18NTranslationDialogString>();
	private List<I18NHierarchyLevel> _levels = new ArrayList<I18NHierarchyLevel>();

	private String _hierarchyName = "";
	private String _hierarchyDesc = "";
	private String _rootPath = "";

	private HierarchyId _hierarchyId = null;

	/** {@inheritDoc} */
	public void clear()
    {

		// Fresh lists are created rather than clearing the old ones, so lists handed out earlier
		// keep their contents. The superclass state is reset last.
		_nameI18NLabels = new ArrayList<I18NTranslationDialogString>();
		_levels = new ArrayList<I18NHierarchyLevel>();

		_hierarchyName = "";
		_hierarchyDesc = "";
		_rootPath = "";
		_hierarchyId = null;

		super.clear();
	}

	/**
	 * A getter for the name I18N labels
	 * 
	 * @return a List<I18NTranslationDialogString> of name I18N labels.
	 */
	public List<I18NTranslationDialogString> getNameI18NLabels()
    {

		return _nameI18NLabels;
	}

	/**
	 * A setter for name I18N labels
	 * 
	 * @param labels
	 *            List<I18NTranslationDialogString> of translated strings for the name
	 *            of the hierarchy
	 */
	public void setNameI18NLabels(List<I18NTranslationDialogString> labels)
    {
		_nameI18NLabels = labels;
	}

	/**
	 * Returns the name translation at the given index. Convenience method
	 * 
	 */
	public I18NTranslationDialogString getNameI18NLabel1(int i)
    {
		// Throws IndexOutOfBoundsException when i is outside the list.
		return _nameI18NLabels.get(i);
	}

	/**
	 * A getter for the hierarchy's levels.
	 * 
	 * @return a List<I18NHierarchyLevel> of levels (each has name translations) for
	 *         hierarchy
	 */
	public List<I18NHierarchyLevel> getLevels()
    {
		return _levels;
	}

	/**
	 * get one hierarchy level by index
	 */
	public I18NHierarchyLevel getLevel(int i)
    {
		return _levels.get(i);
	}

	/**
	 * A setter for the hierarchy's levels.
	 * 
	 * @param levels
	 *            List<I18NHierarchyLevel> of the levels for the hierarchy
	 */
	public void setLevels(List<I18NHierarchyLevel> levels)
    {
		_levels = levels;
	}

	public void addLevel(I18NHierarchyLevel level)
    {
		_levels.add(level);
	}

	/**
	 * A getter for the hierarchy name.
	 * 
	 * @return a String representing the name of the hierarchy
	 */
	public String getHierarchyName()
    {
		return _hierarchyName;
	}

	/**
	 * A setter for the hierarchy name; the name is also set on every name translation.
	 * 
	 * @param hierarchyName
	 *            the name of the hierarchy.
	 */
	public void setHierarchyName(String hierarchyName)
    {
		// The name reaches only the translations present at this moment. Labels set later with
		// setNameI18NLabels keep their own names.
		this._hierarchyName = hierarchyName;

		for (I18NTranslationDialogString trs : _nameI18NLabels)
		{
			trs.setName(hierarchyName);
		}
	}

	/**
	 * A getter for the hierarchy description.
	 * 
	 * @return a String representing the description of the hierarchy.
	 */
	public String getHierarchyDescription()
    {
		return _hierarchyDesc;
	}

	/**
	 * A setter for the hierarchy description.
	 * 
	 * @param hierarchyDesc
	 *            representing the description of the hierarchy.
	 */
	public void setHierarchyDescription(String hierarchyDesc)
    {
		this._hierarchyDesc = hierarchyDesc;
	}

	/**
	 * A getter for the root path of the hierarchy
	 */
	public String getRootPath()
    {
		return _rootPath;
	}

	/**
	 * A setter for the root path of the hierarchy
	 */
	public void setRootPath(String rootPath)
    {
		this._rootPath = rootPath;
	}

	/**
	 * @return Returns the hierarchyId for a path.
	 */
	public HierarchyId getHierarchyId()
    {
		return _hierarchyId;
	}

	/**
	 * @param hierarchyId
	 *            The hierarchyId to set.
	 */
	public void setHierarchyId(HierarchyId hierarchyId)
    {
		_hierarchyId = hierarchyId;
	}

	/** {@inheritDoc} */
	public ActionErrors validate(ActionMapping mapping, HttpServletRequest request)
    {

		// Adds no checks of its own; only the superclass validation errors are returned.
		ActionErrors errors = new ActionErrors();

		// Call default validation
		errors.add(super.validate(mapping, request));

		return errors;
	}
}
