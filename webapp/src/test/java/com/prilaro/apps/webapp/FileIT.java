/*
 * Exercises document files over raw HTTP as the pages' forms send them. upload builds multipart
 * posts, download and bytes fetch byte-exact contents, and link and hidden follow page links and
 * carry form fields. The tests create a document with a file and a second version, copy entities
 * holding documents and compare every version's bytes, make a document from an entity's list after
 * a refused upload, and check the shipped file folders. allowFileType registers an invented
 * extension before uploads that use it, since a file of a type documents do not take is refused.
 * Each test starts a new browser session and logs on as the administrator first.
 */
package com.prilaro.apps.webapp;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static com.prilaro.apps.webapp.ObjectIT.find;
import static com.prilaro.apps.webapp.WebClient.PASSWORD;
import static com.prilaro.apps.webapp.WebClient.get;
import static com.prilaro.apps.webapp.WebClient.logon;
import static com.prilaro.apps.webapp.WebClient.send;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * A document's file: uploaded with the new document, uploaded again as a new version, and each
 * version downloaded with the bytes sent, through HTTP as the pages send it.
 */
public class FileIT {

	/**
	 * Runs once before any test, since all of them need the application.
	 */
	@BeforeClass
	public static void waitForApplication() throws Exception {
		WebClient.waitForApplication();
	}

	/** The page the link (with that text, its href containing the path) opens. */
	static String link(String page, String path, String text) throws Exception {
		// The path may sit anywhere inside the href, and path and text are matched literally
		// through Pattern.quote.
		String href = find("<a href=\"([^\"]*" + Pattern.quote(path) + "[^\"]*)\">" + Pattern.quote(text) + "</a>", page);
		// The href is unescaped and resolved against BASE plus a slash, so a relative href such as
		// x.do?a=1 becomes BASE/x.do?a=1, while one starting with / replaces BASE's path.
		return get(new URL(new URL(WebClient.BASE + "/"), href.replace("&amp;", "&")).toString());
	}

