/*
 * Chained setters for the id and message resource of a loading model.
 */
package co.lanvevio.lanvevio.ui.referrals;

public interface LoadingMessageModelBuilder {
    LoadingMessageModelBuilder setId(long id);

    LoadingMessageModelBuilder setMsgRes(Integer msgRes);
}
