/*
 * Form bean for editing an object's label text. It covers either the base definition (name,
 * description, label) or one locale's translation (label and optional plural label). validate
 * chooses the branch by whether the locale id passes StringUtil.isGood and collects errors through
 * ErrorHandler into a single ActionErrors. Length checks use ValidationUtil.isValidLength against
 * the limit constants. Overflow errors report the field caption, the character length, the encoded
 * length and the limit. The constructor and clear give every text field an empty string and set
 * the plural flag to "false".
 */
package com.prilaro.apps.common.objectlabels;

import com.prilaro.apps.common.AbstractActionForm;
import com.prilaro.apps.common.util.ErrorHandler;
import com.prilaro.apps.common.util.RequestUtil;
import com.prilaro.apps.common.util.StringUtil;
import com.prilaro.sdk.common.ValidationUtil;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionMapping;

public class ObjectLabelActionForm extends AbstractActionForm
{
  /**
   * Limits passed to ValidationUtil.isValidLength for the name, description, label and plural
   * label. Each limit is also the last argument of error -3381.
   */
  protected static final int APPLICATION_TEXT_KEY_NAME_MAX_LENGTH         = 256;
  protected static final int APPLICATION_TEXT_KEY_DESCRIPTION_MAX_LENGTH  = 2048;
  protected static final int FIELD_OBJECT_LABEL_MAX_LENGTH                = 4000;
  
  private String _localeId;
  private String _objectTypeName;
  private String _name;
  private String _description;
  private String _objectId;
  private String _value;
  private String _pluralLabel;
  /**
   * Stored as a string and read with new Boolean(...), so only "true" in any letter case turns on
   * the plural checks.
   */
  private String _hasPluralLabel;

  public ObjectLabelActionForm()
  {
    super();
    _name = "";
    _description = "";
    _value = "";
    _objectTypeName = "";
    _localeId = "";
    _objectId = "";
    _pluralLabel = "";
    _hasPluralLabel = Boolean.FALSE.toString();
  }

  /**
   * Returns the type name
   */
  public String getObjectTypeName() 
  {
    return _objectTypeName;
  }

  /**
   * Sets the type name
   */
  public void setObjectType(String val) 
  {
    _objectTypeName = val;
  }

  /**
   * Returns the locale string id
   */
  public String getLocaleId() 
  {
    return _localeId;
  }

  /**
   * Sets the locale string
   */
  public void setLocaleId(String val) 
  {
    _localeId = val;
  }

  public String getName() 
  {
    return _name;
  }

  public void setName(String val) 
  {
    _name = val;
  }

  public String getDescription() 
  {
    return _description;
  }

  public void setDescription(String val) 
  {
    _description = val;
  }

  public String getObjectId() 
  {
    return _objectId;
  }

  public void setObjectId(String val) 
  {
    _objectId = val;
  }

  public String getValue() 
  {
    return _value;
  }

  public void setValue(String val) 
  {
    _value = val;
  }

  
  
  public String getPluralLabel()
  {
    return _pluralLabel;
  }

  public void setPluralLabel(String pluralLabel)
  {
    _pluralLabel = pluralLabel;
  }
  
  public String getHasPluralLabel()
  {
    return _hasPluralLabel;
  }
  
  public void setHasPluralLabel(final String hasPlural)
  {
    _hasPluralLabel = hasPlural;
  }
  
  public ActionErrors validate(final ActionMapping mapping, final HttpServletRequest request)
  {
    ActionErrors errors = new ActionErrors();
    
    // No locale id means the base definition is being edited. Name and description are always
    // checked, and the label only when there is also no object id.
    if ( !StringUtil.isGood( this.getLocaleId()))
    {
      validateName(mapping, request, errors);
      validateDescription(mapping, request, errors);
      
      if(!StringUtil.isGood(this.getObjectId()))
      {
          validateLabel(true, mapping, request, errors);
      }
    }
    else
    {
      // With a locale id only the translated label is checked, plus the plural label when the
      // plural flag reads as true.
      validateLabel(false, mapping, request, errors);
      if (new Boolean(getHasPluralLabel()))
        validatePluralLabel(mapping, request, errors);
    }
    
    return (errors);
  }
  
