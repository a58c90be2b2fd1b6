package com.prilaro.apps.common;

/**
 * Describes one action link shown with a form or a list row: the submit action it posts, the
 * label key it shows, whether it is enabled, the form it submits (form id and form action) or its
 * own onclick, the confirmation text asked before submitting, and the link parameters.
 * The submit action, enabled flag and link parameters are those of AbstractActionForm.
 */
public class SubmitLinkActionForm extends AbstractActionForm
{
    private String _displayLabelKey = "";
    private String _onclick = "";
    private String _formAction = "";
    private String _formId = "";
    private String _confirmationText = "";

    public SubmitLinkActionForm()
    {
    }

    public String getDisplayLabelKey()
    {
        return _displayLabelKey;
    }

    public void setDisplayLabelKey( String displayLabelKey )
    {
        _displayLabelKey = displayLabelKey;
    }

    public String getOnclick()
    {
        return _onclick;
    }

    public void setOnclick( String onclick )
    {
        _onclick = onclick;
    }

    public String getFormAction()
    {
        return _formAction;
    }

    public void setFormAction( String formAction )
    {
        _formAction = formAction;
    }

    public String getFormId()
    {
        return _formId;
    }

    public void setFormId( String formId )
    {
        _formId = formId;
    }

    public String getConfirmationText()
    {
        return _confirmationText;
    }

    public void setConfirmationText( String confirmationText )
    {
        _confirmationText = confirmationText;
    }
}
