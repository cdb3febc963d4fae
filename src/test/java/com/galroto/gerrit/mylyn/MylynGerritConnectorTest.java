/*
 * Tests MylynGerritConnector against the in-memory servers that GerritChangesExample.startServers
 * builds once for the class, with alice as the account. Most tests turn a query result into a
 * string of change numbers, so "13" means change 1 and then change 3. The tests cover each query
 * type, filtering by Git repository, the static binding in GerritQueryClient, a missing server or
 * connector, repository registration and opening a change.
 */
package com.galroto.gerrit.mylyn;

import static com.galroto.gerrit.mylyn.example.GerritChangesExample.GERRIT;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.galroto.ee.GitRepositorySite;
import com.galroto.ee.SourceForgeSite;
import com.galroto.gerrit.GerritChangeSite;
import com.galroto.gerrit.GerritQuerySite;
import com.galroto.gerrit.GerritSite;
import com.galroto.gerrit.IGerritChange;
import com.galroto.gerrit.mylyn.example.GerritChangesExample;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;

import org.eclipse.mylyn.internal.gerrit.core.client.GerritClient;
import org.eclipse.mylyn.tasks.core.TaskRepository;
import org.eclipse.mylyn.tasks.ui.TasksUi;
import org.junit.BeforeClass;
import org.junit.Test;

public class MylynGerritConnectorTest {
	private static SourceForgeSite site;
	private final MylynGerritConnector connector = new MylynGerritConnector();

	@BeforeClass
	public static void startServers() throws Exception {
		// The time zone UTC is the value the registration test expects to find copied into the
		// task repository.
		site = new SourceForgeSite(GerritChangesExample.startServers().getUrl(), "alice", "secret", "UTC");
	}

	private String numbers(Object parent, int type) throws Exception {
		String numbers = "";
		// Digits are concatenated in result order, so each expected string checks the order of the
		// changes as well as which changes appear.
		for (IGerritChange change : connector.getChanges(new GerritQuerySite(parent, type, "status:merged owner:self"))) {
			numbers += change.getNumber();
		}
		return numbers;
	}

	@Test
	public void eachQueryTypeListsItsOwnChanges() throws Exception {
		// Traced with alice as self: 0 is open changes she owns or reviews (1,2,3), 1 is watched
		// (1), 2 is owned and open (1,3), 3 is all open (1,2,3,5), 4 is her pull requests (3), 5
		// is open for her review (2), and 6 lists nothing.
		String[] expected = { "123", "1", "13", "1235", "3", "2", "" };
		for (int type = 0; type < expected.length; type++) {
			assertEquals("type " + type, expected[type], numbers(new GerritSite(site, GERRIT), type));
		}
		// Type 99 runs the string "status:merged owner:self", which matches only alice's merged
		// change 4.
		assertEquals("4", numbers(new GerritSite(site, GERRIT), 99));
	}

	@Test
	public void gitRepositoryListsItsProject() throws Exception {
		// The Gerrit site gives 1235 for the same type 3; repository core drops changes 2 and 5,
		// which belong to project web.
		assertEquals("13", numbers(new GitRepositorySite(site, "core"), 3));
	}

	@Test
	public void queryClientsKeepTheBoundClient() throws Exception {
		// The static field is cleared, so the GerritQueryClient instances below start with nothing
		// bound.
		Field bound = GerritQueryClient.class.getDeclaredField("executeQueryMethod");
		bound.setAccessible(true);
		bound.set(null, null);
		GerritClient client = new GerritClient(new TaskRepository("", GERRIT, "", "", "")) {
			public Object getRestClient() {
				return null;
			}
		};
		// This instance is built and dropped before the queried one, so the query runs on a second
		// construction after the field was cleared.
		new GerritQueryClient(client);
		// Four is the number of open changes: 1, 2, 3 and 5.
		assertEquals(4, new GerritQueryClient(client).queryAllReviews(null).size());
	}

	/**
	 * InvocationTargetException is the wrapper that Method.invoke puts around the GerritException
	 * the stub client throws for a URL with no server.
	 */
	@Test(expected = InvocationTargetException.class)
	public void failedRefreshStillQueries() throws Exception {
		numbers(new GerritSite(site, "http://localhost/none"), 3);
	}

	@Test
	public void gerritClientRegistersItsRepositoryOnce() throws Exception {
		// The URL is given with a trailing slash, yet the lookup below without one still finds the
		// repository, because the manager strips trailing slashes.
		connector.getGerritClient(GERRIT + "/", site);
		TaskRepository repository = TasksUi.getRepositoryManager().getRepository(GERRIT);
		// The account's password and time zone are copied into the repository properties, and the
		// repository is put in the review category.
		assertEquals("secret", repository.getProperty("password"));
		assertEquals("UTC", repository.getProperty("timezone"));
		assertEquals("org.eclipse.mylyn.category.review", repository.getProperty("category"));
		// Asked again as carol, the client still returns alice's three open changes 1, 2 and 3
		// rather than carol's change 5, so the repository registered for alice is reused.
		SourceForgeSite carol = new SourceForgeSite(site.getUrl(), "carol", "", "");
		assertEquals(3, connector.getGerritClient(GERRIT, carol).queryMyReviews(null).size());
		Object gerritConnector = TasksUi.getRepositoryConnector("org.eclipse.mylyn.gerrit");
		// TasksUi keeps connectors in a static map, so the finally block restores the connector
		// for later tests.
		TasksUi.addRepositoryConnector("org.eclipse.mylyn.gerrit", null);
		try {
			connector.getGerritClient(GERRIT, site);
			fail();
		} catch (Exception e) {
			assertEquals("The Mylyn Gerrit connector is not installed.", e.getMessage());
		} finally {
			TasksUi.addRepositoryConnector("org.eclipse.mylyn.gerrit", gerritConnector);
		}
	}

	@Test
	public void openChangeEditor() throws Exception {
		GerritSite gerritSite = new GerritSite(site, GERRIT);
		// Type 5 lists open changes with alice as reviewer, which is only change 2.
		IGerritChange change = connector.getChanges(new GerritQuerySite(gerritSite, 5, null))[0];
		PrintStream stdout = System.out;
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// Standard output is captured because the TasksUiUtil stub prints what it opens there.
		System.setOut(new PrintStream(out));
		connector.openChangeEditor(new GerritChangeSite(gerritSite, change));
		System.setOut(stdout);
		// "Opening task" means a task repository was found for GERRIT; without one, the stub would
		// print a browser line instead.
		assertEquals("Opening task 2 of " + GERRIT, out.toString().trim());
	}
}