  protected void validateName(ActionMapping mapping, HttpServletRequest request, ActionErrors errors)
  {
    // Name must be present and not only whitespace
    if (!StringUtil.isGood(this.getName()) || StringUtil.containsOnlyWhitespace(this.getName()) )
    {
      ErrorHandler.handleError(-105, errors, request);
    }
    // Name exceeded max length
    if ( !ValidationUtil.isValidLength(this.getName(), APPLICATION_TEXT_KEY_NAME_MAX_LENGTH) )
    {
      // Arguments for -3381. For example, a 300-character name gives the name caption, 300, its
      // encoded length and 256.
      Object[] work = { RequestUtil.getMessage(request, "com.label.name"),
          new Integer(this.getName().length()), new Integer(ValidationUtil.getEncodedStringLength(this.getName())),
          new Integer(APPLICATION_TEXT_KEY_NAME_MAX_LENGTH) };
      ErrorHandler.handleError(-3381, errors, false, work, request);
    }
  }

  protected void validateDescription(ActionMapping mapping, HttpServletRequest request, ActionErrors errors)
  {
    // Description exceeded max length if it exists
    if ( StringUtil.isGood(this.getDescription())&& !ValidationUtil.isValidLength(this.getDescription(), APPLICATION_TEXT_KEY_DESCRIPTION_MAX_LENGTH) )
    {
      Object[] work = { RequestUtil.getMessage(request, "com.label.description"),
          new Integer(this.getDescription().length()),
          new Integer(ValidationUtil.getEncodedStringLength(this.getDescription())),
          new Integer(APPLICATION_TEXT_KEY_DESCRIPTION_MAX_LENGTH) };
      ErrorHandler.handleError(-3381, errors, false, work, request);
    }
  }

  protected void validateLabel(boolean definition, ActionMapping mapping, HttpServletRequest request, ActionErrors errors)
  {
    // A null value skips every label check, while an empty value adds an error.
    if ( getValue() == null )
    {
      return;
    }
    else
    {
      String label = getValue();
      if (!StringUtil.isGood( label ))
      {
        // -231 is reported when there is no locale id and -232 when a locale translation is being
        // edited.
        ErrorHandler.handleError(!StringUtil.isGood( this.getLocaleId()) ? -231
            : -232, errors, request);
      }
      else if (!ValidationUtil.isValidLength(label, FIELD_OBJECT_LABEL_MAX_LENGTH))
      {
        String localizedKey = null;
        // The caption names the singular field when the plural flag is set, and otherwise uses the
        // generic label column heading.
        if (new Boolean(getHasPluralLabel()))
          localizedKey = "com.type.singular";
        else
          localizedKey = "com.column.heading.label";

        Object[] work = { RequestUtil.getMessage(request, localizedKey), new Integer(label.length()),
            new Integer(ValidationUtil.getEncodedStringLength(label)),
            new Integer(FIELD_OBJECT_LABEL_MAX_LENGTH) };
        ErrorHandler.handleError(-3381, errors, false, work, request);
      }
    }
  }

  protected void validatePluralLabel(ActionMapping mapping, HttpServletRequest request, ActionErrors errors)
  {
    // A null plural label is not checked at all, while an empty one adds -105.
    if ( getPluralLabel() == null )
    {
      
      return;
    }
    else
    {
      // Plural Text must not be empty
      String pluralLabel = getPluralLabel();
      if (!StringUtil.isGood( pluralLabel ))
      {
        ErrorHandler.handleError(-105, errors, request);
      }
      else if (!ValidationUtil.isValidLength(pluralLabel, FIELD_OBJECT_LABEL_MAX_LENGTH))
      {
        Object[] work = { RequestUtil.getMessage(request, "com.type.plural"),
            new Integer(pluralLabel.length()),
            new Integer(ValidationUtil.getEncodedStringLength(pluralLabel)),
            new Integer(FIELD_OBJECT_LABEL_MAX_LENGTH) };
        ErrorHandler.handleError(-3381, errors, false, work, request);
      }

    }
  }
  
  public void clear()
  {
    // Restores the constructor's defaults, with the plural flag back to "false".
    _hasPluralLabel = Boolean.FALSE.toString();
    _name = "";
    _description = "";
    _value = "";
    _objectId = "";
    _localeId = "";
    _objectTypeName = "";
    _pluralLabel = "";
  }

}
