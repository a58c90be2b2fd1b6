/*
 * An immutable pair of a definition name and the page parameters that go with it. Both fields are
 * final, set once in the constructor and only read afterwards.
 */
package com.prilaro.apps.common.base;

import com.prilaro.apps.common.state.PageParameters;

public class BodyItem
{

    /**
     * Definition name of the body item.
     */
    private final String _definitionName;

    /**
     * Page parameters for body item.
     */
    private final PageParameters _parameters;

    public BodyItem(String definitionName, PageParameters parameters)
    {
        _definitionName = definitionName;
        _parameters = parameters;
    }

    /**
     * @return the definitionName
     */
    public String getDefinitionName()
    {
        return _definitionName;
    }

    /**
     * @return the parameters
     */
    public PageParameters getParameters()
    {
        return _parameters;
    }

    public String toString()
    {
        // Builds three newline-ended lines: a header, the definition name, then the parameters'
        // own toString; the parameters must be non-null here or this call throws.
        StringBuffer sb = new StringBuffer("BodyItem:").append("\n");
        sb.append("Definition name: ").append(_definitionName).append("\n");
        sb.append(_parameters.toString()).append("\n");
        return sb.toString();
    }

}
