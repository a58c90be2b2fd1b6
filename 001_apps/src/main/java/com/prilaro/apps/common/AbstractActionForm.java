/*
 * Holds the state a Struts page form carries between a page and the request that processes it: the
 * command that was submitted, the ids and paths of the file or folder in play, a load status, a
 * mode, and the texts, icons, selections and link data the page shows. The submitted command is
 * kept in one string, submitAction. Each is-method tests that string against one action constant,
 * so a handler can pick its branch from a single predicate. Load status is set to one of three
 * fixed values by its own setters and is read through isLoadSuccessful. clear() puts most fields
 * back to their starting values so the form can be reused.
 */
package com.prilaro.apps.common;

import com.prilaro.apps.common.state.PageParameters;
import com.prilaro.aurora.util.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.struts.action.ActionForm;
import org.apache.struts.util.ResponseUtils;

/**
 * Abstract ActionForm class, used for retaining all state between page and process requests.
 */
public abstract class AbstractActionForm extends ActionForm
{
    /**
     * Command sent with the request. It starts empty, so every is-predicate below returns false
     * until a setter stores a value. The constants that follow are the values it is compared with.
     */
    private String submitAction = "";
    public static final String ADD = "add";
    public static final String ADD_FORM = "addForm";
    public static final String ADD_FILE = "addFile";
    
    public static final String AUDIT_TRAIL = "audittrail";
    
    public static final String BACK = "back";
    
    public static final String CLOSE = "close";
    
    public static final String CREATE = "create";
    
    public static final String DISPLAY = "display";
    
    public static final String PREVIEW = "preview";
    
    public static final String DELETE = "delete";
    
    public static final String EDIT = "edit";
    
    public static final String FINISH = "finish";
    
    public static final String NEW = "new";
    
    public static final String NEXT = "next";
    
    public static final String UPDATE = "update";
    
    public static final String HOME = "home";
    
    public static final String ERROR = "error";
    
    public static final String CANCEL = "cancel";
    
    public static final String LOGON = "logon";
    
    public static final String LINK = "link";
    /**
     * isLink returns true for LINK and LINK_PARENT but not for LINK_SIGNATURE.
     */
    public static final String LINK_PARENT = "linkParent";
    public static final String LINK_SIGNATURE = "linkSignature";
    
    
    public static final String VIEW = "view";
    
    public static final String REFRESH = "refresh";
    
    public static final String APPLY = "apply";
    
    public static final String ASSOCIATE = "associate";
    public static final String DISASSOCIATE = "disassociate";
    public static final String MAKE_PRIMARY_ASSOCIATION = "make.primary.association";
    
    public static final String CLOSE_ON_RELOAD = "closeOnReload";
    
    // File management
    public static final String ATTACH = "attach";
    public static final String COPY = "copy";
    public static final String MOVE = "move";
    public static final String RENAME = "rename";
    
    /**
     * Has the same value as SUBMIT_ACTION_REVOKE, so isRevoke answers for both names.
     */
    public static final String REVOKE = "revoke";
    
    public static final String VALIDATE = "validate";
    
    public static final String EXPORT = "export";

    // Submit actions
    public static final String SUBMIT_ACTION_LOCK = "lock";
    /**
     * Like SUBMIT_ACTION_LOCK above, each of these is matched case-insensitively by its predicate.
     * For example, "Unlock" and "UNLOCK" both make isUnlock true.
     */
    public static final String SUBMIT_ACTION_UNLOCK = "unlock";
    public static final String SUBMIT_ACTION_UNLOCK_ALL = "unlockall";
    public static final String SUBMIT_ACTION_VIEW_LOCKS = "view.locks";
    public static final String SUBMIT_ACTION_UPLOAD = "upload";
    public static final String SUBMIT_ACTION_COMPLETE = "complete";
    public static final String SUBMIT_ACTION_CHECKOUT_FILE = "checkout";
    public static final String SUBMIT_ACTION_CHECKIN_FILE = "checkin";
    public static final String SUBMIT_ACTION_CANCEL_CHECKOUT_FILE = "cancel.checkout";
    public static final String SUBMIT_ACTION_FOLDER_SELECTED = "folderselected";
    public static final String SUBMIT_ACTION_HIDDEN_SELECTED = "hiddenselected";
    /**
     * The two add values are matched case-sensitively by isAddActiveReportingPeriod and
     * isAddFinalizedReportingPeriod, unlike the lock and file actions above.
     */
    public static final String ADD_ACTIVE_REPORTINGPERIOD = "add.active.reportingperiod";
    public static final String ADD_FINALIZED_REPORTINGPERIOD = "add.finalized.reportingperiod";
    public static final String CREATE_ACTIVE_REPORTINGPERIOD = "create.active";
    public static final String CREATE_FINALIZED_REPORTINGPERIOD = "create.finalized";
    public static final String FINALIZE_REPORTINGPERIOD = "finalize";
    public static final String REAPPLY_REPORTINGPERIOD = "reapply";
    
