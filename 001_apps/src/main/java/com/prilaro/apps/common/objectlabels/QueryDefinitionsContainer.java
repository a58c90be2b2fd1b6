package com.prilaro.apps.common.objectlabels;

import com.prilaro.sdk.common.AbstractObject;
import com.prilaro.sdk.common.ObjectId;
import com.prilaro.sdk.search.definition.QueryDefinition;

import java.util.ArrayList;
import java.util.List;

/**
 * A placeholder node that groups the filters (query definitions) of an object type, so that
 * they show as one "Filters" node under the object type in the object label tree and in
 * migration. It has a name and an id of its own, which callers set.
 */
public class QueryDefinitionsContainer extends AbstractObject
{
    private static final long serialVersionUID = 7713309622436218850L;

    private String name;
    private List<QueryDefinition> filters = new ArrayList<QueryDefinition>();

    public String getName()
    {
        return name;
    }

    public void setName(String name)
    {
        this.name = name;
    }

    /**
     * Sets the container's id, a QueryDefinitionId chosen by the caller.
     */
    @Override
    public void setObjectId(ObjectId objectId)
    {
        super.setObjectId(objectId);
    }

    /**
     * @return the filters held, in the order they were given
     */
    public List<QueryDefinition> getFilters()
    {
        return filters;
    }

    public void setFilters(List<QueryDefinition> filters)
    {
        this.filters = filters;
    }
}
