package com.galroto.git;

import com.galroto.ee.GitRepositorySite;
import com.galroto.ee.webclient.SoapClient;

/**
 * The Git part of the TeamForge views; a Git repository's SCM viewer URL is its Gerrit server's.
 */
public class Activator {

	public static String getScmViewerUrl(SoapClient soapClient, GitRepositorySite repository) throws Exception {
		return soapClient.getScmViewerUrl(repository.getPath());
	}
}
