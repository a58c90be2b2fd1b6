/*
 * Stand-in for the platform's own page scripts that the property forms' renderers call (the
 * platform's scripts are absent here): the field widgets openpages.widget.Widget, FieldWidget and
 * DependentFieldWidget, made with the real dojo and dijit (1.17.3, loaded before this script by
 * include/widgets.jsp), and the functions openpages.widget.createLongStringLink,
 * openpages.widget.createHtmlReport and setUserValues (openpages.html.navigate is in include/navigate.js).
 *
 * Each element a renderer marks with dojoType="openpages.widget.*" becomes a dijit widget under
 * its id (so dijit.byId(id).onValueChange() of the fields' onchange finds it) with the attributes
 * its dojoAttributes hold. A controlling field publishes its values (enumeration value ids, or
 * the text) on the topic "value.<object type>.<field>.<object or new>"; a dependent field listens
 * to the topics of its controllers (starting from dependencyControllerValues) and does what its
 * dependencyDefinition says: shows or hides itself (visible), shows its editable or its read only
 * copy (editable), marks its label required (required) or offers only the values its controlling
 * values allow (picklist). The choices of an enumeration field have their enumeration value ids
 * as values, or their names where the form offers them by name (a Custom Form's fields,
 * SosaPropertyFormLoaderAction): the page maps those names to the ids the dependencies name in
 * openpages.widget.choiceIds (field id: { name: value id }).
 */
var openpages = window.openpages || {};
openpages.widget = openpages.widget || {};

