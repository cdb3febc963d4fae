package org.eclipse.mylyn.internal.tasks.ui;

import org.eclipse.mylyn.internal.tasks.core.TaskRepositoryManager;

/**
 * Stand-in for Eclipse Mylyn's TasksUiPlugin: holds the one repository manager.
 */
public class TasksUiPlugin {
	private static final TaskRepositoryManager repositoryManager = new TaskRepositoryManager();

	public static TaskRepositoryManager getRepositoryManager() {
		return repositoryManager;
	}
}
