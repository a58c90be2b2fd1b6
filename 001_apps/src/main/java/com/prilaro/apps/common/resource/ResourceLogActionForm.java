package com.prilaro.apps.common.resource;

import com.prilaro.apps.common.util.AppEnv;
import com.prilaro.apps.common.util.StringUtil;

/**
 * ActionForm for a resource property log entry
 */
public class ResourceLogActionForm extends AbstractLogActionForm {
	
	
	// The log for this columns
    private Object _log;
    
    private String _oldValue;
    private String _newValue;
    private long _resourceId;
    private long _propertyId;
    private long _propertyTypeId;
    private long _versionId;
    
    private boolean _displayTrackChangesLink;
    private boolean _isRichText;
    
    private String _trackChangesLinkOnClick;

    
    /**
     * @return Returns the newValue.
     */
    public String getNewValue() {
        return _newValue;
    }
    
    /**
     * @param newValue The newValue to set.
     */
    public void setNewValue(String newValue) {
        _newValue = newValue;
    }
    
    /**
     * @param newValues The multivalued newValue to set.
     */
    public void setNewValue(String[] newValues) {
        // Values that fail StringUtil.isGood are left out. See formatValues.
        _newValue = formatValues(newValues);
    }
    
    /**
     * @return Returns the oldValue.
     */
    public String getOldValue() {
        return _oldValue;
    }
    
    /**
     * @param oldValue The oldValue to set.
     */
    public void setOldValue(String oldValue) {
        _oldValue = oldValue;
    }
    
    /**
     * @param oldValues The multivalued oldValue to set.
     */
    public void setOldValue(String[] oldValues) {
        _oldValue = formatValues(oldValues);
    }
    
    /**
     * @param versionId the versionId to set
     */
    public void setVersionId(long versionId) {
        _versionId = versionId;
    }

    
    /**
     * @return the versionId
     */
    public long getVersionId() {
        return _versionId;
    }
    
    /**
     * @return the versionId
     */
    public String getVersionIdStr() {
        // String forms of the IDs are for page markup. A zero ID that was never set shows as "0".
        return "" + _versionId;
    }    

    /**
     * @param resourceId the resourceId to set
     */
    public void setResourceId(long resourceId) {
        _resourceId = resourceId;
    }

    
    /**
     * @return the resourceId
     */
    public long getResourceId() {
        return _resourceId;
    }
    
    /**
     * @return the resourceId
     */
    public String getResourceIdStr() {
        return "" + _resourceId;
    }
    
    /**
    * @param propertyTypeId the propertyTypeId to set
    */
    public void setPropertyTypeId(long propertyTypeId) {
    	_propertyTypeId = propertyTypeId;
    }
    
    /**
     * @param propertyId the propertyId to set
     */
    public void setPropertyId(long propertyId) {
        _propertyId = propertyId;
    }
    
    /**
     * @return the propertyId
     */
    public long getPropertyId() {
        return _propertyId;
    }

    /**
     * @return the propertyId
     */
    public String getPropertyIdStr() {
        return "" + _propertyId;
    }    
    
    /**
     * @return the propertyTypeId
     */
    public long getPropertyTypeId() {
        return _propertyTypeId;
    }

    /**
     * @return the propertyTypeId
     */
    public String getPropertyTypeIdStr() {
        return "" + _propertyTypeId;
    }    
    
    /**
     * @return the displayTrackChangesLink
     */
    public boolean getDisplayTrackChangesLink() {
        return _displayTrackChangesLink;
    }

    
    /**
     * @param newDisplayTrackChangesLink the displayTrackChangesLink to set
     */
    public void setDisplayTrackChangesLink(boolean newDisplayTrackChangesLink) {
        _displayTrackChangesLink = newDisplayTrackChangesLink;
    }
    
    /**
     * @return the isRichText
     */
    public boolean getIsRichText() {
        return _isRichText;
    }
    
    /**
     * @param newIsRichText the isRichText to set
     */
    public void setIsRichText(boolean newIsRichText) {
        _isRichText = newIsRichText;
    }
    
    /**
     * @return the trackChangesLinkOnClick
     */
    public String getTrackChangesLinkOnClick() {
    	// Example: with context "/app", resource 5, property type 7, version 2 and not rich text,
    	// this builds "showDiff('/app/track.changes.do', 5, 7, 2, 'false'); return false;". The
    	// trailing "return false;" stops the browser from following the link itself.
    	String appContext = AppEnv.getAppContext();
    	
        StringBuilder onClickCall = new StringBuilder();
        onClickCall.append("showDiff('"); 
        onClickCall.append(appContext).append("/track.changes.do', ");
        onClickCall.append(_resourceId).append(", ");
        onClickCall.append(_propertyTypeId).append(", ");
        onClickCall.append(_versionId).append(", '");
        // The boolean goes into the call as the quoted text 'true' or 'false', not as a script
        // boolean.
        onClickCall.append(_isRichText).append("'");
        onClickCall.append("); return false;");
        return onClickCall.toString();     
    }
    
    
    /**
     * @return the log
     */
    public Object getLog() {
        return _log;
    }
    
    
    /**
     * @param log the log to set
     */
    public void setLog(Object log) {
        _log = log;
    }


    /**
     * Format multi-valued data for logging.  
     *
     * @param values the value array to format
     */
    public static String formatValues(String values[]) {
        
        // Values must not be null, because values.length is read. Entries that fail
        // StringUtil.isGood are skipped. A separator goes only between kept entries, so {"a", "b"}
        // gives "a, b" with no leading or trailing comma.
        StringBuffer buf = new StringBuffer();
        
        for (int i=0; i < values.length; i++) {
            if (StringUtil.isGood(values[i])) {
                
                if (buf.length() > 0)
                    buf.append(", ");
                
                buf.append(values[i]);
            }
        }

        return buf.toString();
    }

}
