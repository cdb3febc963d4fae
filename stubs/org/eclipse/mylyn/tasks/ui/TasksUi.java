package org.eclipse.mylyn.tasks.ui;

import java.util.HashMap;
import java.util.Map;

import org.eclipse.mylyn.internal.tasks.core.TaskRepositoryManager;
import org.eclipse.mylyn.internal.tasks.ui.TasksUiPlugin;

/**
 * Stand-in for Eclipse Mylyn's TasksUi; addRepositoryConnector does the extension registry's part.
 */
public class TasksUi {
	private static final Map<String, Object> connectors = new HashMap<String, Object>();

	public static TaskRepositoryManager getRepositoryManager() {
		return TasksUiPlugin.getRepositoryManager();
	}

	/**
	 * Returns Object in this stub, where Mylyn's TasksUi returns an AbstractRepositoryConnector.
	 */
	public static Object getRepositoryConnector(String kind) {
		return connectors.get(kind);
	}

	public static void addRepositoryConnector(String kind, Object connector) {
		connectors.put(kind, connector);
	}
}