    public static final String SUBMIT_ACTION_CREATE_VIEW = "createView";
    public static final String SUBMIT_ACTION_CREATE_NEXT = "createNext";
    public static final String SUBMIT_ACTION_ASSIGN = "assign";
    
    public static final String SUBMIT_ACTION_ASSIGN_NEXT = "assignNext";
    
    /**
     * Same string as REVOKE, so a form whose submitAction is "revoke" matches whichever of the two
     * constants a caller compares with.
     */
    public static final String SUBMIT_ACTION_REVOKE = "revoke";
    
    public static final String MULTI_OBJECT_EDIT = "moe";
    public static final String DETAIL = "detail";
    public static final String REMOVE = "remove";
    
    public static final String SEARCH = "search";

    /**
     * Protected, so subclasses can read and write it without the accessors. clear() resets it to
     * empty.
     */
    protected String actionContext = "";

    private String fileId = "";
    private String folderId = "";
    private String parentFolderId = "";
    
    private String path = "";
    private String parentPath = "";

    private String _objectTypeName = "";
    /**
     * Stays null until setParameters is called, and clear() sets it back to null. Callers of
     * getParameters must handle null.
     */
    private PageParameters _parameters = null;
    private String gotoStep = "";

    /**
     * Starts empty, which matches none of the three LOAD_STATUS values, so isLoadSuccessful is
     * false until setLoadStatusSuccess runs.
     */
    private String loadStatus = "";
    public static final String LOAD_STATUS_INCOMPLETE = "incomplete";
    public static final String LOAD_STATUS_SUCCESS = "success";
    public static final String LOAD_STATUS_FAILED = "failed";

    /**
     * The MODE values use the same strings as CREATE, EDIT and DISPLAY, so a mode of "display"
     * equals both MODE_VIEW and DISPLAY.
     */
    protected String _mode = "";
    public static final String MODE_CREATE = "create";
    public static final String MODE_EDIT = "edit";
    public static final String MODE_VIEW = "display";

    public static final String UPDATE_ORDER = "updateOrder";
    public static final String SHOW_ALL = "showAll";
    public static final String SHOW_TREE = "showTree";
    
    /**
     * _title and _pageTitle are not touched by clear(). Their setters also ignore values that
     * StringUtil.isGood rejects, so once set they keep their value across reuse of the form.
     */
    private String _anchorText = "";
    private String _title = "";
    private String _pageTitle = "";
    private String _titleText = "";
    private String _descriptionText = "";
    private String _emptyTableText = "";
    private String _instructionText = "";

    private String button = "";
    /**
     * Starts as null, while the text fields start as "". clear() also sets it back to null.
     */
    private String _icon = null;
    private List<String> _icons = new ArrayList<String>();
    private List<String> _hiddenfields = new ArrayList<String>();
    private String _formElementId = "";
    
    /**
     * clear() restores the first two checkbox defaults ("button" and multi-select on). It leaves
     * _checkBoxCanSelectDifferentType as it was.
     */
    private String _checkBoxType = "button";
    private boolean _checkBoxCanMultiSelect = true;
    private boolean _checkBoxCanSelectDifferentType = false;
    
    private String _nameLabel = "";
    private String _objectTypeLabel = "";
    private String _associatedObjectTypeName = "";
    private String _pageState = "";
    private String _userPreferences = "";
    private String _operation = "";
    private String _forwardUrl = "";
    
