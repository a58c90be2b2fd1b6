/*
 * Form wrapping one content type summary, exposing its id as a long and its description as the
 * display label. clear() resets the base fields and replaces the summary with a new empty one.
 */
package com.prilaro.apps.common.objecttype;

import com.prilaro.sdk.metadata.ContentTypeSummary;

public class ContentTypeSummaryForm extends AbstractObjectTypeActionForm
{
    private ContentTypeSummary _objectSummary = new ContentTypeSummary();
    
    public ContentTypeSummaryForm()
    {
    }
    
    public ContentTypeSummaryForm(ContentTypeSummary objectSummary)
    {
        _objectSummary = objectSummary;
    }
    
    public ContentTypeSummary getGenericObject()
    {
        return _objectSummary;
    }

    public void setObjectSummary(ContentTypeSummary objectSummary)
    {
        _objectSummary = objectSummary;
    }
    
    public long getObjectId()
    {
        // Reads through the summary's content type id object, so the wrapped summary must carry
        // one.
        return _objectSummary.getContentTypeId().getId();
    }
    
    public String getLabel()
    {
        return _objectSummary.getDescription();
    }
    
    /** Clear this action form */
    public void clear()
    {
        super.clear();
        _objectSummary = new ContentTypeSummary();
    }
}
