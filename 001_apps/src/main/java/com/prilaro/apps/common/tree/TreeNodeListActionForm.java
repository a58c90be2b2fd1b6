package com.prilaro.apps.common.tree;

import com.prilaro.apps.common.AbstractActionForm;

import java.util.ArrayList;
import java.util.List;

/**
 * Form for a whole tree list. It holds the row forms, the selected node paths, the column headings
 * and the expand or collapse action submitted with the page.
 */
public class TreeNodeListActionForm extends AbstractActionForm
{
    /** Tree node expand action. */
    public static final String EXPAND = "expand";

    /** Tree node expand selection action. */
    public static final String EXPAND_SELECTION = "expand.selection";

    /** Tree node expand all action. */
    public static final String EXPAND_ALL = "expand.all";

    /** Tree node collapse action. */
    public static final String COLLAPSE = "collapse";

    /** Tree node collapse selection action. */
    public static final String COLLAPSE_SELECTION = "collapse.selection";

    /** Tree node collapse all action. */
    public static final String COLLAPSE_ALL = "collapse.all";

    /** The _tree node action forms. */
    private List<TreeNodeActionForm> _treeNodeActionForms = new ArrayList<TreeNodeActionForm>();

    /** Array of selected node names. */
    private String[] _selectedNodes = new String[0];

    /** Node type name. */
    private String _nodeTypeName = "";

    /** Parent node type name */
    private String _parentNodeName = "";

    /**
     * Tree node path being collapsed/expanded by action.
     */
    private String _actionTreePath = "";

    /** Master checkbox to select/deselect all leaf node check boxes */
    private boolean _masterCheckbox = false;

    /** The column headings in the table header. */
    private List _columnHeadings = new ArrayList();

    /** Flag: Is check box cascaded? */
    private boolean _checkBoxCanNestSelections = true;

    /** Field indicating if the tree has the drop down list */
    private boolean _hasPopupList = false;

    /**
     * Returns whether the EXPAND action was launched.
     *
     * @return true if the expand action was launched, false otherwise.
     */
    public boolean isExpand()
    {
        // All six action checks compare the submit action exactly, calling equals on the constant.
        // A null submit action makes every check return false.
        return EXPAND.equals(getSubmitAction());
    }


    /**
     * Returns whether the EXPAND SELECTION action was launched.
     *
     * @return true if the expand selection action was launched, false
     *         otherwise.
     */
    public boolean isExpandSelection()
    {
        return EXPAND_SELECTION.equals(getSubmitAction());
    }


    /**
     * Returns whether the EXPAND ALL action was launched.
     *
     * @return true if the expand all action was launched, false otherwise.
     */
    public boolean isExpandAll()
    {
        return EXPAND_ALL.equals(getSubmitAction());
    }


    /**
     * Returns whether the COLLAPSE action was launched.
     *
     * @return true if the collapse action was launched, false otherwise.
     */
    public boolean isCollapse()
    {
        return COLLAPSE.equals(getSubmitAction());
    }


    /**
     * Returns whether the COLLAPSE SELECTION action was launched.
     *
     * @return true if the collapse selection action was launched, false
     *         otherwise.
     */
    public boolean isCollapseSelection()
    {
        return COLLAPSE_SELECTION.equals(getSubmitAction());
    }


    /**
     * Returns whether the COLLAPSE ALL action was launched.
     *
     * @return true if the collapse all action was launched, false otherwise.
     */
    public boolean isCollapseAll()
    {
        return COLLAPSE_ALL.equals(getSubmitAction());
    }


    public void setSelectedNodes(String[] selectedNodes)
    {
        // Null is accepted here. getSelectedObjectIds then returns null instead of an array.
        _selectedNodes = selectedNodes;
    }


    public String[] getSelectedNodes()
    {
        return _selectedNodes;
    }


    /**
     * Gets name of the node type.
     *
     * @return node type name
     */
    public String getNodeTypeName()
    {
        return _nodeTypeName;
    }


    /**
     * Sets the node type name to the specified value.
     *
     * @param nodeName - node type name
     */
    public void setNodeTypeName(String nodeName)
    {
        _nodeTypeName = nodeName;
    }


