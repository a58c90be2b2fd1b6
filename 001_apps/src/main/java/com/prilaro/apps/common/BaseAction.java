package com.prilaro.apps.common;

import com.prilaro.apps.common.util.InvalidStateException;
import com.prilaro.apps.common.util.RequestUtil;
import com.prilaro.apps.common.util.StringUtil;
import com.prilaro.sdk.common.InvalidArgumentException;

import java.io.IOException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.action.ActionMessages;

public class BaseAction extends AbstractAction
{
	@Override
	public ActionForward performAction(ActionMapping mapping, ActionForm form,
	  										HttpServletRequest request, 
	  										HttpServletResponse response) 
														throws IOException, ServletException
	{
		ActionErrors errors = fetchErrors(request);
		ActionForward af = getDefaultMapping(mapping, request);
		AbstractActionForm actionForm = (AbstractActionForm)form;

		try
		{
			ActionForward cancelForward = handleCancel(form, request, mapping);
		    if(cancelForward != null)
		    	return cancelForward;
		    	
			if (form == null)
			{
				List<String> parameters = new ArrayList<String>();
				parameters.add("ActionForm");
				throw new InvalidArgumentException(-100, parameters);
			}
			
			af = dispatchAction(actionForm, mapping, errors, request, response);
		}
		catch (Exception e)
		{
			af = handleException(e, actionForm, mapping, errors, request);
		}
		
		saveErrors(request, (ActionMessages) errors);
		return af;
	}
	
