package com.galroto.gerrit;

/**
 * A Gerrit change as the Gerrit views show it.
 */
public interface IGerritChange {

	int getNumber();

	String getProject();

	String getSubject();
}