    /**
     * Gets name of the parent node type.
     *
     * @return node type name
     */
    public String getParentNodeName()
    {
        return _parentNodeName;
    }


    /**
     * Sets the parent node type name to the specified value.
     *
     * @param parentName - parent node type name
     */
    public void setParentNodeName(String parentName)
    {
        _parentNodeName = parentName;
    }


    /**
     * Gets selected tree node name.
     *
     * @return selected tree node name
     */
    public String getActionTreePath()
    {
        return _actionTreePath;
    }


    /**
     * Sets the target tree node name to the specified value.
     *
     * @param nodeName - node name
     */
    public void setActionTreePath(String nodeName)
    {
        _actionTreePath = nodeName;
    }


    /**
     * Sets master checkbox value.
     *
     * @param masterCheckbox - checkbox value
     */
    public void setMasterCheckbox(boolean masterCheckbox)
    {
        _masterCheckbox = masterCheckbox;
    }


    /**
     * Gets value of master checkbox.
     *
     * @return value of master checkbox
     */
    public boolean getMasterCheckbox()
    {
        return _masterCheckbox;
    }


    /**
     * Gets the column headings in the table header.
     *
     * @return Returns the _columnHeadings.
     */
    public List getColumnHeadings()
    {
        return _columnHeadings;
    }


    /**
     * Sets the column headings in the table header.
     *
     * @param headings the headings to set
     */
    public void setColumnHeadings(List headings)
    {
        _columnHeadings = headings;
    }


    /**
     * Sets the _tree node action forms.
     *
     * @param nodeActionForms the new _tree node action forms
     */
    public void setTreeNodeActionForms(List<TreeNodeActionForm> nodeActionForms)
    {
        _treeNodeActionForms = nodeActionForms;
    }


    /**
     * Gets the _tree node action forms.
     *
     * @return the _tree node action forms
     */
    public List<TreeNodeActionForm> getTreeNodeActionForms()
    {
        return _treeNodeActionForms;
    }


    /**
     * Returns the object ids of the selected nodes, taken as the part of each
     * node path after its last dot.
     *
     * @return the object ids, or null if no selection is set
     */
    public String[] getSelectedObjectIds()
    {
        // Each object id is the text after the last dot of a node path. The result has the same
        // length and order as the selection. For example, "a.b.123" gives "123", and "123" with no
        // dot is kept whole.
        String[] absPathList = getSelectedNodes();
        if (absPathList == null)
        {
            return null;
        }

        int size = absPathList.length;
        String objectIdList[] = new String[size];

        String itemAbsPath;
        int lastDot;

        for (int i = 0; i < size; i++)
        {
            itemAbsPath = absPathList[i];
            lastDot = itemAbsPath.lastIndexOf(".");
            // lastDot > 0 keeps a path that starts with its only dot as it is, so ".123" stays
            // ".123". The second test keeps a path ending in a dot as it is, so "a.b." is never
            // turned into an empty id.
            if (lastDot > 0 && lastDot + 1 < itemAbsPath.length())
            {
                objectIdList[i] = itemAbsPath.substring(lastDot + 1);
            }
            else
            {
                objectIdList[i] = itemAbsPath;
            }
        }
        return objectIdList;
    }


    public boolean getCheckBoxCanNestSelections()
    {
        return _checkBoxCanNestSelections;
    }


    public void setCheckBoxCanNestSelections(boolean checkBoxCanNestSelections)
    {
        _checkBoxCanNestSelections = checkBoxCanNestSelections;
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
        super.clear();
        // Resets every field to its declared default, so this must follow any change to the
        // initializers. The selection goes back to an empty array rather than null, so
        // getSelectedObjectIds returns an empty array after clear. New lists are created, so lists
        // handed out earlier keep their contents.
        _treeNodeActionForms = new ArrayList<TreeNodeActionForm>();
        _selectedNodes = new String[0];
        _nodeTypeName = "";
        _parentNodeName = "";
        _actionTreePath = "";
        _masterCheckbox = false;
        _columnHeadings = new ArrayList();
        _checkBoxCanNestSelections = true;
        _hasPopupList = false;
    }
}
