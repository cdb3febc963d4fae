package com.galroto.ee;

/**
 * A Git repository of a TeamForge site; its path is its Gerrit project.
 */
public class GitRepositorySite {
	private final SourceForgeSite sourceForgeSite;
	private final String path;

	public GitRepositorySite(SourceForgeSite sourceForgeSite, String path) {
		this.sourceForgeSite = sourceForgeSite;
		this.path = path;
	}

	public SourceForgeSite getSourceForgeSite() {
		return sourceForgeSite;
	}

	public String getPath() {
		return path;
	}
}