	/** The form of the page with its file field holding the bytes, posted as a browser posts it. */
	static WebClient.Response upload(String page, String path, String submitAction, String fileName, byte[] bytes) throws Exception {
		// A nanoTime boundary is unlikely to occur inside the file bytes or field values, where it
		// would split the body wrongly.
		String boundary = "----IT" + System.nanoTime();
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		// A LinkedHashMap keeps submitAction and the token first; a later hidden input of the same
		// name replaces the value but keeps the first position, so a page's own submitAction
		// overrides the argument.
		Map<String, String> hidden = new java.util.LinkedHashMap<String, String>();
		hidden.put("submitAction", submitAction);
		// The token is read separately because its name holds dots, which the letters-only name
		// pattern below does not match.
		hidden.put("org.apache.struts.taglib.html.TOKEN", find("name=\"org.apache.struts.taglib.html.TOKEN\" value=\"([^\"]*)\"", page));
		// Only hidden inputs written exactly in this form, with a name of letters only, are sent;
		// others are dropped.
		Matcher m = Pattern.compile("<input type=\"hidden\" name=\"([a-zA-Z]+)\" value=\"([^\"]*)\"/>").matcher(page);
		while (m.find()) {
			hidden.put(m.group(1), m.group(2).replace("&amp;", "&"));
		}
		// Each field is one part: boundary line, Content-Disposition with the name, a blank line,
		// then the value and CRLF.
		for (Map.Entry<String, String> field : hidden.entrySet()) {
			body.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + field.getKey() + "\"\r\n\r\n"
					+ field.getValue() + "\r\n").getBytes(StandardCharsets.UTF_8));
		}
		// The file field's name carries an index that differs by form, so it is read from the page
		// rather than fixed.
		String file = find("name=\"(propertyActionForm\\[\\d+\\]\\.formFile)\"", page);
		// The file part is always labelled text/plain, whatever the file name or bytes.
		body.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + file + "\"; filename=\"" + fileName
				+ "\"\r\nContent-Type: text/plain\r\n\r\n").getBytes(StandardCharsets.UTF_8));
		body.write(bytes);
		// The CRLF ends the file part, and the closing boundary with a trailing -- ends the body,
		// as multipart/form-data requires.
		body.write(("\r\n--" + boundary + "--\r\n").getBytes(StandardCharsets.UTF_8));

		HttpURLConnection connection = (HttpURLConnection) new URL(WebClient.BASE + path).openConnection();
		// Redirects are not followed, so callers can assert the 302 and read Location themselves.
		connection.setInstanceFollowRedirects(false);
		connection.setRequestMethod("POST");
		connection.setDoOutput(true);
		connection.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
		OutputStream out = connection.getOutputStream();
		body.writeTo(out);
		out.close();
		WebClient.Response response = new WebClient.Response();
		// getResponseCode sends the request and waits for the status; bytes then picks the stream
		// to read by that status.
		response.status = connection.getResponseCode();
		response.location = connection.getHeaderField("Location");
		response.body = new String(bytes(connection), StandardCharsets.UTF_8);
		return response;
	}

	static byte[] bytes(HttpURLConnection connection) throws Exception {
		// For a status of 400 or more, getInputStream throws, so the error stream is read instead.
		InputStream in = connection.getResponseCode() >= 400 ? connection.getErrorStream() : connection.getInputStream();
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		// Reads one byte at a time until read returns -1, keeping every byte for the byte-exact
		// comparisons.
		for (int b; (b = in.read()) >= 0;) {
			bytes.write(b);
		}
		in.close();
		return bytes.toByteArray();
	}

	static byte[] download(String path) throws Exception {
		// Paths copied from HTML still hold &amp;, which is unescaped here so callers may pass
		// either form.
		HttpURLConnection connection = (HttpURLConnection) new URL(WebClient.BASE + path.replace("&amp;", "&")).openConnection();
		// Any status but 200 fails the test before the body is compared.
		assertEquals(200, connection.getResponseCode());
		return bytes(connection);
	}

	@Test
	public void documentFileIsUploadedTwiceAndEachVersionDownloaded() throws Exception {
		WebClient.newBrowser();
		// A successful logon answers with a redirect, 302.
		assertEquals(302, logon("OPAdministrator", PASSWORD).status);

		// nanoTime % 100000 keeps the extension short, it plus up to five digits such as it4821,
		// and makes it likely to be new to the server.
		String extension = "it" + (System.nanoTime() % 100000);
		allowFileType(extension);

		// A new document with its file.
		String name = "Årsplan" + System.nanoTime(); // non-ASCII: a multipart post names no charset
		byte[] first = ("First version of " + name + "\nline two\n").getBytes(StandardCharsets.UTF_8);
		// Opens the new-document form with its file field; upload posts its hidden fields along
		// with the file.
		String create = get("/object.create.do?start=compliance.objectFolderView.SOXDocument&target=SOXDocument&prmt=SOXDocument");
		WebClient.Response created = upload(create, "/autonomous.create.object.do", "create", name + "." + extension, first);
		// Creation lands on the folder view, whose tree links carry the actionTreePath used next
		// to expand the folder that holds the new document.
		assertTrue(created.body, created.body.contains("<h1>Folder View</h1>"));
		String folder = get("/object.folder.view.action.do?submitAction=expand&prmt=SOXDocument&actionTreePath="
				+ find("actionTreePath=(\\d+)", created.body));
		// The ctxId in the href just before the document's name is its id, used as fileId from
		// here on.
		String id = find("ctxId=(\\d+)[^\"]*\">" + name + "<", folder);

		// A second upload of the same file makes a new version.
		String detail = get("/view.resource.do?fileId=" + id);
		// Follows the detail page's edit action to an edit form that has a file field.
		String edit = get(ObjectIT.action(detail, "edit"));
		byte[] second = "Second version\n".getBytes(StandardCharsets.UTF_8);
		WebClient.Response updated = upload(edit, "/activityview.detail.do", "update", name + "." + extension, second);
		// A successful update redirects; its Location is the detail page read next.
		assertEquals(updated.body, 302, updated.status);

		// Two versions, each downloading the bytes sent.
		detail = get(updated.location);
		// Each download href's first path segment is skipped, so download can prefix BASE.
		Matcher versions = Pattern.compile("<a class=\"download\" href=\"/[^/\"]*(/download.file.do[^\"]*)\"").matcher(detail);
		assertTrue(detail, versions.find());
		// Version links are expected oldest first: the first holds the first upload's bytes, the
		// second the replacement.
		assertArrayEquals(first, download(versions.group(1)));
		assertTrue(detail, versions.find());
		assertArrayEquals(second, download(versions.group(1)));
		// fileId without a version downloads the latest bytes.
		assertArrayEquals(second, download("/download.file.do?fileId=" + id));

		// The version list (detail page link "Versions") has a row per version, its number downloading it,
		// also when the detail page is opened again after another page (Back).
		get("/admin.objecttypes.do");
		String list = get(find("<a class=\"version-list\" href=\"/[^/\"]*(/[^\"]*)\"", detail).replace("&amp;", "&"));
		// Each row captures the download path, the version number and who modified it; the number
		// is not asserted, only the order, the bytes and the user.
		Matcher rows = Pattern.compile("<td class=\"number\"><a class=\"download\" href=\"/[^/\"]*(/download.file.do[^\"]*)\">(\\d+)</a></td>\\s*"
				+ "<td class=\"modifiedBy\">([^<]*)</td>").matcher(list);
		for (byte[] version : new byte[][] { first, second }) {
			assertTrue(list, rows.find());
			assertArrayEquals(version, download(rows.group(1)));
			assertEquals(list, "OPAdministrator", rows.group(3));
		}
		// Exactly two rows, and no missing: text anywhere on the page.
		assertTrue(list, !rows.find() && !list.contains("missing:"));

		// The detail page's buttons: a document not checked out may not be edited; checked out, its
		// user edits it, checks it in or cancels, and finds it on the home page's checked out files.
		assertTrue(detail, detail.contains(" disabled=\"disabled\">Edit</button>") && !detail.contains(">Check In</button>"));
		String checkedOut = get(ObjectIT.button(detail, "Check Out"));
		assertTrue(checkedOut, checkedOut.contains(">Check In</button>") && checkedOut.contains(">Cancel Check Out</button>"));
		assertTrue(checkedOut, !checkedOut.contains(">Check Out</button>") && !checkedOut.contains(" disabled=\"disabled\">Edit</button>"));
		// The checked-out document must appear in the home page's checked out files, linked by its
		// fileId and name.
		String home = portlets();
		assertTrue(home, home.contains("<h4>My Checked Out Files (") && home.contains("?fileId=" + id + "\">" + name));
		// Its link opens Files and Forms: its folders, and of the files in them only documents, links and forms.
		String tree = get(find("<a class=\"browse\" href=\"/[^/\"]*(/[^\"]*)\"", home).replace("&amp;", "&"));
		// The tree may open collapsed; if an expand link is present, the first one is followed
		// once to show the folders.
		if (tree.contains("submitAction=expand")) {
			tree = get(find("href=\"/[^/\"]*(/file.browse.action.do\\?submitAction=expand[^\"]*)\"", tree).replace("&amp;", "&"));
		}
		// Folders are listed but not the files inside them, here the CSV held by the shipped
		// configuration folder.
		assertTrue(tree, tree.contains("<span class=\"name\">Files and Forms</span>") && tree.contains("<span class=\"name\">TeamMate Configuration</span>")
				&& !tree.contains("TeamMateConfiguration.csv") && !tree.contains("missing:"));
		// Once checked out, Edit leads to a form that posts an update.
		edit = get(ObjectIT.button(checkedOut, "Edit"));
		assertTrue(edit, edit.contains("name=\"submitAction\" value=\"update\""));
		// Cancel is taken from a freshly loaded detail page, since the page reached through Edit
		// is the edit form.
		String cancelled = get(ObjectIT.button(get("/view.resource.do?fileId=" + id), "Cancel Check Out"));
		assertTrue(cancelled, cancelled.contains(">Check Out</button>") && !cancelled.contains(">Check In</button>"));
		home = portlets();
		// After cancelling, the document's fileId link is gone from the home page's lists.
		assertTrue(home, !home.contains("?fileId=" + id + "\">") && !home.contains("missing:"));

		// Rename (the detail page's button): the document keeps its extension; another is refused.
		String rename = get(ObjectIT.button(cancelled, "Rename"));
		// hidden leaves out Struts-named inputs, so the token is added separately.
		String token = "&org.apache.struts.taglib.html.TOKEN=" + find("TOKEN\" value=\"([^\"]*)\"", rename) + hidden(rename);
		// Changing the extension to .other is refused with an error naming the extension that must
		// stay.
		WebClient.Response refused = send("POST", "/file.rename.do", "resourceSummary.name=" + name + ".other" + token);
		assertTrue(refused.body, refused.body.contains("<div class=\"error\">OP-212: The extension of the file (." + extension + ") cannot change.</div>"));
		// The retry takes the token and hidden fields of the refused page, not of the first form.
		WebClient.Response renamed = send("POST", "/file.rename.do", "resourceSummary.name=renamed" + name + "." + extension
				+ "&org.apache.struts.taglib.html.TOKEN=" + find("TOKEN\" value=\"([^\"]*)\"", refused.body) + hidden(refused.body));
		assertTrue(renamed.body, renamed.body.contains("<title>Records - Object Details</title>") && renamed.body.contains(">renamed" + name)
				&& !renamed.body.contains("class=\"error\""));
	}

	/** The administrator lets documents hold files of a new type (object types page). */
	static void allowFileType(String extension) throws Exception {
		// The empty path matches any href, so this follows the link whose text is the document
		// type's name.
		String type = link(get("/admin.objecttypes.do"), "", "SOXDocument");
		String fileTypes = link(type, "admin.objecttype.filetype.list.do", "Add");
		String newFileType = link(fileTypes, "", "New");
		// Registers the extension as a text/plain file type, posting the token and hidden fields
		// of the New page.
		fileTypes = send("POST", "/admin.filetype.create.do", "submitAction=create&genericObject.mimeType=text/plain&genericObject.fileExtension="
				+ extension + "&org.apache.struts.taglib.html.TOKEN=" + find("TOKEN\" value=\"([^\"]*)\"", newFileType) + hidden(newFileType)).body;
		// The checkbox value of the row whose file type cell holds the new extension is the type's
		// id, which is then associated with the document type.
		String fileTypeId = find("name=\"selectedItems\" value=\"(\\d+)\"/></td>\\s*<td class=\"fileType\">[^<]*" + extension, fileTypes);
		send("POST", "/admin.objecttype.filetype.list.do", "submitAction=associate&selectedItems=" + fileTypeId
				+ "&org.apache.struts.taglib.html.TOKEN=" + find("TOKEN\" value=\"([^\"]*)\"", fileTypes) + hidden(fileTypes));
	}

	/** A new document of the entity (the "New" of the Documents listed on its page) holding the file. */
	static void newDocument(String entityId, String fileName, byte[] bytes) throws Exception {
		// The entity page's New button is a JavaScript location.href, so its relative URL is
		// pulled from the script and made root-relative.
		String form = get("/" + find("location.href='(autonomous.create.object.do\\?submitAction=new&amp;prmt=SOXDocument[^']*)'",
				get("/view.resource.do?fileId=" + entityId)).replace("&amp;", "&"));
		// Posts to the form's own action URL with its query string rather than to a fixed path, so
		// the parameters it carries go along.
		WebClient.Response created = upload(form, find("action=\"/[^/\"]*(/autonomous.create.object.do[^\"]*)\"", form).replace("&amp;", "&"), "create", fileName, bytes);
		// Creation must redirect.
		assertEquals(created.body, 302, created.status);
	}

	@Test
	public void entityCopiedWithItsDocumentLeavesOriginalAndCopyTheirBytes() throws Exception {
		WebClient.newBrowser();
		assertEquals(302, logon("OPAdministrator", PASSWORD).status);
		// Quarry holds a spreadsheet; the "Copy here" of Estuary in the entities' list copies Quarry below it (the copy page's list).
		String suffix = "Quarry" + System.nanoTime();
		String quarry = ObjectIT.newEntity(suffix);
		String estuary = ObjectIT.newEntity("Estuary " + suffix);
		// 3000 bytes of (byte)(i * 7); for example, i = 37 gives 259, stored as 3. Bytes that are
		// not text show that the download returns them unchanged.
		byte[] sheet = new byte[3000];
		for (int i = 0; i < sheet.length; i++) {
			sheet[i] = (byte) (i * 7);
		}
		newDocument(quarry, "ledger" + suffix + ".xls", sheet);
		ListObjectsIT entities = new ListObjectsIT();
		entities.parameters = ListsIT.typeParameters("SOXBusEntity");
		// Picks the Copy here link of Estuary's row in the filtered entity list; its prntId is
		// Estuary's id, making Estuary the copy's parent.
		String pick = find("<a class=\"copy\" href=\"/[^/]*/object.copy.do\\?([^\"]*&amp;prntId=" + estuary + ")\"", entities.filtered(suffix)).replace("&amp;", "&");
		// The copy page's list-view link gives the query string reused for the selection page and
		// for the finish post.
		String listed = find("<a class=\"listView\" href=\"/[^/]*/copy.childobject.filter.select.do\\?([^\"]*)\"", get("/object.copy.do?" + pick)).replace("&amp;", "&");
		// Finishes the copy with Quarry selected and the copy named Tarn plus the suffix.
		String copied = ListsIT.post(get("/copy.childobject.filter.select.do?" + listed), "/copy.childobject.filter.select.do", "submitAction=finish&selectedResources="
				+ quarry + "&entityName=Tarn" + suffix + "&objectTypeName=SOXBusEntity&copyResolution=1&" + listed);
		assertTrue(copied, !copied.contains("class=\"error\""));

		// The documents' list holds the spreadsheet and its copy, each downloading all its bytes.
		ListObjectsIT documents = new ListObjectsIT();
		documents.parameters = ListsIT.typeParameters("SOXDocument");
		String list = ListsIT.post(get("/object.list.view.do?start=compliance.objectListView.SOXDocument&target=SOXDocument&" + documents.parameters),
				"submitAction=filter&quickFilter=ledger" + suffix + "&" + documents.parameters);
		// Matches rows of documents named ledger plus the suffix, which both the original and the
		// copy carry.
		Matcher rows = Pattern.compile("name=\"selectedResources\" value=\"(\\d+)\"/></td>\\s*<td><a href=\"[^\"]*\" class=\"object\">ledger" + suffix + "</a>").matcher(list);
		// The first two matching rows must each download all 3000 bytes.
		for (int document = 0; document < 2; document++) {
			assertTrue(list, rows.find());
			assertArrayEquals(sheet, download("/download.file.do?fileId=" + rows.group(1)));
		}
	}

	@Test
	public void copiedDocumentDownloadsEachVersionsBytes() throws Exception {
		WebClient.newBrowser();
		assertEquals(302, logon("OPAdministrator", PASSWORD).status);
		String suffix = "Fjord" + System.nanoTime();
		String harbour = ObjectIT.newEntity("Harbour " + suffix), inlet = ObjectIT.newEntity("Inlet " + suffix);
		// draft becomes the first version and fair the second, after the upload below.
		byte[] draft = ("Tide table, draft of " + suffix).getBytes(StandardCharsets.UTF_8), fair = "Tides\n".getBytes(StandardCharsets.UTF_8);
		newDocument(harbour, "tides" + suffix + ".txt", draft);
		String documents = ListsIT.typeParameters("SOXDocument");
		String list = ListsIT.post(get("/object.list.view.do?start=compliance.objectListView.SOXDocument&target=SOXDocument&" + documents),
				"submitAction=filter&quickFilter=tides" + suffix + "&" + documents);
		String row = "name=\"selectedResources\" value=\"(\\d+)\"/></td>\\s*<td><a href=\"[^\"]*\" class=\"object\">tides" + suffix + "</a>";
		// Opens the edit form of the harbour's document, found by its name in the filtered list.
		String edit = get(ObjectIT.action(get("/view.resource.do?fileId=" + find(row, list)), "edit"));
		assertEquals(302, upload(edit, "/activityview.detail.do", "update", "tides" + suffix + ".txt", fair).status);
		// The inlet's "Copy here" (the copy page's overview) copies the harbour below it: the copy's versions download the originals' bytes.
		ListObjectsIT entities = new ListObjectsIT();
		entities.parameters = ListsIT.typeParameters("SOXBusEntity");
		// Inlet's Copy here link, with its context path dropped.
		String copy = find("<a class=\"copy\" href=\"/[^/]*(/object.copy.do\\?[^\"]*&amp;prntId=" + inlet + ")\"", entities.filtered(suffix)).replace("&amp;", "&");
		// This time the copy page's tree view is used; its query string is reused for the folder
		// page and for the finish post.
		String pick = find("<a class=\"treeView\" href=\"/[^/]*/copy.childobject.folder.do\\?([^\"]*)\"", get(copy)).replace("&amp;", "&");
		String copied = ListsIT.post(get("/copy.childobject.folder.do?" + pick), "/copy.childobject.folder.select.do", "submitAction=finish&selectedNodes=" + harbour
				+ "&entityName=Skerry" + suffix + "&objectTypeName=SOXBusEntity&specifyEntityName=true&copyResolution=1&" + pick);
		assertTrue(copied, !copied.contains("class=\"error\""));
		// Filters the document list again, so both the original and the copy are listed.
		Matcher rows = Pattern.compile(row).matcher(ListsIT.post(list, "submitAction=filter&quickFilter=tides" + suffix + "&" + documents));
		for (int document = 0; document < 2; document++) {
			assertTrue(rows.find());
			// Each document's detail page must offer draft and then fair as its versions, byte for
			// byte.
			Matcher versions = Pattern.compile("<a class=\"download\" href=\"/[^/\"]*(/download.file.do[^\"]*)\"").matcher(get("/view.resource.do?fileId=" + rows.group(1)));
			for (byte[] version : new byte[][] { draft, fair }) {
				assertTrue(versions.find());
				assertArrayEquals(version, download(versions.group(1)));
			}
		}
	}

	@Test
	public void documentOfAnEntitysListIsMadeAfterARefusedUpload() throws Exception {
		WebClient.newBrowser();
		assertEquals(302, logon("OPAdministrator", PASSWORD).status);
		String extension = "pg" + (System.nanoTime() % 100000);
		allowFileType(extension);
		// The New Document menu's form must carry a file field.
		assertTrue(RecordsIT.menu("New Document").contains("name=\"propertyActionForm[2].formFile\""));

		// "New" of the Documents listed on a business entity's page.
		String entity = "Plum " + System.nanoTime();
		ListObjectsIT.createEntity(entity);
		ListObjectsIT entities = new ListObjectsIT();
		entities.parameters = ListsIT.typeParameters("SOXBusEntity");
		String detail = get(find("<a href=\"/[^/\"]*(/view.object.do[^\"]*)\" class=\"object\">" + entity + "</a>", entities.filtered(entity)).replace("&amp;", "&"));
		// The New of the entity's Documents list is a location.href in the page's script.
		String form = get("/" + find("location.href='(autonomous.create.object.do\\?submitAction=new&amp;prmt=SOXDocument[^']*)'", detail).replace("&amp;", "&"));

		// A file of a type documents do not take is refused; the page keeps its object type and parent.
		String action = find("action=\"/[^/\"]*(/autonomous.create.object.do[^\"]*)\"", form).replace("&amp;", "&");
		// Appending the extension to zz makes one that was never registered; for example, pg123
		// gives notes.zzpg123.
		WebClient.Response refused = upload(form, action, "create", "notes.zz" + extension, "x".getBytes(StandardCharsets.UTF_8));
		// The refused page must show the upload error and must not contain createDraft.
		assertTrue(refused.body, refused.body.contains("cannot be uploaded into this object type") && !refused.body.contains("createDraft"));
		String name = "minutes" + System.nanoTime();
		// Posts the refused page's own form, so the type and parent it kept are used.
		WebClient.Response created = upload(refused.body, find("action=\"/[^/\"]*(/autonomous.create.object.do[^\"]*)\"", refused.body).replace("&amp;", "&"),
				"create", name + "." + extension, "Agenda\n".getBytes(StandardCharsets.UTF_8));
		// Created from an entity, the document redirects to the entity's details, which must list
		// it.
		String parent = get(created.location);
		assertTrue(parent, parent.contains("<h1>Object Details</h1>") && parent.contains(entity) && parent.contains(">" + name + "</a>"));
		// Its name in the documents' list opens it (RouterAction, then view.file.post).
		ListObjectsIT documents = new ListObjectsIT();
		documents.parameters = ListsIT.typeParameters("SOXDocument");
		String list = ListsIT.post(get("/object.list.view.do?start=compliance.objectListView.SOXDocument&target=SOXDocument&" + documents.parameters),
				"submitAction=filter&quickFilter=" + name + "&" + documents.parameters);
		// Follows the document's name link in the filtered list to its details, which must offer a
		// download.
		String document = get(find("<a href=\"/[^/\"]*(/view.object.do[^\"]*)\" class=\"object\">" + name + "</a>", list).replace("&amp;", "&"));
		assertTrue(document, document.contains("<title>Records - Object Details</title>") && document.contains("download.file.do?fileId="));
	}

	@Test
	public void folderOfFilesAndFormsShowsWhatItHoldsAndTakesANewFolderOfANewName() throws Exception {
		WebClient.newBrowser();
		assertEquals(302, logon("OPAdministrator", PASSWORD).status);
		// The folder's page: its owner, what it holds, and a document of it with its file.
		String folder = teamMateFolder();
		assertTrue(folder, folder.contains("<td class=\"owner\">OPAdministrator</td>") && folder.contains(">TeamMateDefault.xslt</a>"));
		String document = get(find("href=\"/[^/\"]*(/file.resource.do[^\"]*)\">TeamMateConfiguration.csv<", folder).replace("&amp;", "&"));
		assertTrue(document, document.contains("<h4 class=\"name\">TeamMateConfiguration.csv</h4>")
				&& document.contains("<p class=\"description\">TeamMate field mapping</p>"));
		// Downloads through WebClient rather than this class's download; the file only has to
		// contain a comma.
		String file = new String(WebClient.download("/download.file.do?fileId=" + find("download.file.do\\?fileId=(\\d+)", document)), StandardCharsets.UTF_8);
		assertTrue(file, file.contains(","));

		// A new folder in it, listed there; a second of the same name is refused.
		String name = "Checks" + System.nanoTime();
		// The add-folder button is a location.href; the lazy prefix skips any path before
		// file.folder.add.do.
		String add = get("/" + find("location.href='[^']*?(file.folder.add.do[^']*)'", folder));
		String form = "resourceSummary.name=" + name + "&org.apache.struts.taglib.html.TOKEN=" + find("TOKEN\" value=\"([^\"]*)\"", add) + hidden(add);
		WebClient.Response created = send("POST", "/file.folder.create.do", form);
		assertTrue(created.body, created.body.contains(">" + name + "</a>") && created.body.contains("<td class=\"owner\">OPAdministrator</td>"));
		// Posting the same form a second time must be refused because the name is taken.
		assertTrue(send("POST", "/file.folder.create.do", form).body.contains("A folder named " + name + " already exists here."));
	}

	/** The page of the folder TeamMate Configuration, opened in Files and Forms (the home page's Folder View). */
	static String teamMateFolder() throws Exception {
		// Opens the tree from the home page's browse link, expanding it once if it opens
		// collapsed.
		String tree = get(find("<a class=\"browse\" href=\"/[^/\"]*(/[^\"]*)\"", portlets()).replace("&amp;", "&"));
		if (tree.contains("submitAction=expand")) {
			tree = get(find("href=\"/[^/\"]*(/file.browse.action.do\\?submitAction=expand[^\"]*)\"", tree).replace("&amp;", "&"));
		}
		// The folder page link follows the folder's name span in the tree.
		return get(find("TeamMate Configuration</span>\\s*<a class=\"folderPage\" href=\"/[^/\"]*(/[^\"]*)\"", tree).replace("&amp;", "&"));
	}

	@Test
	public void filePageShowsTheFieldsOfTheShippedFileAndOfAFileLoadedLater() throws Exception {
		WebClient.newBrowser();
		assertEquals(302, logon("OPAdministrator", PASSWORD).status);
		String path = "/_op_sox_documents/Files and Forms/TeamMate Configuration", name = "Tally" + System.nanoTime() + ".txt";
		// Loads a configuration XML through the object manager servlet's upload, declaring a file
		// of this name in the shipped folder; the servlet's report must show zero exceptions.
		assertTrue(WebClient.upload("/ObjectManagerServlet", "file", "tally.xml", "<openpagesConfiguration><nonFormBasedResources><resource name=\"" + path + "/"
				+ name + "\" shortName=\"" + name + "\" parentFolder=\"" + path + "\" description=\"Counted twice\" resourceType=\"Asset\" subResourceType=\"Normal\""
				+ " visibilityType=\"Normal\" contentType=\"SOXFile\" inheritAcls=\"true\"/></nonFormBasedResources></openpagesConfiguration>",
				"username", "OPAdministrator", "password", PASSWORD).body.contains("Total&nbsp;exceptions:&nbsp;0"));
		String folder = teamMateFolder();
		for (String file : new String[] { "TeamMateConfiguration.csv:TeamMate field mapping", name + ":Counted twice" }) {
			// Each entry is name:description split on the colon; the names here hold no colon.
			String[] parts = file.split(":");
			String page = get(find("href=\"/[^/\"]*(/file.resource.do[^\"]*)\">" + Pattern.quote(parts[0]) + "<", folder).replace("&amp;", "&"));
			// The page shows the name without its extension: replaceFirst drops the last dot and
			// what follows, so Tally123.txt becomes Tally123. The modification date only has to
			// contain four digits.
			assertTrue(page, page.contains("<th>Name</th><td>" + parts[0].replaceFirst("\\.[^.]*$", "") + "</td>") && page.contains("<th>Description</th><td>"
					+ parts[1] + "</td>") && page.contains("<th>Location</th><td>" + path + "</td>") && page.contains("<th>Created By</th><td>OPAdministrator</td>")
					&& page.matches("(?s).*<th>Last Modification Date</th><td>[^<]*\\d{4}[^<]*</td>.*"));
		}
	}

	/** The home page's lists, as the home page (which starts its tree context) loads them. */
	static String portlets() throws Exception {
		get("/home.do");
		// home.do is requested first and its page discarded; the lists come from the partial
		// refresh that follows.
		return get("/home.portlets.do?submitAction=link&partialPageRefresh=true");
	}

	/** The hidden page parameters of the page's form. */
	static String hidden(String page) throws Exception {
		// Builds &name=value pairs URL-encoded as UTF-8, unescaping &amp; first, so a value
		// a&amp;b is sent as a%26b.
		StringBuilder form = new StringBuilder();
		Matcher m = Pattern.compile("<input type=\"hidden\" name=\"([^\"]*)\" value=\"([^\"]*)\"/>").matcher(page);
		while (m.find()) {
			// Struts-named inputs such as the token are left out, and callers add the token
			// themselves.
			if (!m.group(1).startsWith("org.apache.struts")) {
				form.append('&').append(m.group(1)).append('=').append(java.net.URLEncoder.encode(m.group(2).replace("&amp;", "&"), "UTF-8"));
			}
		}
		return form.toString();
	}
}
