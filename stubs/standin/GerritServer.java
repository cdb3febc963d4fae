package standin;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for a Gerrit server, in memory per URL: a query's key:value terms must all hold.
 */
@SuppressWarnings("nls")
public class GerritServer {
	private static final Map<String, GerritServer> servers = new HashMap<String, GerritServer>();
	private final List<Change> changes = new ArrayList<Change>();

	public GerritServer(String url) {
		servers.put(url, this);
	}

	public static GerritServer get(String url) {
		return servers.get(url);
	}

	public void addChange(int number, String project, String subject, String... terms) {
		changes.add(new Change(number, project, subject, " project:" + project + " " + String.join(" ", terms) + " "));
	}

	public List<Object> query(String self, String... queries) {
		List<Object> result = new ArrayList<Object>();
		for (Change change : changes) {
			for (String query : queries) {
				if (change.matches(query, self) && !result.contains(change)) {
					result.add(change);
				}
			}
		}
		return result;
	}

	/**
	 * A change, as queries return it.
	 */
	public static class Change {
		private final int number;
		private final String project;
		private final String subject;
		private final String terms;

		Change(int number, String project, String subject, String terms) {
			this.number = number;
			this.project = project;
			this.subject = subject;
			this.terms = terms;
		}

		public int getNumber() {
			return number;
		}

		public String getProject() {
			return project;
		}

		public String getSubject() {
			return subject;
		}

		/**
		 * Unlike Gerrit's query language, which supports OR, negation and grouping, this only
		 * requires every space-separated token to appear literally among the change's terms, with
		 * :self replaced by the user name.
		 */
		boolean matches(String query, String self) {
			for (String term : query.trim().split(" +")) {
				if (!terms.contains(" " + term.replaceAll(":self$", ":" + self) + " ")) {
					return false;
				}
			}
			return true;
		}
	}
}
