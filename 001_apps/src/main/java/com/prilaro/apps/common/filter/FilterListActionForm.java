/*
 * A form bean that adds a home-page-filter flag to the shared list form.
 */
package com.prilaro.apps.common.filter;

import com.prilaro.apps.common.AbstractListActionForm;

public class FilterListActionForm extends AbstractListActionForm
{
    private boolean _isHomePageFilter = false;

    public boolean isHomePageFilter()
    {
        return _isHomePageFilter;
    }

    public void setHomePageFilter(boolean isHomePageFilter)
    {
        this._isHomePageFilter = isHomePageFilter;
    }

    @Override
    public void clear()
    {
        // The parent's reset runs first, and then the flag goes back to false.
        super.clear();
        _isHomePageFilter = false;
    }

}
