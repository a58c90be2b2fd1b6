package com.prilaro.apps.common.resource;

import com.prilaro.sdk.repository.Label;

import java.util.HashMap;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionMapping;

/**
 * LabelActionForm
 */
public class LabelActionForm extends AbstractResourceActionForm
{
  /**
   * Starts with an empty Label so getLabelState works before setLabel is called. clear() recreates
   * it.
   */
  private Label                _label   = new Label();
  private HashMap              _linkMap = new HashMap();
  /**
   * Hides the same-named constant in AbstractResourceActionForm. Both are 252.
   */
  protected static final int           FILENAME_MAX_LENGTH    = 252;
  
  private String _labelState;
  private String _lastModifiedDate;
  private String _creationDate;
  private String _finalizedDate;
  
  /**
   * getCreationDate
   * 
   * @return String
   */
  public String getCreationDate()
  {
    return _creationDate;
  }

  /**
   * setCreationDate
   * 
   * @param date
   *            String
   */
  public void setCreationDate(String date)
  {
    _creationDate = date;
  }

  /**
   * getFinalizedDate
   * 
   * @return String
   */
  public String getFinalizedDate()
  {
    return _finalizedDate;
  }

  /**
   * setFinalizedDate
   * 
   * @param date
   *            String
   */
  public void setFinalizedDate(String date)
  {
    _finalizedDate = date;
  }

  /**
   * getLastModifiedDate
   * 
   * @return String
   */
  public String getLastModifiedDate()
  {
    return _lastModifiedDate;
  }

  /**
   * setLastModifiedDate
   * 
   * @param modifiedDate
   *            String
   */
  public void setLastModifiedDate(String modifiedDate)
  {
    _lastModifiedDate = modifiedDate;
  }

  /**
   * getLabelState
   * 
   * @return String
   */
  public String getLabelState()
  {
    // Maps the label's numeric state to a message key. For a state not listed here, _labelState
    // keeps its value, so the previous key is returned, or null on the first call.
    int state = _label.getState();

    if (0 == state)
    {
      _labelState = "com.label.state.current";
    }
    else if (Label.STATE_ACTIVE == state)
    {
      _labelState = "com.label.state.active";
    }
    else if (16 == state)
    {
      _labelState = "com.label.state.deleting";
    }
    else if (Label.STATE_FINALIZED == state)
    {
      _labelState = "com.label.state.finalized";
    }
    else if (12 == state)
    {
      _labelState = "com.label.state.finalizing";
    }
    else if (20 == state)
    {
      _labelState = "com.label.state.creating";
    }
    else if (24 == state)
    {
      _labelState = "com.label.state.error";
    }

    return _labelState;
  }

  /**
   * Struts action name.
   */
  public static String KEY = "LabelActionForm";

  /**
   * Default Constructor.
   */
  public LabelActionForm()
  {

  }

  /**
   * Constructor.
   * 
   * @param label
   */
  public LabelActionForm(Label label)
  {
    // The label must not be null, because getLabelState calls getState on it.
    _label = label;
  }

  /**
   * Returns the label.
   * 
   * @return Label
   */
  public Label getLabel()
  {
    return _label;
  }

  /**
   * Sets the label.
   * 
   * @param label
   */
  public void setLabel(Label label)
  {
    _label = label;
  }

  /**
   * Gets the link parameters for this actionForm.
   * 
   * @return HashMap
   */
  public HashMap getLinkParams()
  {
    return _linkMap;
  }

  /**
   * Sets the link parameters.
   * 
   * @param map
   */
  public void setLinkParams(HashMap map)
  {
    _linkMap = map;
  }

  /**
   * clears the action form.
   */
  public void clear()
  {
    super.clear();

    // Only the label is reset here. The link params and date strings keep their values.
    _label = new Label();
  }

  /**
   * validate
   * 
   * @param mapping
   *            ActionMapping
   * @param request
   *            HttpServletRequest
   * @return ActionErrors
   */
  public ActionErrors validate(ActionMapping mapping, HttpServletRequest request)
  {
    // Always returns an empty set, so Struts validation of this form always passes.
    ActionErrors errors = new ActionErrors();
    return errors;
  }
}