    /**
     * Both start empty. The getters hand out these very instances, so a caller that adds to them
     * changes the form's state. clear() gives _linkParameters a new map but leaves _actions as it
     * is.
     */
    private Map<String, String> _linkParameters = new HashMap<String, String>();
    private List<SubmitLinkActionForm> _actions = new ArrayList<SubmitLinkActionForm>();

    /**
     * An empty array rather than null, so callers can loop over getSelections() without a null
     * check unless setSelections has stored null.
     */
    private String[] _selections = new String[0];
    private boolean _isEnabled = true;

    private String _popupAttributes = null;
    /**
     * new String() gives an empty string. Menu data and its hash are not reset by clear().
     */
    private String _menuData = new String();
    private String _menuDataHash = new String();

    /**
     * Returns most fields to their declared starting values so the form can be used for another
     * request. Not reset here, and so kept: _title, _pageTitle, _checkBoxCanSelectDifferentType,
     * _associatedObjectTypeName, _forwardUrl, _actions, _menuData and _menuDataHash.
     */
    public void clear()
    {
        submitAction = "";
        actionContext = "";
        fileId = "";
        folderId = "";
        parentFolderId = "";
        path = "";
        parentPath = "";
        _objectTypeName = "";
        gotoStep = "";
        loadStatus = "";

        _mode = "";

        _anchorText = "";

        _titleText = "";
        _descriptionText = "";
        _emptyTableText = "";
        _instructionText = "";
        button = "";
        _icon = null;
        // Gives the form a new list rather than emptying the old one, so a list a caller got
        // earlier from getIcons keeps its items.
        clearIcons();
        // Also a new instance, for the same reason: references handed out earlier by
        // getHiddenFields are left untouched.
        _hiddenfields = new ArrayList<String>();
        _formElementId = "";

        _checkBoxType = "button";
        _checkBoxCanMultiSelect = true;

        _nameLabel = "";
        _objectTypeLabel = "";
        _pageState = "";
        _userPreferences = "";
        _operation = "";
        // Back to null, matching the field's initial value.
        _parameters = null;
        _linkParameters = new HashMap<String,String>();
        _selections = new String[0];
        _isEnabled = true;
        _popupAttributes = null;
    }

    public void clearIcons()
    {
        _icons = new ArrayList<String>();
    }

    /**
     * Read directly by most predicates, but through this getter by isAssociate, isDisassociate,
     * isMakePrimaryAssociation, isAttach, isCopy, isFolderSelected, isHiddenSelected, isMove,
     * isRename and isAuditTrail.
     */
    public String getSubmitAction()
    {
        return submitAction;
    }

    /**
     * Struts fills bean properties from request parameters with matching names, so a request
     * parameter submitAction lands here. Null is accepted: every predicate calls equals or
     * equalsIgnoreCase on the constant, and with a null argument both return false.
     */
    public void setSubmitAction( String submitAction )
    {
        this.submitAction = submitAction;
    }

    public String getActionContext()
    {
        return actionContext;
    }

    public void setActionContext( String actionContext )
    {
        this.actionContext = actionContext;
    }

    public void setFileId( final String newId ) { fileId = newId; }
    public String getFileId() { return fileId; }

    public void setFolderId( final String newId ) { folderId = newId; }
    public String getFolderId() { return folderId; }

    public void setPath( final String newValue ) { path = newValue; }
    public String getPath() { return path; }

    public String getParentFolderId()
    {
        return parentFolderId;
    }

    public void setParentFolderId( String parentFolderId )
    {
        this.parentFolderId = parentFolderId;
    }

    public void setParentPath( final String newValue ) { parentPath = newValue; }
    public String getParentPath() { return parentPath; }

    /**
     * A case-sensitive test: "next" gives true, but "Next" gives false. The predicates from
     * isAttach onward ignore case instead.
     */
    public boolean isNext()
    {
        boolean isNext = false;
        if ( NEXT.equals( submitAction ) )
        {
            isNext = true;
        }
        return isNext;
    }

    public boolean isBack()
    {
        boolean isPrevious = false;
        if ( BACK.equals( submitAction ) )
        {
            isPrevious = true;
        }
        return isPrevious;
    }

    public boolean isPreview()
    {
        boolean isPreview = false;
        if ( PREVIEW.equals( submitAction ) )
        {
            isPreview = true;
        }
        return isPreview;
    }