	/**
	 * This is the main entry point. Any subclass is expected to override this method only if they have a
	 * complex behavior. Instead of overriding this method, just override the handle*() methods.
	 * @param actionForm
	 * @param mapping
	 * @param errors
	 * @param request
	 * @return
	 * @throws Exception
	 * 
	 * 
	 */
	protected ActionForward dispatchAction(AbstractActionForm actionForm,
																				 ActionMapping mapping,
																				 ActionErrors errors,
																				 HttpServletRequest request,
																				 HttpServletResponse response)
																								 throws Exception
	{
		ActionForward af = null;
		String submitAction = actionForm.getSubmitAction();
		
		if (StringUtil.isGood(submitAction) == false)
		{
			af = findDefaultMapping(mapping, request);
			return af;
		}
		
		if((StringUtil.isGood(actionForm.getSubmitAction())) && 
				(actionForm.isNext() == false))
		{
			if (actionForm.isBack())
			{
				af = handleBack(actionForm, mapping, errors, request);
			}
			else if (actionForm.isAdd())
			{
				af = synchronizedHandler("handleAdd", actionForm, mapping, errors, request, response);
			}
			else if (actionForm.isCreate())
			{
				af = synchronizedHandler("handleCreate", actionForm, mapping, errors, request, response);
			}
			else if (actionForm.isDelete())
			{
				af = synchronizedHandler("handleDelete", actionForm, mapping, errors, request, response);
			}
			else if (actionForm.isEdit())
			{
				af = handleEdit(actionForm, mapping, errors, request);
			}
			else if (actionForm.isUpdate())
			{
				af = synchronizedHandler("handleUpdate", actionForm, mapping, errors, request, response);
			}
			else if (actionForm.isRemove())
			{
				af = synchronizedHandler("handleRemove", actionForm, mapping, errors, request, response);
			}
			else if (actionForm.isRefresh())
			{
				af = handleRefresh(actionForm, mapping, errors, request);
			}
			else if (actionForm.isLink())
			{
				af = handleLink(actionForm, mapping, errors, request);
			}
			else if (actionForm.isAssociate())
			{
				af = synchronizedHandler("handleAssociate", actionForm, mapping, errors, request, response);
			}
			else if (actionForm.isMakePrimaryAssociation())
			{
				af = handleMakePrimaryAssociation(actionForm, mapping, errors, request);
			}
			else if (actionForm.isDisassociate())
			{
				af = synchronizedHandler("handleDisassociate", actionForm, mapping, errors, request, response);
			}
			else if (actionForm.isAttach())
			{
				af = synchronizedHandler("handleAttach", actionForm, mapping, errors, request, response);
			}
			else if (actionForm.isRename())
			{
				af = synchronizedHandler("handleRename", actionForm, mapping, errors, request, response);
			}
			else if (actionForm.isCopy())
			{
				af = handleCopy(actionForm, mapping, errors, request);
			}
			else if (actionForm.isMove())
			{
				af = synchronizedHandler("handleMove", actionForm, mapping, errors, request, response);
			}
			else if (actionForm.isFinish())
			{
				af = synchronizedHandler("handleFinish", actionForm, mapping, errors, request, response);
			}
			else if (actionForm.isAuditTrail())
			{
				af = handleAuditTrail(actionForm, mapping, errors, request);
			}
			else if (actionForm.isLock())
			{
				af = synchronizedHandler("handleLock", actionForm, mapping, errors, request, response);
			}
			else if (actionForm.isUnlock())
			{
				af = synchronizedHandler("handleUnlock", actionForm, mapping, errors, request, response);
			}
			else if (actionForm.isUnlockAll())
			{
				af = synchronizedHandler("handleUnlockAll", actionForm, mapping, errors, request, response);
			}
			else if (actionForm.isFolderSelected())
			{
				af = handleFolderSelected(actionForm, mapping, errors, request);
			}
			else if (actionForm.isHiddenSelected())
			{ 
				af = handleHiddenSelected(actionForm, mapping, errors, request);
			}
			else if (actionForm.isUpdateOrder())
			{
				af = synchronizedHandler("handleUpdateOrder", actionForm, mapping, errors, request, response);
			}
			else if (actionForm.isShowAll())
			{ 
				af = synchronizedHandler("handleShowAll", actionForm, mapping, errors, request, response);
			}
			else if ("showTree".equals(submitAction))
			{ 
				af = synchronizedHandler("handleShowTree", actionForm, mapping, errors, request, response);
			}
			
			else if (actionForm.isSearch())
			{ 
				af = handleSearch(actionForm, mapping, errors, request);
			}
			else if (actionForm.isUpload())
			{
				af = handleUpload(actionForm, mapping, errors, request);
			}
			else if (actionForm.isAssign())
			{
				af = handleAssign(actionForm, mapping, errors, request);
			}
			else if (actionForm.isAssignNext())
			{
				af = handleAssignNext(actionForm, mapping, errors, request);
			}
			else if ("enable".equals(submitAction))
			{
				af=synchronizedHandler("handleEnable", actionForm, mapping, errors, request, response);
			}
			else if ("disable".equals(submitAction))
			{
				af=synchronizedHandler("handleDisable", actionForm, mapping, errors, request, response);
			}
			else if (actionForm.isValidate())
			{
				af = handleValidate(actionForm, mapping, errors, request);
			}
			else if (actionForm.isExport())
			{
				af = handleExport(actionForm, mapping, errors, request);
			}
			else if ("default".equals(submitAction))
			{
				af=synchronizedHandler("handleDefault", actionForm, mapping, errors, request, response);
			}
			else if ("ajax".equals(submitAction)) 
			{
				if(response == null)
					throw new InvalidStateException(-2);
				synchronizedHandler("handleAjax",actionForm, mapping, errors, request, response);
				af = null;
			}

			
			else if ("guidedAction".equals(submitAction))
			{
			 	af = handleGuidedAction(actionForm, mapping, errors, request);
			}
			else if ("checkout".equals(submitAction))
			{
				af = handleCheckout(actionForm, mapping, errors, request);
			}

			else if ("cancel.checkout".equals(submitAction))
			{
				af = handleCancelCheckout(actionForm, mapping, errors, request);
			}
			
			else if ("checkin".equals(submitAction))
			{
				af = handleCheckin(actionForm, mapping, errors, request);
			}
			
			else if ("revoke".equals(submitAction))
			{
				af = synchronizedHandler("handleRevoke", actionForm, mapping, errors, request, response);
			}
			
			else if ((af = mapping.findForward(submitAction)) == null)
			{
				throw new IllegalStateException("Unrecognized submit action: " + 
																		actionForm.getSubmitAction() +
																		" for mapping: " + 
																		mapping.getPath());
			}
		}
		else
		{
			af = handleNext(actionForm, mapping, errors, request);
		}

		return af;
	}
	
	protected ActionForward handleNext(AbstractActionForm actionForm,
																		 ActionMapping mapping,
																		 ActionErrors errors,
																		 HttpServletRequest request) throws Exception
	{
		return(mapping.findForward("next"));
	}
	
