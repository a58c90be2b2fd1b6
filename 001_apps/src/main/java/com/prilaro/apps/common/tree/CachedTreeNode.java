/*
 * A tree node that also tracks when it was last refreshed and whether its children have been
 * loaded; both are plain fields that accessors set and read without checks.
 */
package com.prilaro.apps.common.tree;

import com.prilaro.sdk.common.ObjectId;

import java.util.Date;

public class CachedTreeNode extends TreeNode
{
    /**
     * Starts at construction time until setRefreshDate or setRefreshed replaces it.
     */
    Date _refreshed = new Date();
    /**
     * Stays false until setAreChildrenLoaded changes it.
     */
    boolean _childrenLoaded = false;

    public CachedTreeNode(ObjectId id)
    {
        super(id);
    }

    public CachedTreeNode(String name, int level)
    {
        super(name, level);
    }

    public void setRefreshDate(Date refreshed)
    {
        _refreshed = refreshed;
    }

    public void setRefreshed()
    {
        _refreshed = new Date();
    }

    public Date getRefreshDate()
    {
        return _refreshed;
    }

    public void setAreChildrenLoaded(boolean b)
    {
        _childrenLoaded = b;
    }

    public boolean areChildrenLoaded()
    {
        return _childrenLoaded;
    }
}