    public boolean isFinish()
    {
        boolean isFinish = false;
        if ( FINISH.equals( submitAction ) )
        {
            isFinish = true;
        }
        return isFinish;
    }

    public boolean isCreate()
    {
        boolean isCreate = false;
        if ( CREATE.equals( submitAction ) )
        {
            isCreate = true;
        }
        return isCreate;
    }

    public boolean isCreateView()
    {
        boolean isCreateView = false;
        if ( SUBMIT_ACTION_CREATE_VIEW.equals( submitAction ) )
        {
            isCreateView = true;
        }
        return isCreateView;
    }

    public boolean isCreateNext()
    {
        boolean isCreateNext = false;
        if ( SUBMIT_ACTION_CREATE_NEXT.equals( submitAction ) )
        {
            isCreateNext = true;
        }
        return isCreateNext;
    }

    public boolean isEdit()
    {
        boolean isEdit = false;
        if ( EDIT.equals( submitAction ) )
        {
            isEdit = true;
        }
        return isEdit;
    }

    public boolean isRevoke()
    {
        boolean isRevoke = false;
        if ( REVOKE.equals( submitAction ) )
        {
            isRevoke = true;
        }
        return isRevoke;
    }

    public boolean isDelete()
    {
        boolean isDelete = false;
        if ( DELETE.equals( submitAction ) )
        {
            isDelete = true;
        }
        return isDelete;
    }

    public boolean isRemove()
    {
        boolean isRemove = false;
        if ( REMOVE.equals( submitAction ) )
        {
            isRemove = true;
        }
        return isRemove;
    }

    /**
     * Case-sensitive like isNext; "Update" does not match.
     */
    public boolean isUpdate()
    {
        boolean isUpdate = false;
        if( UPDATE.equals( submitAction ) )
            isUpdate = true;
        return isUpdate;
    }

    /**
     * True for either "link" or "linkParent", compared case-sensitively.
     */
    public boolean isLink()
    {
        boolean isLink = false;
        if( LINK.equals( submitAction ) || LINK_PARENT.equals( submitAction ) )
            isLink = true;
        return isLink;
    }

    public boolean isView()
    {
        boolean isView = false;
        if ( VIEW.equals( submitAction ) )
        {
            isView = true;
        }
        return isView;
    }

    public boolean isAdd()
    {
        boolean isAdd = false;
        if ( ADD.equals( submitAction ) )
        {
            isAdd = true;
        }
        return isAdd;
    }

    public boolean isAddFile()
    {
        boolean isAddFile = false;
        if ( ADD_FILE.equals( submitAction ) )
        {
            isAddFile = true;
        }
        return isAddFile;
    }

    public boolean isAddForm()
    {
        boolean isAddForm = false;
        if ( ADD_FORM.equals( submitAction ) )
        {
            isAddForm = true;
        }
        return isAddForm;
    }

    public boolean isRefresh()
    {
        boolean isRefresh = false;
        if ( REFRESH.equals( submitAction ) )
        {
            isRefresh = true;
        }
        return isRefresh;
    }

    public boolean isApply()
    {
        boolean isApply = false;
        if ( APPLY.equals( submitAction ) )
        {
            isApply = true;
        }
        return isApply;
    }

    /**
     * Goes through getSubmitAction(), so a subclass that overrides the getter changes this result.
     * isLock and the predicates after it read the field directly.
     */
    public boolean isAssociate()
    {
        if(ASSOCIATE.equalsIgnoreCase(this.getSubmitAction())) {
            return true;
        }
        return false;
    }

    public boolean isDisassociate()
    {
        if(DISASSOCIATE.equalsIgnoreCase(this.getSubmitAction())) {
            return true;
        }
        return false;
    }

    public boolean isMakePrimaryAssociation()
    {
        if(MAKE_PRIMARY_ASSOCIATION.equalsIgnoreCase(this.getSubmitAction())) {
            return true;
        }
        return false;
    }

    /**
     * Ignores case: "ATTACH", "Attach" and "attach" all give true.
     */
    public boolean isAttach()
    {
        return ATTACH.equalsIgnoreCase( getSubmitAction() );
    }