	/**
	 * Most likely the lifetime of the edit form is too complex for this framework to handle and each
	 * struts action that needs to support edit must override this method.
	 * This method is invoked when the submit action "edit" is specified 
	 * @param actionForm
	 * @param mapping
	 * @param errors
	 * @param request
	 * @return
	 * @throws Exception
	 */
	protected ActionForward handleEdit(AbstractActionForm actionForm,
																		 ActionMapping mapping,
																		 ActionErrors errors,
																		 HttpServletRequest request) throws Exception
	{
		return(mapping.findForward("edit"));
	}
	
	
	/**
	 * Generally, no action is required
	 * This method is invoked when the submit action "back" is specified 
	 * @param actionForm
	 * @param mapping
	 * @param errors
	 * @param request
	 * @return
	 * @throws Exception
	 */
	protected ActionForward handleBack(AbstractActionForm actionForm,
																		 ActionMapping mapping,
																		 ActionErrors errors,
																		 HttpServletRequest request) 
																		 						throws Exception
	{
		return(mapping.findForward("back"));
	}
	
	/**
	 * Sub class should override this method.
	 * This method is invoked when the submit action "add" is specified 
	 * @param actionForm
	 * @param mapping
	 * @param errors
	 * @param request
	 * @return
	 * @throws Exception
	 */
	protected ActionForward handleAdd(AbstractActionForm actionForm,
																		ActionMapping mapping,
																		ActionErrors errors,
																		HttpServletRequest request) throws Exception
	{
		return(mapping.findForward("add"));
	}
	
	/**
	 * Sub class should override this method.
	 * This method is invoked when the submit action "export" is specified 
	 * @param actionForm
	 * @param mapping
	 * @param errors
	 * @param request
	 * @return
	 * @throws Exception
	 */
	protected ActionForward handleExport(AbstractActionForm actionForm,
			ActionMapping mapping,
			ActionErrors errors,
			HttpServletRequest request) throws Exception
	{
		return(mapping.findForward("export"));
	}

	/**
	 * Sub class should override this method.
	 * This method is invoked when the submit action "create" is specified 
	 * @param actionForm
	 * @param mapping
	 * @param errors
	 * @param request
	 * @return
	 * @throws Exception
	 */
	protected ActionForward handleCreate(AbstractActionForm actionForm,
																		ActionMapping mapping,
																		ActionErrors errors,
																		HttpServletRequest request) throws Exception
	{
		return(mapping.findForward("success"));
	}
	
	/**
	 * This is a hook method. Sub class should override this method.
	 * This method is invoked when the submit action "update" is specified 
	 * @param actionForm
	 * @param mapping
	 * @param errors
	 * @param request
	 * @return
	 * @throws Exception
	 */
	protected ActionForward handleUpdate(AbstractActionForm actionForm,
																		ActionMapping mapping,
																		ActionErrors errors,
																		HttpServletRequest request) throws Exception
	{
		return(mapping.findForward("success"));
	}
	
	/**
	 * This is a hook method. Sub class should override this method.
	 * This method is invoked when the submit action "delete" is specified 
	 * @param actionForm
	 * @param mapping
	 * @param errors
	 * @param request
	 * @return
	 * @throws Exception
	 */
	protected ActionForward handleDelete(AbstractActionForm actionForm,
																		ActionMapping mapping,
																		ActionErrors errors,
																		HttpServletRequest request) throws Exception
	{
		return(mapping.findForward("success"));
	}
	
	/**
	 * This is a hook method. Sub class should override this method.
	 * This method is invoked when the submit action "remove" is specified 
	 * @param actionForm
	 * @param mapping
	 * @param errors
	 * @param request
	 * @return
	 * @throws Exception
	 */
	protected ActionForward handleRemove(AbstractActionForm actionForm,
																		ActionMapping mapping,
																		ActionErrors errors,
																		HttpServletRequest request) throws Exception
	{
		return(mapping.findForward("remove"));
	}
	
	/**
	 * Overriding this handler is completely optional. Not implementing this handler and changing 
	 * entities based on their state etc. makes it simpler.
	 * This method is invoked when the submit action "refresh" is specified  
	 * @param actionForm
	 * @param mapping
	 * @param errors
	 * @param request
	 * @return
	 * @throws Exception
	 */
	protected ActionForward handleRefresh(AbstractActionForm actionForm,
																				 ActionMapping mapping,
															 					 ActionErrors errors,
															 					 HttpServletRequest request) throws Exception
	{
		String inputPath = mapping.getInput();
		
		if (StringUtil.isGood(inputPath) == false)
		{
			throw new IllegalStateException("Missing or invalid input attribute: " + inputPath + " for struts action: " + mapping.getPath());
		}
		
		return new ActionForward(inputPath);
	}
	
