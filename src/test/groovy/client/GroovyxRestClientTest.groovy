/*
 * Before each test, starts a loopback HTTP server that answers every request with a JSON array of
 * its method, path with query, and body text, then points a GroovyxRestClient at it. Requests to
 * /secret without the one accepted Authorization header get 401, a Basic challenge and plain text.
 * The server stops after each test.
 */
package client

import com.sun.net.httpserver.HttpServer
import groovy.json.JsonOutput
import groovyx.net.http.RESTClient
import org.junit.After
import org.junit.Before
import org.junit.Test

/** Runs each verb against a local echo server */
class GroovyxRestClientTest {

    /**
     * Port 0 makes the system pick a free port, which start() reads back when building the client
     * URL.
     */
    HttpServer server = HttpServer.create(new InetSocketAddress('127.0.0.1', 0), 0)
    RestClient client

    @Before
    void start() {
        server.createContext('/') {
            it.with {
                // requestURI keeps the query string, so a query of q=b shows up as '/a?q=b'.
                String path = requestURI, body = JsonOutput.toJson([requestMethod, path, requestBody.text])
                int status = 200
                if (path == '/secret' && requestHeaders.Authorization != ['Basic dTpw']) {
                    responseHeaders.add('WWW-Authenticate', 'Basic realm="test"')
                    status = 401
                }
                responseHeaders.add('Content-Type', status == 200 ? 'application/json' : 'text/plain')
                sendResponseHeaders(status, body.size())
                responseBody.withStream { it << body }
            }
        }
        server.start()
        client = new GroovyxRestClient(new RESTClient("http://127.0.0.1:$server.address.port/"))
    }

    @After
    void stop() {
        server.stop(0)
    }

    @Test
    void getReadsDataAndHeaders() {
        client.get(path: '/a', query: [q: 'b']).with {
            // A GET sends no body, so the echoed third element is ''.
            assert status == 200 && data == ['GET', '/a?q=b', ''] && getFirstHeader('Content-Type').value == contentType
        }
    }

    @Test
    void postPutAndDelete() {
        assert client.post(path: '/a', body: 'b', requestContentType: 'text/plain').data == ['POST', '/a', 'b']
        assert client.put(path: '/a', body: 'b', requestContentType: 'text/plain').data == ['PUT', '/a', 'b']
        assert client.delete(path: '/a').data[0] == 'DELETE'
    }

    @Test
    void errorStatusIsAResponse() {
        client.get(path: '/secret').with {
            // A 401 comes back as a Response rather than being thrown, and its plain-text data is
            // read through text.
            assert status == 401 && contentType == 'text/plain' && data.text.contains('GET')
        }
    }

    @Test
    void credentialsApplyToLaterCalls() {
        // The credentials stay on the client, so both later calls pass the /secret check.
        client.setBasicCredentials('u', 'p')
        assert client.get(path: '/secret').status == 200
        assert client.delete(path: '/secret').status == 200
    }
}
