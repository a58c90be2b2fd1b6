/* The home page's state (HomePageLoaderAction reads it): a tab click and a portlet's Collapse or
   Expand post it as the page state and user preferences every form of the application takes
   (OPRequestProcessor, PageStateUtil); a portlet's state is kept as the user's preference. */
function homePageState(state, preferences) {
	var request = new XMLHttpRequest();
	request.open("GET", "home.portlets.do?submitAction=link&partialPageRefresh=true&pageState=" + encodeURIComponent(JSON.stringify(state))
			+ (preferences ? "&userPreferences=" + encodeURIComponent(JSON.stringify(preferences)) : ""), true);
	request.send();
}
function homeTab(link) {
	var id = link.hash.substring(1), tabs = document.querySelectorAll("div.tab");
	for (var i = 0; i < tabs.length; i++) {
		tabs[i].style.display = tabs[i].id == id ? "" : "none";
	}
	homePageState({ currentHomePageTab: id });
	return false;
}
/* state: 2 expanded, 1 collapsed (PortletDefinition). */
function homePortlet(id, state) {
	var portlet = document.getElementById(id), states = {}, preferences = {};
	portlet.className = state == 1 ? "portlet collapsed" : "portlet";
	var all = document.querySelectorAll("div.portlet");
	for (var i = 0; i < all.length; i++) {
		states[all[i].id] = all[i].className.indexOf("collapsed") >= 0 ? "1" : "2";
	}
	// The preference /Home Page/Portlets/<id>/State, by its script path (registryEntries.PORTLET_PATH
	// once the portlets' loader has run before the page's script variables).
	preferences[(registryEntries.PORTLET_PATH || "Home_Page__Portlets__") + id + "__State"] = String(state);
	homePageState({ homePagePortletStates: JSON.stringify(states) }, preferences);
	return false;
}
