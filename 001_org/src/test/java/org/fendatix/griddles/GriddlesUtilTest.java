/*
 * Exercises GriddlesUtil and URLParts inside a temporary folder. Before each test, user.home is
 * pointed at that folder, which holds an empty .griddles folder, and it is restored afterwards, so
 * files GriddlesUtil writes under ~/.griddles land in griddlesHome. The script tests call a
 * createXMLFile overload, parse the written prefix_xml.xml with DOM, and check hosts, services,
 * set variables and task elements through the elements, find and child helpers. Other tests cover
 * running shell commands, writing and removing files, reading environment values, building a class
 * path and reading data files.
 */
package org.fendatix.griddles;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class GriddlesUtilTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * JUnit makes a new instance for each test method, so each test gets its own GriddlesUtil and
	 * its own saved userHome.
	 */
	private final GriddlesUtil util = new GriddlesUtil();
	private String userHome;
	/**
	 * Ends with "/", so file names are appended directly, as in griddlesHome + "model_in".
	 */
	private String griddlesHome;

	@Before
	public void pointUserHomeAtATemporaryFolder() throws Exception{
		// Saved before being overwritten so restoreUserHome can put it back.
		userHome = System.getProperty("user.home");
		System.setProperty("user.home", tmp.getRoot().getPath());
		// Made before any GriddlesUtil call, because the tests later read files such as
		// m1thirdParty_in from this folder without ever passing it to createXMLFile.
		griddlesHome = tmp.newFolder(".griddles").getPath() + "/";
	}

	@After
	public void restoreUserHome(){
		// Without this, later tests in the same JVM would keep seeing the deleted temporary folder
		// as the home directory.
		System.setProperty("user.home", userHome);
	}

	private String prefix(String name){
		// Gives an absolute path, so prefix("ok") is "<root>/ok", and the command's files become
		// "<root>/ok_out" and "<root>/ok_err".
		return tmp.getRoot().getPath() + "/" + name;
	}

	private static String read(String path) throws Exception{
		// Reads the whole file with the platform default charset.
		return new String(Files.readAllBytes(new File(path).toPath()));
	}

	private static List<Element> elements(Document doc, String tag){
		// The factory used in script is not namespace-aware, so tags such as "task:execute" are
		// matched literally, prefix included, in document order.
		NodeList nodes = doc.getElementsByTagName(tag);
		// Copied into a List so that callers can use for-each loops and streams, which NodeList
		// does not support.
		List<Element> list = new ArrayList<Element>();
		for(int i = 0; i < nodes.getLength(); i++){
			list.add((Element)nodes.item(i));
		}
		return list;
	}

	/** The one element with that tag whose attribute has that value. */
	private static Element find(Document doc, String tag, String attribute, String value){
		// Stays null until the first match; a second match fails the assertNull, so find also
		// asserts that the match is unique.
		Element found = null;
		for(Element e : elements(doc, tag)){
			if(e.getAttribute(attribute).equals(value)){
				assertNull("more than one " + tag + " with " + attribute + "=" + value, found);
				found = e;
			}
		}
		// Fails when nothing matched, which is why some tests call find without using its result,
		// only to assert that exactly one such element exists.
		assertTrue("no " + tag + " with " + attribute + "=" + value, found != null);
		return found;
	}

	private static Element child(Element parent, String tag){
		// Returns the first matching descendant in document order, or null when there is none,
		// because casting null succeeds.
		return (Element)parent.getElementsByTagName(tag).item(0);
	}

	private Document script(String name) throws Exception{
		// Every script is expected at the command prefix plus "_xml.xml".
		Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder()
				.parse(new File(prefix(name) + "_xml.xml"));
		// Checks that the first include element of every generated script names cogkit.xml.
		assertEquals("cogkit.xml", child(doc.getDocumentElement(), "include").getAttribute("file"));
		return doc;
	}

	@Test
	public void executeCommandWritesOutputAndErrorFilesAndTellsTheExitCode() throws Exception{
		// Gives the listing a known name to look for in the _out file.
		tmp.newFile("listed.txt");
		// Returns true for a zero exit status; stdout goes to prefix_out and stderr to prefix_err.
		assertTrue(util.executeCommand("ls " + tmp.getRoot(), prefix("ok")));
		assertTrue(read(prefix("ok") + "_out").contains("listed.txt"));
		// On success the _err file exists but is empty.
		assertEquals("", read(prefix("ok") + "_err"));

		// ls exits nonzero for a missing path, so the call returns false, and the error text names
		// that path.
		assertFalse(util.executeCommand("ls " + prefix("missing"), prefix("bad")));
		assertTrue(read(prefix("bad") + "_err").contains("missing"));
	}

	@Test
	public void createFileWritesContentsAndEmptyContentsWriteNothing() throws Exception{
		// createFile returns the bare file name and writes into the folder it is given.
		assertEquals("model_in", util.createFile("a=1", griddlesHome, "model_in"));
		assertEquals("a=1", read(griddlesHome + "model_in"));
		util.removeFile(griddlesHome, "model_in");
		assertFalse(new File(griddlesHome + "model_in").exists());

		// Empty contents return null and create no file at all.
		assertNull(util.createFile("", griddlesHome, "empty"));
		assertFalse(new File(griddlesHome + "empty").exists());
	}

	@Test
	public void commandScriptRunsTheCommandLocally() throws Exception{
		assertTrue(util.createXMLFile(prefix("cmd"), "/bin/date", "-u"));
		Element task = child(script("cmd").getDocumentElement(), "task:execute");
		assertEquals("/bin/date", task.getAttribute("executable"));
		assertEquals("-u", task.getAttribute("arguments"));
		assertEquals("local", task.getAttribute("provider"));
		// Command output is expected at griddlesHome followed by the full prefix and "_out".
		assertEquals(griddlesHome + prefix("cmd") + "_out", task.getAttribute("stdout"));
	}

	@Test
	public void transferScriptsMoveFilesLocallyUpAndDown() throws Exception{
		// A host with a path: the protocol comes before "://", the host runs up to the first "/",
		// and the path keeps that "/".
		URLParts remote = new URLParts("gsiftp://data.example.org/d/in.dat");
		assertEquals("gsiftp", remote.getProtocol());
		assertEquals("data.example.org", remote.getHost());
		assertEquals("/d/in.dat", remote.getPath());
		URLParts local = new URLParts("file:///home/u/in.dat");
		assertEquals("file", local.getProtocol());
		assertNull(local.getHost());
		assertEquals("/home/u/in.dat", local.getPath());
		// With no "://", the whole string is the path and the protocol stays "file".
		URLParts plain = new URLParts("/home/u/in.dat");
		assertEquals("file", plain.getProtocol());
		assertNull(plain.getHost());
		assertEquals("/home/u/in.dat", plain.getPath());

		// Both ends are local, so no set variables are declared and localhost is used on both
		// sides with the local provider.
		assertTrue(util.createXMLFile(prefix("local"), "/home/u/a.dat", "file:///home/u/b.dat",
				"local", true, null, null));
		Document doc = script("local");
		assertTrue(elements(doc, "set").isEmpty());
		Element transfer = find(doc, "task:transfer", "srchost", "localhost");
		assertEquals("/home/u/a.dat", transfer.getAttribute("srcfile"));
		assertEquals("/home/u/b.dat", transfer.getAttribute("destfile"));
		assertEquals("localhost", transfer.getAttribute("desthost"));
		assertEquals("local", transfer.getAttribute("provider"));

		// An upload: the remote host gets a host element with a gsiftp service, and the transfer
		// names it through the {datahost} variable.
		assertTrue(util.createXMLFile(prefix("up"), "/home/u/in.dat", "gsiftp://data.example.org/d/in.dat",
				"gsiftp", false, null, null));
		doc = script("up");
		Element service = child(find(doc, "host", "name", "data.example.org"), "service");
		assertEquals("gsiftp", service.getAttribute("provider"));
		transfer = find(doc, "task:transfer", "desthost", "{datahost}");
		assertEquals("localhost", transfer.getAttribute("srchost"));
		assertEquals("/d/in.dat", transfer.getAttribute("destfile"));

		// Passing a key path and a user name adds a publicKeyAuthentication element, and the
		// remote service then refers to the {sc} security context.
		assertTrue(util.createXMLFile(prefix("down"), "ssh://data.example.org/d/out.dat", "/home/u/out.dat",
				"ssh", false, "/home/u/.ssh/id_rsa", "u"));
		doc = script("down");
		Element key = find(doc, "publicKeyAuthentication", "username", "u");
		assertEquals("/home/u/.ssh/id_rsa", key.getAttribute("privatekey"));
		service = child(find(doc, "host", "name", "data.example.org"), "service");
		assertEquals("{sc}", service.getAttribute("securityContext"));
		transfer = find(doc, "task:transfer", "srchost", "{datahost}");
		assertEquals("/d/out.dat", transfer.getAttribute("srcfile"));
		assertEquals("localhost", transfer.getAttribute("desthost"));
		assertEquals("ssh", transfer.getAttribute("provider"));
	}

	@Test
	public void environmentScriptDescribesTheExecutionHostForEachProvider() throws Exception{
		// With the ssh provider and no key, the script declares exactly one interactive SSH
		// context, and both the execution host and the data host get host elements.
		assertTrue(util.createXMLFile(prefix("envssh"), "ex.example.org", "data.example.org", "ssh",
				"m", "ssh", true, null, "u"));
		Document doc = script("envssh");
		assertEquals(1, elements(doc, "InteractiveSSHSecurityContext").size());
		Element service = child(find(doc, "host", "name", "ex.example.org"), "service");
		assertEquals("{sc}", service.getAttribute("securityContext"));
		assertEquals("ex.example.org", service.getAttribute("uri"));
		assertEquals("file-transfer",
				child(find(doc, "host", "name", "data.example.org"), "service").getAttribute("type"));
		Element env = find(doc, "task:execute", "executable", "/usr/bin/env");
		// env writes under /tmp/ on the execution host; the result is then copied back from
		// {datahost} to griddlesHome.
		assertEquals("/tmp/" + prefix("envssh") + "_out", env.getAttribute("stdout"));
		assertEquals(griddlesHome + prefix("envssh") + "_out",
				find(doc, "task:transfer", "srchost", "{datahost}").getAttribute("destfile"));

		// The gt4 provider uses no SSH context and adds port 8443 to the service uri.
		assertTrue(util.createXMLFile(prefix("envgt4"), "ex.example.org", "data.example.org", "gt4",
				"m", "gsiftp", false, null, "u"));
		doc = script("envgt4");
		assertTrue(elements(doc, "InteractiveSSHSecurityContext").isEmpty());
		assertEquals("ex.example.org:8443",
				child(find(doc, "host", "name", "ex.example.org"), "service").getAttribute("uri"));

		// Any other provider name is passed through unchanged, and no uri attribute is written.
		assertTrue(util.createXMLFile(prefix("envother"), "ex.example.org", "data.example.org", "condor",
				"m", "gsiftp", false, null, "u"));
		service = child(find(script("envother"), "host", "name", "ex.example.org"), "service");
		assertEquals("condor", service.getAttribute("provider"));
		assertFalse(service.hasAttribute("uri"));
	}

	@Test
	public void modelRunScriptMovesInputsRunsTheModelAndBringsBackOutputs() throws Exception{
		GriddlesModelFiles files = new GriddlesModelFiles();
		// Pairs are split on "###" and then on the space: the first moves a remote file to the
		// remote execution host, and the second moves a local file there under a new name.
		files.root_in = "gsiftp://in.example.org/d/a.dat gsiftp://ex.example.org/run/a.dat"
				+ "###/home/u/b.dat gsiftp://ex.example.org/run/c.dat";
		files.root_out = "gsiftp://ex.example.org/run/o.dat gsiftp://out.example.org/d/o.dat"
				+ "###gsiftp://ex.example.org/run/p.dat /home/u/p.dat";
		// The test expects exactly three mkdir tasks, for the work folder /run, /run/x and /run/y;
		// no mkdir task is expected for /home/u.
		files.ex_directories = "/run/x###/home/u###/run/y";
		files.thirdParty_in = "tool=1";
		files.component_in = "comp=2";
		files.director = "dir";
		// The thirdParty_out and component_out fields stay empty, so no files are expected for
		// them.
		assertTrue(util.createXMLFile(prefix("run"), "ex.example.org", "ex.example.org", "/run", "/bin/model",
				"a.dat", files, "ssh", "m1", "gsiftp", true, null, "u", "/home/u"));
		Document doc = script("run");

		// File names join the model name, the director for component files and the field name:
		// "m1" + "dir" + "component_in".
		assertEquals("tool=1", read(griddlesHome + "m1thirdParty_in"));
		assertEquals("comp=2", read(griddlesHome + "m1dircomponent_in"));
		assertFalse(new File(griddlesHome + "m1thirdParty_out").exists());
		// The component file is sent under its bare name rather than its griddlesHome path.
		assertEquals("m1dircomponent_in",
				find(doc, "task:transfer", "srcfile", griddlesHome + "m1dircomponent_in").getAttribute("destfile"));
		// Asserts that exactly one execute task takes the third-party file name as its only
		// argument.
		find(doc, "task:execute", "arguments", "m1thirdParty_in");

		find(doc, "task:execute", "arguments", "-p /run");
		find(doc, "task:execute", "arguments", "-p /run/x");
		find(doc, "task:execute", "arguments", "-p /run/y");
		assertEquals(3, elements(doc, "task:execute").stream()
				.filter(e -> e.getAttribute("executable").equals("/bin/mkdir")).count());

		// gsiftp to gsiftp: a third-party transfer from a host of its own
		Element in = find(doc, "task:transfer", "srcfile", "/d/a.dat");
		assertEquals("/run/a.dat", in.getAttribute("destfile"));
		assertEquals("{datahost}", in.getAttribute("desthost"));
		String inHost = in.getAttribute("srchost");
		assertEquals("in.example.org",
				child(find(doc, "set", "name", inHost.substring(1, inHost.length() - 1)), "host").getAttribute("name"));
		// a local file: copied under the new name, packed, sent and unpacked on the execution host
		find(doc, "task:execute", "arguments", " -r /home/u/b.dat /home/u/c.dat");
		find(doc, "task:execute", "arguments", " -C /home/u --force-local -zcf /home/u/b.dat.tar.gz c.dat");
		assertEquals("/run/c.dat.tar.gz",
				find(doc, "task:transfer", "srcfile", "/home/u/b.dat.tar.gz").getAttribute("destfile"));
		assertEquals("{exhost}",
				find(doc, "task:execute", "arguments", " -C /run --force-local -zxf /run/c.dat.tar.gz").getAttribute("host"));

		// The model runs with the given arguments, and its output goes into the work folder /run.
		Element run = find(doc, "task:execute", "executable", "/bin/model");
		assertEquals("a.dat", run.getAttribute("arguments"));
		assertEquals("/run/" + prefix("run") + "_out", run.getAttribute("stdout"));

		// A remote-to-remote output again reaches its destination host through a set variable.
		Element out = find(doc, "task:transfer", "srcfile", "/run/o.dat");
		String outHost = out.getAttribute("desthost");
		assertEquals("out.example.org",
				child(find(doc, "set", "name", outHost.substring(1, outHost.length() - 1)), "host").getAttribute("name"));
		// A remote-to-local output goes the other way: it is packed under /run, sent to localhost
		// and unpacked under /home/u.
		find(doc, "task:execute", "arguments", " -C /run --force-local -zcf /run/p.dat.tar.gz p.dat");
		assertEquals("localhost", find(doc, "task:transfer", "srcfile", "/run/p.dat.tar.gz").getAttribute("desthost"));
		assertEquals("localhost",
				find(doc, "task:execute", "arguments", " -C /home/u --force-local -zxf /home/u/p.dat.tar.gz").getAttribute("host"));
	}

	@Test
	public void remoteHostEnvVarFileGivesTheValueOfANameInAnyCase() throws Exception{
		File env = tmp.newFile("env");
		// One NAME=VALUE pair per line, as env prints them.
		Files.write(env.toPath(), "PATH=/bin:/usr/bin\nHOME=/home/u\n".getBytes());
		// Names are matched in any case, so "home" finds HOME; a name that is absent gives null.
		assertEquals("/home/u", util.getRemoteHostEnvVarFile(env.getPath(), "home"));
		assertNull(util.getRemoteHostEnvVarFile(env.getPath(), "SHELL"));
	}

	@Test
	public void envVarComesFromThisMachinesEnvironment(){
		// getEnvVar is expected to return the same value as System.getenv.
		assertEquals(System.getenv("PATH"), util.getEnvVar("PATH"));
	}

	@Test
	public void visitAllDirsAndFilesPutsJarsOnTheClassPath() throws Exception{
		File lib = tmp.newFolder("lib");
		File jar = new File(lib, "model.jar");
		File notes = new File(lib, "notes.txt");
		jar.createNewFile();
		notes.createNewFile();
		// Walks the whole temporary folder, not only lib.
		String classPath = util.visitAllDirsAndFiles(tmp.getRoot());
		// Entries are enclosed in path separators, e.g. ":<root>/lib/model.jar:", so both the jar
		// and its folder are matched as whole entries.
		assertTrue(classPath.contains(File.pathSeparator + jar.getAbsolutePath() + File.pathSeparator));
		assertTrue(classPath.contains(File.pathSeparator + lib.getAbsolutePath() + File.pathSeparator));
		// Files that are not jars are left off the class path.
		assertFalse(classPath.contains(notes.getAbsolutePath()));
	}

	@Test
	public void dataFromFileIsTrimmedAndTheFileRemoved() throws Exception{
		File data = tmp.newFile("data");
		Files.write(data.toPath(), "  42 done \n".getBytes());
		// Leading and trailing whitespace, including the newline, is trimmed, and the file is
		// deleted once read.
		assertEquals("42 done", util.getDataFromFile(data.getPath()));
		assertFalse(data.exists());
	}
}
