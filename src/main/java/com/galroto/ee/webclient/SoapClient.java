/*
 * Builds one SOAP envelope by string concatenation, posts it over HTTP to the site URL and returns
 * the text between the first <return> and </return> tags.
 */
package com.galroto.ee.webclient;

import com.galroto.ee.SourceForgeSite;

import java.io.IOException;
import java.net.URL;
import java.net.URLConnection;

/**
 * Client of the SOAP web service of a TeamForge site; an HTTP error or a SOAP fault becomes an
 * IOException.
 */
@SuppressWarnings("nls")
public class SoapClient {
	private final String url;

	private SoapClient(String url) {
		this.url = url;
	}

	public static SoapClient getSoapClient(SourceForgeSite site) {
		return new SoapClient(site.getUrl());
	}

	public String getScmViewerUrl(String repositoryPath) throws IOException {
		URLConnection connection = new URL(url).openConnection();
		connection.setDoOutput(true);
		connection.getOutputStream().write(("<soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\"><soap:Body><getScmViewerUrl>"
				+ "<repositoryPath>" + repositoryPath + "</repositoryPath></getScmViewerUrl></soap:Body></soap:Envelope>").getBytes("UTF-8"));
		// An HTTP error status, such as the 404 that TeamForgeServer sends for an unknown path,
		// makes getInputStream throw an IOException before any parsing.
		String answer = new String(connection.getInputStream().readAllBytes(), "UTF-8");
		return answer.substring(answer.indexOf("<return>") + 8, answer.indexOf("</return>"));
	}
}
