package com.galroto.gerrit;

/**
 * IGerritChange over a raw Mylyn query result, read by reflection since its class differs between
 * Mylyn releases.
 */
public class GerritQueryResultWrapper implements IGerritChange {
	private final Object result;

	public GerritQueryResultWrapper(Object result) {
		this.result = result;
	}

	public int getNumber() {
		return ((Number) get("getNumber")).intValue(); //$NON-NLS-1$
	}

	public String getProject() {
		return (String) get("getProject"); //$NON-NLS-1$
	}

	public String getSubject() {
		return (String) get("getSubject"); //$NON-NLS-1$
	}

	private Object get(String getter) {
		try {
			return result.getClass().getMethod(getter).invoke(result);
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}
}
