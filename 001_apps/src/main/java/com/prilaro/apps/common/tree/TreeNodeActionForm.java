/*
 * Carries the display state of one row in a tree-shaped list. That state covers its label, its
 * indent by depth, its expand, collapse, checkbox and radio flags, the row's cells and pop-up
 * entries, and its link and action maps. Callers fill it through setters after construction. The
 * row identifier is not stored here but read from the TreeContext. getName switches between the
 * inherited resource-backed name and the inherited plain _name according to the resource-based
 * flag. clear() restores every mutable field declared here to its initial value with fresh empty
 * collections, so one instance can be reused for another node.
 */
package com.prilaro.apps.common.tree;

import com.prilaro.apps.common.actionForm.PopupListElementActionForm;
import com.prilaro.apps.common.actionForm.RowElementActionForm;
import com.prilaro.apps.common.resource.IObjectListRow;
import com.prilaro.apps.common.resource.ResourceSummaryActionForm;
import com.prilaro.sdk.common.AbstractObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TreeNodeActionForm extends ResourceSummaryActionForm implements IObjectListRow
{
    /**
     * Object the row was built for; it is final, so clear() leaves it in place and a form stays
     * tied to one object for its whole lifetime.
     */
    private final AbstractObject _object;

    private String nodeName = "";

    private int nodeLevel = 0;

    /**
     * Width of one level of nesting, multiplied by nodeLevel in getIndent; it starts at 0, so
     * every row's indent is 0 until a caller sets it.
     */
    private int indentInterval = 0;

    private boolean linkName = true;

    private boolean canCollapse = false;

    private boolean canExpandSelection = true;

    private boolean isCollapsed = false;

    /**
     * Starts as a fresh TreeContext so getNodeId works on a new form; replacing it with null
     * through setTreeContext would make getNodeId throw NullPointerException.
     */
    private TreeContext treeContext = new TreeContext();

    private boolean checkbox = false;

    private String checkboxId = "button";

    private boolean radioButton = false;

    private List<RowElementActionForm> _fieldList = new ArrayList<RowElementActionForm>();

    private List<PopupListElementActionForm> _popupList = new ArrayList<PopupListElementActionForm>();

    /**
     * setLinkParameters replaces this map with the caller's own instance, so later changes made
     * through either reference are seen by both.
     */
    private Map<String, String> _linkMap = new HashMap<String, String>();

    private Map<String, String> actionLinks = new HashMap<String, String>();

    private boolean isResourceBased = true;

    private boolean canSelectCheckBox = true;

    private String message = "";

	private boolean _hasPopupList = false;

    public TreeNodeActionForm(AbstractObject object)
    {
        _object = object;
    }
    
    public String getMessage()
    {
        return message;
    }

    public void setMessage(String message)
    {
        this.message = message;
    }


    public String getNodeName()
    {
        return nodeName;
    }


    public void setNodeName(String nodeName)
    {
        this.nodeName = nodeName;
    }


    public int getNodeLevel()
    {
        return nodeLevel;
    }


    public void setNodeLevel(int nodeLevel)
    {
        this.nodeLevel = nodeLevel;
    }


    /**
     * Indent grows linearly with depth: level 3 with an interval of 20 gives 60, and a row at
     * level 0 always gets 0 whatever the interval.
     */
    public int getIndent()
    {
        return nodeLevel * indentInterval;
    }


    public void setIndentInterval(int interval)
    {
        indentInterval = interval;
    }


    public boolean getLinkName()
    {
        return linkName;
    }


    public void setLinkName(boolean linkName)
    {
        this.linkName = linkName;
    }


    public boolean getCanCollapse()
    {
        return canCollapse;
    }


    public void setCanCollapse(boolean canCollapse)
    {
        this.canCollapse = canCollapse;
    }


    public boolean getCanExpandSelection()
    {
        return canExpandSelection;
    }


    public void setCanExpandSelection(boolean canExpandSelection)
    {
        this.canExpandSelection = canExpandSelection;
    }


    public boolean isCollapsed()
    {
        return isCollapsed;
    }


    public void setCollapsed(boolean collapsed)
    {
        isCollapsed = collapsed;
    }


    public TreeContext getTreeContext()
    {
        return treeContext;
    }


    public void setTreeContext(TreeContext treeContext)
    {
        this.treeContext = treeContext;
    }


    public boolean getCheckbox()
    {
        return checkbox;
    }


    public void setCheckbox(boolean checkbox)
    {
        this.checkbox = checkbox;
    }


    public String getCheckboxId()
    {
        return checkboxId;
    }


    public void setCheckboxId(String checkboxId)
    {
        this.checkboxId = checkboxId;
    }


    public boolean getRadioButton()
    {
        return radioButton;
    }


    public void setRadioButton(boolean radio)
    {
        radioButton = radio;
    }


    /**
     * Sets the parameters.
     *
     * @param params the new link parameters
     */
    @Override
    public void setLinkParameters(Map<String, String> params)
    {
        _linkMap = params;
    }


    @Override
    public Map<String, String> getLinkParameters()
    {
        return _linkMap;
    }


    @Override
    public List<RowElementActionForm> getElements()
    {
        return _fieldList;
    }


    /**
     * Sets the field list.
     *
     * @param fieldList the new field list
     */
    @Override
    public void setFieldList(List<RowElementActionForm> fieldList)
    {
        _fieldList = fieldList;
    }


    /**
     * Appends the field to the field list if it is not null.
     *
     * @param field the field to add
     */
    @Override
    public void addToFieldList(RowElementActionForm field)
    {
        // A null field is ignored rather than stored, so this method never adds null entries to
        // the list.
        if (field != null)
        {
            _fieldList.add(field);
        }
    }


    /**
     * Inserts the field into the field list at the given index if it is not null.
     *
     * @param field the field to add
     * @param index the position to insert at
     */
    @Override
    public void addToFieldList(RowElementActionForm field, int index)
    {
        // The index follows List.add(int, E) and must lie between 0 and the current size; 2 on a
        // three-element list puts the field before the old last entry. An out-of-range index
        // throws IndexOutOfBoundsException, while a null field returns before the index is ever
        // used.
        if (field != null)
        {
            _fieldList.add(index, field);
        }
    }


    /**
     * Sets the pop-up list.
     *
     * @param popupList the new pop-up list
     */
    @Override
    public void setPopupList(List<PopupListElementActionForm> popupList)
    {
        _popupList = popupList;
    }


    /**
     * Appends the element to the pop-up list if it is not null.
     *
     * @param field the element to add
     */
    @Override
    public void addToPopupList(PopupListElementActionForm field)
    {
        if (field != null)
        {
            _popupList.add(field);
        }
    }


    @Override
    public List<PopupListElementActionForm> getPopupList()
    {
        return _popupList;
    }


    /**
     * Row identity comes from the tree context's current path rather than a stored field, so two
     * forms sharing one TreeContext report the same id.
     */
    public String getNodeId()
    {
        return treeContext.getCurrentNodePath();
    }


    public Map<String, String> getActionLinks()
    {
        return actionLinks;
    }


    public void setActionLinks(Map<String, String> actionLinks)
    {
        this.actionLinks = actionLinks;
    }


    public void setIsResourceBased(boolean resourceBased)
    {
        isResourceBased = resourceBased;
    }


    @Override
    public String getName()
    {
        // When the row is resource-based the name comes from the superclass lookup; otherwise the
        // inherited _name field is returned exactly as stored.
        if (isResourceBased)
        {
            return super.getName();
        }
        else
        {
            return _name;
        }
    }


    /**
     * @return Returns the canSelectCheckBox.
     */
    public boolean getCanSelectCheckBox()
    {
        return canSelectCheckBox;
    }


    /**
     * @param canSelectCheckBox The canSelectCheckBox to set.
     */
    public void setCanSelectCheckBox(boolean canSelectCheckBox)
    {
        this.canSelectCheckBox = canSelectCheckBox;
    }


    /**
     * Gets _hasPopupList
     *
     * @return Returns the _hasPopupList.
     */
    public boolean getHasPopupList()
    {
        return _hasPopupList;
    }


    /**
     * Sets _hasPopupList
     *
     * @param popupList _hasPopupList to set.
     *                  _hasPopupList
     */
    public void setHasPopupList(boolean popupList)
    {
        _hasPopupList = popupList;
    }


    @Override
    public void clear()
    {
        // Superclass state is reset first, then each field here goes back to its declared initial
        // value. The collections and TreeContext are new instances, so lists or maps handed out
        // before clear() keep their old contents and no longer affect this form.
        super.clear();
        nodeName = "";
        nodeLevel = 0;
        indentInterval = 0;
        linkName = true;
        canCollapse = false;
        canExpandSelection = true;
        isCollapsed = false;
        treeContext = new TreeContext();
        _fieldList = new ArrayList<RowElementActionForm>();
        _popupList = new ArrayList<PopupListElementActionForm>();
        checkbox = false;
        checkboxId = "button";
        radioButton = false;
        _linkMap = new HashMap<String, String>();
        actionLinks = new HashMap<String, String>();
        isResourceBased = true;
        canSelectCheckBox = true;
        message = "";
        _hasPopupList = false;
    }
}