(function() {
	var base = document.currentScript.src.replace(/include\/[^\/]*$/, "");

	function message(key, fallback) {
		return window.messages && messages[key] ? messages[key] : fallback;
	}

	/** Posts the body to an AJAX handler; done gets the text of the answer's result, or its error. */
	function ajax(handler, body, timeout, done) {
		var request = new XMLHttpRequest();
		request.open("POST", base + "ajax/" + handler);
		request.setRequestHeader("ajaxSessionId", handler + new Date().getTime());
		request.timeout = timeout ? timeout * 1000 : 0;
		request.onload = function() {
			var xml = request.responseXML, result = xml && xml.getElementsByTagName("result")[0];
			var error = xml && (xml.getElementsByTagName("localized_message")[0] || xml.getElementsByTagName("message")[0]);
			done(result ? result.textContent : null, error ? error.textContent : request.statusText);
		};
		request.ontimeout = function() { done(null, message("com_exception_computation_timeout", "Timed out")); };
		request.send(body);
	}

	/** A popup below the link: its title, a body, and buttons (label and what a click does). */
	function popup(link, title, sizeConfig, buttons) {
		var old = link.parentNode.querySelector("div.popup");
		if (old) { old.parentNode.removeChild(old); }
		var box = document.createElement("div");
		box.className = "popup";
		box.style.cssText = "border:1px solid #888;padding:4px;overflow:auto;max-width:" + sizeConfig.maxWidth + "px;max-height:" + sizeConfig.maxHeight + "px";
		var heading = document.createElement("div");
		heading.className = "popupTitle";
		heading.textContent = title;
		var body = document.createElement("div");
		body.className = "popupBody";
		box.appendChild(heading);
		box.appendChild(body);
		buttons.forEach(function(button) {
			var element = document.createElement("button");
			element.type = "button";
			element.textContent = button[0];
			element.onclick = function() { button[1](body); box.parentNode.removeChild(box); };
			box.appendChild(element);
		});
		link.parentNode.insertBefore(box, link.nextSibling);
		return body;
	}

	/**
	 * A long text of display type On Demand: shown in a popup, its text fetched from the AJAX
	 * longString handler; in edit mode typed in the popup into the field's hidden input, which
	 * holds $NO_VALUE$ until the text is fetched or typed.
	 */
	openpages.widget.createLongStringLink = function(link, popupId, loadingImage, loadingText, title, sizeConfig, mode, displayType, widgetId, formFieldId) {
		var close = [message("com_button_close", "Close"), function() {}];
		if (mode != "edit") {
			var body = popup(link, title, sizeConfig, [close]);
			body.textContent = loadingText;
			ajax("longString", popupId + ":display:" + displayType, 0, function(text, error) { body.innerHTML = text != null ? text : error; });
			return;
		}
		var input = document.getElementById(formFieldId);
		var area = document.createElement("textarea");
		area.rows = 10;
		area.cols = 60;
		var editor = popup(link, title, sizeConfig, [[message("com_button_ok", "OK"), function() {
			input.value = area.value;
			var widget = dijit.byId(widgetId);
			if (widget) { widget.onValueChange(); }
		}], [message("com_button_cancel", "Cancel"), function() {}]]);
		editor.appendChild(area);
		if (input.value != "$NO_VALUE$") {
			area.value = input.value;
		} else if (popupId.split(":")[1] != "new") {
			area.disabled = true;
			ajax("longString", popupId + ":edit:" + displayType, 0, function(text, error) { area.value = text != null ? text : error; area.disabled = false; });
		}
	};

	/** A reporting fragment of display type Link: its HTML, computed by the AJAX htmlFragment handler, in a popup. */
	openpages.widget.createHtmlReport = function(link, id, loadingImage, processingText, title, sizeConfig, timeout) {
		var body = popup(link, title, sizeConfig, [[message("com_button_close", "Close"), function() {}]]);
		body.textContent = processingText;
		ajax("htmlFragment", id, timeout, function(html, error) { body.innerHTML = html != null ? html : error; });
	};

	/** Puts a user's value and display name into two fields of the named form. */
	window.setUserValues = function(formName, valueField, displayNameField, value, displayName) {
		var form = document.forms[formName] || document.getElementsByName(formName)[0];
		form.elements[valueField].value = value;
		form.elements[displayNameField].value = displayName;
	};

	require(["dojo/_base/declare", "dojo/_base/lang", "dojo/topic", "dojo/on", "dijit/_WidgetBase", "dijit/_base/manager", "dojo/domReady!"],
	function(declare, lang, topic, on, _WidgetBase) {
		var Widget = declare("openpages.widget.Widget", [_WidgetBase], {
			dojoAttributes: "",

			postMixInProperties: function() {
				lang.mixin(this, new Function("return " + (this.dojoAttributes || "{}"))());
				this.definition = this.dependencyDefinition ? JSON.parse(this.dependencyDefinition) : null;
			},

			/** The enumeration value id of a choice of the field (a choice offered by name is mapped to it). */
			choiceId: function(value) {
				var ids = this.definition && (openpages.widget.choiceIds || {})[this.definition.propertyTypeId];
				return ids && ids.hasOwnProperty(value) ? ids[value] : value;
			},

			/** The topic a field of the object publishes its values on. */
			topic: function(contentTypeId, propertyTypeId) {
				return "value." + contentTypeId + "." + propertyTypeId + "." + (this.resourceId || "new");
			}
		});

		var FieldWidget = declare("openpages.widget.FieldWidget", [Widget], {
			postCreate: function() {
				var self = this;
				(this.inputIds || []).forEach(function(id) {
					var input = document.getElementById(id);
					if (input && input.type != "text" && input.tagName != "TEXTAREA") {
						on(input, "change", function() { self.onValueChange(); });
					}
				});
			},

			/** The field's inputs. */
			inputs: function() {
				return (this.inputIds || []).map(function(id) { return document.getElementById(id); }).filter(function(input) { return input; });
			},

			/** The values chosen or typed. */
			values: function() {
				var values = [];
				this.inputs().forEach(function(input) {
					if (input.tagName == "SELECT") {
						Array.prototype.forEach.call(input.options, function(option) { if (option.selected) { values.push(option.value); } });
					} else if (input.type != "radio" && input.type != "checkbox" || input.checked) {
						values.push(input.value);
					}
				});
				return values.filter(function(value) { return value !== ""; }).map(this.choiceId, this);
			},

			onValueChange: function() {
				if (this.definition && this.definition.isControllingField) {
					topic.publish(this.topic(this.definition.contentTypeId, this.definition.propertyTypeId), this.values());
				}
			}
		});

		declare("openpages.widget.DependentFieldWidget", [FieldWidget], {
			postCreate: function() {
				this.inherited(arguments);
				var self = this, definition = this.definition;
				var all = this.dependencyControllerValues ? JSON.parse(this.dependencyControllerValues) : {};
				this.controllerValues = all["dependency." + definition.contentTypeId + "." + definition.propertyTypeId] || {};
				this.options = this.inputs().filter(function(input) { return input.tagName == "SELECT"; }).map(function(select) {
					return [select, Array.prototype.slice.call(select.options)];
				});
				// A field shown as Radio Button/Checkbox has an input per value, each in its own span.
				this.choices = this.inputs().filter(function(input) { return input.type == "radio" || input.type == "checkbox"; });
				(definition.dependencies || []).forEach(function(dependency) {
					dependency.controllers.forEach(function(controller) {
						var name = self.topic(controller.contentTypeId, controller.propertyTypeId);
						self.own(topic.subscribe(name, function(values) {
							self.controllerValues[name] = values;
							self.apply();
						}));
					});
				});
				this.apply();
			},

			/** Whether the dependency applies to the controlling values: all its controllers match (and) or one (or). */
			applies: function(dependency) {
				var self = this;
				var matches = dependency.controllers.map(function(controller) {
					var values = self.controllerValues[self.topic(controller.contentTypeId, controller.propertyTypeId)] || [];
					return values.some(function(value) { return controller.values.hasOwnProperty(value); });
				});
				return dependency.operator == "and" ? matches.every(Boolean) : matches.some(Boolean);
			},

			/** The dependent values each controller allows for its values, all of them allowing one. */
			allowed: function(dependency) {
				var self = this, allowed = null;
				dependency.controllers.forEach(function(controller) {
					var values = self.controllerValues[self.topic(controller.contentTypeId, controller.propertyTypeId)] || [], mine = [];
					values.forEach(function(value) { mine = mine.concat(controller.values[value] || []); });
					allowed = allowed == null ? mine : allowed.filter(function(value) { return mine.indexOf(value) >= 0; });
				});
				return allowed || [];
			},

			apply: function() {
				var self = this;
				(this.definition.dependencies || []).forEach(function(dependency) {
					var applies = self.applies(dependency);
					if (dependency.behavior == "visible") {
						self.domNode.style.display = applies ? "" : "none";
					} else if (dependency.behavior == "editable") {
						self.show("span.editableFieldWrapper", applies);
						self.show("span.readonlyFieldWrapper", !applies);
					} else if (dependency.behavior == "required") {
						self.markRequired(applies);
					} else if (dependency.behavior == "picklist") {
						self.narrow(self.allowed(dependency));
					}
				});
			},

			show: function(selector, shown) {
				var element = this.domNode.querySelector(selector);
				if (element) { element.style.display = shown ? "" : "none"; }
			},

			markRequired: function(required) {
				var label = document.getElementById(this.labelId), mark = label && label.querySelector("span.requiredIndicator");
				if (required && label && !mark && !this.isRequired) {
					mark = document.createElement("span");
					mark.className = "requiredIndicator";
					mark.textContent = message("com_required_field_indicator", "*");
					label.appendChild(mark);
				} else if (!required && mark) {
					mark.parentNode.removeChild(mark);
				}
			},

			/** Offers only the choices allowed (and the empty one); a value left out is unselected. */
			narrow: function(allowed) {
				var self = this;
				this.options.forEach(function(pair) {
					var select = pair[0], removed = false;
					pair[1].forEach(function(option) {
						var keep = option.value === "" || allowed.indexOf(self.choiceId(option.value)) >= 0;
						if (keep && option.parentNode != select) {
							select.appendChild(option);
						} else if (!keep && option.parentNode == select) {
							removed = removed || option.selected;
							option.selected = false;
							select.removeChild(option);
						}
					});
					pair[1].forEach(function(option) { if (option.parentNode == select) { select.appendChild(option); } });
					select.title = select.options.length == 0 || select.options.length == 1 && select.options[0].value === ""
						? message("com_field_dependency_picklist_no_available_values", "") : removed
						? message("com_field_dependency_picklist_invalid_value_removed", "") : "";
				});
				this.choices.forEach(function(input) {
					var keep = input.value === "" || allowed.indexOf(self.choiceId(input.value)) >= 0;
					input.checked = input.checked && keep;
					input.parentNode.style.display = keep ? "" : "none";
				});
			}
		});

		Array.prototype.forEach.call(document.querySelectorAll("[dojoType^='openpages.widget.']"), function(node) {
			var type = lang.getObject(node.getAttribute("dojoType"));
			if (type && node.id && !dijit.byId(node.id)) {
				new type({ dojoAttributes: node.getAttribute("dojoAttributes") }, node);
			}
		});
	});
})();