    public boolean isCopy()
    {
        return COPY.equalsIgnoreCase( getSubmitAction() );
    }

    public boolean isFolderSelected()
    {
        return SUBMIT_ACTION_FOLDER_SELECTED.equalsIgnoreCase( getSubmitAction() );
    }

    public boolean isHiddenSelected()
    {
        return SUBMIT_ACTION_HIDDEN_SELECTED.equalsIgnoreCase( getSubmitAction() );
    }
    
    public boolean isMove()
    {
        return MOVE.equalsIgnoreCase( getSubmitAction() );
    }

    public boolean isRename()
    {
        return RENAME.equalsIgnoreCase( getSubmitAction() );
    }

    public boolean isAuditTrail()
    {
        return AUDIT_TRAIL.equalsIgnoreCase( getSubmitAction() );
    }

    /**
     * Reads the field directly, not through getSubmitAction(), so an overridden getter has no
     * effect here.
     */
    public boolean isLock()
    {
        return SUBMIT_ACTION_LOCK.equalsIgnoreCase( submitAction );
    }

    public boolean isUnlock()
    {
        return SUBMIT_ACTION_UNLOCK.equalsIgnoreCase( submitAction );
    }

    public boolean isUnlockAll()
    {
        return SUBMIT_ACTION_UNLOCK_ALL.equalsIgnoreCase( submitAction );
    }

    public boolean isViewLocks()
    {
        return SUBMIT_ACTION_VIEW_LOCKS.equalsIgnoreCase( submitAction );
    }

    public boolean isUpload()
    {
        return SUBMIT_ACTION_UPLOAD.equalsIgnoreCase( submitAction );
    }

    public boolean isAssign()
    {
        return SUBMIT_ACTION_ASSIGN.equalsIgnoreCase( submitAction );
    }

    public boolean isAssignNext()
    {
        return SUBMIT_ACTION_ASSIGN_NEXT.equalsIgnoreCase( submitAction );
    }

    public boolean isComplete()
    {
        return SUBMIT_ACTION_COMPLETE.equalsIgnoreCase( submitAction );
    }

    public boolean isValidate()
    {
        return VALIDATE.equalsIgnoreCase( submitAction );
    }

    public boolean isExport()
    {
        return EXPORT.equalsIgnoreCase( submitAction );
    }

    /**
     * The three setters below are the only code here that assigns loadStatus apart from clear(),
     * which empties it.
     */
    public void setLoadStatusIncomplete()
    {
        loadStatus = LOAD_STATUS_INCOMPLETE;
    }

    public void setLoadStatusSuccess()
    {
        loadStatus = LOAD_STATUS_SUCCESS;
    }

    public void setLoadStatusFailed()
    {
        loadStatus = LOAD_STATUS_FAILED;
    }

    public String getLoadStatus()
    {
        return loadStatus;
    }

    /**
     * True only when loadStatus is exactly "success". The initial empty value, "incomplete",
     * "failed" and a status emptied by clear() all give false.
     */
    public boolean isLoadSuccessful()
    {
        boolean esBueno = false;
        if ( LOAD_STATUS_SUCCESS.equals(loadStatus) )
        {
            esBueno = true;
        }
        return esBueno;
    }

    public boolean isCheckout()
    {
        return SUBMIT_ACTION_CHECKOUT_FILE.equalsIgnoreCase( submitAction );
    }

    public boolean isCheckin()
    {
        return SUBMIT_ACTION_CHECKIN_FILE.equalsIgnoreCase( submitAction );
    }

    public boolean isCancelCheckout()
    {
        return SUBMIT_ACTION_CANCEL_CHECKOUT_FILE.equalsIgnoreCase( submitAction );
    }

    /**
     * Case-sensitive: "add.active.reportingperiod" matches, but any change in letter case does
     * not.
     */
    public boolean isAddActiveReportingPeriod()
    {
        return ADD_ACTIVE_REPORTINGPERIOD.equals( submitAction );
    }

    public boolean isAddFinalizedReportingPeriod()
    {
        return ADD_FINALIZED_REPORTINGPERIOD.equals( submitAction );
    }

    public void setButton( String button )
    {
        this.button = button;
    }

    public String getButton()
    {
        return button;
    }

    public String getMode()
    {
        return _mode;
    }

