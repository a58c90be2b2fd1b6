package com.prilaro.apps.common.util;

/**
 * One option of a choice list offered to the client: the id of the choice, its display name
 * and whether it is the selected (preferred) one. Written out as JSON through its getters, as
 * {"id":..., "name":..., "selected":...}.
 */
public class OptionBean
{
    private final long id;
    private final String name;
    private final boolean selected;

    public OptionBean(long id, String name, boolean selected)
    {
        this.id = id;
        this.name = name;
        this.selected = selected;
    }

    public long getId()
    {
        return id;
    }

    public String getName()
    {
        return name;
    }

    public boolean isSelected()
    {
        return selected;
    }
}
