/*
 * Single-method interface that receives a reply object.
 */
package unnamed;

public interface ReplyHandler {
    void handleReply(Object reply);
}
