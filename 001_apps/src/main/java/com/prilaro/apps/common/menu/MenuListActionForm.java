/*
 * Holds the list of MenuActionForm entries for one menu. clear swaps in a new empty list, so lists
 * returned earlier keep their entries.
 */
package com.prilaro.apps.common.menu;

import com.prilaro.apps.common.AbstractActionForm;

import java.util.ArrayList;
import java.util.List;

public class MenuListActionForm extends AbstractActionForm {
  private List<MenuActionForm> _actionForms = new ArrayList<MenuActionForm>();

  public List<MenuActionForm> getActionForms() {
    return _actionForms;
  }

  public void setActionForms(List<MenuActionForm> menuForms) {
    _actionForms = menuForms;
  }

  public void clear() {
    _actionForms = new ArrayList<MenuActionForm>();
  }
}
