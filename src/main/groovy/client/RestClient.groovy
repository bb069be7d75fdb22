package client

/**
 * A client that sends HTTP verbs and answers each with a Response
 */
interface RestClient {

    Response get(Map details)

    Response post(Map details)

    Response put(Map details)

    Response delete(Map details)

    void setBasicCredentials(String username, String password)
}
