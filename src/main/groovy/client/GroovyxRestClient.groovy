/*
 * Adapts a groovyx RESTClient to the RestClient interface. Each verb passes its details map to the
 * matching client call and wraps the result as a Response. sanitize catches HttpResponseException,
 * so error statuses come back as responses instead of being thrown. Credentials set here apply to
 * the shared client for all later calls.
 */
package client

import groovyx.net.http.HttpResponseDecorator
import groovyx.net.http.HttpResponseException
import groovyx.net.http.RESTClient
import org.apache.http.HttpResponse

/**
 * This client wraps the groovyx RESTClient
 */
class GroovyxRestClient implements RestClient {

    RESTClient client

    GroovyxRestClient(RESTClient client) {
        this.client = client
    }

    @Override
    Response get(Map details) {

        return sanitize {
            wrap(client.get(details))
        }
    }

    private Response sanitize(Closure<Response> c) {
        try {
            return c.call()
        } catch (HttpResponseException e) {
            return wrap(e.response)
        }
    }

    /**
     * Groovy picks the overload by runtime type, so any response that is not an
     * HttpResponseDecorator lands here and is read through dynamic property access.
     */
    private Response wrap(response) {
        return new ResponseWrapper(delegate: response)
    }

    private Response wrap(HttpResponseDecorator response) {
        return new ResponseDecoratorWrapper(delegate: response)
    }

    @Override
    Response post(Map details) {
        sanitize {
            wrap(client.post(details))
        }
    }

    @Override
    Response put(Map details) {
        sanitize {
            wrap(client.put(details))
        }
    }

    @Override
    Response delete(Map details) {
        sanitize {
            wrap(client.delete(details))
        }
    }

    @Override
    void setBasicCredentials(String username, String password) {
        client.auth.basic(username, password)
    }

    private class ResponseWrapper implements Response {
        def delegate

        @Override
        int getStatus() {
            return delegate.status
        }

        @Override
        String getContentType() {
            return delegate.contentType
        }

        @Override
        Object getData() {
            return delegate.data
        }
    }

    private class ResponseDecoratorWrapper implements Response, HttpResponse {
        /**
         * Delegate forwards the decorator's public methods, which supply the Response getters and
         * the HttpResponse methods.
         */
        @Delegate
        HttpResponseDecorator delegate
    }
}
