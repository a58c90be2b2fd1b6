/*
 * Classifier fields of a property form (the widget WidgetFieldRenderer draws for a field of data
 * type 12: a hidden input holding the classifier result as JSON, in a container whose
 * dojoAttributes name the classifying field and the enumeration fields). The button beside the
 * field sends the text of the classifying field to the AJAX classifier handler and lists the
 * suggestions it answers; the one chosen is marked selected in the field's value, with the input
 * text and the time, and sets each enumeration field the form shows.
 */
(function() {
	/**
	 * The input, select or text area of a field id such as "edit.system___fields.name", whatever
	 * the page's mode and the object's id that follow it on the page ("create.system___fields.name",
	 * "edit.system___fields.name.4007").
	 */
	function formField(fieldId) {
		var field = fieldId.substring(fieldId.indexOf("."));
		var elements = document.querySelectorAll("input, select, textarea");
		for (var i = 0; i < elements.length; i++) {
			var id = (elements[i].id || "").substring((elements[i].id || "").indexOf("."));
			if (id == field || /^\.\d+$/.test(id.substring(field.length)) && id.indexOf(field) == 0) { return elements[i]; }
		}
		return null;
	}

	function label(suggestion) {
		var labels = [];
		for (var i = 0; i < suggestion.suggestion.length; i++) { labels.push(suggestion.suggestion[i].label); }
		return labels.join(" > ");
	}

	function choose(result, index, input, text, attributes) {
		for (var i = 0; i < result.suggestions.length; i++) { result.suggestions[i].selected = (i == index); }
		result.inputText = text;
		result.classifierAccessTime = new Date().getTime();
		input.value = JSON.stringify(result);
		var fields = attributes.enumerationFields || [];
		for (var f = 0; f < fields.length; f++) {
			var select = formField(fields[f].name);
			var value = result.suggestions[index].suggestion[f];
			for (var o = 0; select && value && select.options && o < select.options.length; o++) {
				if (select.options[o].text == value.label) { select.selectedIndex = o; }
			}
		}
	}

	function suggest(button) {
		var container = button.parentNode.querySelector("div[dojoAttributes]");
		var attributes = new Function("return " + container.getAttribute("dojoAttributes"))();
		var input = container.querySelector("input[type=hidden]");
		var classifying = formField(attributes.classifyingField.name);
		var text = classifying ? classifying.value : "";
		var request = new XMLHttpRequest();
		request.open("POST", button.getAttribute("data-url"));
		request.setRequestHeader("ajaxSessionId", "classifier" + new Date().getTime());
		request.onload = function() {
			var answer = request.responseXML ? request.responseXML.getElementsByTagName("result")[0] : null;
			var list = button.parentNode.querySelector("ul.classifier-suggestions");
			if (list) { list.parentNode.removeChild(list); }
			if (!answer) { return; }
			var result = JSON.parse(answer.textContent);
			list = document.createElement("ul");
			list.className = "classifier-suggestions";
			result.suggestions.forEach(function(suggestion, index) {
				var item = document.createElement("li");
				var radio = document.createElement("input");
				radio.type = "radio";
				radio.name = button.getAttribute("data-field") + ".suggestion";
				radio.onclick = function() { choose(result, index, input, text, attributes); };
				item.appendChild(radio);
				item.appendChild(document.createTextNode(" " + label(suggestion)));
				list.appendChild(item);
			});
			button.parentNode.appendChild(list);
		};
		request.send(button.getAttribute("data-field") + ":" + text);
	}

	var buttons = document.querySelectorAll("button.classifier-suggest");
	for (var i = 0; i < buttons.length; i++) {
		buttons[i].onclick = function() { suggest(this); };
	}
})();
