/*
 * Adapts query calls to whichever Mylyn Gerrit client is present at run time by binding the query
 * methods through reflection. The first construction probes the given GerritClient for a
 * getRestClient method. When that method exists and returns a client, the four query methods are
 * looked up on that REST client; otherwise they are looked up on the GerritClient itself. The
 * bound Method objects are static and shared by every instance, while each instance keeps its own
 * invocation target in client. The four public query methods invoke the bound method on that
 * target and cast the result to a list.
 */
package com.galroto.gerrit.mylyn;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.mylyn.internal.gerrit.core.client.GerritClient;

/**
 * Wrapper class providing query client compatibility for various Mylyn releases
 */
public class GerritQueryClient {
    /**
     * The object the bound methods are invoked on: either the REST client returned by
     * getRestClient or the GerritClient passed in.
     */
    private Object client;
    /**
     * Static state set by the first construction; a null value afterwards means the methods were
     * bound to GerritClient directly.
     */
    private static Method getRestClientMethod;
    private static Method executeQueryMethod;
    private static Method queryAllReviewsMethod;
    private static Method queryMyReviewsMethod;
    private static Method queryWatchedReviewsMethod;

    private static final String GET_REST_CLIENT = "getRestClient"; //$NON-NLS-1$
    private static final String EXECUTE_QUERY = "executeQuery"; //$NON-NLS-1$
    private static final String QUERY_ALL_REVIEWS = "queryAllReviews"; //$NON-NLS-1$
    private static final String QUERY_MY_REVIEWS = "queryMyReviews"; //$NON-NLS-1$
    private static final String QUERY_WATCHED_REVIEWS = "queryWatchedReviews"; //$NON-NLS-1$

    /**
     * Signatures used in the lookups: no parameters for getRestClient, a progress monitor for the
     * built-in queries, and a monitor plus a query string for executeQuery.
     */
    private static final Class<?>[] emptyParameters = new Class<?>[] {};
    private static final Class<?>[] builtInQueryParameters = new Class<?>[] { IProgressMonitor.class };
    private static final Class<?>[] customQueryParameters = new Class<?>[] { IProgressMonitor.class, String.class };

    public GerritQueryClient(GerritClient gerritClient) throws SecurityException, NoSuchMethodException, IllegalArgumentException, IllegalAccessException, InvocationTargetException {
        // Binding runs only while executeQueryMethod is still null, so later constructions reuse
        // the static methods and only pick their target below.
        if (executeQueryMethod == null) {
            Object gerritRestClient = null;
            try {
                // On a GerritClient without getRestClient this throws NoSuchMethodException, which
                // the catch swallows. That leaves gerritRestClient null and sends control to the
                // fallback below.
                getRestClientMethod = gerritClient.getClass().getMethod(GET_REST_CLIENT, emptyParameters);
                if (getRestClientMethod != null) {
                    gerritRestClient = getRestClientMethod.invoke(gerritClient);
                    if (gerritRestClient != null) {
                        // GerritRestClient
                        client =  gerritRestClient;
                        executeQueryMethod = gerritRestClient.getClass().getMethod(EXECUTE_QUERY, customQueryParameters);
                        queryAllReviewsMethod = gerritRestClient.getClass().getMethod(QUERY_ALL_REVIEWS, builtInQueryParameters);
                        queryMyReviewsMethod = gerritRestClient.getClass().getMethod(QUERY_MY_REVIEWS, builtInQueryParameters);
                        queryWatchedReviewsMethod = gerritRestClient.getClass().getMethod(QUERY_WATCHED_REVIEWS, builtInQueryParameters);
                    }
                }
            } catch (Exception e) {
                // ignore
            }
            // Unlike the probe above, lookup failures here are not caught; they leave the
            // constructor as NoSuchMethodException.
            if (gerritRestClient == null) {
                // GerritClient
                getRestClientMethod = null;
                client =  gerritClient;
                executeQueryMethod = gerritClient.getClass().getMethod(EXECUTE_QUERY, customQueryParameters);
                queryAllReviewsMethod = gerritClient.getClass().getMethod(QUERY_ALL_REVIEWS, builtInQueryParameters);
                queryMyReviewsMethod = gerritClient.getClass().getMethod(QUERY_MY_REVIEWS, builtInQueryParameters);
                queryWatchedReviewsMethod = gerritClient.getClass().getMethod(QUERY_WATCHED_REVIEWS, builtInQueryParameters);
            }
        }

        // Only constructions after the first get here with client unset. The target follows
        // whether the methods were bound to the REST client, as on the first construction.
        if (client == null) {
            // Each new GerritClient gets getRestClient invoked again, so every instance targets
            // its own REST client, matching the class the methods were bound to.
            if (getRestClientMethod == null) {
                // no rest client available
                client = gerritClient;
            } else {
                // rest client available
                client = getRestClientMethod.invoke(gerritClient);
            }
        }
    }

    @SuppressWarnings({ "nls", "unchecked" })
    public List<Object> executeQuery(IProgressMonitor monitor, String queryString) throws IllegalArgumentException, IllegalAccessException, InvocationTargetException {
        // The target receives a fresh NullProgressMonitor, not the monitor argument. Any exception
        // thrown by the target arrives wrapped in InvocationTargetException.
        return (List<Object>) executeQueryMethod.invoke(client, new NullProgressMonitor(), queryString);
    }

    @SuppressWarnings({ "nls", "unchecked" })
    public List<Object> queryAllReviews(IProgressMonitor monitor) throws IllegalArgumentException, IllegalAccessException, InvocationTargetException {
        // The cast to List is checked at run time, so a bound method returning something other
        // than a List throws ClassCastException here.
        return (List<Object>) queryAllReviewsMethod.invoke(client, new NullProgressMonitor());
    }

    @SuppressWarnings({ "nls", "unchecked" })
    public List<Object> queryMyReviews(IProgressMonitor monitor) throws IllegalArgumentException, IllegalAccessException, InvocationTargetException {
        return (List<Object>) queryMyReviewsMethod.invoke(client, new NullProgressMonitor());
    }

    @SuppressWarnings({ "nls", "unchecked" })
    public List<Object> queryWatchedReviews(IProgressMonitor monitor) throws IllegalArgumentException, IllegalAccessException, InvocationTargetException {
        return (List<Object>) queryWatchedReviewsMethod.invoke(client, new NullProgressMonitor());
    }
}
