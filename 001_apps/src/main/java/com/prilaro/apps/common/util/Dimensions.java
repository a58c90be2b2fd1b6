package com.prilaro.apps.common.util;

/**
 * An immutable set of dimensions, which is a pair of values along with a unit. Found in around various UI view types.
 */
public class Dimensions
{

    /**
     * An enum of units. Add new constants as needed.
     */
    public static enum Unit
    {
        PIXELS;
    }

    private final int _width;

    private final int _height;

    private final Unit _unit;

    /**
     * Values are stored exactly as given, and neither sign nor a null unit is checked. There are
     * no setters, so an instance never changes.
     */
    public Dimensions(int width, int height, Unit unit)
    {
        _width = width;
        _height = height;
        _unit = unit;
    }

    /**
     * @return the width
     */
    public int getWidth()
    {
        return _width;
    }

    /**
     * @return the height
     */
    public int getHeight()
    {
        return _height;
    }

    /**
     * @return the unit
     */
    public Unit getUnit()
    {
        return _unit;
    }
}
