/*
 * Holds a query definition id and a label, plus a quick-filter flag and logic text; each string
 * starts empty, not null.
 */
package com.prilaro.apps.common.filter;

public class QueryDefWrapper
{
    public static final String QUERY_DEFINITION_WRAPPER = "QUERY_DEFINITION_WRAPPER";
    private String _queryDefId = "";
    private String _label = "";
    /**
     * Boolean.FALSE is unboxed, so the field simply starts false.
     */
    private boolean _isQuickFilter = Boolean.FALSE;
    private String _logicInput = "";
  
    /**
     * Leaves the id and label empty; there is no setter for the id, so only the two-argument
     * constructor can set one.
     */
    public QueryDefWrapper(){
    	
    }
    public QueryDefWrapper(String queryDefId, String label)
    {
        _queryDefId = queryDefId;
        _label = label;
    }

    public String getQueryDefId()
    {
        return _queryDefId;
    }


    public String getLabel()
    {
        return _label;
    }
    
    public void setLabel(String label){
    	this._label = label;
    }

    public boolean isQuickFilter()
    {
        return _isQuickFilter;
    }

    public void setIsQuickFilter(boolean isQuickFilter)
    {
        this._isQuickFilter = isQuickFilter;
    }

	public String getLogicInput() {
		return _logicInput;
	}

	public void setLogicInput(String _logicInput) {
		this._logicInput = _logicInput;
	}
}
