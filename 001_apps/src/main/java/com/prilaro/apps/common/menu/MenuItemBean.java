package com.prilaro.apps.common.menu;

import com.prilaro.apps.common.util.StringUtil;

import java.io.Serializable;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;

/**
 * One item of the navigation menu: its id, label, link URL and onclick, and its sub-items.
 * The whole tree is kept in the HTTP session and written out as JSON through its getters.
 */
public class MenuItemBean implements Serializable
{
  private static final long serialVersionUID = 2279418016640931574L;

  private String _id;
  private String _label;
  private String _linkUrl;
  private String _onclick;
  private List<MenuItemBean> _children = new ArrayList<MenuItemBean>();

  public MenuItemBean()
  {
  }

  public String getId()
  {
    return _id;
  }

  public void setId(String id)
  {
    _id = id;
  }

  public String getLabel()
  {
    return _label;
  }

  public void setLabel(String label)
  {
    _label = label;
  }

  public String getLinkUrl()
  {
    return _linkUrl;
  }

  public void setLinkUrl(String linkUrl)
  {
    _linkUrl = linkUrl;
  }

  public String getOnclick()
  {
    return _onclick;
  }

  public void setOnclick(String onclick)
  {
    _onclick = onclick;
  }

  /**
   * Returns the item's own list of sub-items, never null.
   */
  public List<MenuItemBean> getChildren()
  {
    return _children;
  }

  /**
   * Adds a sub-item; null (an entry that has no item, such as a report rendition) adds nothing.
   */
  public void addChild(MenuItemBean child)
  {
    if (child != null)
    {
      _children.add(child);
    }
  }

  public void addChildren(List<MenuItemBean> children)
  {
    _children.addAll(children);
  }

  public boolean hasChildren()
  {
    return !_children.isEmpty();
  }

  /**
   * @return the last sub-item, or null when there is none
   */
  public MenuItemBean lastChild()
  {
    return _children.isEmpty() ? null : _children.get(_children.size() - 1);
  }

  /**
   * Removes the last sub-item, if any.
   */
  public void removeLastChild()
  {
    if (!_children.isEmpty())
    {
      _children.remove(_children.size() - 1);
    }
  }

  /**
   * An item can be clicked when it has a link URL or an onclick of its own.
   */
  public boolean canClick()
  {
    return StringUtil.isGood(_linkUrl) || StringUtil.isGood(_onclick);
  }

  /**
   * A hash of the whole menu tree under this item (ids, labels, links, onclicks and the
   * shape of the tree), computed by walking the tree without recursion, so that deep menus
   * (such as report folders) cannot exhaust the stack. Equal menus give equal hashes, so the
   * client can tell whether its copy of the menu is still current.
   */
  public int nonRecursiveHashCode()
  {
    int hash = 1;
    Deque<MenuItemBean> pending = new ArrayDeque<MenuItemBean>();
    pending.push(this);
    while (!pending.isEmpty())
    {
      MenuItemBean item = pending.pop();
      hash = 31 * hash + hashOf(item._id);
      hash = 31 * hash + hashOf(item._label);
      hash = 31 * hash + hashOf(item._linkUrl);
      hash = 31 * hash + hashOf(item._onclick);
      hash = 31 * hash + item._children.size();
      // pushed in reverse so the children are visited in their order
      for (int i = item._children.size() - 1; i >= 0; i--)
      {
        pending.push(item._children.get(i));
      }
    }
    return hash;
  }

  private static int hashOf(String s)
  {
    return s == null ? 0 : s.hashCode();
  }
}
