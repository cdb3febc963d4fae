package org.eclipse.mylyn.tasks.ui;

import org.eclipse.mylyn.tasks.core.TaskRepository;

/**
 * Stand-in for Eclipse Mylyn's TasksUiUtil: prints which task editor or browser it opens.
 */
@SuppressWarnings("nls")
public class TasksUiUtil {

	public static boolean openTask(String url) {
		int slash = url.lastIndexOf('/');
		TaskRepository repository = TasksUi.getRepositoryManager().getRepository(url.substring(0, slash));
		if (repository == null) {
			System.out.println("Opening " + url + " in a browser");
			return false;
		}
		System.out.println("Opening task " + url.substring(slash + 1) + " of " + repository.getRepositoryUrl());
		return true;
	}
}