	/**
	 * This is a hook method. Sub class should override this method.
	 * This method is invoked when the submit action "link" is specified
	 * @param actionForm
	 * @param mapping
	 * @param errors
	 * @param request
	 * @return
	 * @throws Exception
	 */
	protected ActionForward handleLink(AbstractActionForm actionForm,
			ActionMapping mapping,
			ActionErrors errors,
			HttpServletRequest request) throws Exception
	{
		return(mapping.findForward("link"));
	}
	
	/**
	 * This is a hook method. Sub class should override this method.
	 * This method is invoked when the submit action "associate" is specified
	 * @param actionForm
	 * @param mapping
	 * @param errors
	 * @param request
	 * @return
	 * @throws Exception
	 */
	protected ActionForward handleAssociate(AbstractActionForm actionForm,
			ActionMapping mapping,
			ActionErrors errors,
			HttpServletRequest request) throws Exception
	{
		return(mapping.findForward("associate"));
	}
	
	/**
	 * This is a hook method. Sub class should override this method.
	 * This method is invoked when the submit action "disassociate" is specified
	 * @param actionForm
	 * @param mapping
	 * @param errors
	 * @param request
	 * @return
	 * @throws Exception
	 */
	protected ActionForward handleDisassociate(AbstractActionForm actionForm,
			ActionMapping mapping,
			ActionErrors errors,
			HttpServletRequest request) throws Exception
	{
		return(mapping.findForward("disassociate"));
	}

	/**
	 * This is a hook method. Sub class should override this method.
	 * This method is invoked when the submit action "make primary" is specified
	 * @param actionForm
	 * @param mapping
	 * @param errors
	 * @param request
	 * @return
	 * @throws Exception
	 */
	protected ActionForward handleMakePrimaryAssociation(AbstractActionForm actionForm,
			ActionMapping mapping,
			ActionErrors errors,
			HttpServletRequest request) throws Exception
	{
		return(mapping.findForward("make.primary.association"));
	}
	
	/**
	 * This is a hook method. Sub class should override this method.
	 * This method is invoked when the submit action "attach" is specified
	 * @param actionForm
	 * @param mapping
	 * @param errors
	 * @param request
	 * @return
	 * @throws Exception
	 */
	protected ActionForward handleAttach(AbstractActionForm actionForm,
			ActionMapping mapping,
			ActionErrors errors,
			HttpServletRequest request) throws Exception
	{
		return(mapping.findForward("attach"));
	}
	
	/**
	 * Hook method, 
	 * This method is invoked when the submit action "copy" is specified
	 * @param actionForm
	 * @param mapping
	 * @param errors
	 * @param request
	 * @return
	 * @throws Exception
	 */
	protected ActionForward handleCopy(AbstractActionForm actionForm,
			ActionMapping mapping,
			ActionErrors errors,
			HttpServletRequest request) throws Exception
	{
		return(mapping.findForward("copy"));
	}
	
	/**
	 * This is a hook method. Sub class should override this method.
	 * This method is invoked when the submit action "move" is specified
	 * @param actionForm
	 * @param mapping
	 * @param errors
	 * @param request
	 * @return
	 * @throws Exception
	 */
	protected ActionForward handleMove(AbstractActionForm actionForm,
			ActionMapping mapping,
			ActionErrors errors,
			HttpServletRequest request) throws Exception
	{
		return(mapping.findForward("move"));
	}

	/**
	 * This is a hook method. Sub class should override this method.
	 * This method is invoked when the submit action "rename" is specified
	 * @param actionForm
	 * @param mapping
	 * @param errors
	 * @param request
	 * @return
	 * @throws Exception
	 */
	protected ActionForward handleRename(AbstractActionForm actionForm,
			ActionMapping mapping,
			ActionErrors errors,
			HttpServletRequest request) throws Exception
	{
		return(mapping.findForward("rename"));
	}
	
	/**
	 * This is a hook method. Sub class should override this method.
	 * This method is invoked when the submit action "finish" is specified
	 * @param actionForm
	 * @param mapping
	 * @param errors
	 * @param request
	 * @return
	 * @throws Exception
	 */
	protected ActionForward handleFinish(AbstractActionForm actionForm,
			ActionMapping mapping,
			ActionErrors errors,
			HttpServletRequest request) throws Exception
	{
		return(mapping.findForward("finish"));
	}
	/**
	 * This is a hook method. The sub class should override this method.
	 * This method is invoked when the action "audittrail" is specified
	 * @param actionForm
	 * @param mapping
	 * @param errors
	 * @param request
	 * @return
	 * @throws Exception
	 */
	protected ActionForward handleAuditTrail(AbstractActionForm actionForm,
			ActionMapping mapping,
			ActionErrors errors,
			HttpServletRequest request) throws Exception
	{
		return(mapping.findForward("audittrail"));
	}
	
