package org.eclipse.mylyn.tasks.core;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for Eclipse Mylyn's TaskRepository: a URL and properties, credentials among them.
 */
@SuppressWarnings("nls")
public class TaskRepository {
	private final String repositoryUrl;
	private final Map<String, String> properties = new HashMap<String, String>();

	/**
	 * The stub keeps only the URL and the time zone and drops kind, version and encoding, whereas
	 * Mylyn's TaskRepository keeps the connector kind and version.
	 */
	public TaskRepository(String kind, String repositoryUrl, String version, String encoding, String timeZoneId) {
		this.repositoryUrl = repositoryUrl;
		setTimeZoneId(timeZoneId);
	}

	public String getRepositoryUrl() {
		return repositoryUrl;
	}

	public void setRepositoryLabel(String label) {
		setProperty("label", label);
	}

	public void setAuthenticationCredentials(String userName, String password) {
		setProperty("user", userName);
		setProperty("password", password);
	}

	public String getUserName() {
		return getProperty("user");
	}

	public void setTimeZoneId(String timeZoneId) {
		setProperty("timezone", timeZoneId);
	}

	public void setProperty(String key, String value) {
		properties.put(key, value);
	}

	public String getProperty(String key) {
		return properties.get(key);
	}
}
