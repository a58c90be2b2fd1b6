/*
 * Holds the state of one query's results: the definition with its wrapper and sort order, a list
 * of object ids, the total count, the cached row bounds, a position, the first and last object
 * ids, a label and a type name. The class has only getters and setters, so callers must keep these
 * fields consistent with each other.
 */
package com.prilaro.apps.common.filter;

import com.prilaro.sdk.search.QuerySortOrder;
import com.prilaro.sdk.search.definition.QueryDefinition;

import java.util.ArrayList;
import java.util.List;

public class ResultSetCache
{
    private QueryDefWrapper  _queryDefWrapper  = null;
    private QueryDefinition  _queryDefinition  = null;
    private QuerySortOrder   _querySortOrder   = null;

    /**
     * Starts as an empty list. setObjectIds stores the caller's list reference itself, so later
     * changes to that list show here, and a null argument makes the getter return null.
     */
    private List<String> _objectIds = new ArrayList<String>();
    private int _totalResultCount     = 0;
    /**
     * Both bounds start at 0, like the total; nothing here checks that first is at most last or
     * that either lies within the total.
     */
    private int _firstRowCached       = 0;
    private int _lastRowCached        = 0;
    /**
     * Starts at -1, which is not a valid list position, unlike the row bounds that start at 0.
     */
    private int _index                = -1;
    /**
     * The string fields start empty, not null, until they are set.
     */
    private String _firstObjectId = "";
    private String _lastObjectId = "";
    private String _label = "";
    private String _objectTypeName = "";

    public QueryDefWrapper getQueryDefWrapper()
    {
        return _queryDefWrapper;
    }
    public void setQueryDefWrapper( QueryDefWrapper queryDefinitionWrapper )
    {
        this._queryDefWrapper = queryDefinitionWrapper;
    }

    public QueryDefinition getQueryDefinition()
    {
        return _queryDefinition;
    }

    public void setQueryDefinition( QueryDefinition queryDefinition )
    {
        this._queryDefinition = queryDefinition;
    }

    public QuerySortOrder getQuerySortOrder()
    {
        return _querySortOrder;
    }

    public void setQuerySortOrder( QuerySortOrder querySortOrder )
    {
        this._querySortOrder = querySortOrder;
    }

    public List<String> getObjectIds()
    {
        return _objectIds;
    }

    public void setObjectIds( List<String> objectIds )
    {
        this._objectIds = objectIds;
    }

    public int getIndex()
    {
        return _index;
    }

    public void setIndex( int index )
    {
        this._index = index;
    }

    public int getFirstRowCached()
    {
        return _firstRowCached;
    }

    public void setFirstRowCached( int firstRow )
    {
        this._firstRowCached = firstRow;
    }

    public int getLastRowCached()
    {
        return _lastRowCached;
    }

    public void setLastRowCached( int lastRow )
    {
        this._lastRowCached = lastRow;
    }

    public int getTotalResultCount()
    {
        return _totalResultCount;
    }

    public void setTotalResultCount( int totalResultCount )
    {
        this._totalResultCount = totalResultCount;
    }
    
    public String getLabel()
    {
        return _label;
    }

    public void setLabel( String label )
    {
        this._label = label;
    }
    
	public String getFirstObjectId() {
		return _firstObjectId;
	}

	public void setFirstObjectId(String objectId) {
		this._firstObjectId = objectId;
	}
	
	public String getLastObjectId() {
		return _lastObjectId;
	}

	public void setLastObjectId(String objectId) {
		this._lastObjectId = objectId;
	}
	
	public String getObjectTypeName() {
		return _objectTypeName;
	}

	public void setObjectTypeName(String objectTypeName) {
		this._objectTypeName = objectTypeName;
	}
}
