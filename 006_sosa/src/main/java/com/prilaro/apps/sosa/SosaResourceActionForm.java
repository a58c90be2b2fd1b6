package com.prilaro.apps.sosa;

import com.prilaro.apps.common.resource.ResourceActionForm;

/**
 * The data object instance containing the data required for the resource screen/table from the user.
 * 
 */
public class SosaResourceActionForm extends ResourceActionForm
{
    public static String KEY = "SosaResourceActionForm";

    /**
     * Both names start as empty strings, not null, and clear() restores that state.
     */
    private String nodeName = "";

    /**
     * Obtain the name of the tree node this form represents
     * @return the node name
     */
    public String getNodeName()
    {
        return this.nodeName;
    }

    /**
     * Record the name of our tree node
     * @param nodeName the actual name of the node to be displayed
     */
    public void setNodeName(String nodeName)
    {
        this.nodeName = nodeName;
    }

    private String parentNodeName = "";

    public String getParentNodeName()
    {
        return this.parentNodeName;
    }

    public void setParentNodeName(String parentNodeName)
    {
        this.parentNodeName = parentNodeName;
    }

    /**
     * Clear the action form.
     */
    @Override
    public void clear()
    {
        // The inherited fields are reset first, then both node names return to empty strings.
        super.clear();
        this.nodeName = "";
        this.parentNodeName = "";
    }

}
