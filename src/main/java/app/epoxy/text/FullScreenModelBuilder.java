package app.epoxy.text;

import com.airbnb.epoxy.s_2;

/**
 * Each method returns the builder so calls can be chained.
 */
public interface FullScreenModelBuilder {
    FullScreenModelBuilder callback(s_2.b_2 callback);

    FullScreenModelBuilder id(long id);
}