	/**
	 * This is a hook method. Sub class should override this method.
	 * This method is invoked when the submit action "lock" is specified
	 * @param actionForm
	 * @param mapping
	 * @param errors
	 * @param request
	 * @return
	 * @throws Exception
	 */
	protected ActionForward handleLock(AbstractActionForm actionForm,
			ActionMapping mapping,
			ActionErrors errors,
			HttpServletRequest request) throws Exception
	{
		return(mapping.findForward("lock"));
	}
	
	/**
	 * This is a hook method. Sub class should override this method.
	 * This method is invoked when the submit action "unlock" is specified
	 * @param actionForm
	 * @param mapping
	 * @param errors
	 * @param request
	 * @return
	 * @throws Exception
	 */
	protected ActionForward handleUnlock(AbstractActionForm actionForm,
			ActionMapping mapping,
			ActionErrors errors,
			HttpServletRequest request) throws Exception
	{
		return(mapping.findForward("unlock"));
	}
	
	/**
	 * This is a hook method. Sub class should override this method.
	 * This method is invoked when the submit action "unlockall" is specified
	 * @param actionForm
	 * @param mapping
	 * @param errors
	 * @param request
	 * @return
	 * @throws Exception
	 */
	protected ActionForward handleUnlockAll(AbstractActionForm actionForm,
			ActionMapping mapping,
			ActionErrors errors,
			HttpServletRequest request) throws Exception
	{
		return(mapping.findForward("unlockall"));
	}
	
	protected ActionForward findDefaultMapping(ActionMapping mapping,
																							HttpServletRequest request) throws Exception
	{
		ActionForward af = mapping.findForward("next");
		
		if (af == null)
		{
			af = mapping.findForward("link");
		}
		
		if (af == null)
		{
			af = mapping.findForward("success");
		}
		
		if (af == null)
		{
			af = getDefaultMapping(mapping, request);
			throw new IllegalStateException("Submit action not specified, next, link or forward mappings not found. " +
																	mapping.toString());
		}
		return af;
	}
	
	protected ActionForward handleFolderSelected(AbstractActionForm actionForm,
			ActionMapping mapping,
			ActionErrors errors,
			HttpServletRequest request) throws Exception
	{
		return mapping.findForward("folderselected");
	}
	
	protected ActionForward handleHiddenSelected(AbstractActionForm actionForm,
			ActionMapping mapping,
			ActionErrors errors,
			HttpServletRequest request) throws Exception
	{
		return mapping.findForward("hiddenselected");
	}
	protected ActionForward handleUpdateOrder(AbstractActionForm actionForm,
																			ActionMapping mapping,
																			ActionErrors errors,
																			HttpServletRequest request) throws Exception
	{
		return mapping.findForward("success");
	}

	protected ActionForward handleShowAll(AbstractActionForm actionForm,
			ActionMapping mapping,
			ActionErrors errors,
			HttpServletRequest request) throws Exception
	{
		return mapping.findForward("showAll");
	}
	protected ActionForward handleShowTree(AbstractActionForm actionForm,
			ActionMapping mapping,
			ActionErrors errors,
			HttpServletRequest request) throws Exception
	{
		return mapping.findForward("showTree");
	}
	protected ActionForward handleSearch(AbstractActionForm actionForm,
			ActionMapping mapping,
			ActionErrors errors,
			HttpServletRequest request) throws Exception
	{
		return mapping.findForward("next");
	}
	
	protected ActionForward handleUpload(AbstractActionForm actionForm,
			ActionMapping mapping,
			ActionErrors errors,
			HttpServletRequest request) throws Exception
	{
		return mapping.findForward("success");
	}
	
	protected ActionForward handleAssign(AbstractActionForm abstractActionForm,
			ActionMapping mapping,
			ActionErrors errors,
			HttpServletRequest request) throws Exception
	{
		return mapping.findForward("assign");
	}
	
	protected ActionForward handleAssignNext(AbstractActionForm abstractActionForm,
			ActionMapping mapping,
			ActionErrors errors,
			HttpServletRequest request) throws Exception
	{
		return mapping.findForward("assignNext");
	}
	
