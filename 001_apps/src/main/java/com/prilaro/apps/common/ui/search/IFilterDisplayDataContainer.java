package com.prilaro.apps.common.ui.search;

import com.prilaro.apps.common.ui.IDisplayDataContainer;

/**
 * Interface which an object must implement to provide the necessary display data to a filter input field.
 */
public interface IFilterDisplayDataContainer extends IDisplayDataContainer
{
  /**
   * Returns the filter options Id
   * @return the filter options Id
   */
  public String getOptionsId();

  /**
   * Returns the selected filter option
   * @return the selected filter option
   */
  public String getSelectedFilterOption();

  /**
   * Returns the criteria Id
   * @return the criteria Id
   */
  public String getCriteriaId();  
}
