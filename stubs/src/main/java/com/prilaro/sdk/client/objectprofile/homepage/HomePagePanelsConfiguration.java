/* Stand-in for the platform's class of this name: only what the project calls. */
package com.prilaro.sdk.client.objectprofile.homepage;

import java.util.ArrayList;
import java.util.List;

public class HomePagePanelsConfiguration implements Cloneable, java.io.Serializable {
	private static final long serialVersionUID = 1L;

	private List<HomePagePanel> panels = new ArrayList<HomePagePanel>();

	public List<HomePagePanel> getPanels() {
		return panels;
	}

	public void addPanel(HomePagePanel panel) {
		panels.add(panel);
	}

	public Object clone() {
		try {
			HomePagePanelsConfiguration copy = (HomePagePanelsConfiguration) super.clone();
			copy.panels = new ArrayList<HomePagePanel>();
			for (HomePagePanel panel : panels) {
				copy.panels.add((HomePagePanel) panel.clone());
			}
			return copy;
		} catch (CloneNotSupportedException e) {
			throw new IllegalStateException(e);
		}
	}
}
