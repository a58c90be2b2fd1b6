/* Stand-in for the platform's class of this name: only what the project calls. */
package com.prilaro.sdk.client.objectprofile.homepage;

import java.util.ArrayList;
import java.util.List;

public class HomePageWidgetsPanel extends HomePagePanel {
	private static final long serialVersionUID = 1L;

	private List<HomePageWidget> widgets = new ArrayList<HomePageWidget>();

	public List<HomePageWidget> getWidgets() {
		return widgets;
	}

	public void setWidgets(List<HomePageWidget> widgets) {
		this.widgets = widgets;
	}

	public Object clone() {
		HomePageWidgetsPanel copy = (HomePageWidgetsPanel) super.clone();
		if (widgets != null) {
			copy.widgets = new ArrayList<HomePageWidget>();
			for (HomePageWidget widget : widgets) {
				copy.widgets.add((HomePageWidget) widget.clone());
			}
		}
		return copy;
	}
}
