/** GETs and POSTs the base URL and path given as arguments, printing each answer */
import client.GroovyxRestClient
import groovyx.net.http.RESTClient

def client = new GroovyxRestClient(new RESTClient(args[0]))
[client.get(path: args[1]), client.post(path: args[1], body: [a: 1], requestContentType: 'application/json')].each {
    println "$it.status $it.contentType $it.data"
}
