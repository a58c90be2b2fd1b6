/* The security rules page's script (ORLS): SecurityRulesDiv registers the page's rules and fields
   with it; the page lists them itself. Its forms post (URL-encoded, as the save and action pages
   read them) to the save and action pages, then the page is loaded again, or the rule's error is
   shown. */
if (typeof require === "undefined") {
	var require = function(modules, callback) { callback(); };
}
var ORLS = {
	rules: [], flsRules: [], fields: [],
	fSetObjectTypeName: function(name) { this.objectTypeName = name; },
	fSetDetailPageFor: function(detailPageFor) { this.detailPageFor = detailPageFor; },
	fSetLocationHash: function(hash) {},
	fSetToDetailsPageLink: function(link) { this.toDetailsPageLink = link; },
	fAddNewFromSummaryPage: function(value) {},
	fHaveRule: function(rule) { this.rules.push(rule); },
	fHaveFLSRule: function(rule) { this.flsRules.push(rule); },
	fHaveField: function(field) { this.fields.push(field); },
	fMain: function() {},
	/* The field picker's or path search's choice, written into the new rule's condition at its cursor. */
	fInsertCondition: function(text) {
		var input = document.querySelector("form.newRule input[name$='.formula.new1']");
		if (!input) return;
		var start = input.selectionStart == null ? input.value.length : input.selectionStart;
		var end = input.selectionEnd == null ? start : input.selectionEnd;
		input.value = input.value.slice(0, start) + text + input.value.slice(end);
		input.focus();
	},
	fPost: function(form) {
		var request = new XMLHttpRequest();
		request.open("POST", form.action);
		request.onload = function() {
			var error = /errorMsg:"([^"]+)"/.exec(request.responseText);
			if (error) {
				document.getElementById("ruleError").textContent = decodeURIComponent(error[1].replace(/\+/g, " "));
			} else {
				location.reload();
			}
		};
		request.send(new URLSearchParams(new FormData(form)));
		return false;
	}
};