    public void setMode( String mode )
    {
        this._mode = mode;
    }

    public String getAnchorText()
    {
        return _anchorText;
    }

    public void setAnchorText( final String anchorText )
    {
        _anchorText = anchorText;
    }

    public String getTitleText()
    {
        return _titleText;
    }

    public void setTitleText( final String titleText )
    {
        _titleText = titleText;
    }

    public String getDescriptionText()
    {
        return _descriptionText;
    }

    /**
     * Stored HTML-escaped by Struts ResponseUtils.filter, e.g. "a < b & c" is kept as "a &lt; b
     * &amp; c". Pages should write it without escaping again, or the reader sees "&lt;" in place
     * of "<". The other text setters store values as given.
     */
    public void setDescriptionText( final String descriptionText )
    {
        _descriptionText = ResponseUtils.filter(descriptionText);
    }

    public String getEmptyTableText()
    {
        return _emptyTableText;
    }

    public void setEmptyTableText( String emptyTableText )
    {
        _emptyTableText = emptyTableText;
    }

    public String getInstructionText()
    {
        return _instructionText;
    }

    public void setInstructionText( String instructionText )
    {
        _instructionText = instructionText;
    }

    /**
     * Ignores case, so "updateorder" also matches UPDATE_ORDER.
     */
    public boolean isUpdateOrder()
    {
        return UPDATE_ORDER.equalsIgnoreCase(submitAction);
    }

    public boolean isShowAll()
    {
        return SHOW_ALL.equalsIgnoreCase(submitAction);
    }

    public String getIcon()
    {
        return _icon;
    }

    public void setIcon(String icon)
    {
        this._icon = icon;
    }

    /**
     * Returns the live list, which may be null if setIcons stored null. addIcon copes with that,
     * but other callers should check for it.
     */
    public List<String> getIcons()
    {
        return _icons;
    }

    /**
     * Keeps the caller's list itself, so later changes the caller makes to it show up on this
     * form.
     */
    public void setIcons(List<String> icons)
    {
        this._icons = icons;
    }

    public void addIcon(String icon)
    {
        // Values that StringUtil.isGood rejects are dropped without notice and the list is left as
        // it was.
        if ( !StringUtil.isGood(icon) ) { return; }

        // The list may have been replaced with null through setIcons(); create it on demand.
        if ( _icons == null ) { _icons = new ArrayList<String>(); }

        _icons.add(icon);
    }

    public List<String> getHiddenFields()
    {
        return _hiddenfields;
    }

    /**
     * Stores the reference as given. clear() later swaps in a new empty list instead of clearing
     * this one.
     */
    public void setHiddenFields(List<String> hiddenFields)
    {
        this._hiddenfields = hiddenFields;
    }

    public String getFormElementId()
    {
        return _formElementId;
    }

    public void setFormElementId(String formElementId)
    {
        _formElementId = formElementId;
    }

    public String getCheckBoxType()
    {
        return _checkBoxType;
    }

    public void setCheckBoxType(String checkboxType)
    {
        this._checkBoxType = checkboxType;
    }

    public boolean getCheckBoxCanMultiSelect()
    {
        return _checkBoxCanMultiSelect;
    }

    public void setCheckBoxCanMultiSelect(boolean checkBoxCanMultiSelect)
    {
        _checkBoxCanMultiSelect = checkBoxCanMultiSelect;
    }
    
    public boolean getCheckBoxCanSelectDifferentType()
    {
        return _checkBoxCanSelectDifferentType;
    }

    public void setCheckBoxCanSelectDifferentType(boolean checkBoxCanSelectDifferentType)
    {
        _checkBoxCanSelectDifferentType = checkBoxCanSelectDifferentType;
    }

    public boolean isSearch()
    {
        return SEARCH.equalsIgnoreCase(submitAction);
    }

    public String getNameLabel()
    {
        return _nameLabel;
    }

    public void setNameLabel(String nameLabel)
    {
        _nameLabel = nameLabel;
    }

    public String getObjectTypeName()
    {
        return _objectTypeName;
    }

    public void setObjectTypeName(String objectTypeName)
    {
        this._objectTypeName = objectTypeName;
    }

    public String getObjectTypeLabel()
    {
        return _objectTypeLabel;
    }

