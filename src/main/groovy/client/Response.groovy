package client

/**
 * An HTTP answer: its status, content type and parsed data
 */
interface Response {

    int getStatus()

    String getContentType()

    Object getData()
}
