/*
 * Adds extra search conditions to repository queries as they are intercepted by a trigger. process
 * works out from the method name which call is running, captures its query options, then calls the
 * subclass's addFilterConditions, which registers conditions per content type through addCondition
 * or addConditions. For find and folder-list calls, those conditions are merged into the matching
 * content-type criteria alongside the existing ones. For node calls, they are attached to the node
 * options as separate per-type trigger options. cleanUp later removes the merged conditions, using
 * the same _options and condition map that process filled, so it only makes sense after process
 * has run.
 */
package com.prilaro.apps.common.trigger.object;

import com.prilaro.sdk.OpenpagesSession;
import com.prilaro.sdk.common.OpenpagesException;
import com.prilaro.sdk.metadata.ContentTypeId;
import com.prilaro.sdk.metadata.PropertyTypeId;
import com.prilaro.sdk.repository.FolderListOptions;
import com.prilaro.sdk.repository.HierFindResourceOptions;
import com.prilaro.sdk.repository.NodeListOptions;
import com.prilaro.sdk.repository.SetId;
import com.prilaro.sdk.search.Condition;
import com.prilaro.sdk.search.ConditionGroup;
import com.prilaro.sdk.search.ContentTypeCriteria;
import com.prilaro.sdk.search.SimpleCondition;
import com.prilaro.sdk.trigger.TriggerContext;
import com.prilaro.sdk.trigger.TriggerException;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class AbstractFindResourcesTriggerAction extends BaseResourceTriggerAction {

	//Options available during findResouces
	protected HierFindResourceOptions _options;
	
	/**
	 * Conditions registered by the subclass, keyed by content type; each value list is a growable
	 * copy owned by this map.
	 */
	private Map<ContentTypeId, List<Condition>> _triggerConditionAdded = new HashMap<ContentTypeId, List<Condition>>();
	
	/**
	 * Set for getNodes and listNodes, where the set id and node options come from the arguments
	 * rather than from a resource query.
	 */
	private boolean _isGetNodesCall = false;
		
	public AbstractFindResourcesTriggerAction (OpenpagesSession session, Map<String, Object> actionAttributes) {
		super(session, actionAttributes);	
	}
	
	
	@Override
	final protected Object process(Object[] args) {
		
		try {
			TriggerContext triggerContext = getContext();
			String methodName = triggerContext.getMethodName();
			SetId setId = null;
			NodeListOptions nodeListOptions = null;
			// For listFolder, _options is only captured when the folder's file options are the
			// hierarchical type; otherwise it stays null and no criteria merge happens.
			if (methodName.equals("findResources")) {
				_options = (HierFindResourceOptions) args[0];
			} else if (methodName.equals("listFolder")) {
				FolderListOptions folderOptions = (FolderListOptions) args[1];
				if (folderOptions.getFileOptions() instanceof HierFindResourceOptions) {
					_options = folderOptions.getFileOptions();
				}
			} else if (methodName.equals("getNodes")) {
				_isGetNodesCall = true; 
				// The set id is always the first argument, and the node options are the last, so
				// their positions depend on the overload's argument count; any other count leaves
				// both null.
				if (args.length == 4) {
					setId = (SetId)args[0];
					nodeListOptions = (NodeListOptions) args[3];
				} else if (args.length == 3) {
					setId = (SetId)args[0];
					nodeListOptions = (NodeListOptions) args[2];
				}
			} else if (methodName.equals("listNodes")) {
				_isGetNodesCall = true;
				if (args.length == 3) {
					setId = (SetId)args[0];
					nodeListOptions = (NodeListOptions) args[2];
				} else if (args.length == 2) {
					setId = (SetId)args[0];
					nodeListOptions = (NodeListOptions) args[1];
				}
			}

			
			
			// This must run after the options are captured, because
			// isContentTypeIncludedInCriteria reads _options and _isGetNodesCall.
			addFilterConditions();	
			if(_options != null) {
				for(com.prilaro.sdk.metadata.ContentTypeId contentTypeId: _triggerConditionAdded.keySet()) {
					// The result is used without a null check, so the subclass should add
					// conditions only for types that pass isContentTypeIncludedInCriteria.
					ContentTypeCriteria ctc = _options.getCriteria(contentTypeId);
					List<Condition> newConditionList = new ArrayList<Condition>();
					
					//add any existing conditions to new conditionGroup.
					List<Condition> currentConditions = ctc.getConditions();
		            // Existing conditions keep their own combining mode inside a wrapper group.
		            // For example, [c1, c2] with mode m and added [s1] become [Group(c1, c2, m),
		            // Group(s1)].
		            if (currentConditions != null && currentConditions.size() > 0) {
		            	ConditionGroup currentGroup = new ConditionGroup();
		            	currentGroup.setConditions(currentConditions);
		            	currentGroup.setAndOr(ctc.getAndOr());
		                newConditionList.add(currentGroup);
		            }
		          
					List<Condition> addedConditions = _triggerConditionAdded.get(contentTypeId); 

		            // With nothing added for this type, the criteria are left untouched and the
		            // wrapper built above is discarded.
		            if (addedConditions.size() == 0) {
		                continue;
		            }
		            
		            ConditionGroup addedGroup = null;
		         	//Trigger added conditionGroup. Add directly
		            if (addedConditions.size() == 1 && addedConditions.get(0) instanceof ConditionGroup) {			           
		            	newConditionList.add(addedConditions.get(0));
		            } else {
		            	addedGroup = new ConditionGroup();
		            	addedGroup.setConditions(addedConditions);
		            	newConditionList.add(addedGroup);
		            }
	
		            ctc.setConditions(newConditionList);
		            // The criteria now hold one or two groups, and the combining flag is set to 1
		            // to decide how they relate.
		            ctc.setAndOr(1);
				}				
			}	
			
			// Node listings cannot take merged criteria, so each content type gets its own query
			// options, scoped to the set and label, and these are handed to the node options.
			if (_isGetNodesCall && nodeListOptions != null && _triggerConditionAdded.size() > 0) {
				 // set up this triggerOption on the resource query options. Nodes will not return any resources that
				// does not fulfill the criteria
				List<HierFindResourceOptions> triggerConditions = new ArrayList<HierFindResourceOptions>();
				for(com.prilaro.sdk.metadata.ContentTypeId contentTypeId: _triggerConditionAdded.keySet()) {
					HierFindResourceOptions triggerOptions = new HierFindResourceOptions();
					triggerOptions.setSetId(setId);
					triggerOptions.setLabelId(nodeListOptions.getLabelId());
					triggerOptions.setReturnType(contentTypeId);
		            ContentTypeCriteria ctc = new ContentTypeCriteria(contentTypeId);
		            List<Condition> addedConditions = _triggerConditionAdded.get(contentTypeId); 
	                ctc.setConditions(addedConditions);
	                triggerOptions.addCriteria(ctc);
	                triggerConditions.add(triggerOptions);
				}
				
		        nodeListOptions.setTriggerOptions(triggerConditions);
		        return null;
			}

			
			return null;
		} catch (OpenpagesException e ) {
			// SDK errors are rethrown as TriggerException with the same message, parameters and
			// cause; other throwables go through the generic unknown-error key.
			throw new TriggerException(e.getErrorMessage(), e.getParameters(), e.getOriginalCause());
		} catch (TriggerException te) {
			throw te;
		} catch (Throwable t ) {
			throwException("com.prilaro.trigger.unknown.error", new ArrayList<Object>(), t, getOpenpagesSession());
		}
		return null;
	}

	

	protected abstract void addFilterConditions() throws Exception ;	
	
	/**
	 * During node calls the filtered types are not known in advance, so every type is treated as
	 * included.
	 */
	protected boolean isContentTypeIncludedInCriteria(ContentTypeId contentTypeId) {
		
		if(_options != null && _options.getCriteria(contentTypeId) != null) {
			return true;
		}
		
		if (_isGetNodesCall) {
			// We don't know for sure whether or not the content type is included yet
			// for the getNodes call.
			return true;
		}
		
		return false;
	}
	
	/**
	 * Builds a single attribute/operator/value condition and registers it under the content type.
	 */
	protected void addCondition(ContentTypeId contentTypeId, PropertyTypeId propertyTypeId, int operator, Object value) throws Exception {

        SimpleCondition condition = new SimpleCondition();
        condition.setAttribute(propertyTypeId);
        condition.setOperator(operator);
        condition.setValue(value);
        addConditions (contentTypeId, condition);
		
	}
	
	protected void addConditions(ContentTypeId contentTypeId, Condition... conditions) throws Exception {
		addConditions(contentTypeId, Arrays.asList(conditions));
	}
	
	protected void addConditions(ContentTypeId contentTypeId, List<Condition> conditions) throws Exception {
		
		// The first list for a content type is copied into a growable list, and later calls append
		// to that copy.
		List<Condition> conditionsAdded = _triggerConditionAdded.get(contentTypeId);
		if (conditionsAdded == null) {
			_triggerConditionAdded.put(contentTypeId, new ArrayList<Condition>(conditions));
		} else {
			conditionsAdded.addAll(conditions);
		}
		
	}
	
	
	/**
	 * Reverses the merge made by process for each content type that received conditions. It
	 * removes a single added group by identity, or otherwise a freshly built group wrapping the
	 * added list, and then writes the remaining conditions back.
	 */
	protected void cleanUp() {
		try {

			if(_options != null) {
				for(com.prilaro.sdk.metadata.ContentTypeId contentTypeId: _triggerConditionAdded.keySet()) {
					ContentTypeCriteria ctc = _options.getCriteria(contentTypeId);
					List<Condition> existingConditions = ctc.getConditions();
					
					// An empty condition list has nothing to remove.
					if (existingConditions.size() == 0) {
		                continue;
		            }

		            ConditionGroup addedGroup = null;
			         //remove applicable condition/conditionGroup added.
			         List<Condition>addedConditions = _triggerConditionAdded.get(contentTypeId);
		             for (int i=0; i < addedConditions.size(); i++) {
		            	 if (addedConditions.size() == 1 && addedConditions.get(i) instanceof ConditionGroup) {
		            		 existingConditions.remove(addedConditions.get(i));
		            	 } else {
		            		 addedGroup = new ConditionGroup();
		            		 addedGroup.setConditions(addedConditions);
		            		 existingConditions.remove(addedGroup);
		            	 }
		             }

		             ctc.setConditions(existingConditions);
	
				}				
			}		
		} catch (TriggerException te) {
			throw te;
		} catch (Throwable t ) {
			throwException("com.prilaro.trigger.unknown.error", new ArrayList<Object>(), t, getOpenpagesSession());
		}
	}


}