    public void setObjectTypeLabel(String objectTypeLabel)
    {
        _objectTypeLabel = objectTypeLabel;
    }
    
    /**
     * Returns a fixed image path whatever state the form is in.
     */
    public String getTopIconLink()
    {
        return "/images/icon-arrow-up.gif";
    }

    public String getGotoStep()
    {
        return gotoStep;
    }

    public void setGotoStep(String gotoStep)
    {
        this.gotoStep = gotoStep;
    }

    public String getAssociatedObjectTypeName()
    {
        return _associatedObjectTypeName;
    }

    public void setAssociatedObjectTypeName(String associatedObjectTypeName)
    {
        _associatedObjectTypeName = associatedObjectTypeName;
    }

    public String getPageState()
    {
        return _pageState;
    }

    /**
    Persists the page state of a given page to ActionForm.
    @param pageState String that represents the current page state.
    */
    public void setPageState(String pageState)
    {
        _pageState = pageState;
    }

    public String getUserPreferences()
    {
        return _userPreferences;
    }

    public void setUserPreferences(String userPreferences)
    {
        _userPreferences = userPreferences;
    }

    public String getOperation()
    {
        return _operation;
    }

    public void setOperation(String operation)
    {
        this._operation = operation;
    }

    /**
     * Null before setParameters is called and again after clear().
     */
    public PageParameters getParameters()
    {
        return _parameters;
    }

    public void setParameters(PageParameters parameters)
    {
        _parameters = parameters;
    }

    public void setForwardUrl(String forwardUrl)
    {
        _forwardUrl = forwardUrl;
    }

    public String getForwardUrl()
    {
        return _forwardUrl;
    }

    public Map<String, String> getLinkParameters()
    {
        return _linkParameters;
    }

    /**
     * Stores the caller's map itself. clear() replaces it with a new empty map.
     */
    public void setLinkParameters(Map<String, String> parameters)
    {
        _linkParameters = parameters;
    }

    /**
     * The live list. It survives clear(), so actions added for one request stay unless setActions
     * replaces the list.
     */
    public List<SubmitLinkActionForm> getActions()
    {
        return _actions;
    }

    public void setActions( List<SubmitLinkActionForm> actions )
    {
        _actions = actions;
    }

    /**
     * Keeps the array as given, including null, which removes the empty-array guarantee the field
     * starts with.
     */
    public void setSelections( String[] selections )
    {
        _selections = selections;
    }

    public String[] getSelections()
    {
        return _selections;
    }

    public void setEnabled(boolean isEnabled)
    {
        _isEnabled = isEnabled;
    }

    public boolean isEnabled()
    {
        return _isEnabled;
    }

    public void setPopupAttributes( String popupAttributes )
    {
        _popupAttributes = popupAttributes;
    }

    public String getPopupAttributes()
    {
        return _popupAttributes;
    }

    /**
     * final, so subclasses cannot change how the title is read. The same holds for the page-title
     * and menu-data accessors below.
     */
    public final String getTitle()
    {
        return _title;
    }

    /**
     * Keeps the current title when StringUtil.isGood rejects the new one, so this setter cannot
     * blank the title out.
     */
    public final void setTitle( final String title )
    {
        if ( StringUtil.isGood( title ) )
        {
            _title = title;
        }
    }

    public final String getPageTitle()
    {
        return _pageTitle;
    }

    /**
     * Same rule as setTitle: a value that StringUtil.isGood rejects leaves the previous page title
     * in place.
     */
    public final void setPageTitle( final String pageTitle )
    {
        if( StringUtil.isGood( pageTitle ) )
        {
            _pageTitle = pageTitle;
        }
    }

    /**
     * Not reset by clear(), so menu data set for one request is still there on the next one unless
     * it is set again.
     */
    public final String getTopLevelMenuData()
    {
        return _menuData;
    }

    public final void setTopLevelMenuData( final String menuData )
    {
        _menuData = menuData;
    }

    public final String getMenuDataHash()
    {
        return _menuDataHash;
    }

    /**
     * Stored as given. Nothing here checks that it matches the current menu data.
     */
    public final void setMenuDataHash( final String menuDataHash )
    {
        _menuDataHash = menuDataHash;
    }
}
