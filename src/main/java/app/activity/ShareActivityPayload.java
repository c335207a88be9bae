/*
 * Plain mappable payload carrying an activity id and its type.
 */
package app.activity;

public class ShareActivityPayload {
    public String activity_id;
    public String type;

    public ShareActivityPayload() {
    }
}
