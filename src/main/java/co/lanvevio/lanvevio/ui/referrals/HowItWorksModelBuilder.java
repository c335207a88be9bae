/*
 * Declares the fluent setters of a how-it-works row: a plain id, an id built from several numbers,
 * the title and the body.
 */
package co.lanvevio.lanvevio.ui.referrals;

public interface HowItWorksModelBuilder {
    /**
     * Each method returns the builder for chaining.
     */
    HowItWorksModelBuilder id(long id);

    HowItWorksModelBuilder withValues(Number... ids);

    HowItWorksModelBuilder setTitle(String title);

    HowItWorksModelBuilder setBody(String body);
}