	/**
	 * handle ajax request for UI
	 * @param actionForm
	 * @param mapping
	 * @param errors
	 * @param request
	 * @param response 
	 */
	protected  void handleAjax(AbstractActionForm actionForm, ActionMapping mapping,
	                           ActionErrors errors, HttpServletRequest request, HttpServletResponse response) {
		 String action = request.getParameter("ajaxAction");

		 try
		 {   	
			 Method method = this.getClass().getDeclaredMethod(action, HttpServletRequest.class, HttpServletResponse.class);
			 method.invoke(this, request, response);
		 }
		 catch(Exception e)
		 {
			 String retJsonFormater = "{status:false,errorMsg:\"%s\"}";
			 String err = e.getMessage();
			 if (err == null)
				 err = "";
			 err = err.replaceAll("\"", "&quot;");
			 err = err.replaceAll("[\r]*\n", "");	 
			 String responseTxt = String.format(retJsonFormater, err);
			 try {
				response.getOutputStream().print(responseTxt);
			} catch (IOException e1) {}
		 }
	 	
	}
	
	/**
	 * This is a hook method. Sub class should override this method.
	 * This method is invoked when the submit action "guidedAction" is specified
	 * @param actionForm
	 * @param mapping
	 * @param errors
	 * @param request
	 * @return
	 * @throws Exception
	 */
	protected ActionForward handleGuidedAction(AbstractActionForm actionForm,
			ActionMapping mapping,
			ActionErrors errors,
			HttpServletRequest request) throws Exception
	{
		if(StringUtil.isInteger(actionForm.getGotoStep()))
			return mapping.findForward("step" + actionForm.getGotoStep());
		else
			return(mapping.findForward("next"));
	}
	
	/**
	 * This is a hook method. Sub class should override this method.
	 * This method is invoked when the submit action "checkout" is specified
	 * @param actionForm
	 * @param mapping
	 * @param errors
	 * @param request
	 * @return
	 * @throws Exception
	 */
	protected ActionForward handleCheckout(AbstractActionForm actionForm,
			ActionMapping mapping,
			ActionErrors errors,
			HttpServletRequest request) throws Exception
	{
		return(mapping.findForward("checkout"));
	}
	
	/**
	 * This is a hook method. Sub class should override this method.
	 * This method is invoked when the submit action "checkin" is specified
	 * @param actionForm
	 * @param mapping
	 * @param errors
	 * @param request
	 * @return
	 * @throws Exception
	 */
	protected ActionForward handleCheckin(AbstractActionForm actionForm,
			ActionMapping mapping,
			ActionErrors errors,
			HttpServletRequest request) throws Exception
	{
		return(mapping.findForward("checkin"));
	}

	/**
	 * This is a hook method. Sub class should override this method.
	 * This method is invoked when the submit action "cancel.checkout" is specified
	 * @param actionForm
	 * @param mapping
	 * @param errors
	 * @param request
	 * @return
	 * @throws Exception
	 */
	protected ActionForward handleCancelCheckout(AbstractActionForm actionForm,
			ActionMapping mapping,
			ActionErrors errors,
			HttpServletRequest request) throws Exception
	{
		return(mapping.findForward("cancel.checkout"));
	}
	
	/**
	 * This is a hook method. Sub class should override this method.
	 * This method is invoked when the submit action "revoke" is specified
	 * @param actionForm
	 * @param mapping
	 * @param errors
	 * @param request
	 * @return
	 * @throws Exception
	 */
	protected ActionForward handleRevoke(AbstractActionForm actionForm,
			ActionMapping mapping,
			ActionErrors errors,
			HttpServletRequest request) throws Exception
	{
		return(mapping.findForward("revoke"));
	}

	protected ActionForward handleValidate(AbstractActionForm actionForm,
			ActionMapping mapping,
			ActionErrors errors,
			HttpServletRequest request) throws Exception
	{
		return(mapping.findForward("success"));
	}
	/**
	 * Finds the named forward and, if the request carries a form key, appends it to the forward's path
	 * as the "formKey" parameter.
	 * @param mapping
	 * @param forward
	 * @param request
	 * @return
	 */
	protected static ActionForward findForwardWithFormKey(ActionMapping mapping,String forward, HttpServletRequest request){
		ActionForward af = mapping.findForward(forward);		
		String formKey = RequestUtil.getFormKeyFromRequest(request);
		
		if (formKey == null || af == null){
			return af;
		}else{
			String path = af.getPath() + "?" + "formKey" + "=" + formKey;
			return new ActionForward(path, af.getRedirect());
		}
		
	}

}
