package com.prilaro.apps.common.registry;

import com.prilaro.apps.common.tree.TreeNodeListActionForm;

import java.util.ArrayList;

/**
 * Action form that represents a list of <code>RegistryNodeActionForm</code> objects.
 */
public class RegistryNodeListActionForm extends TreeNodeListActionForm {
	private ArrayList _registryNodeActionForms = new ArrayList();
	private String[] _selectedRegistries = new String[0];
	
	/**
	 * 
     * @param registryNodeActionForms The top-level registry node forms
     */
    public void setRegistryNodeActionForms(ArrayList registryNodeActionForms) {
        // The list is stored as given and is not copied.
        _registryNodeActionForms = registryNodeActionForms;
    }

    /**
     * 
     * @return The top-level registry node forms
     */
    public ArrayList getRegistryNodeActionForms() {
		return _registryNodeActionForms;
	}

	/**
	 * Recursively traverses the view model and adds all the <code>RegistryNodeActionForms</code>
	 * to a long list to be rendered in the view.		
	 * 
	 * @return The list of <code>RegistryNodeActionForms</code>
	 */
	public ArrayList getAllRegistryNodeActionForms() {
		// Depth-first, with each parent placed before its children. Example: A holds B and C, and
		// C is collapsed with child D, which gives A, B, C. A null _selectedRegistries yields an
		// empty list. Its contents never filter the result.
		ArrayList resultList = new ArrayList();
		if (_selectedRegistries != null) {
			for (int i = 0, size = _registryNodeActionForms.size(); i < size; i++) {
				RegistryNodeActionForm parent = (RegistryNodeActionForm)_registryNodeActionForms.get(i);
				addRegistryNodeActionForms(parent, resultList);
			}
			
			return resultList;
		}
		
		return resultList;
	}
    
	/**
	 * 
	 * @param parent The parent <code>RegistryNodeActionForm</code>.
	 * @param resultList The list to which the <code>RegistryNodeActionForms</code> should be added.
	 */
	private void addRegistryNodeActionForms(RegistryNodeActionForm parent, ArrayList resultList) {
		// A null node is skipped along with anything below it.
		if (parent != null) {
			resultList.add(parent);
			// Children are walked unless the node is both collapsible and collapsed.
			if ((parent.getCanCollapse() && !parent.isCollapsed()) ||
				!parent.getCanCollapse()) {
				ArrayList children = parent.getChildActionForms();
				if ((children != null) && !children.isEmpty()) {
					for (int i = 0, size = children.size(); i < size; i++) {
						RegistryNodeActionForm child = (RegistryNodeActionForm)children.get(i);
						addRegistryNodeActionForms(child, resultList);
					}
				}
			}
		}
	}
	
	public String[] getSelectedRegistries() {
		return _selectedRegistries;
	}

	public void setSelectedRegistries(String[] registries) {
		_selectedRegistries = registries;
	}

	@Override
	public void clear() {
		super.clear();
		_registryNodeActionForms = new ArrayList();
		_selectedRegistries = new String[0];
	}
}
