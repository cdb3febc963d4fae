package org.eclipse.mylyn.internal.tasks.core;

import java.util.HashMap;
import java.util.Map;

import org.eclipse.mylyn.tasks.core.TaskRepository;

/**
 * Stand-in for Eclipse Mylyn's TaskRepositoryManager: the registered task repositories by URL.
 */
@SuppressWarnings("nls")
public class TaskRepositoryManager {
	private final Map<String, TaskRepository> repositories = new HashMap<String, TaskRepository>();

	public static String stripSlashes(String url) {
		return url.replaceAll("/+$", "");
	}

	public TaskRepository getRepository(String url) {
		return repositories.get(stripSlashes(url));
	}

	/**
	 * This stub only stores the repository, whereas Mylyn's manager also notifies its repository
	 * listeners.
	 */
	public void addRepository(TaskRepository repository) {
		repositories.put(stripSlashes(repository.getRepositoryUrl()), repository);
	}
}
